/*
 * Checks that the merge info plugin registers a column and a filter that agree on the type of a
 * file's svn:mergeinfo value. Four properties are fed through both, each with its own map-backed
 * attribute builder. For each one the test records the column text and which filter texts match.
 * It then checks the column's sort order: no merge info comes before empty, and non-inheritable
 * comes after inheritable.
 */
package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MergeInfoColumnPluginTest {

  @Test
  void registeredColumnAndFilterShowAndMatchTheType() {
    List<Object> registered = new ArrayList<>();
    // Every services call counts as a registration, so registered holds the column and then the
    // filter, in the order initialize adds them.
    new MergeInfoColumnPlugin().initialize(stub(TalvaTraServices.class, (proxy, method, args) -> registered.add(args[0])));
    ISvnFileTableColumn column = (ISvnFileTableColumn) registered.get(0);
    ISvnFileFilter filter = (ISvnFileFilter) registered.get(1);
    ITableColumn<Object> table = column.getTableColumn();

    // No merge info, empty, inheritable (colons and "*" in the path) and non-inheritable.
    String[][] properties = {{"svn:eol-style", "native"}, {"svn:mergeinfo", ""},
        {"svn:mergeinfo", "/branches/a*b:c:3-4\r\n/trunk:6"}, {"svn:mergeinfo", "/trunk:1-5\n/branches/b1:8-9, 11*\n"}};
    List<Object> values = new ArrayList<>();
    List<String> rows = new ArrayList<>();
    for (String[] property : properties) {
      Map<Object, Object> map = new HashMap<>();
      // setAttribute stores into the map and any other call reads by its first argument, so
      // getValue and doesMatch see what handleProperty stored.
      SvnFileExtendedAttributesBuilder attributes = stub(SvnFileExtendedAttributesBuilder.class,
          (proxy, method, args) -> method.getName().equals("setAttribute") ? map.put(args[0], args[1]) : map.get(args[0]));
      // getName yields the property's name; any other call yields its value.
      SvnProperty svnProperty = stub(SvnProperty.class, (proxy, method, args) -> method.getName().equals("getName") ? property[0] : property[1]);
      boolean mergeInfo = property[0].equals("svn:mergeinfo");
      // Only svn:mergeinfo is handled; for svn:eol-style both calls return false and no value is
      // stored, so getValue gives null.
      assertEquals(mergeInfo, column.handleProperty(attributes, svnProperty));
      assertEquals(mergeInfo, filter.handleProperty(attributes, svnProperty));
      values.add(column.getValue(attributes));
      String row = table.getText(column.getValue(attributes));
      // The texts vary in case; the expected rows show that each type matches only its own name,
      // and that a missing value matches only the empty text.
      for (String text : new String[] {"", "EMPTY", "inheritable", "Non-INHERITABLE"}) {
        row += filter.doesMatch(attributes, text, false) ? " matches '" + text + "'" : "";
      }
      rows.add(row);
    }
    // The third value counts as inheritable despite the "*" and the colons in its path, because
    // only the ranges after the last colon are checked: "/branches/a*b:c:3-4\r" yields "3-4". The
    // fourth yields " 11*", which ends in "*".
    assertEquals(List.of(" matches ''", "Empty matches 'EMPTY'", "Inheritable matches 'inheritable'",
        "Non-inheritable matches 'Non-INHERITABLE'"), rows);
    // A null value sorts as -1, before EMPTY's ordinal 0.
    assertTrue(table.compare(values.get(0), values.get(1)) < 0);
    // NON_INHERITABLE minus INHERITABLE is 2 - 1 = 1.
    assertTrue(table.compare(values.get(3), values.get(2)) > 0);
  }

  /**
   * Creates a JDK dynamic proxy for one interface; all calls go to the handler.
   */
  @SuppressWarnings("unchecked")
  private static <T> T stub(Class<T> type, InvocationHandler handler) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
  }
}
