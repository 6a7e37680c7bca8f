package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;

import org.eclipse.swt.graphics.Image;

/**
 * Shows the name of a file's MergeInfoType and sorts files without merge info first, then by type.
 */
final class MergeInfoTableColumn implements ITableColumn<Object> {

  public String getColumnName() {
    return "Merge Info";
  }

  public String getText(Object value) {
    return value == null ? "" : ((MergeInfoType)value).getName();
  }

  public Image getImage(Object value) {
    return null;
  }

  public int compare(Object value1, Object value2) {
    return ordinal(value1) - ordinal(value2);
  }

  public boolean isRightAligned() {
    return false;
  }

  private static int ordinal(Object value) {
    return value == null ? -1 : ((MergeInfoType)value).ordinal();
  }
}
