// Stand-in for the live-class provider's com.zalrerex.cloudlive.core.util.TimeUtil.
package com.zalrerex.cloudlive.core.util;

import java.util.Locale;

public class TimeUtil {
    /** Seconds as HH:MM:SS, e.g. 3725 -> "01:02:05". */
    public static String displayHHMMSS(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
