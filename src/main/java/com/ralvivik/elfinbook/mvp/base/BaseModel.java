package com.ralvivik.elfinbook.mvp.base;

/**
 * The server's reply envelope: a code ("0" on success, see ResponseFunc), a message and the data.
 */
public class BaseModel<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
