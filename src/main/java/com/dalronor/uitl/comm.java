/*
 * Integer message codes posted to Softupdate's update handler to report the results of the version
 * check and download.
 */
package com.dalronor.uitl;

public class comm {
    public static final int MSG_DOWNLOAD_NEWVERSION = 5;
    public static final int NO_NEW_VERSION = 6;
    public static final int NETWORK_ERROR = 0;
    public static final int DLG_UPDATE=1;
    public static final int SYS_EXIT=7;
	public static final int MSG_DOWNLOAD_DONE = 100;
	public static final int MSG_DOWNLOAD_FAILED = 101;
}
