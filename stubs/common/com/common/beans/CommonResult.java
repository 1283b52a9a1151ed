package com.common.beans;

/**
 * Stand-in for the maker's common library (not served anywhere): the server's answer, code 200
 * meaning success.
 */
public class CommonResult<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }
}
