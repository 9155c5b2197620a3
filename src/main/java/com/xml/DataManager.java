/*
 * Holds the Context it is built with in a final field, set once in the constructor and never
 * reassigned.
 */
package com.xml;

import android.content.Context;

/**
 * The application's shared data holder, made once by AppController with the application context.
 */
public class DataManager {

    private final Context context;

    public DataManager(Context context) {
        this.context = context;
    }
}
