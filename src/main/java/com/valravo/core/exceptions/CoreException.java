/*
 * Unchecked exception for core errors, with a message and an optional wrapped cause.
 */
package com.valravo.core.exceptions;

public class CoreException extends RuntimeException {
    public CoreException(String message) {
        super(message);
    }
    public CoreException(String message, Exception innerException) {
        super(message, innerException);
    }
}
