package talvatra;

import java.util.Comparator;

/**
 * Orders child entries by their path keys.
 */
final class ChildComparator implements Comparator<ChildEntry> {
    @Override
    public int compare(ChildEntry entry1, ChildEntry entry2) {
        return entry1.getPath().getKey().compareTo(entry2.getPath().getKey());
    }
}
