/*
 * A relative path kept as a list of segments, built by splitting a path string or from segments
 * given one by one. Equality and hash code depend only on the segment list.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A relative location: a list of path segments, written with '/'.
 */
public final class LocationBuilder {
    private final List<String> segments;

    private LocationBuilder(List<String> segments) {
        // Wrapped read-only, so getSegments cannot be used to change the location.
        this.segments = Collections.unmodifiableList(segments);
    }

    /**
     * Splits the path at '/' and '\', dropping empty segments.
     */
    public static LocationBuilder fromPath(String path) {
        List<String> segments = new ArrayList<>();
        // Both separators are accepted, so fromPath("a\\b//c") yields the segments a, b and c;
        // repeated or trailing separators leave empty parts, which are skipped.
        for (String segment : path.split("[/\\\\]")) {
            if (segment.length() > 0) {
                segments.add(segment);
            }
        }
        return new LocationBuilder(segments);
    }

    public static LocationBuilder of(String... segments) {
        // The segments are taken as given, neither split nor filtered: of("a/b") has one segment
        // and is not equal to fromPath("a/b"), though both print "a/b". The array is copied, so
        // later changes to it do not show here.
        return new LocationBuilder(new ArrayList<>(Arrays.asList(segments)));
    }

    public List<String> getSegments() {
        return segments;
    }

    public String asString() {
        return String.join("/", segments);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LocationBuilder && segments.equals(((LocationBuilder) obj).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return asString();
    }
}
