/*
 * Makes a random id: a random UUID's 32 hex digits with the hyphens removed.
 */
package com.kmgAndroid;

import java.util.UUID;

public final class kmgRand {

    public static String RandNewId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
