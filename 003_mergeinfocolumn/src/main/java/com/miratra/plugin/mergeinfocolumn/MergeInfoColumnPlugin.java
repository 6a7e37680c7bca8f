package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.IActivator;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;

import org.jetbrains.annotations.NotNull;

/**
 * Plugin which adds a column and a filter for the svn:mergeinfo property to the file table.
 */
public final class MergeInfoColumnPlugin implements IActivator {

  @Override
  public void initialize(@NotNull final TalvaTraServices services) {
    services.addFileTableColumn(new MergeInfoFileTableColumn());
    services.addFileFilter(new MergeInfoFileFilter());
  }
}
