/*
 * Null-safe string helpers: a test for null or empty, and an equality check in which two nulls
 * count as equal.
 */
package com.kmgAndroid;

public final class kmgString {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean IsEmpty(String s) {
        return isNullOrEmpty(s);
    }

    public static boolean IsEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
