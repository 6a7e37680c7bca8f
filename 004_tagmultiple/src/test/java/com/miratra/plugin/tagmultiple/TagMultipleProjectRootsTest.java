package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.gui.dialog.AbstractDialog;
import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.deprecated.gui.dialog.IDialogResultHandler;
import com.miratra.openapi.deprecated.log.Logger;
import com.miratra.openapi.deprecated.log.LoggerFactory;
import com.miratra.openapi.deprecated.talvatra.TalvaTraServices;
import com.miratra.openapi.deprecated.talvatra.action.ActionRegisterService;
import com.miratra.openapi.deprecated.talvatra.action.ActionServices;
import com.miratra.openapi.deprecated.talvatra.action.IActionProvider;
import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.Path;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.file.gui.ISvnFileDirectoryAction;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.deprecated.talvatra.gui.menu.MenuStructure;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;
import com.miratra.openapi.deprecated.talvatra.thread.ProgressViewer;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TagMultipleProjectRootsTest {
    static {
        LoggerFactory.setLoggerFactory(new LoggerFactory() {
            @Override
            protected Logger doCreateLogger(String name) {
                return stub(Logger.class, (proxy, method, args) -> null);
            }
        });
    }

    private static final SvnClients CLIENTS = new SvnClients() {
        public ISVNClient createClient() {
            return SVNClientImpl.newInstance();
        }

        public CommitMessageCallback getCommitMessageCallback(String commitMessage) {
            return items -> commitMessage;
        }
    };
    private static final ProgressViewer VIEWER = stub(ProgressViewer.class, (proxy, method, args) -> null);

    /** Projects a and b have a trunk/tags layout, c has none. */
    private static final SvnTagBranchLayouts LAYOUTS = url -> url.contains("/c/") ? null : stub(SvnTagBranchLayout.class,
        (proxy, method, args) -> url.replaceFirst("/trunk$", "/tags/") + args[0]);

    @TempDir
    File tmp;
    String repo;

    @Test
    void tagsTheSelectedRootsWithTheNameFromTheDialog() throws Exception {
        repo = SVNRepositoryFactory.createLocalRepository(new File(tmp, "repo"), true, false).toString();
        for (String file : new String[] {"a/trunk/a.txt", "a/tags/", "b/trunk/b.txt", "b/tags/", "c/trunk/c.txt"}) {
            File created = new File(tmp, "import/" + file);
            created.getParentFile().mkdirs();
            if (file.endsWith("/")) created.mkdir(); else Files.writeString(created.toPath(), file);
        }
        ISVNClient client = CLIENTS.createClient();
        try {
            client.doImport(new File(tmp, "import").getPath(), repo, Depth.infinity, false, false, null, CLIENTS.getCommitMessageCallback("import"), null);
            // Revision 2, after the revision the roots are at.
            client.mkdir(Set.of(repo + "/a/trunk/later"), false, null, CLIENTS.getCommitMessageCallback("later"), null);
        }
        finally {
            client.dispose();
        }

        List<Object> provided = new ArrayList<>();
        new TagMultipleProjectRootsPlugin().initialize(stub(TalvaTraServices.class,
            (proxy, method, args) -> method.getName().equals("getTagBranchLayouts") ? LAYOUTS : provided.add(args[0])));
        IActionProvider provider = (IActionProvider) provided.get(0);
        List<Object> registered = new ArrayList<>();
        provider.registerActions(stub(ActionRegisterService.class, (proxy, method, args) -> registered.addAll(List.of(args))));
        List<Object> added = new ArrayList<>();
        MenuStructure modify = stub(MenuStructure.class, (proxy, method, args) -> switch (method.getName()) {
            case "getMenuName" -> "&Modify";
            case "getItemCount" -> 0;
            default -> added.add(method.getName() + " " + (args.length > 1 ? args[1] : ""));
        });
        provider.extendMenuBar(stub(MenuContainer.class, (proxy, method, args) -> List.of(modify)));
        assertEquals(List.of("addSeparator ", "addAction " + registered.get(0)), added);

        ISvnFileDirectoryAction action = (ISvnFileDirectoryAction) registered.get(1);
        List<SvnDirectory> roots = List.of(root("a/trunk", ""), root("b/trunk", ""), root("c/trunk", ""));
        assertTrue(action.isEnabled(List.of(), roots));
        assertFalse(action.isEnabled(List.of(), List.of(roots.get(0), root("a/trunk/later", "later"))));

        Object[] shown = new Object[2];
        List<String> errors = new ArrayList<>();
        List<ISvnCommand> commands = new ArrayList<>();
        DialogDisplayer displayer = stub(DialogDisplayer.class, (proxy, method, args) -> method.getName().equals("showAsync")
            ? shown[0] = args : errors.add((String) args[2]));
        action.perform(List.of(), roots, stub(ActionServices.class, (proxy, method, args) -> method.getName().equals("getDialogDisplayer")
            ? displayer : commands.add((ISvnCommand) args[0])));

        Object[] dialogArgs = (Object[]) shown[0];
        TagNameDialog dialog = (TagNameDialog) dialogArgs[0];
        List<Object> closed = new ArrayList<>();
        dialog.internalSetHandler(new AbstractDialog.InternalHandler() {
            public void handleInputFailure(DialogValidationFailedException exception) {
                closed.add(exception);
            }

            public void close(int returnCode) {
                ((IDialogResultHandler) dialogArgs[1]).handleDialogResult(returnCode);
            }
        });
        Shell shell = new Shell(Display.getDefault());
        try {
            dialog.createComponent(shell);
            List<AbstractDialog.ButtonAction> buttons = new ArrayList<>();
            dialog.initButtonPanel(button -> {
                buttons.add(button);
                return new Button(shell, SWT.PUSH);
            });
            buttons.get(0).performAction();
            assertInstanceOf(DialogValidationFailedException.class, closed.get(0));
            assertTrue(commands.isEmpty());
            dialog.nameField.setText(" 1.0 ");
            buttons.get(0).performAction();
        }
        finally {
            shell.dispose();
        }

        commands.get(0).perform(CLIENTS, VIEWER);

        Set<String> paths = new TreeSet<>();
        client = CLIENTS.createClient();
        try {
            client.list(repo, Revision.HEAD, Revision.HEAD, Depth.infinity, DirEntry.Fields.all, false, (entry, lock) -> paths.add(entry.getPath()));
        }
        finally {
            client.dispose();
        }
        assertTrue(paths.containsAll(List.of("a/tags/1.0/a.txt", "b/tags/1.0/b.txt")), paths.toString());
        assertFalse(paths.contains("a/tags/1.0/later"));
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).contains(repo + "/c/trunk"), errors.get(0));

        // Again: both tags exist now, nothing is copied into them.
        commands.get(0).perform(CLIENTS, VIEWER);

        assertTrue(errors.get(1).contains(repo + "/a/tags/1.0 exists already\n" + repo + "/b/tags/1.0 exists already"), errors.get(1));
    }

    private SvnDirectory root(String location, String relativePath) {
        Path path = stub(Path.class, (proxy, method, args) -> relativePath);
        return stub(SvnDirectory.class, (proxy, method, args) -> switch (method.getName()) {
            case "getPath" -> path;
            case "getURLString" -> repo + "/" + location;
            case "getRevisionAt" -> 1L;
            default -> throw new UnsupportedOperationException(method.getName());
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
