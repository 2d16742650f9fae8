/*
 * Process-wide static settings that the download code reads on each use.
 */
package com.zalrerex.sdk.offline;

/**
 * Settings of the offline downloads.
 */
public class DownloadConfig {
    /** Connect and read timeout of a download request, in ms. */
    public static int timeout = 15000;
    /** Root folder of the downloads; each download keeps its files in downloadPath/<id>. */
    public static String downloadPath;

    /**
     * Address of the preload request (details and size of a playback before it is added), with %s
     * for the access token: on the provider's host, or on the server the system property
     * chaozhi.api names (the stand-in on this machine).
     */
    public static String preLoadUrl() {
        // The base is joined without a separator, so a chaozhi.api value must end in /; the
        // returned pattern still holds %s for the token.
        return System.getProperty("chaozhi.api", "https://open.vendor.example/") + "live/preLoad.php?access_token=%s";
    }
}
