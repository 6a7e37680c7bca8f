package com.miratra.openapi.deprecated.talvatra.file.gui;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column of the project window's file table, showing values taken from the files' SVN properties.
 */
public interface ISvnFileTableColumn {
    /**
     * Called for each SVN property of a file; stores what the column needs in the attributes.
     *
     * @return true if the property was used
     */
    boolean handleProperty(@NotNull SvnFileExtendedAttributesBuilder attributes, @NotNull SvnProperty property);

    /**
     * Returns the value of a file's cell from its attributes.
     */
    @Nullable
    Object getValue(@NotNull SvnFileExtendedAttributes attributes);

    /**
     * Returns how values are shown and sorted.
     */
    @NotNull
    ITableColumn<Object> getTableColumn();

    /**
     * Whether the column is shown before the user chooses it.
     */
    boolean isShowInitially();
}
