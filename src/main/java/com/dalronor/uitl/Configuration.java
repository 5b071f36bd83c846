/*
 * Holds the download and version-info URLs used for app updates, with accessors, plus an MD5 hex
 * helper.
 */
package com.dalronor.uitl;

import java.security.MessageDigest;

public class Configuration {
	public static final String TAG = "CHP_Configuration";
	public static final boolean IS_DEBUG = true;
	
	public static final String DOWNLOAD_APP = "http://bcs.duapp.com/dehuabus/dehuabusAkp.apk";
	
	/**
	 * 获取App最新版本信息的URL
	 */
	public static final String METHOD_GETVERSION ="http://bcs.duapp.com/dehuabus/update.txt";

	/**
	 * 为软件最新版本的地址
	 */
	public static final String METHOD_GETAPP = "http://bcs.duapp.com/menuapk/AndroidMenuBook.apk";

	
	public static String urlGetApp() {

		return DOWNLOAD_APP;
	}

	public static String urlGetSoftInfo() {

		return METHOD_GETVERSION;
	}

	/**
	 * Hashes the string's default-charset bytes with MD5 and writes each byte, masked to 0–255, as
	 * two lowercase hex digits; byte 0x0A gives v=10, which is padded to "0a". The result has 32
	 * characters. Any exception, including a null input, returns null.
	 */
	public static String encrypt(final String passwd) {
		try {
			final byte[] bs = passwd.getBytes();
			final MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bs);
			final byte[] digest = md.digest();
			final StringBuffer d = new StringBuffer("");
			for (int i = 0; i < digest.length; i++) {
				int v = digest[i] & 0xFF;
				if (v < 16) {
					d.append("0");
				}
				d.append(Integer.toString(v, 16));
			}
			return d.toString();
		} catch (final Exception e) {
			return null;
		}
	}
}
