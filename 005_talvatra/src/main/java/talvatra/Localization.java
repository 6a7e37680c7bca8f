package talvatra;

/**
 * Translates user interface texts. The application ships English texts only, so each text is its
 * own translation.
 */
public final class Localization {
    private Localization() {
    }

    public static String translate(String text) {
        return text;
    }
}
