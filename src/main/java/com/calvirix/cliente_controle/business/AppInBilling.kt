/*
 * Connects to Google Play Billing on construction, loads subscription product details and the
 * user's owned subscriptions, and posts each purchase's first product id and token to a remote
 * validator whose response decides the stored premium state. Subscriptions found at startup go
 * through checkPremiumKey, which saves the validator's expiry date and reports it to the server.
 * New purchases delivered to onPurchasesUpdated go through updatePremiumKey, which sets "ksp" and
 * "sku_active" in "controler_status_app", reports a locally computed expiry, opens MainActivity
 * and acknowledges the purchase. The client and product details live in the companion object, so
 * every new instance replaces them for all callers.
 */
package com.calvirix.cliente_controle.business

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.Toast
import com.lordano.xtension.extensions.edit
import com.lordano.xtension.logs.L
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.calvirix.cliente_controle.activity.MainActivity
import com.calvirix.cliente_controle.pojo.ReceiptSubscription
import com.calvirix.cliente_controle.server.insert.InsertToServer
import com.calvirix.cliente_controle.utils.DateUtilsJoda
import com.calvirix.cliente_controle.utils.GlobalValues
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime
import org.joda.time.format.DateTimeFormat
import unnamed.SubscriptionPayload

/**
 * Registers itself as the billing client's purchase listener, so results of any purchase flow on
 * that client arrive in onPurchasesUpdated of the instance that built it.
 */
class AppInBilling(val activity: Activity) : PurchasesUpdatedListener {

    /**
     * Same file that verifySkuActive reopens; assigned in init before the billing client exists,
     * so no callback can run before it is set.
     */
    private var preferences: SharedPreferences
    /**
     * One editor shared by all branches of updatePremiumKey; its writes go out through apply(),
     * unlike the commit() calls that clear the flag.
     */
    private var editor: SharedPreferences.Editor
    /**
     * Set to the matched product id when updatePremiumKey accepts a purchase.
     */
    private var mSkuActive = ""

    companion object {
        /**
         * Shared by all instances; each construction builds and connects a new client and
         * overwrites this, and the acknowledgement in updatePremiumKey uses whichever client was
         * assigned last.
         */
        lateinit var billingClient: BillingClient
        /**
         * Empty until a setup finishes with OK, then replaced by the query result, or by an empty
         * list when the result has no list.
         */
        var skulDetails: List<SkuDetails> = mutableListOf()
    }

    init {
        preferences = activity.getSharedPreferences("controler_status_app", Context.MODE_PRIVATE)
        editor = preferences.edit()

        billingClient = BillingClient.newBuilder(activity.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // The connection is asynchronous, so product details and the startup flag check are not
        // ready when the constructor returns.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                L.d("onBillingSetupFinished()", "DEBUG-TAG")
                // Any other response code leaves the product details and stored flag as they were.
                if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    try {
                        // Every id in GlobalValues.PRODUCT_IDS is queried as a subscription.
                        val params = SkuDetailsParams.newBuilder()
                            .setSkusList(GlobalValues.PRODUCT_IDS.toMutableList())
                            .setType(BillingClient.SkuType.SUBS)

                        // Runs on the main thread; only the details query is moved to IO, then the
                        // coroutine resumes here for the purchase query.
                        MainScope().launch {
                            val skuDetailsResult = withContext(Dispatchers.IO) {
                                billingClient.querySkuDetails(params.build())
                            }
                            skulDetails = skuDetailsResult.skuDetailsList?.toMutableList() ?: mutableListOf()

                            // Lists the subscriptions the user currently owns.
                            val purchases = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
                            L.d("query: ${Gson().toJson(purchases)}", "DEBUG-TAG")
                            // Each owned subscription is validated again; when none are owned,
                            // "ksp" is written false with commit().
                            if (purchases.purchasesList.isNotEmpty()) {
                                for (purchase in purchases.purchasesList) {
                                    checkPremiumKey(purchase)
                                }
                            }else{
                                preferences.edit { putBoolean("ksp", false).commit() }
                            }

                        }
                    } catch (e: Exception) {
                        // Shows the exception text as a short toast instead of letting it escape
                        // the callback.
                        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }

            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Only an OK result with a non-null list is handled, so a cancelled or failed purchase flow
     * changes no stored state.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            L.d("purchasesFinishListener()", "DEBUG-TAG")
            // An OK result carrying an empty list clears the flag.
            if(purchases.isNotEmpty()){
                for (purchaseItem in purchases) {
                    updatePremiumKey(purchaseItem)
                }
            }else{
                preferences.edit { putBoolean("ksp", false).commit() }
            }
        }
    }

