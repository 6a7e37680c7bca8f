/*
 * Supplies the application's own commit workflow. One object serves as the workflow and as its
 * configuration, pre-command and post-command phases. The packet phases are only the message phase
 * passed in. The configuration moves in and out by copying into a private instance, while packets
 * and notifications pass through unchanged.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitConfiguration;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitConfigurationPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPacketPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPhaseUi;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPostCommandPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitPreCommandPhase;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;

/** The application's own commit workflow, which the registered workflow factories wrap. */
final class BaseCommitWorkflow implements ICommitWorkflow, ICommitConfigurationPhase, ICommitPreCommandPhase, ICommitPostCommandPhase {
    /**
     * The only state the workflow carries: setConfiguration fills it and getConfiguration copies
     * it back out.
     */
    private final CommitConfigurationImpl configuration = new CommitConfigurationImpl();
    private final List<ICommitPacketPhase> packetPhases;

    BaseCommitWorkflow(ICommitPacketPhase messagePhase) {
        // The list is immutable and holds one element, so any caller trying to add a phase gets an
        // UnsupportedOperationException.
        this.packetPhases = Collections.singletonList(messagePhase);
    }

    public ICommitConfigurationPhase getConfigurationPhase() {
        return this;
    }

    public List<ICommitPacketPhase> getPacketPhases() {
        return packetPhases;
    }

    /**
     * The packets are handed on unchanged, as the same set.
     */
    public Set<CommitPacket> prepareForPacketPhases(Set<CommitPacket> commitPackets) {
        return commitPackets;
    }

    public ICommitPreCommandPhase getPreCommandPhase() {
        return this;
    }

    public ICommitPostCommandPhase getPostCommandPhase() {
        return this;
    }

    public void getConfiguration(CommitConfiguration target) {
        // Copies from the held configuration into the caller's target, the reverse of
        // setConfiguration.
        CommitConfigurationImpl.copy(configuration, target);
    }

    public void setConfiguration(CommitConfiguration source) {
        CommitConfigurationImpl.copy(source, configuration);
    }

    public ICommitPhaseUi getUi() {
        return null;
    }

    /**
     * The same list is returned, so the packets go to the command just as they came in.
     */
    public List<CommitPacket> process(List<CommitPacket> commitPackets, SvnClients svnClients) {
        return commitPackets;
    }

    /**
     * The notification map is not read.
     */
    public void process(Map<Path, ClientNotifyInformation> pathToClientNotifyInformation, SvnClients svnClients) {
    }
}
