/*
 * Validates an 18-character ID number by recomputing the check character from its first 17 digits
 * and comparing it with the last one.
 */
package com.selvavio.chaozhi.util;

/**
 * Checks a mainland resident ID card number: 17 digits and a check character. The check character
 * is "10X98765432" at (sum of digit i times weight i) mod 11; a lower-case x counts as X.
 */
public final class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private IdCardValidator() {
    }

    public static boolean isValid(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: 1 followed by sixteen 0s sums to 7, and CHECK_CODES.charAt(7) is 5, so
        // 100000000000000005 passes.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
