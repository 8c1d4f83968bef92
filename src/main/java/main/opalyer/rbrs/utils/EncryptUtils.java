/*
 * Hashes data with MD5 and returns the 16-byte digest as 32 uppercase hex characters.
 */
package main.opalyer.rbrs.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    //MD5 的大写十六进制
    public static String encryptMD5ToString(String data) {
        // Hashes the string's UTF-8 bytes, so non-ASCII text hashes the same as in other UTF-8
        // tools; null data throws.
        return encryptMD5ToString(data.getBytes(Charset.forName("UTF-8")));
    }

    public static String encryptMD5ToString(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            // %02X on a Byte prints negatives as unsigned, so -1 becomes FF and every byte gives
            // exactly two digits.
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
