package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A location in a repository: its URL and the URL of the repository's root, which covers it.
 */
public final class RepositoryLocation {
    private final SvnUrl repositoryRoot;
    private final SvnUrl url;

    public RepositoryLocation(SvnUrl repositoryRoot, SvnUrl url) {
        this.repositoryRoot = repositoryRoot;
        this.url = url;
    }

    public SvnUrl getUrl() {
        return this.url;
    }

    public RepositoryLocation getRepositoryRoot() {
        return new RepositoryLocation(this.repositoryRoot, this.repositoryRoot);
    }

    /**
     * Null for the repository's root.
     */
    public RepositoryLocation getParent() {
        return this.url.equals(this.repositoryRoot) ? null : new RepositoryLocation(this.repositoryRoot, this.url.getParent());
    }

    public String getName() {
        return getPath(false).getName();
    }

    /**
     * The decoded path below the repository's root, e.g. "/project/trunk"; with inRepository
     * unset the path of the whole URL, e.g. "/var/svn/repo/project/trunk".
     */
    public EntryPath getPath(boolean inRepository) {
        List segments = new ArrayList();
        for (SvnUrl at = this.url; at.getParent() != null && !(inRepository && at.equals(this.repositoryRoot)); at = at.getParent()) {
            segments.add(0, at.getParent().getChildName(at));
        }
        return new EntryPath(new File("/"), LocationBuilder.of((String[])segments.toArray(new String[0])));
    }

    /**
     * What the status of an entry and its working copy told about its repository.
     */
    public static final class Info {
        private final String repositoryRoot;
        private final String url;

        Info(String repositoryRoot, String url) {
            this.repositoryRoot = repositoryRoot;
            this.url = url;
        }

        /**
         * Null when no repository or URL is known.
         */
        public RepositoryLocation getLocation() {
            return this.repositoryRoot == null || this.url == null ? null
                    : new RepositoryLocation(SvnUrl.parse(this.repositoryRoot, false), SvnUrl.parse(this.url, false));
        }
    }
}
