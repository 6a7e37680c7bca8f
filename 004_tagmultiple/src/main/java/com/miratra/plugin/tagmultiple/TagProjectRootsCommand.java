/*
 * Runs as a scheduled SVN command with one client from the supplied clients. It walks the roots in
 * order, updating the progress viewer, and resolves each root's tag URL from the trunk/tags layout
 * of its URL. A root with no tag location, or whose tag URL already answers an info request, is
 * logged and collected. Every other root gets a server-side copy at its own revision, with a
 * generated commit message. The client is disposed even when a copy throws, but the problems
 * dialog comes only after the loop, so such an exception ends the run without it.
 */
package com.miratra.plugin.tagmultiple;

import com.miratra.openapi.deprecated.gui.dialog.DialogDisplayer;
import com.miratra.openapi.deprecated.talvatra.command.ISvnCommand;
import com.miratra.openapi.deprecated.talvatra.command.SvnClients;
import com.miratra.openapi.deprecated.talvatra.file.SvnDirectory;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;
import com.miratra.openapi.deprecated.talvatra.thread.ProgressViewer;

import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.CopySource;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/**
 * Copies the URL of each project root, at the root's revision, to the tag location of its layout.
 * Roots without a layout and tags that exist already are skipped and reported in one error dialog.
 */
final class TagProjectRootsCommand implements ISvnCommand {

    /**
     * Taken as given; the action hands over its own copy of the selection.
     */
    private final List<SvnDirectory> roots;
    private final String tagName;
    private final SvnTagBranchLayouts layouts;
    private final DialogDisplayer displayer;

    TagProjectRootsCommand(@NotNull final List<SvnDirectory> roots, @NotNull final String tagName,
                           @NotNull final SvnTagBranchLayouts layouts, @NotNull final DialogDisplayer displayer) {
        this.roots = roots;
        this.tagName = tagName;
        this.layouts = layouts;
        this.displayer = displayer;
    }

    @Override
    public void perform(@NotNull final SvnClients clients, @NotNull final ProgressViewer viewer) throws SubversionException {
        // One line per skipped root, in root order.
        final StringBuilder problems = new StringBuilder();
        // Created once and shared by every existence check and copy.
        final ISVNClient client = clients.createClient();
        try {
            for (int i = 0; i < roots.size(); i++) {
                final SvnDirectory root = roots.get(i);
                final String url = root.getURLString();
                viewer.setMessage("Tagging " + url);
                // Progress is set before the root is handled, so with 3 roots the viewer shows
                // 0/3, 1/3 and 2/3.
                viewer.setProgress(i, roots.size());

                final SvnTagBranchLayout layout = layouts.getTrunkTagBranchLayout(url);
                // A missing layout and a layout without a tag location both count as no layout.
                final String tagUrl = layout == null ? null : layout.getTagLocation(tagName);
                if (tagUrl == null) {
                    report(problems, url + ": no trunk/tags layout is known");
                    continue;
                }
                // An existing tag URL is reported and left untouched.
                if (exists(client, tagUrl)) {
                    report(problems, tagUrl + " exists already");
                    continue;
                }

                // Uses the revision the working copy root is at rather than HEAD, so later commits
                // on trunk are not in the tag.
                final Revision revision = Revision.getInstance(root.getRevisionAt());
                // Peg and operative revision are both the root's revision. copyAsChild,
                // makeParents and ignoreExternals are all false, so the tags directory must exist
                // already.
                client.copy(Collections.singletonList(new CopySource(url, revision, revision)), tagUrl, false, false, false,
                    null, clients.getCommitMessageCallback("Created tag " + tagName + " from " + url), null);
                TagMultipleProjectRootsPlugin.LOG.info("Tagged " + url + "@" + revision + " as " + tagUrl);
            }
        }
        finally {
            client.dispose();
        }

        if (problems.length() > 0) {
            // The problems go in as the details, one per line.
            displayer.showErrorDialogSync("Tag Project Roots", "Not every project root was tagged as " + tagName + ".", problems.toString());
        }
    }

    /**
     * Logs the problem and appends it with a trailing newline, so the details read one problem per
     * line.
     */
    private static void report(StringBuilder problems, String problem) {
        TagMultipleProjectRootsPlugin.LOG.warn(problem);
        problems.append(problem).append('\n');
    }

    /**
     * Any failure to read the URL's information counts as absent; the copy then reports real
     * failures.
     */
    private static boolean exists(ISVNClient client, String url) {
        // Depth.empty and a no-op callback: only whether the URL can be read matters.
        try {
            client.info2(url, Revision.HEAD, Revision.HEAD, Depth.empty, null, info -> { });
            return true;
        }
        catch (ClientException e) {
            // A missing URL and any other read failure both count as absent.
            return false;
        }
    }
}
