package com.miratra.plugin.mergeinfocolumn;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.deprecated.talvatra.file.gui.SvnFileExtendedAttributesBuilder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MergeInfoColumnPluginTest {

  static final class Attributes implements SvnFileExtendedAttributesBuilder {
    final Map<String, Object> map = new HashMap<>();

    public void setAttribute(String key, Object value) {
      map.put(key, value);
    }

    public Object getAttribute(String key) {
      return map.get(key);
    }
  }

  @Test
  void registeredColumnAndFilterShowAndMatchTheType() {
    List<Object> registered = new ArrayList<>();
    new MergeInfoColumnPlugin().initialize((TalvaTraServices) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {TalvaTraServices.class}, (proxy, method, args) -> registered.add(args[0])));
    ISvnFileTableColumn column = (ISvnFileTableColumn) registered.get(0);
    ISvnFileFilter filter = (ISvnFileFilter) registered.get(1);
    ITableColumn<Object> table = column.getTableColumn();

    Attributes none = file(column, filter, "svn:eol-style", "native");
    Attributes empty = file(column, filter, "svn:mergeinfo", "");
    Attributes inheritable = file(column, filter, "svn:mergeinfo", "/branches/a*b:c:3-4\r\n/trunk:6");
    Attributes partial = file(column, filter, "svn:mergeinfo", "/trunk:1-5\n/branches/b1:8-9, 11*\n");

    assertEquals("", table.getText(column.getValue(none)));
    assertEquals("Empty", table.getText(column.getValue(empty)));
    assertEquals("Inheritable", table.getText(column.getValue(inheritable)));
    assertEquals("Non-inheritable", table.getText(column.getValue(partial)));
    assertTrue(table.compare(column.getValue(none), column.getValue(empty)) < 0);
    assertTrue(table.compare(column.getValue(partial), column.getValue(inheritable)) > 0);

    Attributes[] files = {none, empty, inheritable, partial};
    assertEquals(List.of(none), matches(filter, files, ""));
    assertEquals(List.of(partial), matches(filter, files, "non-INHERITABLE"));
    assertEquals(List.of(inheritable), matches(filter, files, "Inheritable"));
    assertEquals(List.of(empty), matches(filter, files, "empty"));
  }

  private static Attributes file(ISvnFileTableColumn column, ISvnFileFilter filter, String name, String value) {
    SvnProperty property = (SvnProperty) Proxy.newProxyInstance(SvnProperty.class.getClassLoader(), new Class<?>[] {SvnProperty.class},
        (proxy, method, args) -> method.getName().equals("getName") ? name : value);
    Attributes attributes = new Attributes();
    boolean mergeInfo = name.equals("svn:mergeinfo");
    assertEquals(mergeInfo, column.handleProperty(attributes, property));
    assertEquals(mergeInfo, filter.handleProperty(attributes, property));
    return attributes;
  }

  private static List<Attributes> matches(ISvnFileFilter filter, Attributes[] files, String text) {
    List<Attributes> result = new ArrayList<>();
    for (Attributes file : files) {
      if (filter.doesMatch(file, text, false)) {
        result.add(file);
      }
    }
    return result;
  }
}
