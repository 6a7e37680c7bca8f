package talvatra;

import org.apache.subversion.javahl.SubversionException;

/**
 * An SVN command run by CommandJobs. A SubversionException it throws is shown to the user.
 */
public interface CommandRunnable {
    /**
     * @return the callback for the user interface thread, or null
     */
    JobCallback runCommand(ClientFactory clientFactory, CommandArgs args, CommandOptions options, JobContext context,
        JobMonitor monitor) throws SubversionException;
}