    /**
     * Runs off the main thread for an already owned subscription; on a payload it stores the
     * validator's expiry under "dexp" and reports premium status, but it never touches "ksp" and
     * never acknowledges the purchase.
     */
    fun checkPremiumKey(purchase: Purchase) {
        CoroutineScope(Dispatchers.IO).launch {
            L.d(Gson().toJson(purchase),"DEBUG-TAG")
            // Only the first product id is sent, so a purchase with several products is validated
            // and reported under that one.
            ReceiptSubscription(productId = purchase.skus.first(), purchaseToken = purchase.purchaseToken).also { receipt ->
                L.d(Gson().toJson(receipt), "DEBUG-TAG")
                AndroidNetworking
                    .post("https://functions.example/validatorSubsCriptions")
                    .setPriority(Priority.MEDIUM)
                    .addBodyParameter(receipt)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {
                            // Gson returns null for an empty body, which the check below treats as
                            // no result.
                            val receiptStatus = Gson().fromJson(response, SubscriptionPayload::class.java)

                            L.d(Gson().toJson(receiptStatus), "DEBUG-TAG")
                            if(receiptStatus != null && receiptStatus.payload != null) {
                                // The expiry millis become a local date time in the device's
                                // default zone, then printed as "yyyy-MM-dd", so the stored day
                                // depends on that zone.
                                val dateExpiry = DateTimeFormat.forPattern("yyyy-MM-dd").print(LocalDateTime(receiptStatus.payload?.expiryTimeMillis))

                                // Written to the store from PreferenceDefaultApp, not to the
                                // "controler_status_app" file this class reads.
                                PreferenceDefaultApp.getPreferences().edit().putString("dexp", dateExpiry).apply()
                                InsertToServer(activity).updateStatusPremiumProfile(true.toString(), dateExpiry, purchase.skus.first())
                            }

                        }

                        // Network failures are only logged; nothing stored changes.
                        override fun onError(anError: ANError?) {
                            L.d(Gson().toJson(anError?.message), "DEBUG-TAG")
                        }
                    })
            }
        }


    }

    /**
     * Runs off the main thread for a purchase just completed; a validated product id is matched
     * case-insensitively against the first four entries of PRODUCT_IDS to choose the reported
     * period.
     */
    private fun updatePremiumKey(purchase: Purchase) {
        CoroutineScope(Dispatchers.IO).launch {
            val sku = purchase.skus.first()
            ReceiptSubscription(productId = sku, purchaseToken = purchase.purchaseToken).also { receipt ->
                AndroidNetworking
                    .post("https://functions.example/validatorSubsCriptions")
                    .setPriority(Priority.MEDIUM)
                    .addBodyParameter(receipt)
                    .build()
                    .getAsString(object : StringRequestListener {
                        override fun onResponse(response: String) {


                            Gson().fromJson(response, SubscriptionPayload::class.java).also {
                                L.d(Gson().toJson(it), "DEBUG-TAG")
                                if (it != null) {
                                    if (it.payload != null) {
                                        // The reported expiry is computed from now, not from the
                                        // validator: index 0 adds 30 days, index 1 six months,
                                        // index 2 one year; index 3 stores the flag but reports
                                        // nothing. An id matching none stores nothing yet is still
                                        // acknowledged below.
                                        if (sku.equals(GlobalValues.PRODUCT_IDS[0], true)) {
                                            mSkuActive = GlobalValues.PRODUCT_IDS[0]
                                            editor.putBoolean("ksp", true)
                                            editor.putString("sku_active", GlobalValues.PRODUCT_IDS[0])
                                            editor.apply()
                                            preferences.getBoolean("ksp", false)
                                            InsertToServer(activity).updateStatusPremiumProfile(true.toString(), DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().plusDays(30)), GlobalValues.PRODUCT_IDS[0])
                                            // MainActivity is started and the current activity
                                            // finished from the network callback, before the
                                            // acknowledgement coroutine below is launched.
                                            activity.startActivity(Intent(activity, MainActivity::class.java))
                                            activity.finish()
                                        } else if (sku.equals(GlobalValues.PRODUCT_IDS[1], true)) {
                                            mSkuActive = GlobalValues.PRODUCT_IDS[1]
                                            editor.putBoolean("ksp", true)
                                            editor.putString("sku_active", GlobalValues.PRODUCT_IDS[1])
                                            editor.apply()
                                            preferences.getBoolean("ksp", false)
                                            InsertToServer(activity).updateStatusPremiumProfile(true.toString(), DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().plusMonths(6)), GlobalValues.PRODUCT_IDS[1])
                                            activity.startActivity(Intent(activity, MainActivity::class.java))
                                            activity.finish()
                                        } else if (sku.equals(GlobalValues.PRODUCT_IDS[2], true)) {
                                            mSkuActive = GlobalValues.PRODUCT_IDS[2]
                                            editor.putBoolean("ksp", true)
                                            editor.putString("sku_active", GlobalValues.PRODUCT_IDS[2])
                                            editor.apply()
                                            preferences.getBoolean("ksp", false)
                                            InsertToServer(activity).updateStatusPremiumProfile(true.toString(), DateUtilsJoda.formatDate.print(LocalDateTime.now(DateTimeZone.getDefault()).toDateTime().plusYears(1)), GlobalValues.PRODUCT_IDS[2])
                                            activity.startActivity(Intent(activity, MainActivity::class.java))
                                            activity.finish()
                                        } else if (sku.equals(GlobalValues.PRODUCT_IDS[3], true)) {
                                            mSkuActive = GlobalValues.PRODUCT_IDS[3]
                                            editor.putBoolean("ksp", true)
                                            editor.putString("sku_active", GlobalValues.PRODUCT_IDS[3])
                                            editor.apply()
                                            preferences.getBoolean("ksp", false)
                                            activity.startActivity(Intent(activity, MainActivity::class.java))
                                            activity.finish()
                                        }

                                        // Acknowledgement runs for every purchase with a validated
                                        // payload, whichever branch above matched.
                                        MainScope().launch {

                                            // Already acknowledged purchases are skipped, so
                                            // repeated updates for the same purchase send no
                                            // second acknowledgement.
                                            if (!purchase.isAcknowledged) {
                                                val params = AcknowledgePurchaseParams.newBuilder()
                                                    .setPurchaseToken(purchase.purchaseToken)

                                                val ackPurchaseResult =  withContext(Dispatchers.IO){
                                                    billingClient.acknowledgePurchase(params.build())
                                                }
                                                L.d(Gson().toJson(ackPurchaseResult), "DEBUG-TAG")

                                            }

                                        }

                                    } else {
                                        // A response without payload clears the flag synchronously
                                        // and skips acknowledgement.
                                        preferences.edit().putBoolean("ksp", false).commit()
                                    }
                                }else{
                                    // A null or empty response also clears the flag.
                                    preferences.edit().putBoolean("ksp", false).commit()
                                }
                            }




                        }

                        // On a network failure the flag is left unchanged and the purchase stays
                        // unacknowledged.
                        override fun onError(anError: ANError?) {
                            L.d(Gson().toJson(anError?.message), "DEBUG-TAG")
                        }
                    })
            }
        }

    }

    /**
     * Returns the PRODUCT_IDS entry whose spelling matches the stored "sku_active" value ignoring
     * case, or an empty string when nothing is stored or nothing matches.
     */
    fun verifySkuActive(): String?{
        // Reopens the file directly instead of using the preferences field, reading the same
        // "controler_status_app" store.
        val sharedPreferences = activity.getSharedPreferences("controler_status_app", Context.MODE_PRIVATE)
        GlobalValues.PRODUCT_IDS.forEach { sku ->
            if(sharedPreferences.getString("sku_active","").equals(sku, ignoreCase = true)){
                return sku
            }
        }
        return ""
    }
}
