package com.kmgAndroid;

import java.util.Date;

public final class kmgTime {

    public static Date Now() {
        return new Date();
    }

    public static long DateToMillionSecond(Date d) {
        return d.getTime();
    }

    /**
     * Whole seconds from t until now; negative when t is in the future.
     */
    public static long SinceSecond(Date t) {
        // Integer division truncates toward zero: 1999 ms gives 1, and -1999 ms gives -1.
        return (DateToMillionSecond(Now()) - DateToMillionSecond(t)) / 1000;
    }
}
