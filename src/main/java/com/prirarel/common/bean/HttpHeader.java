/*
 * Mutable name and value pair for one request header, of the kind HttpClient's header lists take.
 */
package com.prirarel.common.bean;

/**
 * 请求头
 */
public class HttpHeader {
    public String key;
    public String value;

    public HttpHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
