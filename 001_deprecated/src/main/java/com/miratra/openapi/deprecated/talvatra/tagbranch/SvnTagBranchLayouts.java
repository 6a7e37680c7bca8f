/*
 * Declares a lookup that returns the tag and branch layout for a URL, or null.
 */
package com.miratra.openapi.deprecated.talvatra.tagbranch;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SvnTagBranchLayouts {
    @Nullable SvnTagBranchLayout getTrunkTagBranchLayout(@NotNull String url) throws SubversionException;
}
