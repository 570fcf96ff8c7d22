/*
 * Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams), not the real library: the
 * headers, query string parameters and body of a request. The body is the entity set with
 * setBodyEntity if any, else the body parameters (multipart when one of them is a file, else
 * form-urlencoded UTF-8).
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final List<String[]> headers = new ArrayList<String[]>();
    final List<String[]> queryStringParams = new ArrayList<String[]>();
    /** name and value (a String or a File) pairs. */
    final List<Object[]> bodyParams = new ArrayList<Object[]>();
    HttpEntity bodyEntity;

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }
}
