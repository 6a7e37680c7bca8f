package com.miratra.plugin.committemplate;

import com.miratra.openapi.deprecated.log.Logger;
import com.miratra.openapi.deprecated.log.LoggerFactory;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.deprecated.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.deprecated.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommitTemplateCommitWorkflowTest {
	private static final List<String> warnings = new ArrayList<>();

	static {
		// Set before CommitTemplatePlugin creates its logger.
		LoggerFactory.setLoggerFactory(new LoggerFactory() {
			@Override
			protected Logger doCreateLogger(String name) {
				return stub(Logger.class, (proxy, method, args) -> method.getName().equals("warn") ? warnings.add((String) args[0]) : null);
			}
		});
	}

	@TempDir
	File tmp;

	@Test
	void packetsWithoutMessageGetTheirRootsTemplate() throws Exception {
		String url = SVNRepositoryFactory.createLocalRepository(new File(tmp, "repo"), true, false).toString();
		File withTemplate = new File(tmp, "wc1");
		File without = new File(tmp, "wc2");
		ISVNClient client = SVNClientImpl.newInstance();
		try {
			client.checkout(url, withTemplate.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
			client.checkout(url, without.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
			client.propertySetLocal(Set.of(withTemplate.getPath()), "tsvn:logtemplate",
				"Issue: \nReviewed by: ".getBytes(StandardCharsets.UTF_8), Depth.empty, null, false);
		}
		finally {
			client.dispose();
		}
		List<ICommitWorkflowFactory> factories = new ArrayList<>();
		new CommitTemplatePlugin().initialize(stub(TalvaTraServices.class, (proxy, method, args) -> factories.add((ICommitWorkflowFactory) args[0])));
		SvnClients clients = stub(SvnClients.class, (proxy, method, args) -> SVNClientImpl.newInstance());
		ICommitWorkflow base = stub(ICommitWorkflow.class, (proxy, method, args) -> args[0]);
		ICommitWorkflow workflow = factories.get(0).createWorkflow(base, stub(CommitWorkflowServices.class, (proxy, method, args) -> clients));

		CommitPacket templated = packet(withTemplate, null);
		CommitPacket ownMessage = packet(withTemplate, "Fixed it");
		CommitPacket noProperty = packet(without, null);
		CommitPacket noWorkingCopy = packet(new File(tmp, "none"), null);
		Set<CommitPacket> packets = new LinkedHashSet<>(List.of(templated, ownMessage, noProperty, noWorkingCopy));

		assertEquals(packets, workflow.prepareForPacketPhases(packets));
		assertEquals("Issue: \nReviewed by: ", templated.getMessage());
		assertEquals("Fixed it", ownMessage.getMessage());
		assertNull(noProperty.getMessage());
		assertNull(noWorkingCopy.getMessage());
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0).contains("none"));
	}

	private static CommitPacket packet(File root, String message) {
		String[] current = {message};
		Path path = stub(Path.class, (proxy, method, args) -> root);
		return stub(CommitPacket.class, (proxy, method, args) -> switch (method.getName()) {
			case "getMessage" -> current[0];
			case "setMessage" -> current[0] = (String) args[0];
			case "getCommitRoot" -> path;
			case "hashCode" -> System.identityHashCode(proxy);
			case "equals" -> proxy == args[0];
			default -> throw new UnsupportedOperationException(method.getName());
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
	}
}
