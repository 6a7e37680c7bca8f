package com.miratra.openapi.deprecated.gui.table;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column of a table: how the values of its cells are shown and sorted.
 */
public interface ITableColumn<T> {
    @NotNull
    String getColumnName();

    /**
     * Text of a cell holding the value, which may be null.
     */
    @NotNull
    String getText(@Nullable T value);

    /**
     * Image of a cell holding the value, or null.
     */
    @Nullable
    Image getImage(@Nullable T value);

    /**
     * Compares two values for sorting, ascending.
     */
    int compare(@Nullable T value1, @Nullable T value2);

    boolean isRightAligned();
}
