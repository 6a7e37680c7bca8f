/*
 * Declares queries that tell whether a repository URL is trunk and that extract tag or branch
 * names and locations from it. Every query may throw SubversionException, and all but isTrunk may
 * return null.
 */
package com.miratra.openapi.deprecated.talvatra.tagbranch;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SvnTagBranchLayout {
    boolean isTrunk(@NotNull String url) throws SubversionException;

    @Nullable String getTagName(@NotNull String url) throws SubversionException;

    @Nullable String getTagLocation(@NotNull String url) throws SubversionException;

    @Nullable String getBranchName(@NotNull String url) throws SubversionException;

    @Nullable String getBranchLocation(@NotNull String url) throws SubversionException;
}
