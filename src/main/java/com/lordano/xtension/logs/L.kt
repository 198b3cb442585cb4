package com.lordano.xtension.logs

import android.util.Log
import com.lordano.xtension.AmniXtension

/**
 * Debug log that follows AmniXtension's switch and default tag.
 */
object L {
    /**
     * The default tag is read on every call, so a later change to globalLogTag takes effect.
     */
    fun d(message: String, tag: String = AmniXtension.globalLogTag) {
        if (AmniXtension.isLoggingEnabled) Log.d(tag, message)
    }
}
