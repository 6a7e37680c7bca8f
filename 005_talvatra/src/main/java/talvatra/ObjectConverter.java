package talvatra;

/**
 * Turns a source object into the object that stands for it, e.g. an API wrapper around an
 * application object (see BidirectionalCache).
 */
public interface ObjectConverter {
    Object convert(Object source);
}
