/* Stand-in for NoHttp 1.1's Encryption (see ../NoHttp.java). */
package com.alrebex.rcommonlib.nohttp.tools;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Encryption {

    public static String getMD5ForString(String content) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
