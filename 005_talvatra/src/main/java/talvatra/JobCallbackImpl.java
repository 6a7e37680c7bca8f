/*
 * On a job result, runs the plugin's success runnable through runInEdt, giving it an
 * SvnDialogDisplayer built from that result.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.thread.IJobSuccessRunnable;

class JobCallbackImpl implements JobCallback {
  final IJobSuccessRunnable runnable;
  final JobRunner owner;

  JobCallbackImpl(final JobRunner owner, final IJobSuccessRunnable runnable) {
    this.owner = owner;
    this.runnable = runnable;
  }

  @Override
  public void onResult(@org.jetbrains.annotations.NotNull ActionResult result) {
    runnable.runInEdt(new SvnDialogDisplayer(result));
  }
}
