package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * Pre-command processing before the commits are performed.
 *
 * @see ICommitWorkflow
 */
public interface ICommitPreCommandPhase {
  /**
   * Called before the commit is performed.
   *
   * @return phase result, a list of packets.
   *
   * @throws SubversionException
   *           if something goes wrong that should be shown to the user.
   */
  @NotNull
  List<CommitPacket> process(@NotNull List<CommitPacket> commitPackets, @NotNull SvnClients svnClients) throws SubversionException;
}
