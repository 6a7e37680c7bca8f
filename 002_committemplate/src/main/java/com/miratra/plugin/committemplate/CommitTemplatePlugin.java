/*
 * Registers a fresh commit workflow factory with the host services when initialized, and exposes
 * the plugin ID plus a logger created under that ID.
 */
package com.miratra.plugin.committemplate;

import com.miratra.openapi.deprecated.IActivator;
import com.miratra.openapi.deprecated.log.Logger;
import com.miratra.openapi.deprecated.log.LoggerFactory;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;

import org.jetbrains.annotations.NotNull;

public final class CommitTemplatePlugin implements IActivator {
	
	public static final String PLUGIN_ID = "com.miratra.commitTemplate";

	/**
	 * Being static, the logger is created once when the class is initialized.
	 */
	public static final Logger LOGGER = LoggerFactory.createLogger(PLUGIN_ID);

	@Override
	public void initialize(final @NotNull TalvaTraServices services) {
		services.addCommitWorkflowFactory(new CommitTemplateCommitWorkflowFactory());
	}

}
