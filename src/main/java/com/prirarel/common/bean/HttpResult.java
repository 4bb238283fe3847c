/*
 * Mutable outcome of one HttpClient call: the status code and body, or excep when the call failed.
 */
package com.prirarel.common.bean;

/**
 * 请求结果: status code, body, or the exception that ended the request.
 */
public class HttpResult {
    public int statuCode;
    public String result;
    public Exception excep;
}
