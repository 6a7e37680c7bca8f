/*
 * Answers bug tracker questions from a map of bugtraq:* property values, either passed in or read
 * from one working copy path. Flags fall back to defaults when unset. bugtraq:logregex is split
 * into non-blank trimmed lines: the last line finds issue ids, and the first line, when there are
 * two or more, first cuts the relevant parts out of a commit message.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitBugtraqProperties;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.Depth;

/** Bug tracker settings of a commit root, read from its bugtraq:* properties. */
public final class CommitBugtraqPropertiesImpl implements CommitBugtraqProperties {
    private final Map properties;

    /**
     * @param properties property names to their values
     */
    public CommitBugtraqPropertiesImpl(Map properties) {
        this.properties = properties;
    }

    /**
     * Reads the properties of the working copy path.
     */
    static CommitBugtraqPropertiesImpl read(ISVNClient client, String path) throws ClientException {
        final Map values = new HashMap();
        // Depth.empty reads only the path's own properties, not its children's, and every value is
        // decoded as UTF-8 text.
        client.properties(path, null, null, Depth.empty, null, new ProplistCallback() {
            public void singlePath(String ignored, Map<String, byte[]> props) {
                for (Map.Entry<String, byte[]> entry : props.entrySet()) {
                    values.put(entry.getKey(), new String(entry.getValue(), StandardCharsets.UTF_8));
                }
            }
        });
        return new CommitBugtraqPropertiesImpl(values);
    }

    public String getURL() {
        return (String) properties.get("bugtraq:url");
    }

    public boolean isWarnIfNoIssue() {
        return isTrue("bugtraq:warnifnoissue", false);
    }

    public String getLabel() {
        return (String) properties.get("bugtraq:label");
    }

    public String getMessage() {
        return (String) properties.get("bugtraq:message");
    }

    public boolean isNumber() {
        return isTrue("bugtraq:number", true);
    }

    public boolean isAppend() {
        return isTrue("bugtraq:append", true);
    }

    /**
     * The last line of bugtraq:logregex.
     */
    public String getLogBugIdRegEx() {
        List lines = getLogRegexLines();
        return lines.isEmpty() ? null : (String) lines.get(lines.size() - 1);
    }

    /**
     * The first line of bugtraq:logregex when it has two.
     */
    public String getLogPartRegEx() {
        List lines = getLogRegexLines();
        // With three or more lines the middle ones are ignored, since only the first and last
        // lines are read.
        return lines.size() > 1 ? (String) lines.get(0) : null;
    }

    /** Each match of the bug id expression gives its first group, or the whole match when it has no group. */
    public List<String> parseIssueIds(String commitMessage) {
        String idRegex = getLogBugIdRegEx();
        if (idRegex == null) {
            // Null, not an empty list, tells the caller that no id expression is set.
            return null;
        }
        List parts = new ArrayList();
        String partRegex = getLogPartRegEx();
        if (partRegex == null) {
            // Without a part expression the whole message is searched for ids.
            parts.add(commitMessage);
        }
        else {
            Matcher matcher = Pattern.compile(partRegex).matcher(commitMessage);
            while (matcher.find()) {
                parts.add(matcher.group());
            }
        }
        List<String> ids = new ArrayList<String>();
        Pattern idPattern = Pattern.compile(idRegex);
        for (int i = 0; i < parts.size(); i++) {
            Matcher matcher = idPattern.matcher((String) parts.get(i));
            while (matcher.find()) {
                // For example, with lines "Fixes( #\d+)+" and "#(\d+)", the message "Fixes #12
                // #15, see #99" gives the part "Fixes #12 #15" and the ids "12" and "15"; #99 lies
                // outside every part.
                ids.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
            }
        }
        return ids;
    }

    private List getLogRegexLines() {
        List lines = new ArrayList();
        String value = (String) properties.get("bugtraq:logregex");
        if (value != null) {
            // Splits on LF or CRLF, so values saved with either line end give the same lines.
            String[] split = value.split("\r?\n");
            for (int i = 0; i < split.length; i++) {
                if (split[i].trim().length() > 0) {
                    lines.add(split[i].trim());
                }
            }
        }
        return lines;
    }

    private boolean isTrue(String name, boolean defaultValue) {
        String value = (String) properties.get(name);
        // A present value is true only when it reads "true", ignoring case and surrounding spaces,
        // so "yes" or "1" is false; the default applies only when the property is absent.
        return value == null ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }
}
