package com.miratra.openapi.deprecated.talvatra.command.commit;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A collection of phases of the commit operation.
 */
public interface ICommitWorkflow {
  /**
   * Returns the configuration phase.
   */
  @NotNull
  ICommitConfigurationPhase getConfigurationPhase();

  /**
   * Returns a list of commit packet phases.
   */
  @NotNull
  List<ICommitPacketPhase> getPacketPhases();

  /**
   * Prepares the commit packets for the commit packet phases.
   *
   * @param commitPackets
   *          new commit packets
   * @return
   *          prepared commit packets applicable in the commit packet phases.
   */
  @NotNull
  Set<CommitPacket> prepareForPacketPhases(@NotNull Set<CommitPacket> commitPackets);

  /**
   * Returns the pre-command phase, processed before the commit is performed.
   */
  @NotNull
  ICommitPreCommandPhase getPreCommandPhase();

  /**
   * Returns the post-command phase, processed after the commit has been performed.
   */
  @NotNull
  ICommitPostCommandPhase getPostCommandPhase();
}
