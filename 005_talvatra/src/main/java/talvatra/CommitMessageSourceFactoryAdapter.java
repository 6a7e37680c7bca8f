package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitMessageSourceServices;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSource;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitMessageSourceFactory;

import org.jetbrains.annotations.Nullable;

/**
 * A commit message source factory that a plugin registered, as the commit window uses it.
 */
public final class CommitMessageSourceFactoryAdapter {
    private final ICommitMessageSourceFactory factory;

    public CommitMessageSourceFactoryAdapter(ICommitMessageSourceFactory factory) {
        this.factory = factory;
    }

    /**
     * Returns the plugin's source for one commit, or null when it does not apply.
     */
    @Nullable
    public ICommitMessageSource createSource(CommitMessageSourceServices services) {
        return this.factory.createCommitMessageSource(services);
    }
}
