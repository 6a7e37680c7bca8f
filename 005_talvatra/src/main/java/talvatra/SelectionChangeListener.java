package talvatra;

/**
 * Told after the selection of a table changed.
 */
public interface SelectionChangeListener {
    void onChanged();
}
