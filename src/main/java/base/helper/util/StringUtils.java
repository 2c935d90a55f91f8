/*
 * Character tests used on calculator input, a fixed free-build flag, and decoding of vault file
 * names back to the names the images had. decrypt never throws: any failure becomes the caller's
 * fallback.
 */
package base.helper.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import calc.app.core.common.Operator;

public class StringUtils {

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * Compares c with the first character of each Operator symbol. Every symbol is one character,
     * so this is true for exactly + - × ÷.
     */
    public static boolean isOperator(char c) {
        for (Operator operator : Operator.values()) {
            if (operator.getSymbol().charAt(0) == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether this is the pro build. This build is the free one, so the options menu shows.
     */
    public static boolean isPro() {
        return false;
    }

    /**
     * The vault stores each image under the URL-safe Base64 of its real name, encrypted with
     * AES/ECB/PKCS5Padding under the MD5 digest of key. Returns the real name, or fallback when
     * text is not such a name.
     */
    public static String decrypt(String key, String text, String fallback) {
        try {
            // MD5 yields 16 bytes, so the cipher runs as AES-128 whatever the length of key.
            byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));
            // URL_SAFE expects '-' and '_' in place of '+' and '/', so the encoded name can stand
            // as a file name. NO_WRAP matches a name written without line breaks.
            byte[] name = cipher.doFinal(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP));
            return new String(name, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Bad Base64, a length that is not a multiple of 16 bytes and bad padding after
            // decryption all end here, so a plain file name gives fallback instead of an
            // exception.
            return fallback;
        }
    }
}
