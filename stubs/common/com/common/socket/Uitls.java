package com.common.socket;

/**
 * Stand-in for the maker's common library (not served anywhere).
 */
public class Uitls {

    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
