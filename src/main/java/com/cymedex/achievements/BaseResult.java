package com.cymedex.achievements;

/**
 * The server's usual answer: code 200 for success, a message, and the payload.
 */
public class BaseResult<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
