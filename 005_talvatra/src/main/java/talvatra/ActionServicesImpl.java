/*
 * Exposes job scheduling, command scheduling and dialog display to plugins, all backed by one
 * application context that must not be null. Plugin jobs and commands are wrapped in JobScheduler
 * or CommandScheduler before they go to the context's job manager or to CommandJobs. A new dialog
 * displayer is built around the context's parent handle on each request.
 */
package talvatra;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.action.ActionServices;
import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;
import com.miratra.openapi.deprecated.talvatra.thread.IJob;

public final class ActionServicesImpl implements ActionServices {
    private final ApplicationContext context;

    public ActionServicesImpl(ApplicationContext context) {
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else {
            this.context = context;
        }
    }

    public void scheduleJob(IJob job) {
        this.context.getJobManager().schedule(new JobScheduler(this, job));
    }

    /**
     * The title goes through ResourceKeys.of before scheduling instead of being used as raw text.
     */
    public void scheduleCommand(ISvnCommand command, String title) {
        CommandJobs.schedule(this.context, new CommandScheduler(this, command), ResourceKeys.of(title));
    }

    public DialogDisplayer getDialogDisplayer() {
        return new SvnDialogDisplayer(this.context.getParentHandle());
    }
}
