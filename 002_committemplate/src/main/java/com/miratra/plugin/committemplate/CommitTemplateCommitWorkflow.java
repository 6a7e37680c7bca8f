/*
 * Fills empty commit messages from a property of each packet's commit root, after the base
 * workflow has prepared the packets. One SVN client serves every packet and is disposed at the
 * end; a failed read is logged and leaves that packet's message as it was.
 */
package com.miratra.plugin.committemplate;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.deprecated.talvatra.command.commit.FilterCommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/**
 * Gives each commit packet without a message the commit template of its commit root, the root's
 * tsvn:logtemplate property, before the packet phases show the packets.
 */
final class CommitTemplateCommitWorkflow extends FilterCommitWorkflow {

	private static final String TEMPLATE_PROPERTY = "tsvn:logtemplate";

	private final CommitWorkflowServices services;

	CommitTemplateCommitWorkflow(final @NotNull ICommitWorkflow baseWorkflow, final @NotNull CommitWorkflowServices services) {
		super(baseWorkflow);
		this.services = services;
	}

	@NotNull
	@Override
	public Set<CommitPacket> prepareForPacketPhases(final Set<CommitPacket> packets) {
		// The base runs first, so only packets still empty after its preparation get a template,
		// and its returned set, not the argument, is changed and returned.
		final Set<CommitPacket> prepared = super.prepareForPacketPhases(packets);
		final ISVNClient client = services.getClients().createClient();
		try {
			for (CommitPacket packet : prepared) {
				final String message = packet.getMessage();
				// A null or empty message takes the template; any non-empty one, even whitespace,
				// is kept.
				if (message != null && message.length() > 0) {
					continue;
				}

				final String root = packet.getCommitRoot().getFile().getAbsolutePath();
				try {
					final byte[] template = client.propertyGet(root, TEMPLATE_PROPERTY, Revision.WORKING, null);
					// A null result means the property is not set, and the message stays as it is.
					if (template != null) {
						packet.setMessage(new String(template, StandardCharsets.UTF_8));
					}
				}
				catch (ClientException e) {
					// Without the template the user simply writes the message.
					CommitTemplatePlugin.LOGGER.warn("Could not read " + TEMPLATE_PROPERTY + " of " + root, e);
				}
			}
		}
		finally {
			// Runs in finally so the client is released even if an unchecked exception leaves the
			// loop.
			client.dispose();
		}
		return prepared;
	}
}
