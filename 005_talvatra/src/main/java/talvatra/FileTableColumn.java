/*
 * Shows a plugin ISvnFileTableColumn as a table column. For each cell it wraps the row's node in a
 * FileExtendedAttributesAdapter and asks the plugin column for the cell value. That value is then
 * passed to the column's ITableColumn for text, image and comparison. The untyped overrides cast
 * their argument to TableRow and forward to the typed methods. As a property matcher, it rejects
 * every condition and hands property values to the plugin column.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.table.ITableColumn;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileTableColumn;

import org.eclipse.swt.graphics.Image;

public final class FileTableColumn extends AbstractTableColumn implements PropertyMatcher {
  /**
   * ITableColumn taken once from fileColumn; it supplies the name, rendering, ordering and
   * alignment.
   */
  private final ITableColumn column;
  private final ISvnFileTableColumn fileColumn;

  public FileTableColumn(ISvnFileTableColumn fileColumn) {
    // The name must be read before the fields are set because the super call comes first; a null
    // fileColumn fails here with NullPointerException.
    super(fileColumn.getTableColumn().getColumnName());
    this.fileColumn = fileColumn;
    this.column = fileColumn.getTableColumn();
  }

  @Override
  @org.jetbrains.annotations.NotNull
  public ColumnProperties getProperties() {
    ColumnProperties properties = ColumnProperties.properties;
    if (properties == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return properties;
    }
  }

  @Override
  public boolean matches(@org.jetbrains.annotations.NotNull PropertyNode propertyNode, @org.jetbrains.annotations.NotNull PropertyCondition propertyCondition) {
    // No property condition ever matches this column; only the value overload can return true.
    return false;
  }

  @Override
  public boolean matches(@org.jetbrains.annotations.NotNull PropertyNode propertyNode, @org.jetbrains.annotations.NotNull PropertyValue propertyValue) {
    return this.fileColumn.handleProperty(new FileExtendedAttributesBuilderAdapter(propertyNode), new SvnPropertyImpl(propertyValue));
  }

  /**
   * Cell values are computed anew for each comparison rather than cached, so each call makes two
   * getValue calls on the plugin.
   */
  public int compareCells(@org.jetbrains.annotations.NotNull TableRow tableRow1, @org.jetbrains.annotations.NotNull TableRow tableRow2, boolean backwards) {
    RowNode rowNode1 = tableRow1.getNode();
    Object value1 = this.fileColumn.getValue(new FileExtendedAttributesAdapter(rowNode1));
    RowNode rowNode2 = tableRow2.getNode();
    Object value2 = this.fileColumn.getValue(new FileExtendedAttributesAdapter(rowNode2));
    // The column's raw compare result and the backwards flag both go to
    // ComparisonUtil.applyDirection, which decides the final sign.
    return ComparisonUtil.applyDirection(this.column.compare(value1, value2), backwards);
  }

  public String getCellText(@org.jetbrains.annotations.NotNull TableRow tableRow) {
    return this.column.getText(this.fileColumn.getValue(new FileExtendedAttributesAdapter(tableRow.getNode())));
  }

  protected Image getCellImage(TableRow tableRow) {
    // Image lookup uses the same value that getCellText renders, so text and icon stay consistent
    // for a row.
    return this.column.getImage(this.fileColumn.getValue(new FileExtendedAttributesAdapter(tableRow.getNode())));
  }

  @Override
  public boolean isRightAligned() {
    return this.column.isRightAligned();
  }

  public boolean isShowInitially() {
    return this.fileColumn.isShowInitially();
  }

  @Override
  protected Image getCellImage(Object o) {
    // Every entry passed in must be a TableRow, or the cast throws ClassCastException.
    return this.getCellImage((TableRow) o);
  }

  @Override
  public String textOf(Object o) {
    return this.getCellText((TableRow) o);
  }

  @Override
  public int compareEntries(Object entry1, Object entry2, boolean backwards) {
    return this.compareCells((TableRow) entry1, (TableRow) entry2, backwards);
  }
}
