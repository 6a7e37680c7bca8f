package com.miratra.openapi.deprecated.talvatra.file.gui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Attributes of a file while its properties are read, see
 * {@link ISvnFileTableColumn#handleProperty}.
 */
public interface SvnFileExtendedAttributesBuilder extends SvnFileExtendedAttributes {
    void setAttribute(@NotNull String key, @Nullable Object value);
}
