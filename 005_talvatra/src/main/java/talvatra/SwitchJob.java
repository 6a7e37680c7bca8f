/*
 * Switches a working copy entry to a target URL, or with dry run only reports what that switch
 * would change. The constructor turns a null revision into HEAD and a null peg revision into that
 * same revision. It bundles depth and flags into a SwitchOptions. runCommand either calls doSwitch
 * and returns a callback that records the target and options in the shared SwitchState, or
 * summarizes the difference between the entry's current URL and the target. In that case the
 * returned callback shows the summary in an information dialog.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;

/** Switches a working copy entry to the target with ISVNClient.doSwitch. */
final class SwitchJob
implements CommandRunnable {

    private final EntryPath path;
    private final SwitchTarget target;
    private final Revision revision;
    private final Revision pegRevision;
    private final SwitchOptions options;
    private final boolean dryRun;
    private final SwitchState state;

    /**
     * @param revision    null for HEAD
     * @param pegRevision the revision the target URL is looked up in; null for the revision
     * @param layout      the entry's layout set, or null
     */
    SwitchJob(EntryPath path, SwitchTarget target, Long revision, DepthMode depth, boolean ignoreExternals, boolean dryRun, boolean force,
              boolean acceptAncestry, Long pegRevision, LayoutSet layout, SwitchState state) {
        this.path = path;
        this.target = target;
        this.revision = revision == null ? Revision.HEAD : Revision.getInstance(revision.longValue());
        this.pegRevision = pegRevision == null ? this.revision : Revision.getInstance(pegRevision.longValue());
        // These options, without the dry-run flag, are what SwitchState keeps for the next dialog.
        this.options = new SwitchOptions(depth, ignoreExternals, force, acceptAncestry);
        this.dryRun = dryRun;
        this.state = state;
    }

    @Override
    public JobCallback runCommand(ClientFactory clientFactory, CommandArgs args, CommandOptions options, JobContext context, JobMonitor monitor)
            throws SubversionException {
        ISVNClient client = clientFactory.create(args.createListener(context, monitor)).createClient();
        String file = this.path.file().getPath();
        String url = this.target.getUrl().asString();
        if (!this.dryRun) {
            // The false after depth leaves the depth not sticky, so it limits this switch without
            // changing the working copy's recorded depth.
            client.doSwitch(file, url, this.revision, this.pegRevision, this.options.depth.toDepth(), false,
                    this.options.ignoreExternals, this.options.force, this.options.acceptAncestry);
            // The state changes only in the callback, and only when doSwitch returned without
            // throwing.
            return result -> this.state.switched(this.target, this.options);
        }

        // The entry's URL at the newest revision in its working copy stands for what it holds now.
        List infos = new ArrayList();
        // Null revisions read the working copy itself, giving one Info per entry down to the
        // chosen depth.
        client.info2(file, null, null, this.options.depth.toDepth(), null, infos::add);
        // Entries of a mixed working copy may differ; revisions 97, 100 and 104 give 104.
        long newest = infos.stream().mapToLong(info -> ((Info)info).getRev()).max().getAsLong();
        StringBuilder changes = new StringBuilder();
        // Compares the first reported URL at that newest revision with the target at the chosen
        // revision, so the paths are relative to the entry.
        client.diffSummarize(((Info)infos.get(0)).getUrl(), Revision.getInstance(newest), url, this.revision, this.options.depth.toDepth(), null,
                this.options.acceptAncestry, change -> {
                    // Unchanged entries are skipped unless their properties changed. Each line is
                    // A, D or M, then two spaces, then the path, with "." for the entry itself.
                    if (change.getDiffKind() != DiffSummary.DiffKind.normal || change.propsChanged()) {
                        changes.append(change.getDiffKind() == DiffSummary.DiffKind.added ? 'A' : change.getDiffKind() == DiffSummary.DiffKind.deleted ? 'D' : 'M')
                                .append("  ").append(change.getPath().isEmpty() ? "." : change.getPath()).append('\n');
                    }
                });
        return result -> {
            ConfirmationDialog report = new ConfirmationDialog(SwitchMessages.getSwitchTitle() + " (Dry Run)",
                    "Switching " + this.path.getDisplayString() + " to " + url + (changes.length() == 0 ? " changes nothing." : " changes:"),
                    changes.length() == 0 ? null : changes.toString().trim(), null, true, null, result);
            report.icon = SWT.ICON_INFORMATION;
            report.show(ResultHandler.NONE);
        };
    }
}
