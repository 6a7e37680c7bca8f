package com.miratra.openapi.deprecated.talvatra.command.commit;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.util.Map;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/**
 * Post-command processing after the commit has been performed.
 *
 * @see ICommitWorkflow
 */
public interface ICommitPostCommandPhase {
  /**
   * Called when a commit succeeds.
   *
   * @throws SubversionException
   *           if something goes wrong that should be shown to the user.
   */
  void process(@NotNull Map<Path, ClientNotifyInformation> pathToClientNotifyInformation, @NotNull SvnClients svnClients) throws SubversionException;
}
