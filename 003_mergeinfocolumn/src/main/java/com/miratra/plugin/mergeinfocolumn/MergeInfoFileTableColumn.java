/*
 * Supplies a table column for merge info: handleProperty stores each svn:mergeinfo property as a
 * MergeInfoType attribute, getValue reads that attribute back for each file, and the
 * MergeInfoTableColumn built in the constructor is what the table uses. The column starts hidden.
 */
package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;

final class MergeInfoFileTableColumn implements ISvnFileTableColumn {
  private final MergeInfoTableColumn tableColumn;

  public MergeInfoFileTableColumn() {
    // One column object per instance, returned by every getTableColumn call.
    this.tableColumn = new MergeInfoTableColumn();
  }

  //
  // Implementation of ISvnFileTableColumn
  //

  public Object getValue(SvnFileExtendedAttributes attributes) {
    return attributes.getAttribute("svn:mergeinfo");
  }

  public boolean handleProperty(SvnFileExtendedAttributesBuilder attributes, SvnProperty property) {
    if (!"svn:mergeinfo".equals(property.getName())) {
      return false;
    }
    // Same key and conversion as the filter uses, so both read an attribute of the same form.
    attributes.setAttribute("svn:mergeinfo", MergeInfoType.stringToInternal(property.getString()));

    return true;
  }

  public ITableColumn<Object> getTableColumn() {
    return this.tableColumn;
  }

  /**
   * @return true if the column should be shown initially. False by default.
   */
  public boolean isShowInitially() {
    return false;
  }
}
