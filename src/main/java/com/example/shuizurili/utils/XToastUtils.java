/*
 * Shows short toasts through the application context, so callers need no activity, but
 * AppApplication.onCreate must have set that context; error shows the same toast.
 */
package com.example.shuizurili.utils;

import android.widget.Toast;

import com.example.shuizurili.AppApplication;

public class XToastUtils {
    public static void toast(String message) {
        Toast.makeText(AppApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void error(String message) {
        toast(message);
    }
}
