package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the entries of a MenuModel in order; a submenu is visited as one entry.
 */
public abstract class MenuVisitor {
    protected abstract void visitSeparator();

    protected abstract void visitAction(@NotNull ActionKeys key);

    protected abstract void visitMenu(@NotNull MenuModel menu);

    protected abstract void visitCustom(@NotNull String text);
}
