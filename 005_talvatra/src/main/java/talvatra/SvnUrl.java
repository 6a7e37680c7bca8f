package talvatra;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

/**
 * An absolute repository URL such as file:///var/svn/project/trunk, kept in the encoded form
 * Subversion uses and without a trailing '/'.
 */
public final class SvnUrl {
    private static final Pattern SYNTAX = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*(/.*)?");
    private static final String SEGMENT_CHARS = "-._~!$&'()*+,;=:@";

    private final String url;

    private SvnUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null for a string that is no absolute URL when nullIfInvalid is set; otherwise such a
     * string throws IllegalArgumentException.
     */
    public static SvnUrl parse(String url, boolean nullIfInvalid) {
        String text = url.trim();
        if (!SYNTAX.matcher(text).matches()) {
            if (nullIfInvalid) {
                return null;
            }
            throw new IllegalArgumentException("Invalid URL '" + url + "'");
        }
        while (text.endsWith("/") && !text.endsWith("://")) {
            text = text.substring(0, text.length() - 1);
        }
        return new SvnUrl(text);
    }

    /**
     * Whether the URL is this one or lies beneath it.
     */
    public boolean contains(SvnUrl other) {
        return other.url.equals(this.url) || other.url.startsWith(this.url + "/");
    }

    /**
     * The URL of the relative location beneath this one; its segments are encoded.
     */
    public SvnUrl resolve(LocationBuilder location) {
        StringBuilder result = new StringBuilder(this.url);
        for (Iterator it = location.getSegments().iterator(); it.hasNext(); ) {
            result.append('/');
            for (byte b : ((String)it.next()).getBytes(StandardCharsets.UTF_8)) {
                char c = (char)(b & 0xff);
                if (c < 128 && (Character.isLetterOrDigit(c) || SEGMENT_CHARS.indexOf(c) >= 0)) {
                    result.append(c);
                } else {
                    result.append(String.format("%%%02X", b & 0xff));
                }
            }
        }
        return new SvnUrl(result.toString());
    }

    /**
     * The decoded name of the first segment beneath this URL on the way to the given one, or null
     * when the given URL does not lie beneath this one.
     */
    @Nullable
    public String getChildName(SvnUrl descendant) {
        if (!descendant.url.startsWith(this.url + "/")) {
            return null;
        }
        String rest = descendant.url.substring(this.url.length() + 1);
        int slash = rest.indexOf('/');
        return URLDecoder.decode((slash < 0 ? rest : rest.substring(0, slash)).replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /**
     * The URL one segment up, or null for a URL without a path.
     */
    @Nullable
    public SvnUrl getParent() {
        int slash = this.url.lastIndexOf('/');
        return slash <= this.url.indexOf("://") + 2 ? null : new SvnUrl(this.url.substring(0, slash));
    }

    public String asString() {
        return this.url;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SvnUrl && ((SvnUrl)obj).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }
}
