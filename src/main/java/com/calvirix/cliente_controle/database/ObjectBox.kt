package com.calvirix.cliente_controle.database

import android.content.Context

import com.calvirix.cliente_controle.MyObjectBox

import io.objectbox.BoxStore

class ObjectBox {

    companion object {
        /**
         * Holds the single store for the process; reading it before init has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var boxStore: BoxStore

        // False where ObjectBox has no native library (init failed): nothing is kept locally there.
        val isReady get() = ::boxStore.isInitialized

        fun init(context: Context) {
            // Uses the application context so the store does not keep an activity alive.
            boxStore = MyObjectBox.builder()
                .androidContext(context.applicationContext)
                .build()
        }
    }
}
