/*
 * Keeps one shared instance that binds to the ToB service component and caches the typed interface
 * the bind returns. bindService only asks for the bind. The connection callbacks then set the
 * cached interface on connect and clear it on disconnect, on the main thread, so getServiceBinder
 * returns null until that callback has run and again once the service goes away.
 */
package com.jallatix.tobservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pvr.tobservice.IToBService;

/**
 * Binds to the headset's ToB service and keeps its interface for the plugin's calls.
 */
public class ToBServiceUtils {
    private static final String TAG = "ToBServiceUtils";
    private static final ToBServiceUtils sInstance = new ToBServiceUtils();

    private IToBService mServiceBinder;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected, " + name);
            mServiceBinder = IToBService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected, " + name);
            mServiceBinder = null;
        }
    };

    public static ToBServiceUtils getInstance() {
        return sInstance;
    }

    public void bindService(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.pvr.tobservice", "com.pvr.tobservice.ToBService"));
        // BIND_AUTO_CREATE starts the service if it is not running; the returned flag only says
        // the request was accepted, not that the connection already exists.
        boolean bound = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindService, bound = " + bound);
    }

    public IToBService getServiceBinder() {
        return mServiceBinder;
    }
}
