/*
 * Computes the MD5 digest of a string and returns it as lowercase hex.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Md5Util {

    public static String md5Hex(String message) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(message.getBytes());
        byte[] digest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking with 0xFF turns byte -1 into "ff" rather than "ffffffff", and the loop pads
            // "a" to "0a", so the result is always 32 characters.
            String hex = Integer.toHexString(0xFF & digest[i]);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
