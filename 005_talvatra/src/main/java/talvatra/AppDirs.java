package talvatra;

/**
 * Name and version of this application as its folders are named.
 */
public final class AppDirs {
    private AppDirs() {
    }

    public static String getName() {
        return "TalvaTra";
    }

    public static String getVersion() {
        return VersionInfo.getCurrent().toString();
    }
}
