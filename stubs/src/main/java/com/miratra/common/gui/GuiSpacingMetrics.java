/*
 * Stand-in: a small replacement of the maker's shared GUI library, which no package registry serves.
 */
package com.miratra.common.gui;

/**
 * Spacings in pixels between the controls of a dialog.
 */
public final class GuiSpacingMetrics {
    private static final GuiSpacingMetrics INSTANCE = new GuiSpacingMetrics();

    private GuiSpacingMetrics() {
    }

    public static GuiSpacingMetrics getInstance() {
        return INSTANCE;
    }

    /** Horizontal gap between unrelated controls. */
    public int getXUnrelated() {
        return 12;
    }

    /** Horizontal gap between related controls. */
    public int getXRelated() {
        return 6;
    }

    /** Vertical gap between controls. */
    public int getYSpacing() {
        return 6;
    }

    /** Vertical gap around a separator. */
    public int getYSeparator() {
        return 12;
    }
}
