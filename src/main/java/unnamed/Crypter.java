/*
 * Defines password-based string encryption, where encrypt turns plaintext into a text token and
 * decrypt turns it back.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Crypter {

    public String encrypt(String pw, String text) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException;

    /**
     * With AesCipher, decrypt(pw, encrypt(pw, text)) returns text; this method declares the same
     * checked exceptions as encrypt, listed in a different order.
     */
    public String decrypt(String pw, String text) throws NoSuchAlgorithmException, InvalidKeyException, IllegalBlockSizeException, UnsupportedEncodingException, NoSuchPaddingException, InvalidAlgorithmParameterException, BadPaddingException;

}
