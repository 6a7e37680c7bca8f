package com.miratra.plugin.mergeinfocolumn;

/**
 * Kind of a file's svn:mergeinfo value, by which the column sorts and the filter matches.
 */
enum MergeInfoType {
  /** The property is set but names no merges. */
  EMPTY("Empty"),
  /** Every merged range applies to the children as well. */
  INHERITABLE("Inheritable"),
  /** At least one merged range, marked with "*", applies to this path only. */
  NON_INHERITABLE("Non-inheritable");

  private final String name;

  MergeInfoType(String name) {
    this.name = name;
  }

  /**
   * Classifies a property value: lines of "path:ranges", the ranges separated by commas.
   */
  public static MergeInfoType stringToInternal(String value) {
    if (value == null || value.trim().length() == 0) {
      return EMPTY;
    }
    for (String line : value.split("\n")) {
      // The path may hold colons itself, the ranges follow the last one.
      for (String range : line.substring(line.lastIndexOf(':') + 1).split(",")) {
        if (range.trim().endsWith("*")) {
          return NON_INHERITABLE;
        }
      }
    }
    return INHERITABLE;
  }

  /**
   * The name shown in the column and typed into the filter.
   */
  public String getName() {
    return name;
  }
}
