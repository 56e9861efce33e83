package com.lehoolive.dlna.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the DLNA library's BeyondUpnpService, which can't be had here: a bound service whose binder
 * hands out the service; the stand-in renderer (unnamed.Renderer) does the casting.
 */
public class BeyondUpnpService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BeyondUpnpService getService() {
            return BeyondUpnpService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
