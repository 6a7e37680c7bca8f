package talvatra;

/**
 * A job for the job queue. It runs on a worker thread and returns its callback, or null.
 */
public interface Job {

    JobCallback schedule(JobContext context, JobMonitor monitor);
}
