/*
 * Parsed form of a reply, built only through fromJson.
 */
package com.example.shuizurili.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The news server's paged reply: a code (200 when it succeeded), a message and the page's rows.
 */
public class ResultDataBean<T> {
    private int code;
    private String msg;
    private List<T> rows;

    public static <T> ResultDataBean<T> fromJson(String json, Class<T> rowClass) {
        // getParameterized gives ResultDataBean<rowClass>, so rows become rowClass objects, not
        // maps. Malformed JSON throws JsonSyntaxException; a missing code reads 0 and missing rows
        // null.
        return new Gson().fromJson(json, TypeToken.getParameterized(ResultDataBean.class, rowClass).getType());
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getRows() {
        return rows;
    }
}
