package talvatra;

/** Options that CommandJobs hands to a command with each run. */
public final class CommandOptions {

    CommandOptions() {
    }
}
