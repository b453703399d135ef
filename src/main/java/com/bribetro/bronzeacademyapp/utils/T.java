/*
 * Shows short toasts through the application object MainApp.theApp, so callers need no Context of
 * their own. The Integer and Object overloads turn their argument into text first.
 */
package com.bribetro.bronzeacademyapp.utils;

import android.widget.Toast;

import com.bribetro.bronzeacademyapp.MainApp;

public class T {
    public static void show(String msg) {
        Toast.makeText(MainApp.theApp, msg, Toast.LENGTH_SHORT).show();
    }
    public static void show(Integer msg) {
        Toast.makeText(MainApp.theApp, String.valueOf(msg), Toast.LENGTH_SHORT).show();
    }
    public static void show(Object msg) {
        Toast.makeText(MainApp.theApp, msg.toString(), Toast.LENGTH_SHORT).show();
    }
}
