package talvatra;

/**
 * The priority a job is started with; the job queue runs every job at low thread priority.
 */
public enum JobPriority {
    /** Background work, below the user interface. */
    DEFAULT
}
