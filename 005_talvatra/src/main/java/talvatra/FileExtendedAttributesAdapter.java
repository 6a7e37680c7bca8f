/*
 * Read-only view of a RowNode's attributes; getAttribute passes the key straight through, so
 * missing keys behave as RowNode defines.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;

import org.jetbrains.annotations.NotNull;

public final class FileExtendedAttributesAdapter implements SvnFileExtendedAttributes {
    private final RowNode attributes;

    public FileExtendedAttributesAdapter(@NotNull RowNode attributes) {
        this.attributes = attributes;
    }

    public Object getAttribute(String key) {
        return attributes.getAttribute(key);
    }
}
