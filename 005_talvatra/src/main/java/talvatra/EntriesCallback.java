package talvatra;

/**
 * Gets the TargetEntries of an update once they are known.
 */
interface EntriesCallback {
    void onEntries(Object entries);
}
