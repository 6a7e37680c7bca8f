/*
 * Lets files be filtered by merge info: handleProperty turns each svn:mergeinfo property into a
 * MergeInfoType attribute, and doesMatch later reads that attribute back and compares its name
 * with the filter text.
 */
package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributes;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;

final class MergeInfoFileFilter implements ISvnFileFilter {

  //
  // Implementation of ISvnFileFilter
  //

  public boolean handleProperty(SvnFileExtendedAttributesBuilder attributes, SvnProperty property) {
    if (!"svn:mergeinfo".equals(property.getName())) {
      return false;
    }
    attributes.setAttribute("svn:mergeinfo", MergeInfoType.stringToInternal(property.getString()));
    return true;
  }

  public String getFilterName() {
    return "Merge Info";
  }

  public boolean doesMatch(SvnFileExtendedAttributes attributes, String text, boolean regularExpression) {
    // Null text counts as empty, so it matches only files that have no merge info attribute.
    if (text == null) {
      text = "";
    }

    MergeInfoType mergeInfo = (MergeInfoType)attributes.getAttribute("svn:mergeinfo");

    if (mergeInfo == null) {
      return "".equals(text);
    }

    // Case is ignored on both sides, and the text must equal the whole name.
    return text.toLowerCase().equals(mergeInfo.getName().toLowerCase());
  }
}
