/*
 * Builds secret-key strings by putting a fixed literal in front of the given key.
 */
package unnamed;

public final class Prefixes {

    public static String prefixBil(String secretKey) {
        return "bil" + secretKey;
    }

    public static String prefixBal(String secretKey) {
        return "bal" + secretKey;
    }

}
