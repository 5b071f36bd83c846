package com.dalronor.uitl;

/** What the version file says of the newest version. */
public class CheckVersionResponse {
	private String appName;
	private String verName;
	private int verCode;
	private int forceUpdate;
	private String news;
	/** The APK's size in bytes; the version file gives none. */
	private long apkSize;

	public CheckVersionResponse(String appName, String verName, int verCode, int forceUpdate, String news) {
		this.appName = appName;
		this.verName = verName;
		this.verCode = verCode;
		this.forceUpdate = forceUpdate;
		this.news = news;
	}

	public String getVerName() {
		return verName;
	}

	public int getVerCode() {
		return verCode;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public String getNews() {
		return news;
	}

	public long getApkSize() {
		return apkSize;
	}

	@Override
	public String toString() {
		return appName + " " + verName + " (" + verCode + "), forceUpdate " + forceUpdate;
	}
}
