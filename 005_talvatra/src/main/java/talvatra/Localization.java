package talvatra;

/** Translates user interface texts. */
public final class Localization {
    private Localization() {
    }

    public static String translate(String text) {
        return text;
    }
}
