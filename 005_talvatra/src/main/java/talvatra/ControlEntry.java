package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * One line of a control file: a file of the installation and the package it belongs to.
 */
public final class ControlEntry {
    private final Package installPackage;
    private final String fileName;

    public ControlEntry(Package installPackage, @Nullable String fileName) {
        this.installPackage = installPackage;
        this.fileName = fileName;
    }

    public Package getPackage() {
        return this.installPackage;
    }

    /**
     * The file's path relative to the installation, or null for a package without files.
     */
    @Nullable
    public String getFileName() {
        return this.fileName;
    }

    /** A package of the installation: the folder, relative to the installation, that holds its files. */
    public static final class Package {
        private final LocationBuilder location;

        public Package(LocationBuilder location) {
            this.location = location;
        }

        public LocationBuilder getLocation() {
            return this.location;
        }
    }
}
