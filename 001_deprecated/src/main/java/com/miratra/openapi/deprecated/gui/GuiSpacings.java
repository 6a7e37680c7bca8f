package com.miratra.openapi.deprecated.gui;

/**
 * Spacings in pixels between the controls of a dialog, for laying out plugin components like the
 * application's own.
 */
public interface GuiSpacings {
    /** Horizontal gap between unrelated controls. */
    int getXUnrelated();

    /** Horizontal gap between related controls, for example a label and its field. */
    int getXRelated();

    /** Vertical gap between unrelated controls. */
    int getYUnrelated();

    /** Vertical gap between related controls. */
    int getYRelated();

    /** Vertical gap around a separator. */
    int getYSeparator();
}
