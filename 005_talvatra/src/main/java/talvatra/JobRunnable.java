/*
 * Deferred start of a named job: when run, it wraps the job in a JobRunner and starts it through
 * JobStarter with the owning executor's queue, settings and host.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.IJob;

class JobRunnable implements Runnable {
    final IJob job;
    final String name;
    final JobExecutorImpl owner;

    JobRunnable(JobExecutorImpl owner, IJob job, String name) {
        this.owner = owner;
        this.job = job;
        this.name = name;
    }

    @Override
    public void run() {
        JobStarter.start(new JobRunner(this.job), this.owner.queue, this.name, false, true, this.owner.settings, this.owner.host);
    }
}
