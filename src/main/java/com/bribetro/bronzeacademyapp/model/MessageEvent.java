/*
 * Carries an int code, a text and a payload of type T. Sender and receiver must agree on T, since
 * nothing here checks it.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * EventBus 消息；code 见 AppConfig，msg 携带搜索关键字等文本。
 */
public class MessageEvent<T> {
    private int code;
    private String msg;
    /**
     * Typed payload; it can be null when only code and msg are used.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
