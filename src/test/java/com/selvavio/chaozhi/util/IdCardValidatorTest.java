/*
 * Pins down IdCardValidator.isValid: 17 digits plus a matching check character pass, with x or X
 * both accepted, while every other shape, the empty string and null fail.
 */
package com.selvavio.chaozhi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The ID card rule the agreement dialog rests on: 17 digits and the ISO 7064 check character. */
public class IdCardValidatorTest {

    @Test
    public void theCheckCharacterMustMatchTheWeightedSum() {
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        // With weights 7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2, the first 17 digits sum to 195. Since
        // 195 mod 11 = 8, which maps to the check character 4, the same number ending in 5 fails.
        assertTrue(IdCardValidator.isValid("440524188001010014"));
        assertFalse(IdCardValidator.isValid("110105194912310021"));
        assertFalse(IdCardValidator.isValid("440524188001010015"));
    }

    @Test
    public void onlyEighteenCharactersOfDigitsAndAFinalXPass() {
        assertFalse(IdCardValidator.isValid("11010519491231002"));
        assertFalse(IdCardValidator.isValid("11010519491231002XX"));
        assertFalse(IdCardValidator.isValid("1101051949123100X2"));
        assertFalse(IdCardValidator.isValid(""));
        assertFalse(IdCardValidator.isValid(null));
    }
}
