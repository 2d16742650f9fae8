// Stand-in for the live-class provider's com.zalrerex.cloudlive.core.util.DimensionUtils.
package com.zalrerex.cloudlive.core.util;

import java.util.Locale;

public class DimensionUtils {
    /** Bytes in B, KB, MB or GB with one decimal above bytes, e.g. 1572864 -> "1.5MB". */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = bytes / 1024.0;
        int i = 0;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }

    /** Whole percent of part in total, truncated; 0 when total is 0. */
    public static int formatPercent(long part, long total) {
        return total <= 0 ? 0 : (int) (part * 100 / total);
    }
}
