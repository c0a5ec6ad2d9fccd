/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, deriving both key and IV
 * from a password. Each call hashes the password with Md5Util, uses the first 32 hex characters as
 * key bytes and the last 16 as IV bytes, then runs a fresh Cipher. Ciphertext is returned as
 * Base64 with '/' and '+' swapped for '_' and '-', and decrypt undoes that swap before decoding.
 * One instance is shared through getInstance and holds no state between calls.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

class AesCipher implements Crypter {

    /**
     * Shared instance, null until the first getInstance call creates it.
     */
    private static Crypter cipher = null;

    /**
     * Checks before locking so later calls skip synchronization, and checks again inside the lock
     * so that racing threads create only one instance.
     */
    public static Crypter getInstance() {
        if (cipher == null) {
            synchronized (AesCipher.class) {
                if (cipher == null) {
                    cipher = new AesCipher();
                }
            }
        }
        return cipher;
    }

    public AesCipher() {
    }

    @Override
    public final String encrypt(String pw, String text) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // key and IV are both taken from the MD5 hex of the password
        String pwMD5 = Md5Util.md5Hex(pw);
        // A 32-character MD5 hex string becomes a 32-byte key (AES-256), and the IV is its last 16
        // characters, which are also the key's second half.
        String k = trimKey(pwMD5);
        String iv = trimIv(pwMD5);
        byte[] keyBytes = k.getBytes();
        byte[] initialVector = iv.getBytes();
        Cipher enc = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec encryptKey = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec vector = new IvParameterSpec(initialVector);
        enc.init(Cipher.ENCRYPT_MODE, encryptKey, vector);
        // The key and IV depend only on the password, so the same password and text always give
        // the same ciphertext.
        byte[] result = enc.doFinal(text.getBytes("UTF-8"));
        // URL-safe Base64 alphabet
        return Base64.encodeBase64String(result).replace('/', '_').replace('+', '-');
    }

    @Override
    public final String decrypt(String pw, String text) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        String pwMD5 = Md5Util.md5Hex(pw);
        String k = trimKey(pwMD5);
        String iv = trimIv(pwMD5);
        byte[] keyBytes = k.getBytes();
        byte[] initialVector = iv.getBytes();
        Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec decryptKey = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec vector = new IvParameterSpec(initialVector);
        dec.init(Cipher.DECRYPT_MODE, decryptKey, vector);

        // This must run before decoding to reverse encrypt's alphabet swap; a wrong password
        // usually shows up as a BadPaddingException from doFinal.
        text = text.replace('_', '/').replace('-', '+');
        byte[] decryptedData = dec.doFinal(Base64.decodeBase64(text));
        return new String(decryptedData, "UTF-8");
    }

    private static String trimKey(String k) {
        if (k == null) {
            return "";
        }
        // Keeps at most the first 32 characters; null gives an empty string, and shorter input is
        // returned unchanged.
        if (k.length() >= 32) {
            return k.substring(0, 32);
        }
        return k;
    }

    private static String trimIv(String iv) {
        if (iv == null) {
            return "";
        }
        // Keeps the last 16 characters, for example characters 16 to 31 of a 32-character digest.
        if (iv.length() >= 16) {
            return iv.substring(iv.length() - 16, iv.length());
        }
        return iv;
    }
}
