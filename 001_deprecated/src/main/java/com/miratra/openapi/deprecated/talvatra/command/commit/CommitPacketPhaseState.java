package com.miratra.openapi.deprecated.talvatra.command.commit;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * State handed from one packet phase to the next. Packets may be null, so check before iterating.
 */
public interface CommitPacketPhaseState {
  /**
   * Returns current set of commit packets, or {@code null}.
   */
  @Nullable
  Set<CommitPacket> getPackets();

  /**
   * Sets commit packets, for example in {@link ICommitPacketPhase#updateTo(CommitPacketPhaseState, Runnable)}.
   */
  void setPackets(@Nullable Set<CommitPacket> packets);
}
