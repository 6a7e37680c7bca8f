/*
 * Exposes a PropertyNode's attributes for reading and writing. Both methods pass straight to the
 * node, so values set here are seen by anything else holding that node.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;

import org.jetbrains.annotations.NotNull;

public final class FileExtendedAttributesBuilderAdapter implements SvnFileExtendedAttributesBuilder {
    private final PropertyNode attributes;

    public FileExtendedAttributesBuilderAdapter(@NotNull PropertyNode attributes) {
        this.attributes = attributes;
    }

    public Object getAttribute(String key) {
        return attributes.getAttribute(key);
    }

    public void setAttribute(String key, Object value) {
        attributes.setAttribute(key, value);
    }
}
