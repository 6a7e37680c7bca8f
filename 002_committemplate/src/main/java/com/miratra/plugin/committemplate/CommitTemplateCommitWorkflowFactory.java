/*
 * Wraps each base commit workflow it is handed in a CommitTemplateCommitWorkflow and passes the
 * same services through unchanged.
 */
package com.miratra.plugin.committemplate;

import com.miratra.openapi.deprecated.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflowFactory;

final class CommitTemplateCommitWorkflowFactory implements ICommitWorkflowFactory {

	@Override
	public ICommitWorkflow createWorkflow(final ICommitWorkflow baseWorkflow, final CommitWorkflowServices services) {
		// A new wrapper is built on every call, so no workflow instance is cached or shared
		// between calls.
		return new CommitTemplateCommitWorkflow(baseWorkflow, services);
	}

}
