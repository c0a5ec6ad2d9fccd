package unnamed;

public final class Prefixes {

    public static String prefixBil(String bilNo) {
        return new StringBuilder("bil").append(bilNo).toString();
    }

    public static String prefixBal(String balNo) {
        return new StringBuilder("bal").append(balNo).toString();
    }

}
