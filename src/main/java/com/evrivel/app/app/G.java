package com.evrivel.app.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrivel.app.database.DataBaseHelper;

/**
 * The Application named in the manifest. context and handler are set in onCreate(), before any
 * activity starts, and the bundled database is copied there once.
 */
public class G extends Application {

    public static Context context;
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        DataBaseHelper.copyDataBase();
    }
}
