/*
 * Builds AES ciphers from a text key and computes MD5 hex digests. createCipher turns the key
 * string into a 32-byte AES key through makeAesKey, which also registers the BouncyCastle
 * provider, and then initialises an "AES/ECB/PKCS7Padding" cipher for the requested mode. md5Hex
 * does not depend on the cipher path.
 */
package com.ralvivik.elfinbook.tools;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoUtils {

    /**
     * The UTF-8 bytes of keyBody fill a 32-byte array, so "abc" gives 3 key bytes followed by 29
     * zeros and bytes past 32 are dropped, making every key 256 bits.
     */
    private static SecretKey makeAesKey(String keyBody) {
        byte[] keyBytes;

        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 0);

        Security.addProvider(new BouncyCastleProvider());

        byte[] inputKeyBytes = keyBody.getBytes(Charsets.UTF_8);
        // 按长度截取
        byte[] copySrc = inputKeyBytes;
        byte[] copyDest = key;
        System.arraycopy(copySrc, 0, copyDest, 0, Math.min(copySrc.length, copyDest.length));

        keyBytes = key;

        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Prepare the AES cipher
     *
     * @param keyBody The encryption key
     * @param mode    Encryption or decryption
     * @return The cipher
     */
    public static Cipher createCipher(String keyBody, int mode) {
        Cipher cipher = null;
        try {
            SecretKey sKey = makeAesKey(keyBody);
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(mode, sKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Null when any of the three caught exceptions occurs, so callers must check it before
        // use.
        return cipher;
    }

    public static String md5Hex(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(content.getBytes());

            StringBuilder builder = new StringBuilder();
            for (byte b : md5Bytes) {
                // Masking makes the byte unsigned, and single digits get a leading zero, so -1
                // becomes "ff", 10 becomes "0a", and every result has 32 hex characters.
                int i = b & 0xFF;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                builder.append(hexString);
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

}
