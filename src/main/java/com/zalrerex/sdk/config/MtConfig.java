package com.zalrerex.sdk.config;

/**
 * SDK settings read by the offline download classes. PlaybackDownloader.init sets the user agent.
 */
public class MtConfig {
    /** Sent as User-Agent by every download request. */
    public static String userAgent = "";
}
