package com.common.common.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding over Base64 text, as the SDK's servers encrypt their replies and the
 * SDK keeps its stored records.
 */
public class AesCipher {

    /**
     * The data encrypted with this key and iv, as Base64 text.
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return android.util.Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.error("AesCipher", "encrypt failed: " + e);
            return null;
        }
    }

    /**
     * The plain text, or null when the data is empty or not text encrypted with this key and iv.
     */
    public static String decrypt(String data, String key, String iv) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(android.util.Base64.decode(data, android.util.Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.error("AesCipher", "decrypt failed: " + e);
            return null;
        }
    }
}
