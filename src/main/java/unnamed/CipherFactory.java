/*
 * Returns the shared AesCipher for every type; a null type falls back to defaultType.
 */
package unnamed;

public final class CipherFactory {

    public static String defaultType = "1";

    public static Crypter getCipher(String type) {
        type = type == null ? defaultType : type;
        if (defaultType.equals(type)){
            return AesCipher.getInstance();
        }
        return AesCipher.getInstance();

    }
}
