/*
 * A callback that takes one non-null value and returns nothing.
 */
package com.miratra.openapi.deprecated.util;

import org.jetbrains.annotations.NotNull;

/**
 * Similar to org.apache.commons.functor.UnaryAction
 */
public interface Consumer<I> {
	void consumer(@NotNull I value);
}
