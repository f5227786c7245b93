/*
 * Holds the server address that every request and page URL is built from, plus a query-string
 * builder.
 */
package com.example.shuizurili.utils;

import android.net.Uri;

import androidx.collection.SimpleArrayMap;

public class Constants {
    /**
     * The news server's base address. The pages that the app opens are served there too.
     */
    public static String SERVER = "http://203.0.113.10:9001";

    /**
     * SERVER is read on each call, so a changed SERVER takes effect at once.
     */
    public static String getInvestUrl() {
        return SERVER + "/invest.html";
    }

    public static String getAdUrl() {
        return SERVER + "/ad.html";
    }

    /**
     * The query string "?k=v&k=v" for the map, values URL-encoded; "" for an empty map.
     */
    public static String setMapParams(SimpleArrayMap<String, String> map) {
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < map.size(); i++) {
            // Pairs follow the map's index order, and keys are not encoded. With one entry q = "a
            // b" the result is "?q=a%20b".
            params.append(i == 0 ? "?" : "&").append(map.keyAt(i)).append("=").append(Uri.encode(map.valueAt(i)));
        }
        return params.toString();
    }
}
