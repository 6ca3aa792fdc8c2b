/*
 * Checked exception type that carries a message and, optionally, an underlying cause.
 */
package com.evtenia.common.model.impl;

public class MethodReflectionModelHandlerException extends Exception {

    public MethodReflectionModelHandlerException(String message) {
        super(message);
    }

    public MethodReflectionModelHandlerException(String message, Throwable cause) {
        super(message, cause);
    }
}
