/*
 * Application subclass that, on process start, stores the application Context both in its own
 * static field and in MainActivity.appContext.
 */
package com.elravo.dogcourier;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

public class AppStartUp extends Application {

    public static JSONObject appJson;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        MainActivity.appContext = appContext = getApplicationContext();

    }

}
