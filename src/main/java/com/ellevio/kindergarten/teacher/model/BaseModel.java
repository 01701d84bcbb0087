/*
 * Generic response envelope whose type T is the payload each endpoint declares.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * The envelope of every server answer: code 0 means success, msg is the server's message and data
 * holds the payload of the type each endpoint names.
 */
public class BaseModel<T> {

    private int code;
    private String msg;
    /**
     * Stays null when the answer carries no data key, so check code before reading it.
     */
    private T data;
    /**
     * Empty on most answers. BaseViewModel stores a non-empty token as "access_token".
     */
    private String token;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
