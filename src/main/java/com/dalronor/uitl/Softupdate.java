/*
 * Checks a server for a newer app version and guides the user through downloading and installing
 * it. updateApp tests connectivity, may show a spinner, and starts AsyncCheckVersion. That task
 * fetches and parses the version JSON off the main thread, then posts a comm code to
 * AssessMainHandler. The handler dismisses the spinner and, when the version code is newer, opens
 * the update prompt; confirming starts UpdateAsyncTaskUtil with the same handler, and its done
 * code launches the installer for test.apk. The Context passed in is cast to Activity when a
 * forced update is refused or SYS_EXIT arrives.
 */
package com.dalronor.uitl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalronor.dehuabus.R;
import com.dalronor.uitl.NetworkUtils.NetWorkStateEnum;

import java.io.File;

import org.json.JSONObject;

/**
 * Although it extends Activity, it is created directly with a caller's Context, and every dialog,
 * toast and startActivity goes through m_context, which must be an Activity for the finish calls
 * to work.
 */
public class Softupdate extends Activity {
    private Context m_context;
    private Dialog customProgressDialog = null;
    // 更新中的对话框
    public Dialog mLoadingDialog = null;
    private Handler mUpdateHandler;
    private CheckVersionResponse mCheckVersionResponse;

    // 下载APK文件异步任务工具类
    private UpdateAsyncTaskUtil updateAsyncTaskUtil = null;

    /**
     * The handler is created here with no looper argument, so it binds to the constructing
     * thread's looper; construct on the UI thread, since its messages show dialogs.
     */
    public Softupdate(Context context){
        m_context=context;
        mUpdateHandler = new AssessMainHandler();
    }

    /**
     * Keeps the caller's flag so that NO_NEW_VERSION shows its toast only on a user-requested
     * check.
     */
    private boolean showTip=false;
    /**
     * With bNetWorkErrorTip false the check runs silently: no spinner and no offline alert, and
     * because the NETWORK_ERROR and NO_NEW_VERSION branches act only while the spinner is showing,
     * no toast either.
     */
    public void updateApp(boolean bNetWorkErrorTip){
        System.out.println("updateApp");
        showTip=bNetWorkErrorTip;
        // 更新中的对话框
        mLoadingDialog = getUpdateDlg();

        if (NetworkUtils.isNetWorkConnect(m_context)) {
            if(bNetWorkErrorTip){
            	//创建自定义样式dialog  
            	customProgressDialog = new Dialog(m_context,R.style.CustomDialog);  
            	customProgressDialog.setContentView(R.layout.update_loading);  
            	customProgressDialog.show();
            }
            new AsyncCheckVersion().execute((Void[]) null);
        } else {
        	if(bNetWorkErrorTip){
	            new AlertDialog.Builder(m_context).setTitle("提示")
	                    .setMessage("网络没连接，请连接网络！")
	                    .setNegativeButton("确定", null).show();
        	}
        }
    }

