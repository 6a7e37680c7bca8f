package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.IJob;
import com.miratra.openapi.deprecated.talvatra.thread.IJobSuccessRunnable;

/**
 * Adapts a plugin IJob to the internal Job interface. schedule runs the job immediately with a
 * ProgressViewerAdapter over the context, and returns a callback only when the job yields a
 * success runnable.
 */
final class JobRunner implements Job {
  private final IJob job;

  public JobRunner(IJob job) {
    this.job = job;
  }

  @Override
  @org.jetbrains.annotations.Nullable
  public JobCallback schedule(@org.jetbrains.annotations.NotNull JobContext context, @org.jetbrains.annotations.NotNull JobMonitor jobMonitor) {
    IJobSuccessRunnable successRunnable = this.job.execute(new ProgressViewerAdapter(context));
    // A job that returns no success runnable means there is nothing to run afterwards, so no
    // callback is returned.
    return successRunnable == null?null:new JobCallbackImpl(this, successRunnable);
  }
}
