/*
 * Exposes UpdateEntryData as an UpdateEntry. getPath wraps the raw path key through the context's
 * path cache, so repeated calls and entries with an equal path get the same Path object. getDepth
 * converts the stored depth value on each call.
 */
package talvatra;

import com.miratra.openapi.deprecated.talvatra.command.SvnDepth;
import com.miratra.openapi.deprecated.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.deprecated.talvatra.file.Path;

import org.jetbrains.annotations.NotNull;

class UpdateEntryImpl implements UpdateEntry {
    private final UpdateEntryData entry;
    private final UpdateContext context;

    public UpdateEntryImpl(UpdateEntryData entry, UpdateContext context) {
        this.entry = entry;
        this.context = context;
    }

    @NotNull
    public Path getPath() {
        return (Path) context.getPathMapper().wrap(entry.getPathKey());
    }

    @NotNull
    public SvnDepth getDepth() {
        return DepthConverter.toSvnDepth(entry.getDepthValue());
    }
}
