package com.ralvivik.elfinbook.tools;

import java.util.Random;

/**
 * Digests for passwords and request tokens. The server checks a signed token by recomputing
 * md5(value + seconds) from the value and seconds the token carries.
 */
public class Md5Utils {

    private static final Random RANDOM = new Random();

    /**
     * Lowercase hex md5 of the string, or null when the argument is null.
     */
    public static String md5(String s) {
        return com.ralvivik.elfinbook.tools.digest.Md5Utils.md5(s);
    }

    /**
     * Signs a value with the current time in seconds: value + "." + seconds + "." +
     * md5(value + seconds).
     */
    public static String signWithTimestamp(String value) {
        long seconds = System.currentTimeMillis() / 1000;
        return value + "." + seconds + "." + md5(value + seconds);
    }

    /**
     * The token sent with every request of a logged-in user: the access token signed with the
     * current time.
     */
    public static String getToken(String accessToken) {
        return signWithTimestamp(accessToken);
    }

    /**
     * A random int from min (inclusive) to max (exclusive).
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min);
    }
}
