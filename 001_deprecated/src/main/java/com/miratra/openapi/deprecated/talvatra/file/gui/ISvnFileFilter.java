package com.miratra.openapi.deprecated.talvatra.file.gui;

import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Filter of the project window's file table, matching the filter text against values taken from
 * the files' SVN properties.
 */
public interface ISvnFileFilter {
    /**
     * Called for each SVN property of a file; stores what the filter needs in the attributes.
     *
     * @return true if the property was used
     */
    boolean handleProperty(@NotNull SvnFileExtendedAttributesBuilder attributes, @NotNull SvnProperty property);

    /**
     * Name shown in the filter bar.
     */
    @NotNull
    String getFilterName();

    /**
     * Whether a file with the attributes matches the text the user typed.
     */
    boolean doesMatch(@NotNull SvnFileExtendedAttributes attributes, @Nullable String text, boolean regularExpression);
}
