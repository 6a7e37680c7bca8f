/*
 * An unchecked exception that carries only a message, so no throws clause is needed.
 */
package com.miratra.openapi.deprecated.util;

public final class AssertException extends RuntimeException {
    public AssertException(String message) {
        super(message);
    }
}
