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
            String messageDigest = Integer.toHexString(0xFF & digest[i]);
            while (messageDigest.length() < 2) {
                messageDigest = "0" + messageDigest;
            }
            sb.append(messageDigest);
        }
        String messageDigest = sb.toString();
        return messageDigest;
    }
}
