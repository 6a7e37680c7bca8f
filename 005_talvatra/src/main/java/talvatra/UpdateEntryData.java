/*
 * Pairs a path with an update depth as a value whose equality covers both, so the same path at two
 * depths makes two distinct entries.
 */
package talvatra;

/** A path to update with the depth of its update. */
final class UpdateEntryData {
    private final RawPath pathKey;
    private final DepthMode depthValue;

    UpdateEntryData(RawPath pathKey, DepthMode depthValue) {
        this.pathKey = pathKey;
        this.depthValue = depthValue;
    }

    public RawPath getPathKey() {
        return pathKey;
    }

    public DepthMode getDepthValue() {
        return depthValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UpdateEntryData)) {
            return false;
        }
        UpdateEntryData other = (UpdateEntryData) obj;
        // Depths compare by identity, as enum constants allow; hashCode mixes the same two fields,
        // so equal entries hash alike.
        return pathKey.equals(other.pathKey) && depthValue == other.depthValue;
    }

    @Override
    public int hashCode() {
        return pathKey.hashCode() * 31 + depthValue.hashCode();
    }

    @Override
    public String toString() {
        return pathKey + " (" + depthValue + ")";
    }
}
