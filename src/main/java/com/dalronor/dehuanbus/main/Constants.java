/*
 * Groups ad-service identifiers as String constants: an app id plus one placement id for each ad
 * format.
 */
package com.dalronor.dehuanbus.main;

public class Constants {
	/**
	 * 广点通应用的AppId
	 */
	public static final String APPId = "YOUR_APP_ID";

	/**
	 * 开屏广告的placementId
	 */
	public static final String SplashPosId = "YOUR_SPLASH_POS_ID";

	/**
	 * Banner广告的placementId
	 */
	public static final String BannerPosId = "YOUR_BANNER_POS_ID";

	/**
	 * 信息流广告的placementId
	 */
	public static final String FeedsPosId = "YOUR_FEEDS_POS_ID";

	/**
	 * 插屏广告的placementId
	 */
	public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";

	/**
	 * 原生广告的placementId
	 */
	public static final String GDTNativeAdPosId = "YOUR_NATIVE_AD_POS_ID";

	
	/**
	 * APPWall使用的placementId
	 */
	public static final String APPWallPosId = "YOUR_APP_WALL_POS_ID";
	/**
	 * Has the same value as APPWallPosId, so the grid and list app walls resolve to one placement.
	 */
	public static final String GridAppWallPosId = "YOUR_APP_WALL_POS_ID";

}
