/*
 * Adapts a plugin ISvnCommand to the host command runner. When run, it builds SvnClients from the
 * client factory and from a listener the args create for this context and monitor, and it reports
 * progress through the job context.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;

import org.apache.subversion.javahl.SubversionException;

class CommandScheduler implements CommandRunnable {

    final ISvnCommand command;
	final ActionServicesImpl owner;

    CommandScheduler(ActionServicesImpl owner, ISvnCommand command) {
		this.owner = owner;
		this.command = command;
	}

	@Override
	public JobCallback runCommand(ClientFactory clientFactory, CommandArgs args,
			CommandOptions options, JobContext context, JobMonitor monitor) throws SubversionException {
		this.command.perform(
				new SvnClientsImpl(clientFactory, args.createListener(context, monitor)),
				new ProgressViewerAdapter(context));
		// The command returns no callback to the runner once it finishes.
		return null;
	}
}
