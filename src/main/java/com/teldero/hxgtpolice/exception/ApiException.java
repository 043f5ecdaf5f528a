package com.teldero.hxgtpolice.exception;

/**
 * Failure reported by the police API, carrying the server's message.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }
}
