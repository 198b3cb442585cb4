package com.lordano.xtension.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.Toast

/**
 * Returns "" when the platform gives no id.
 */
@SuppressLint("HardwareIds")
fun Context.getDeviceID(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

fun Context.showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

// First letter upper case, the rest as written: "segunda-feira" gives "Segunda-feira".
fun String.toCamelCase(): String = replaceFirstChar { it.uppercase() }

// Every word capitalised, the rest lower case; null gives "".
fun String?.toTitleCase(): String = this?.lowercase()?.split(" ")?.joinToString(" ") { it.replaceFirstChar { c -> c.uppercase() } } ?: ""

// Edits the preferences and applies the changes.
fun SharedPreferences.edit(body: SharedPreferences.Editor.() -> Unit) = edit().apply(body).apply()

/**
 * The parameters need backticks because catch and finally are Kotlin keywords. Only Exception is
 * caught, so Errors still propagate, and finally runs after catch.
 */
fun tryAndCatch(body: () -> Unit, catch: (Exception) -> Unit = {}, finally: () -> Unit = {}) {
    try {
        body()
    } catch (e: Exception) {
        `catch`(e)
    } finally {
        `finally`()
    }
}

/**
 * Swallows any Exception, which leaves the caller with no sign of failure. Errors still propagate.
 */
fun tryOrIgnore(body: () -> Unit) {
    try {
        body()
    } catch (_: Exception) {
    }
}

// Runs body on a new background thread.
fun async(body: () -> Unit) = Thread(body).start()

/**
 * Posts body to the main thread. It runs later even when called from the main thread.
 */
fun runOnUIThread(body: () -> Unit) {
    Handler(Looper.getMainLooper()).post(body)
}
