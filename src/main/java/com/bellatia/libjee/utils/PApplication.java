/*
 * Base application that publishes itself in instance once onCreate runs; before that, the field is
 * null.
 */
package com.bellatia.libjee.utils;

/**
 * Base application of the calculators: keeps the running instance.
 */
public class PApplication extends android.app.Application {
    public static android.app.Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
