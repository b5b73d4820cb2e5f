/*
 * Generic response envelope pairing an int status and a message with a payload typed by T.
 */
package org.pelsaria.aomenyou.bean;

/**
 * description：接口返回外层，code 2000 为成功
 */
public class HttpResult<T> {

    private int code;
    private String msg;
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

    @Override
    public String toString() {
        // Concatenation calls data's toString, and a null msg or data prints as null, e.g.
        // HttpResult{code=0, msg='null', data=null} for a fresh instance.
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
