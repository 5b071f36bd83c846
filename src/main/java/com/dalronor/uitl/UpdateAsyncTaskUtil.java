/*
 * Downloads an APK off the main thread. onPreExecute resets the progress views, doInBackground
 * streams the file to external storage and publishes whole percents, onProgressUpdate shows each
 * percent on the bar and label, and onPostExecute reports the outcome to the handler. The views
 * and the handler are touched only in the main-thread callbacks.
 */
package com.dalronor.uitl;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] into the external storage directory as params[1], showing the progress;
 * then tells the handler comm.MSG_DOWNLOAD_DONE when done, comm.MSG_DOWNLOAD_FAILED on failure.
 */
public class UpdateAsyncTaskUtil extends AsyncTask<String, Integer, Boolean> {
	/**
	 * Fallback total used when the server sends no Content-Length; if this is zero too, no
	 * progress is published.
	 */
	private long apkSize;
	private TextView tvPercent;
	private TextView tvLoadTip;
	private ProgressBar progressBar;
	private Handler handler;

	public UpdateAsyncTaskUtil(long apkSize, TextView tvPercent, TextView tvLoadTip, ProgressBar progressBar,
			Handler handler) {
		this.apkSize = apkSize;
		this.tvPercent = tvPercent;
		this.tvLoadTip = tvLoadTip;
		this.progressBar = progressBar;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		tvLoadTip.setText("正在下载新版本…");
		progressBar.setProgress(0);
		tvPercent.setText("0%");
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			try {
				long total = conn.getContentLength();
				// getContentLength gives -1 when the length is unknown, so the given size takes
				// its place.
				if (total <= 0) {
					total = apkSize;
				}
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), params[1]));
				try {
					byte[] buffer = new byte[4096];
					long done = 0;
					int n;
					// isCancelled is checked before each read so a cancelled task stops copying;
					// it then returns false below, leaving a partial file.
					while (!isCancelled() && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0) {
							// Multiplied before dividing, in long arithmetic: 25000 of 50000 bytes
							// gives 2500000 / 50000 = 50.
							publishProgress((int) (done * 100 / total));
						}
					}
				} finally {
					// Closing in finally keeps the file handle from leaking when a read or write
					// throws.
					out.close();
				}
			} finally {
				conn.disconnect();
			}
			return !isCancelled();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
		tvPercent.setText(values[0] + "%");
	}

	@Override
	protected void onPostExecute(Boolean done) {
		handler.sendEmptyMessage(done ? comm.MSG_DOWNLOAD_DONE : comm.MSG_DOWNLOAD_FAILED);
	}
}
