/*
 * Computes the MD5 digest of a string and returns it as a 32-character lowercase hex string. It
 * returns an empty string if the MD5 algorithm is unavailable.
 */
package com.beltebex.six.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 32位md5加密
     */
    public static String Md5Encryption(String content) {
        String md5 = "";
        StringBuilder sb = new StringBuilder("");
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on that encoding.
            digest.update(content.getBytes());
            byte[] b = digest.digest();
            int i;
            for (byte byte1 : b) {
                i = byte1;
                // A Java byte is signed, so negative values are shifted into 0–255: -1 becomes 255
                // and is written as "ff".
                if (i < 0) {
                    i += 256;
                }
                // A leading zero keeps every byte at two hex digits, so 10 is written as "0a" and
                // the 16 bytes always give 32 characters.
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
