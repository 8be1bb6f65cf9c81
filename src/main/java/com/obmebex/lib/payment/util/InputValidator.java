package com.obmebex.lib.payment.util;

/**
 * Checks of what the user types on the login screen.
 */
public class InputValidator {

    /**
     * A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * An SMS code of 4 to 6 digits.
     */
    public static boolean isValidSmsCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }
}
