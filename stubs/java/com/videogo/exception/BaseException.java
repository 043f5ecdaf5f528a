package com.videogo.exception;

/** Stand-in for the EZVIZ SDK's BaseException: thrown when a call is refused (no access token, unknown device). */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
