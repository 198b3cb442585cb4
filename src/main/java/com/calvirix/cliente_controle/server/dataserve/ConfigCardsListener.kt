/*
 * Copies a configuration map read from the server into SharedPreferences on an IO coroutine, then
 * detaches so the read happens once. String entries are stored as they arrive. Numeric entries are
 * parsed with toInt and default to 0 when missing. Two fixed flags record that the config is
 * present and came from the server. Unlike the list listeners, it starts no follow-up import.
 */
package com.calvirix.cliente_controle.server.dataserve

import android.content.SharedPreferences
import com.calvirix.cliente_controle.utils.Send
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConfigCardsListener(val preferences: SharedPreferences, val db: DatabaseReference) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                // The value is cast to a map of string to string; a null value, meaning no data at
                // the node, skips every write.
                val value = dataSnapshot.value as Map<String, String>?
                if (value != null) {
                    // Preferences
                    preferences.edit().putString("pref_contato_estabelecimento",
                        value["pref_contato_estabelecimento"]).apply()
                    preferences.edit().putString("pref_title_promo", value["pref_title_promo"]).apply()
                    preferences.edit().putString("pref_nome_estabelecimento",
                        value["pref_nome_estabelecimento"]).apply()
                    preferences.edit().putString("pref_desc_promo", value["pref_desc_promo"]).apply()
                    preferences.edit().putString("pref_logo_promo", value["pref_logo_promo"]).apply()
                    // valorBase falls back to an empty string when absent, whereas the five string
                    // keys above store a missing value as null.
                    preferences.edit().putString("valorBase", if (value["valorBase"] != null) value["valorBase"] else "").apply()
                    // A missing key gives 0, but a present value that is not an integer string,
                    // such as "1.5", makes toInt throw.
                    preferences.edit().putInt("typePromo", if (value["typePromo"] != null) value["typePromo"]!!.toInt() else 0).apply()
                    preferences.edit().putInt("pref_dias_promo", if (value["pref_dias_promo"] != null) value["pref_dias_promo"]!!.toInt() else 0).apply()
                    preferences.edit().putInt("pontuacaoTotal", if (value["pontuacaoTotal"] != null) value["pontuacaoTotal"]!!.toInt() else 0).apply()
                    preferences.edit().putInt("spinner_dia_positon_cartao_fidel", if (value["spinner_dia_positon_cartao_fidel"] != null) value["spinner_dia_positon_cartao_fidel"]!!.toInt() else 0).apply()
                    preferences.edit().putInt("pontoBase", if (value["pontoBase"] != null) value["pontoBase"]!!.toInt() else 0).apply()
                    preferences.edit().putInt("pref_theme_card", if (value["pref_theme_card"] != null) value["pref_theme_card"]!!.toInt() else 0).apply()
                    // This is written whenever a map was read, whichever keys it actually held.
                    preferences.edit().putBoolean("pref_promo_config", true).apply()
                    // The value here is 2, while the list listeners in this package mark their
                    // imported rows with 1.
                    preferences.edit().putInt("duplicate_server", 2).apply()
                }
            }
        } catch (e: Exception) {
            Send.showLog(e.message)
        } finally {
            db.removeEventListener(this)
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Send.showLog("importConfigCardsServ =>  " + databaseError.message)
    }
}
