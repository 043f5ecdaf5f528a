/*
 * Generic reply wrapper holding an int code, a boolean status, msg text, and a payload of type T,
 * all read-only.
 */
package com.teldero.hxgtpolice.pojo;

public class Result<T> {

    private int code;
    private boolean status;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
