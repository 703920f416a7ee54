/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, 32 characters for the 16-byte
 * result, or null if hashing fails.
 */
package com.ralvivik.elfinbook.tools.digest;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String s) {
        try {
            // getBytes with no charset uses the platform default, so non-ASCII text can hash
            // differently on devices whose defaults differ.
            byte[] bytes = s.getBytes();
            MessageDigest messageDigest =
                    MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            return toHex(messageDigest.digest());
        } catch (Exception e) {
            // Any exception, including the NullPointerException from a null input, turns into a
            // null return.
            return null;
        }
    }

    // Lowercase hex, two characters per byte
    private static String toHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int length = bytes.length;
        char[] chars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            byte b = bytes[i];
            int index = i * 2;
            // The byte is sign-extended to int before the shift, so the mask keeps only the high
            // nibble: 0xAB gives 'a' here and 'b' on the next line.
            chars[index] = hexDigits[b >>> 4 & 0xf];
            chars[index + 1] = hexDigits[b & 0xf];
        }
        return new String(chars);
    }
}
