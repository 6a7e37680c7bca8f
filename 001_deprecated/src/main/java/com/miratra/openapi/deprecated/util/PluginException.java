/*
 * A checked SubversionException subtype that carries a message.
 */
package com.miratra.openapi.deprecated.util;

import org.apache.subversion.javahl.SubversionException;

public class PluginException extends SubversionException {
    /**
     * Wraps a new PluginException as the cause of a RuntimeException, so code can throw it without
     * declaring it.
     */
    public static RuntimeException createWrappedRuntimeException(String errorMessage) {
        return new RuntimeException(new PluginException(errorMessage));
    }

    public PluginException(String errorMessage) {
        super(errorMessage);
    }
}
