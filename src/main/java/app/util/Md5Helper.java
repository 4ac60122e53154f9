/*
 * Computes MD5 digests as lower-case hex; FileUtils reuses digest and toHex to hash files.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Helper {

    /**
     * Lower-case hex MD5 of the UTF-8 text; null gives null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        return toHex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; wrapping it keeps
            // callers free of checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255 and %02x pads it, so -1 gives "ff" and
            // 10 gives "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
