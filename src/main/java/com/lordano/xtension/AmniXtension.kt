/*
 * Holds global mutable logging settings: an enabled flag and a shared tag.
 */
package com.lordano.xtension

object AmniXtension {
    var isLoggingEnabled = true
    var globalLogTag: String = "LordaNoLogs"
}
