/*
 * Lets a plugin ISvnFileFilter act as both a file filter and a property matcher. apply keeps the
 * FileNodes whose attributes, wrapped in a FileExtendedAttributesAdapter, the plugin filter
 * accepts for the given text and match option. Property values are passed to the filter's
 * handleProperty. Null arguments and null results become IllegalArgumentException or
 * IllegalStateException, so the declared non-null contracts hold.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FileFilterImpl implements PropertyMatcher, FileFilterWrapper {
  /**
   * The plugin filter that every operation delegates to; the constructor guarantees it is not
   * null.
   */
  private final ISvnFileFilter filter;

  public FileFilterImpl(ISvnFileFilter filter) {
    if (filter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      this.filter = filter;
    }
  }

  @Override
  @org.jetbrains.annotations.NotNull
  public String getName() {
    // The name comes from plugin code, so a null name is caught here instead of being passed on.
    String filterName = this.filter.getFilterName();
    if (filterName == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return filterName;
    }
  }

  @Override
  @org.jetbrains.annotations.NotNull
  public List apply(@org.jetbrains.annotations.NotNull List fileNodes, String filterText, boolean matchOption, FilterContext context) {
    if (fileNodes == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      ArrayList result = new ArrayList();
      Iterator iterator = fileNodes.iterator();

      while (iterator.hasNext()) {
        // Every element must be a FileNode; any other element type fails with ClassCastException.
        FileNode node = (FileNode) iterator.next();
        if (this.filter.doesMatch(new FileExtendedAttributesAdapter(node.getAttributes()), filterText, matchOption)) {
          result.add(node);
        }
      }
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
        return result;
      }
    }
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
    // Every property condition is accepted; only the value overload below asks the plugin filter.
    return true;
  }

  @Override
  public boolean matches(@org.jetbrains.annotations.NotNull PropertyNode propertyNode, @org.jetbrains.annotations.NotNull PropertyValue propertyValue) {
    // Both arguments are wrapped so the plugin sees only its own API types, never the internal
    // node or value.
    return this.filter.handleProperty(new FileExtendedAttributesBuilderAdapter(propertyNode), new SvnPropertyImpl(propertyValue));
  }
}
