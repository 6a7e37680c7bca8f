package talvatra;

/**
 * The thread priority a job runs at.
 */
public enum JobPriority {
    /** Background work, below the user interface. */
    DEFAULT(Thread.MIN_PRIORITY);

    final int threadPriority;

    JobPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
