// Stand-in for the live-class provider's com.zalrerex.utils.StringUtil.
package com.zalrerex.utils;

public class StringUtil {
    /** The number in s, or def when s is empty or not a number. */
    public static int getInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
