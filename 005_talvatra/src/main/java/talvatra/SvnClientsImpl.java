package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnClients;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.CommitMessageCallback;

/**
 * Gives access to JavaHL clients. Each createClient call passes the stored ClientConfig to the
 * ClientFactory and builds an ISVNClient from what that returns. close closes the shared factory.
 */
public class SvnClientsImpl implements SvnClients {

  /**
   * Narrows an API-typed reference to this class through DepthConverter.checkType, for code that
   * needs the factory or config.
   */
  public static SvnClientsImpl of(SvnClients svnClients) {
    return (SvnClientsImpl) DepthConverter.checkType(svnClients, SvnClientsImpl.class);
  }

  private final ClientFactory clientFactory;
  private final ClientConfig clientConfig;
  public SvnClientsImpl(final ClientFactory clientFactory, final ClientConfig clientConfig) {
    this.clientFactory = clientFactory;
    this.clientConfig = clientConfig;
  }

  @org.jetbrains.annotations.NotNull
  public CommitMessageCallback getCommitMessageCallback(@org.jetbrains.annotations.NotNull String commitMessage) {
    // A fresh callback is created for each commit message; nothing is cached between calls.
    CommitMessageCallbackImpl callback = new CommitMessageCallbackImpl(commitMessage);
    if(callback == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return callback;
    }
  }

  @org.jetbrains.annotations.NotNull
  public ISVNClient createClient() {
    ISVNClient client = this.clientFactory.create(this.clientConfig).createClient();
    // A null client from the factory chain becomes an IllegalStateException instead of reaching
    // callers.
    if(client == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    } else {
      return client;
    }
  }

  public ClientConfig getClientConfig() {
    return clientConfig;
  }

  public ClientFactory getClientFactory() {
    return clientFactory;
  }

  /**
   * Closes the ClientFactory that createClient draws on, so call it only when no more clients are
   * needed.
   */
  public void close() {
    clientFactory.close();
  }
}
