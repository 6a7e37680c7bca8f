package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A choice of the file table's filter bar.
 */
public interface FileFilterWrapper {
    @NotNull
    String getName();

    /**
     * The files of fileNodes that pass the filter for the text, in their order.
     */
    @NotNull
    List apply(@NotNull List fileNodes, String filterText, boolean matchOption, FilterContext context);
}
