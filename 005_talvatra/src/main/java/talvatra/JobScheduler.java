package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.IJob;

class JobScheduler implements Job {

    final IJob job;
	final ActionServicesImpl owner;

    JobScheduler(ActionServicesImpl owner, IJob job) {
		this.owner = owner;
		this.job = job;
	}

	/**
	 * Runs the plugin job through JobRunner, so its success runnable becomes the callback. The
	 * monitor is only null-checked.
	 */
	@Override
	public JobCallback schedule(JobContext context, JobMonitor monitor) {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (monitor == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			return new JobRunner(this.job).schedule(context, monitor);
		}
	}
}
