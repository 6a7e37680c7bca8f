package talvatra;

import com.miratra.openapi.deprecated.talvatra.file.SvnProperty;

/**
 * Exposes a PropertyValue as an SvnProperty. isString is the negation of isBinary, so exactly one
 * of the two is true for any property.
 */
public class SvnPropertyImpl implements SvnProperty {

  private final PropertyValue property;

  public SvnPropertyImpl(final PropertyValue property) {
    this.property = property;
  }

  public String getName() {
    return property.getName();
  }

  public String getString() {
    return property.getString();
  }

  public byte[] getBytes() {
    return property.getBytes();
  }

  public boolean isString() {
    return !property.isBinary();
  }

  public boolean isBinary() {
    return property.isBinary();
  }
}
