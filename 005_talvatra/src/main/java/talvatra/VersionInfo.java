package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * A version made of dot-separated numbers, such as this application's version "1.0".
 */
public final class VersionInfo {
    private static final VersionInfo CURRENT = parse("1.0");

    private final List<Integer> parts;

    private VersionInfo(List<Integer> parts) {
        this.parts = parts;
    }

    /**
     * The version of this application.
     */
    public static VersionInfo getCurrent() {
        return CURRENT;
    }

    /**
     * Parses "7", "7.7", "1.0.2" and so on; throws NumberFormatException for anything else.
     */
    public static VersionInfo parse(String version) {
        List<Integer> parts = new ArrayList<>();
        for (String part : version.trim().split("\\.", -1)) {
            parts.add(Integer.valueOf(part));
        }
        return new VersionInfo(parts);
    }

    /** Compares with a bound over the bound's parts only, so that the bound "1" matches every version 1.x. */
    public int compareTo(VersionInfo bound) {
        for (int i = 0; i < bound.parts.size(); i++) {
            int part = i < parts.size() ? parts.get(i) : 0;
            int result = Integer.compare(part, bound.parts.get(i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (Integer part : parts) {
            if (result.length() > 0) {
                result.append('.');
            }
            result.append(part);
        }
        return result.toString();
    }
}
