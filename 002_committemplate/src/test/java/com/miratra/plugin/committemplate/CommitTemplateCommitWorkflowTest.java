/*
 * Tests that the commit workflow the commit template plugin registers fills in a packet's message
 * from the tsvn:logtemplate property of its commit root, but only where the packet has no message.
 * A real local repository and working copy are built first, with the property on the working copy
 * root only. The plugin is then initialized against proxy services that capture the workflow
 * factory, and the workflow runs over four stub packets. A proxy logger collects warnings in a
 * static list, so the test can check that only the root outside any working copy is reported.
 */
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
import java.util.ArrayList;
import java.util.Arrays;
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
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommitTemplateCommitWorkflowTest {
	/**
	 * Static, so the logger factory installed in the static block can add to it.
	 */
	private static final List<String> warnings = new ArrayList<>();

	static {
		// Installed when the class loads, so any logger created later routes its warn calls into
		// the list.
		LoggerFactory.setLoggerFactory(new LoggerFactory() {
			@Override
			protected Logger doCreateLogger(String name) {
				// For warn, the first argument (the message) is recorded; every other logger call
				// returns null.
				return stub(Logger.class, (proxy, method, args) -> method.getName().equals("warn") ? warnings.add((String) args[0]) : null);
			}
		});
	}

	/**
	 * JUnit creates this directory for the test; the repository, the working copy and the
	 * nonexistent "none" root all sit under it.
	 */
	@TempDir
	File tmp;

	@Test
	void packetsWithoutMessageGetTheirRootsTemplate() throws Exception {
		String url = SVNRepositoryFactory.createLocalRepository(new File(tmp, "repo"), true, false).toString();
		File wc = new File(tmp, "wc");
		ISVNClient client = SVNClientImpl.newInstance();
		// Checks out HEAD at infinite depth, giving the working copy in which sub is then added.
		client.checkout(url, wc.getPath(), Revision.HEAD, Revision.HEAD, Depth.infinity, false, false);
		// Adds "sub" locally without a commit, so it is a working-copy root that lacks the
		// property.
		client.mkdir(Set.of(new File(wc, "sub").getPath()), false, null, null, null);
		// Depth.empty sets the template on wc itself only, so sub does not inherit it.
		client.propertySetLocal(Set.of(wc.getPath()), "tsvn:logtemplate", "Issue: ".getBytes(), Depth.empty, null, false);
		client.dispose();
		List<ICommitWorkflowFactory> factories = new ArrayList<>();
		// Every services call is taken as a registration of a workflow factory; the cast fails if
		// the plugin's first call registers anything else.
		new CommitTemplatePlugin().initialize(stub(TalvaTraServices.class, (proxy, method, args) -> factories.add((ICommitWorkflowFactory) args[0])));
		// Whatever method is called, a fresh SVNKit client is returned.
		SvnClients clients = stub(SvnClients.class, (proxy, method, args) -> SVNClientImpl.newInstance());
		// The wrapped workflow stub returns its first argument, so the plugin's result can be
		// compared with the input set; every services call yields the clients stub.
		ICommitWorkflow workflow = factories.get(0).createWorkflow(stub(ICommitWorkflow.class, (proxy, method, args) -> args[0]),
			stub(CommitWorkflowServices.class, (proxy, method, args) -> clients));

		// The template, an own message, a root without the property and one that is no working copy.
		List<CommitPacket> packets = List.of(packet(wc, null), packet(wc, "Fixed it"), packet(new File(wc, "sub"), null),
			packet(new File(tmp, "none"), null));
		// Set equality here relies on the identity equals and hashCode that packet() gives each
		// proxy.
		assertEquals(Set.copyOf(packets), workflow.prepareForPacketPhases(Set.copyOf(packets)));
		// The own message "Fixed it" stays; sub (no property) and none (no working copy) keep
		// null.
		assertEquals(Arrays.asList("Issue: ", "Fixed it", null, null), packets.stream().map(CommitPacket::getMessage).toList());
		assertEquals(1, warnings.size());
		assertTrue(warnings.get(0).contains("none"));
	}

	/**
	 * The message lives in a one-element array, so a setMessage from the workflow is visible to
	 * the later getMessage. Any unexpected method throws and fails the test.
	 */
	private static CommitPacket packet(File root, String message) {
		String[] current = {message};
		// Every call on the path yields the root File.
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

	/**
	 * Creates a JDK dynamic proxy for one interface; every call, including hashCode, equals and
	 * toString, goes to the handler.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T stub(Class<T> type, InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
	}
}
