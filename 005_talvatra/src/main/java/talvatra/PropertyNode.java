package talvatra;

/** Writable view of a file's attributes, handed to the matchers while the file's SVN properties are read. */
public interface PropertyNode {
    Object getAttribute(String key);

    void setAttribute(String key, Object value);
}
