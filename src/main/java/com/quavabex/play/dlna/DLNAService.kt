/*
 * Keeps the address from the latest start intent and replaces it on each start. Binding gives no
 * interface, and the system does not restart the service after killing it.
 */
package com.quavabex.play.dlna

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Runs while the casting panel is shown, holding the address being cast (extra "content") for the
 * renderer's requests.
 */
class DLNAService : Service() {
    var content: String? = null
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        content = intent?.getStringExtra("content")
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
