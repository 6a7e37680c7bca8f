package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.IJob;

class JobScheduler implements JobScheduler2 {

    final IJob job;
	final ActionServicesImpl owner;

    JobScheduler(ActionServicesImpl owner, IJob job) {
		this.owner = owner;
		this.job = job;
	}

	/**
	 * Runs the plugin job and reports progress through the context adapter. The monitor is only
	 * null-checked, and the null return means no callback.
	 */
	@Override
	public JobCallback runJob(JobContext context, JobMonitor monitorAdapter) {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if (monitorAdapter == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			this.job.execute(new ProgressViewerAdapter(context));
			return null;
		}
	}
}
