package talvatra;

import org.jetbrains.annotations.Nullable;

/** A project's tag/branch layout: its root URL with "trunk", "branches" and "tags" directly beneath it. */
public final class LayoutSet {
    private final SvnUrl root;
    private final Layout layout;

    public LayoutSet(SvnUrl root) {
        this.root = root;
        this.layout = new Layout(root);
    }

    public SvnUrl getRoot() {
        return this.root;
    }

    public Layout getLayout() {
        return this.layout;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LayoutSet && ((LayoutSet)obj).root.equals(this.root);
    }

    @Override
    public int hashCode() {
        return this.root.hashCode();
    }

    @Override
    public String toString() {
        return this.root.toString();
    }

    /** The trunk, branches and tags URLs of a set. */
    public static final class Layout {
        private final SvnUrl trunk;
        private final SvnUrl branches;
        private final SvnUrl tags;

        Layout(SvnUrl root) {
            this.trunk = root.resolve(LocationBuilder.of("trunk"));
            this.branches = root.resolve(LocationBuilder.of("branches"));
            this.tags = root.resolve(LocationBuilder.of("tags"));
        }

        public SvnUrl getTrunk() {
            return this.trunk;
        }

        public SvnUrl getBranches() {
            return this.branches;
        }

        public SvnUrl getTags() {
            return this.tags;
        }

        /**
         * The name of the tag the URL lies in, or null when it lies in no tag.
         */
        @Nullable
        public String getTagName(SvnUrl url) {
            return this.tags.getChildName(url);
        }

        @Nullable
        public String getBranchName(SvnUrl url) {
            return this.branches.getChildName(url);
        }
    }
}