    /**
     * Back is allowed to cancel this progress dialog, and cancelling it cancels the download task
     * if one has been started.
     */
    private Dialog getUpdateDlg() {
    	//创建自定义样式dialog  
    	Dialog dlg = new Dialog(m_context,R.style.CustomDialog);
        dlg.setContentView(R.layout.update_processing_layout);

        // 取消事件监听
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消下载任务
                if (updateAsyncTaskUtil != null) {
                    updateAsyncTaskUtil.cancel(true);
                }
            }
        });

        // 按返回键是否取消
        dlg.setCancelable(true);

        return dlg;
    }
    class AsyncCheckVersion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String checkVersionString = HttpUtil.httpGetRequest(Configuration.urlGetSoftInfo());
                System.out.println("checkVersionString:"+checkVersionString);
                // The response may have text before the JSON, so parsing starts at the first
                // brace; a response with no brace makes indexOf return -1, substring throws, and
                // the catch reports NETWORK_ERROR.
                if (!checkVersionString.isEmpty()) {
                    checkVersionString = checkVersionString.substring(checkVersionString.indexOf("{"));
                    Log.d("httpGetRequest", "checkVersionString = " + checkVersionString);
                    JSONObject obj = new JSONObject(checkVersionString);
                    // All five keys are required, and a missing one throws JSONException, which is
                    // also reported as NETWORK_ERROR.
                    mCheckVersionResponse = new CheckVersionResponse(
                            obj.getString("AppName"),
                            obj.getString("VerName"),
                            obj.getInt("VerCode"),
                            obj.getInt("ForceUpdate"),
                            obj.getString("News"));
                    Log.d("httpGetRequest", "checkVersionResponse = " + mCheckVersionResponse.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Posted from the worker thread, and the handler processes it on its own looper.
                mUpdateHandler.sendEmptyMessage(comm.NETWORK_ERROR);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (mCheckVersionResponse != null) {
                System.out.println("onPostExecute getVerCode:"+mCheckVersionResponse.getVerCode()+" PhoneInfoUtil:"+PhoneInfoUtil.getVerCode(m_context));
            }
            // An update is offered only when the server's VerCode is strictly greater than the
            // installed one, for example 12 against 11; an equal code or a null response posts
            // NO_NEW_VERSION.
            if (mCheckVersionResponse != null && mCheckVersionResponse.getVerCode() > PhoneInfoUtil.getVerCode(m_context)) {
                mUpdateHandler.sendEmptyMessage(comm.MSG_DOWNLOAD_NEWVERSION);
            } else {
                mUpdateHandler.sendEmptyMessage(comm.NO_NEW_VERSION);
            }
            super.onPostExecute(result);
        }
    };

    private Handler handler = new Handler();
    /**
     * Posts the installer launch to a later turn of the looper that owns handler, after the
     * progress dialog has been dismissed.
     */
    private void down() {
		handler.post(new Runnable() {
			public void run() {
				update();
			}
		});
	}
	private void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the system package installer on test.apk in the external storage root, which is
		// the same file name given to the download task.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"test.apk")),"application/vnd.android.package-archive");
		m_context.startActivity(intent);
	}
    /**
     * 通过HTTP下载Apk文件。
     */
    private void DownLoadSoft(CheckVersionResponse checkVersionResponse) {
        String filepathString = Configuration.urlGetApp();

        // The dialog's three views go to the task so it can show progress, and the handler goes
        // with them so its completion codes reach AssessMainHandler.
        mLoadingDialog.show();
        TextView textView = (TextView) mLoadingDialog.findViewById(R.id.tvLoadTip);
        TextView tvPercent = (TextView) mLoadingDialog.findViewById(R.id.tvPercent);
        ProgressBar progressBar = (ProgressBar) mLoadingDialog.findViewById(R.id.pbProcessing);

        updateAsyncTaskUtil = new UpdateAsyncTaskUtil(checkVersionResponse.getApkSize(),tvPercent, textView, progressBar,
                mUpdateHandler);
        updateAsyncTaskUtil.execute(filepathString, "test.apk");
    }

    @SuppressWarnings("deprecation")
	private void doNewVersionUpdate(final CheckVersionResponse checkVersionResponse) {
        String verName = checkVersionResponse.getVerName();
        // The server separates news lines with $, which become CRLF breaks; the message is the app
        // name, the version name, a blank line, then the news.
        String updateMsg = checkVersionResponse.getNews().replace("$", "\r\n");

        StringBuffer sb = new StringBuffer();
        sb.append(m_context.getResources().getString(com.api.R.string.app_name));
        sb.append(verName + "\r\n\r\n");
        sb.append(updateMsg);
        System.out.println("1.强制升级："+checkVersionResponse.getForceUpdate());
        // The network type is read when the prompt is built, not when Download is tapped.
        final NetworkUtils.NetWorkStateEnum netWorkEnum = NetworkUtils.getNetWorkType(m_context);
        // This prompt cannot be cancelled, so the user must choose; with ForceUpdate equal to 1,
        // refusing here or in the mobile-data prompt finishes the host Activity.
        Dialog dialog = new AlertDialog.Builder(m_context)
                .setTitle("检测到新版本").setMessage(sb.toString())
                .setCancelable(false)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (FileUtil.isSDCardMounted()) {
                            Configuration.urlGetApp();

                            // The listed mobile types ask before using data, and WIFI downloads at
                            // once; any other type closes the prompt without starting anything.
                            if (netWorkEnum == NetWorkStateEnum.CMNET || netWorkEnum == NetWorkStateEnum.CMWAP || netWorkEnum == NetWorkStateEnum._3GNET
                                    || netWorkEnum == NetWorkStateEnum._3GWAP || netWorkEnum == NetWorkStateEnum.CTNET) {
                                Dialog downDialog = new AlertDialog.Builder(m_context).setTitle("下载新版本")
                                        .setMessage("当前使用3G/2G,下载新版本将使用较多流量，是否继续进行下载安装新版本？")
                                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                DownLoadSoft(checkVersionResponse);
                                            }
                                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                System.out.println("强制升级："+checkVersionResponse.getForceUpdate());
                                                if (checkVersionResponse.getForceUpdate() == 1) {
                                                    ((Activity) m_context).finish();
                                                }
                                            }
                                        }).create();
                                downDialog.show();
                            } else if (netWorkEnum == NetWorkStateEnum.WIFI) {
                                DownLoadSoft(checkVersionResponse);
                            }

                        } else {
                            Toast.makeText(m_context, "没有存储卡，不能升级！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkVersionResponse.getForceUpdate() == 1) {
                            System.out.println("2.强制升级："+checkVersionResponse.getForceUpdate());
                            ((Activity) m_context).finish();
                        }
                    }
                }).create();
        dialog.show();
    }

    class AssessMainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The toast appears only while the spinner is up, which means only for a user-started
            // check.
            case comm.NETWORK_ERROR:
            	if((customProgressDialog !=null) && customProgressDialog.isShowing()){
            		customProgressDialog.dismiss();
            		Toast toast = Toast.makeText(m_context, "网络连接错误，请检查设置！",Toast.LENGTH_SHORT);
        			toast.show();
            	}
                break;
            case comm.MSG_DOWNLOAD_NEWVERSION:
            	if((customProgressDialog !=null) && customProgressDialog.isShowing()){
            		customProgressDialog.dismiss();
            	}
                // An exception while building the prompt is printed and otherwise ignored.
                try {
                    doNewVersionUpdate(mCheckVersionResponse);
                } catch (Exception ex) {
                    System.out.println("doNewVersionUpdate ex: "+ex.getMessage());
                }
                break;
            case comm.NO_NEW_VERSION:
            	if((customProgressDialog !=null) && customProgressDialog.isShowing()){
            		customProgressDialog.dismiss();
        			if(showTip){
        				Toast toast = Toast.makeText(m_context, "没有检测到新版本！", Toast.LENGTH_SHORT);
        				toast.show();
        			}
            	}
                break;
            case comm.SYS_EXIT:
                System.out.println(" comm.SYS_EXIT");
                ((Activity) m_context).finish();
                break;
            case comm.MSG_DOWNLOAD_DONE:
                // The installer opens only if the progress dialog is still showing; after a Back
                // cancel the dialog is gone, so nothing is launched.
                if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();// 取消进度条对话框
                    down();					 //打开软件
                }
                break;
            case comm.MSG_DOWNLOAD_FAILED:
                if ((mLoadingDialog != null) && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();// 取消进度条对话框
                }
                break;
            default:
                break;
            }
        }
    }
}
