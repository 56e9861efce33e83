package com.quavabex

import java.nio.file.Files

/**
 * Robolectric's application for the tests (it takes Test<Application> from the application's
 * package): it does the host's part that a device does, setting the native library directory
 * that Fresco's SoLoader reads, then starts the app as usual.
 */
class TestStarsChinaTvApplication : StarsChinaTvApplication() {
    override fun onCreate() {
        applicationInfo.nativeLibraryDir = Files.createTempDirectory("native-libs").toString()
        super.onCreate()
    }
}
