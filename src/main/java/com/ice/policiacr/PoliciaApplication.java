/*
 * Keeps a static reference to the Application object, set when the system constructs it, so
 * getContext can return it from anywhere in the app.
 */
package com.ice.policiacr;

import android.app.Application;
import android.content.Context;

public class PoliciaApplication extends Application
{
    private static PoliciaApplication _instance;

    public PoliciaApplication()
    {
        _instance = this;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    }

    public static Context getContext()
    {
        return _instance;
    }
}
