/*
 * Runs before the real onCreate, so the app starts as it would on a device.
 */
package com.quavabex

import android.content.ComponentName
import android.content.Intent
import com.lehoolive.dlna.service.BeyondUpnpService
import com.lehoolive.dlna.service.SystemService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/**
 * Robolectric's application for the tests (it takes Test<Application> from the application's
 * package): it does the host's part that a device does, setting the native library directory
 * that Fresco's SoLoader reads, and binding the app's bound services (the casting panel's DLNA
 * services) as the system does, then starts the app as usual.
 */
class TestStarsChinaTvApplication : StarsChinaTvApplication() {
    override fun onCreate() {
        // A fresh empty temporary directory is created on each start.
        applicationInfo.nativeLibraryDir = Files.createTempDirectory("native-libs").toString()
        for (service in listOf(BeyondUpnpService::class.java, SystemService::class.java)) {
            // Robolectric does not bind services by itself. This tells the shadow to return the
            // binder of a service that Robolectric created whenever the app binds with that
            // intent.
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(Intent(this, service),
                ComponentName(this, service), Robolectric.setupService(service).onBind(null))
        }
        // Runs last, so the app's own onCreate already finds the library directory and both
        // services in place.
        super.onCreate()
    }
}
