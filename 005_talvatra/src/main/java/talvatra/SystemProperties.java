package talvatra;

/**
 * Reads the application's settings, which are Java system properties (-Dname=value).
 */
public final class SystemProperties {
    private SystemProperties() {
    }

    public static String getString(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = System.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /**
     * A value that is no number or lies outside min..max gives the default.
     */
    public static int getInt(String key, int min, int max, int defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            int result = Integer.parseInt(value.trim());
            return result >= min && result <= max ? result : defaultValue;
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
