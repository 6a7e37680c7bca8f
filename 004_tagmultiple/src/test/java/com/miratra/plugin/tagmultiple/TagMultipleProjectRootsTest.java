/*
 * An end-to-end test of the tag plugin against a real local repository: projects a and b have
 * trunk and tags, c has only a trunk, and a later revision adds a directory to a's trunk. Every
 * platform service is a proxy that records calls. Through them the test walks the plugin through
 * initialize, action registration, menu extension, enabling, the name dialog and scheduling. It
 * then runs the command twice with SVNKit clients. The first run tags a and b at revision 1 and
 * reports c; the second run reports both tags as existing. The dialog's widgets need an SWT
 * Display.
 */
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
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.javahl17.SVNClientImpl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TagMultipleProjectRootsTest {
    static {
        // Every logger call returns null, so the plugin's warnings and info messages are
        // swallowed.
        LoggerFactory.setLoggerFactory(new LoggerFactory() {
            @Override
            protected Logger doCreateLogger(String name) {
                return stub(Logger.class, (proxy, method, args) -> null);
            }
        });
    }

    @TempDir
    File tmp;
    /**
     * Set at the start of the test and read by root() to build each directory's URL.
     */
    String repo;

    @Test
    void tagsTheSelectedRootsWithTheNameFromTheDialog() throws Exception {
        SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(tmp, "repo"), true, false);
        repo = url.toString();
        SVNClientImpl client = SVNClientImpl.newInstance();
        // makeParents true creates the project directories too; this first commit is revision 1.
        client.mkdir(Set.of(repo + "/a/trunk", repo + "/a/tags", repo + "/b/trunk", repo + "/b/tags", repo + "/c/trunk"), true, null, items -> "r1", null);
        // Revision 2, after the revision the roots are at.
        client.mkdir(Set.of(repo + "/a/trunk/later"), false, null, items -> "r2", null);
        client.dispose();

        // Projects a and b have a trunk/tags layout, c has none.
        SvnTagBranchLayouts layouts = trunk -> trunk.contains("/c/") ? null : stub(SvnTagBranchLayout.class,
            (proxy, method, args) -> trunk.replaceFirst("/trunk$", "/tags/") + args[0]);
        // Every services call other than getTagBranchLayouts is taken as a provider registration.
        List<Object> provided = new ArrayList<>();
        new TagMultipleProjectRootsPlugin().initialize(stub(TalvaTraServices.class,
            (proxy, method, args) -> method.getName().equals("getTagBranchLayouts") ? layouts : provided.add(args[0])));
        IActionProvider provider = (IActionProvider) provided.get(0);
        List<Object> registered = new ArrayList<>();
        // registerAction arrives as (id, action), so registered becomes [ACTION_ID, action].
        provider.registerActions(stub(ActionRegisterService.class, (proxy, method, args) -> registered.addAll(List.of(args))));
        List<Object> added = new ArrayList<>();
        // The name carries the "&" marker, which the provider must strip. The item count stays 0.
        // Any other call is recorded by its name and second argument, which for addAction is the
        // action id.
        MenuStructure modify = stub(MenuStructure.class, (proxy, method, args) -> switch (method.getName()) {
            case "getMenuName" -> "&Modify";
            case "getItemCount" -> 0;
            default -> added.add(method.getName() + " " + (args.length > 1 ? args[1] : ""));
        });
        // Every MenuContainer call returns a list holding only the Modify menu.
        provider.extendMenuBar(stub(MenuContainer.class, (proxy, method, args) -> List.of(modify)));
        assertEquals(List.of("addSeparator ", "addAction " + registered.get(0)), added);

        ISvnFileDirectoryAction action = (ISvnFileDirectoryAction) registered.get(1);
        // An empty relative path marks a project root.
        List<SvnDirectory> roots = List.of(root("a/trunk", ""), root("b/trunk", ""), root("c/trunk", ""));
        assertTrue(action.isEnabled(List.of(), roots));
        // A subdirectory with relative path "later" disables the action for the whole selection.
        assertFalse(action.isEnabled(List.of(), List.of(roots.get(0), root("a/trunk/later", "later"))));

        Object[] shown = new Object[1];
        List<String> errors = new ArrayList<>();
        List<ISvnCommand> commands = new ArrayList<>();
        // The showAsync arguments (the dialog and its result handler) are captured. Any other call
        // is taken as an error dialog, and its third argument, the details, is recorded.
        DialogDisplayer displayer = stub(DialogDisplayer.class, (proxy, method, args) -> method.getName().equals("showAsync")
            ? shown[0] = args : errors.add((String) args[2]));
        // Every services call other than getDialogDisplayer is taken as scheduleCommand, so the
        // command waits in commands.
        action.perform(List.of(), roots, stub(ActionServices.class, (proxy, method, args) -> method.getName().equals("getDialogDisplayer")
            ? displayer : commands.add((ISvnCommand) args[0])));
        Object[] dialogArgs = (Object[]) shown[0];
        TagNameDialog dialog = (TagNameDialog) dialogArgs[0];
        // The dialog's widgets need a real Shell on the default Display.
        Shell shell = new Shell(Display.getDefault());
        dialog.createComponent(shell);
        List<Object> closed = new ArrayList<>();
        // Records the first argument of each call the dialog makes to its handler.
        dialog.internalSetHandler(stub(AbstractDialog.InternalHandler.class, (proxy, method, args) -> closed.add(args[0])));
        List<AbstractDialog.ButtonAction> buttons = new ArrayList<>();
        // Keeps the button actions in order, Create Tag then Cancel; null stands in as the
        // returned Button.
        dialog.initButtonPanel(button -> {
            buttons.add(button);
            return null;
        });
        // The first press, with an empty field, fails validation; the second, with " 1.0 ",
        // succeeds with the name "1.0".
        buttons.get(0).performAction();
        dialog.nameField.setText(" 1.0 ");
        buttons.get(0).performAction();
        // Disposed only after the last press, since validate reads the field.
        shell.dispose();
        // closed holds the validation exception and then the OK result; handing that result to the
        // action's handler schedules the command.
        assertInstanceOf(DialogValidationFailedException.class, closed.get(0));
        ((IDialogResultHandler) dialogArgs[1]).handleDialogResult((Integer) closed.get(1));

        // createClient returns a fresh SVNKit client; every other call returns a callback that
        // gives the message "tag".
        SvnClients clients = stub(SvnClients.class, (proxy, method, args) -> method.getName().equals("createClient")
            ? SVNClientImpl.newInstance() : (CommitMessageCallback) items -> "tag");
        ProgressViewer viewer = stub(ProgressViewer.class, (proxy, method, args) -> null);
        commands.get(0).perform(clients, viewer);
        // Copied at the revision of the root.
        assertEquals(SVNNodeKind.NONE, SVNRepositoryFactory.create(url).checkPath("a/tags/1.0/later", -1));
        // c has no layout, so its trunk URL appears in the first error's details; the details are
        // also the failure message.
        assertTrue(errors.get(0).contains(repo + "/c/trunk"), errors.get(0));

        // Again: both tags exist now.
        commands.get(0).perform(clients, viewer);
        // The problems appear one per line, a before b, following the order of the roots.
        assertTrue(errors.get(1).contains(repo + "/a/tags/1.0 exists already\n" + repo + "/b/tags/1.0 exists already"), errors.get(1));
    }

    /** A directory at revision 1. */
    private SvnDirectory root(String location, String relativePath) {
        // The path yields relativePath for any call. Any other directory getter, such as the
        // revision, returns 1L.
        return stub(SvnDirectory.class, (proxy, method, args) -> switch (method.getName()) {
            case "getPath" -> stub(Path.class, (path, getter, none) -> relativePath);
            case "getURLString" -> repo + "/" + location;
            default -> 1L;
        });
    }

    /**
     * Creates a JDK dynamic proxy for one interface; all calls go to the handler.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
