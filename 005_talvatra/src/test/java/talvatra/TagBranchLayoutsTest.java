/*
 * Checks the plugin-facing tag/branch layout answers that TalvaTraServicesImpl serves. The layouts
 * are written by one LayoutRepository and read through a second repository over the same
 * directories, so only persisted layouts count. For a URL under several stored roots, the nearest
 * root decides trunk, tags and branches beneath it. URLs under no stored root get null.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayout;
import com.miratra.openapi.deprecated.talvatra.tagbranch.SvnTagBranchLayouts;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TagBranchLayoutsTest {
    @Test
    void answersFromTheStoredLayoutOfTheNearestRoot(@TempDir Path tmp) throws Exception {
        AppDirectories dirs = new AppDirectories(tmp.toFile(), tmp.toFile(), tmp.toFile());
        LayoutRepository stored = new LayoutRepository(dirs);
        stored.add(new LayoutSet(SvnUrl.parse("file:///repo", false)));
        // Stores a root nested inside the first, with a trailing slash, so nearest-root selection
        // and slash handling are both tested.
        stored.add(new LayoutSet(SvnUrl.parse("file:///repo/project/", false)));
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(dirs, SettingsHolder.getInstance(), new LayoutRepository(dirs), new CommitMessageSourceRegistry());
        SvnTagBranchLayouts layouts = services.getTagBranchLayouts();

        // Trunk under the project resolves to the nested project layout rather than the
        // repository-wide one.
        SvnTagBranchLayout layout = layouts.getTrunkTagBranchLayout("file:///repo/project/trunk");

        // Any URL under the same root gets the very same layout object.
        assertSame(layout, layouts.getTrunkTagBranchLayout("file:///repo/project/branches/b1"));
        assertTrue(layout.isTrunk("file:///repo/project/trunk/src"));
        // trunk2 shares trunk's text prefix but is not under trunk.
        assertFalse(layout.isTrunk("file:///repo/project/trunk2"));
        assertEquals("1.0", layout.getTagName("file:///repo/project/tags/1.0/src"));
        // A trunk URL is not a tag, so the tag name is null.
        assertNull(layout.getTagName("file:///repo/project/trunk"));
        assertEquals("file:///repo/project/tags/1.0", layout.getTagLocation("1.0"));
        // Branch names are percent-decoded from URLs, and branch locations encode them again.
        assertEquals("my branch", layout.getBranchName("file:///repo/project/branches/my%20branch/a"));
        assertEquals("file:///repo/project/branches/my%20branch", layout.getBranchLocation("my branch"));
    }

    @Test
    void answersNullForAnUnknownUrl(@TempDir Path tmp) throws Exception {
        AppDirectories dirs = new AppDirectories(tmp.toFile(), tmp.toFile(), tmp.toFile());
        new LayoutRepository(dirs).add(new LayoutSet(SvnUrl.parse("file:///repo/project", false)));
        TalvaTraServicesImpl services = new TalvaTraServicesImpl(dirs, SettingsHolder.getInstance(), new LayoutRepository(dirs), new CommitMessageSourceRegistry());

        // project2 is not inside project despite the common prefix, and another repository has no
        // stored layout at all.
        assertNull(services.getTagBranchLayouts().getTrunkTagBranchLayout("file:///repo/project2/trunk"));
        assertNull(services.getTagBranchLayouts().getTrunkTagBranchLayout("file:///other/trunk"));
    }
}
