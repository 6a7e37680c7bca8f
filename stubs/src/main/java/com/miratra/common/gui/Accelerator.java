/*
 * Stand-in: a small replacement of the maker's shared GUI library, which no package registry serves.
 */
package com.miratra.common.gui;

/**
 * Keyboard accelerator of a menu item: SWT modifier bits and a key.
 */
public final class Accelerator {
    private final int modifiers;
    private final int key;

    private Accelerator(int modifiers, int key) {
        this.modifiers = modifiers;
        this.key = key;
    }

    /**
     * @param modifiers SWT modifier bits, for example SWT.MOD1
     * @param key       the key, for example 'S' or SWT.F5
     */
    public static Accelerator of(int modifiers, int key) {
        return new Accelerator(modifiers, key);
    }

    /**
     * Returns the value for SWT's MenuItem.setAccelerator.
     */
    public int getAccelerator() {
        return modifiers | key;
    }
}
