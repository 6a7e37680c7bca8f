package talvatra;

/** Turns a source object into the object that stands for it, e.g. */
public interface ObjectConverter {
    Object convert(Object source);
}
