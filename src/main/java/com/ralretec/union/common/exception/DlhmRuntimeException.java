/*
 * Unchecked exception carrying only a message, so it needs no throws clause.
 */
package com.ralretec.union.common.exception;

public class DlhmRuntimeException extends RuntimeException {
    public DlhmRuntimeException(String message) {
        super(message);
    }
}
