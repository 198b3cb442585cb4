/*
 * Shows a fading logo, makes sure a Firebase user is signed in (launching the FirebaseUI sign-in
 * screen if not), saves that user's details to preferences and sends a profile to the server, then
 * routes to the next screen. Routing starts either in responseRequest, the NetworkRequestListener
 * callback, or in a background fallback thread when no callback arrives in time. Both paths go
 * through interruptThredStart, which nulls threadInitialization, so whichever path arrives second
 * finds it null and skips navigating. startActivitMain posts onto the main-looper handler, because
 * it can be called from the worker thread or a Timer thread.
 */
package com.calvirix.cliente_controle.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.lordano.xtension.extensions.getDeviceID
import com.lordano.xtension.logs.L
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.business.AppInBilling
import com.calvirix.cliente_controle.business.CalendarBusiness
import com.calvirix.cliente_controle.dao.ClientesDAO
import com.calvirix.cliente_controle.pojo.ProfileVO
import com.calvirix.cliente_controle.server.insert.InsertToServer
import com.calvirix.cliente_controle.server.network.NetworkRequestListener
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.RequestPermissions
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils
import com.calvirix.cliente_controle.activity.professional.MainProfessionalActivity
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener

import ir.pkokabi.alertview.AlertView

import java.util.Timer
import java.util.TimerTask

class SplashActivity : AppCompatActivity(), NetworkRequestListener {

    companion object {
        /**
         * Signed-in user, set in both sign-in paths just before saveUid and kept in the companion
         * so it outlives this activity instance.
         */
        var USER_PROFILE: FirebaseUser? = null
        /**
         * Request code that onActivityResult matches to recognise the FirebaseUI sign-in result.
         */
        private const val RC_SIGN_IN = 0
    }

    /**
     * Loop flag for the fallback thread; interruptThredStart clears it so the loop stops.
     */
    private var threadIsRunning = true
    private var handler: Handler? = null
    private var imageView: ImageView?= null
    private var threadInitialization: Thread? = null
    private var server: InsertToServer? = null
    private var auth: FirebaseAuth? = null

    /**
     * Offers email, Google and Facebook sign-in, with Facebook asking for the scopes from
     * getFacebookPermissions.
     */
    fun getProviders(): List<AuthUI.IdpConfig> {
        return mutableListOf(
                AuthUI.IdpConfig.EmailBuilder().build(),
                AuthUI.IdpConfig.GoogleBuilder().build(),
                AuthUI.IdpConfig.FacebookBuilder().setPermissions(getFacebookPermissions()).build()
        )
    }

    private fun getFacebookPermissions(): List<String> {
        return mutableListOf("public_profile", "email")
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate so the chosen theme is in place when the layout is inflated.
        setTheme(ThemeUtils.getTheme(this))

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        AppInBilling(this)
        L.d("AppInBilling()", "DEBUG-TAG")

        val deviceID = getDeviceID().also {
            PreferenceDefaultApp.getInstance().deviceID = it
        }

        server = InsertToServer(this)

        try {
            imageView = findViewById<ImageView>(R.id.imageView2)

            val animation1 = AlphaAnimation(0.0f, 1.0f)
            animation1.duration = 2000

            imageView!!.animation = animation1


            ClientesDAO(this)
            handler = Handler(Looper.getMainLooper())

            auth = FirebaseAuth.getInstance()



            // Created for both branches below but started only once a user exists, so
            // onActivityResult can start it after sign-in.
            threadInitialization = startInitialization()


            // An already signed-in user skips the sign-in screen and starts the fallback timer
            // right away.
            if (auth!!.currentUser != null) {
                threadInitialization!!.start()
                USER_PROFILE = auth!!.currentUser
                saveUid(USER_PROFILE!!)
            } else {
                startActivityForResult(
                        AuthUI.getInstance()
                                .createSignInIntentBuilder()
                                .setTheme(AuthUI.getDefaultTheme())
                                .setLogo(R.drawable.ffslogo)
                                .setAvailableProviders(getProviders())
                                .setIsSmartLockEnabled(true, true)
                                .build(), RC_SIGN_IN
                )


            }

        } catch (e: Exception) {
            // Any failure during setup is only logged, leaving the splash on screen with no
            // navigation started.
            Send.showLog(e.message)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)

            // Success is judged by FirebaseAuth having a current user, not by resultCode.
            if (auth!!.currentUser != null) {

                threadInitialization!!.start()
                USER_PROFILE = auth!!.currentUser
                saveUid(USER_PROFILE!!)
            } else {

                // A null response means the user left the sign-in screen without signing in; the
                // dialog offers to close the app, and Cancel just dismisses it.
                if (response == null) {
                    showToast("LOGIN CANCELADO")

                    val builder = AlertDialogGif.Builder(this)
                    builder.setTitle(R.string.navigation_drawer_close)
                    builder.setMessage(R.string.alert_info_close_app)
                    builder.setPositiveBtnText(R.string.sim_button)
                    builder.setNegativeBtnText(R.string.cancel_button)
                    builder.OnPositiveClicked(object : FancyGifDialogListener {
                        override fun OnClick() {
                            finish()
                        }
                    })
                    builder.OnNegativeClicked(object : FancyGifDialogListener {
                        override fun OnClick() {
                            builder.dismiss()
                        }
                    })
                    builder.build().show()

                    return
                }
                // Each error case shows its own message and returns, so only errors other than
                // these two reach the final toast.
                if (response.error!!.errorCode == ErrorCodes.NO_NETWORK) {
                    AlertView(this, "SEM CONEXÃO COM A INTERNET.", 0)
                    return
                }

                if (response.error!!.errorCode == ErrorCodes.UNKNOWN_ERROR) {
                    AlertView(this, "Erro , tente novamente mais tarde.", 0)
                    return
                }

                showToast("SEM RESPOSTA")
            }
        }
    }

    /**
     * Writes uid, email and display name under three separate preference keys, then sends the
     * profile with this activity as the second argument.
     */
    private fun saveUid(user: FirebaseUser) {
        PreferenceDefaultApp.getPreferences().edit().putString("uid_user", user.uid).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("email_user", user.email).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("name_user", user.displayName)
                .apply()
        InsertToServer(this).inserProfileServ(0, this)
    }

    /**
     * The suppression is needed because -1 is neither of Toast's LENGTH constants.
     */
    @SuppressLint("WrongConstant")
    fun showToast(text: String) {
        Toast.makeText(this, text, -1).show()
    }


    /**
     * Online, it navigates at once whether or not the request finished. Offline, it waits 3000 ms
     * on a Timer thread first. The null check makes it a no-op once the fallback thread has
     * already navigated.
     */
    override fun responseRequest(onFinish: Boolean, response: String) {

        if (Send.isOnline(this@SplashActivity)) {
            if (onFinish) {
                if (threadInitialization != null) {
                    interruptThredStart()
                    startActivitMain()
                }
            } else {
                if (threadInitialization != null) {
                    interruptThredStart()
                    startActivitMain()
                }
            }

        } else {
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    if (threadInitialization != null) {
                        interruptThredStart()
                        startActivitMain()
                    }
                }
            }, 3000)
        }


    }

    fun interruptThredStart() {
        // Besides stopping the thread, nulling it is what makes later responseRequest and fallback
        // calls skip navigating.
        if (threadInitialization != null && !threadInitialization!!.isInterrupted) {
            threadInitialization!!.interrupt()
            threadIsRunning = false
            threadInitialization = null
        }
    }

    fun startActivitMain() {
        // Posted to the main looper because dialogs and startActivity must run on the UI thread,
        // while callers may be the worker or Timer threads.
        handler!!.post {
            PhoneNumberFormatter.getInstance(this@SplashActivity).generatePhoneMasks()

            checkPremiumManual()

            val isBaned = PreferenceDefaultApp.getInstance().isBanned
            // Only the value 1 counts as banned; the dialog offers a support email, and returning
            // keeps the user on this screen.
            if (isBaned != null && isBaned == 1) {

                val builder = AlertDialogGif.Builder(this@SplashActivity)
                builder.setMessage(R.string.body_alert_banned)
                builder.setPositiveBtnText(R.string.suporte)
                builder.OnPositiveClicked(object : FancyGifDialogListener {
                    override fun OnClick() {
                        Send.sendEmail(this@SplashActivity)
                    }
                })
                builder.OnNegativeClicked(object : FancyGifDialogListener {
                    override fun OnClick() {
                        builder.dismiss()
                    }
                })
                builder.build().show()

                return@post

            }

            // Missing calendar permission sends the user to the intro screen before any other
            // check.
            if (!RequestPermissions.checkPermissionCalendar(this@SplashActivity)) {
                finish()
                startActivity(Intent(this@SplashActivity, Intro2Activity::class.java))
                    return@post
            }


            // Until the intro_viewer_2 flag is true, the intro screen is shown instead of a main
            // screen.
            if (!PreferenceDefaultApp.getPreferences()
                            .getBoolean("intro_viewer_2", false)) {
                finish()
                startActivity(Intent(this@SplashActivity, Intro2Activity::class.java))

            } else {

                CalendarBusiness.getInstance(this@SplashActivity).verifyCalendarExist()

                // ADM users reach MainActivity while premium or still inside the free period, and
                // the purchase screen otherwise. Every other user goes to the professional main
                // screen.
                if (PreferenceDefaultApp.getInstance().userIsADM()) {
                    if (Send.userIsPremium(this@SplashActivity) || !Send.timeFreeExpired(this@SplashActivity)) {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                    } else {
                        startActivity(Intent(this@SplashActivity, PurchaseKt::class.java))
                    }

                } else {
                    startActivity(Intent(this@SplashActivity, MainProfessionalActivity::class.java))
                }

                finish()
            }

        }
    }

    fun checkPremiumManual() {
        // Acts only when there is no Google premium, manual premium is set and the free period has
        // expired. It then reports "false" as the premium status to the server.
        if (!Send.userIsPremiumGoogle(this)) {
            if (Send.userIsPremiumManual(this)) {
                if (Send.timeFreeExpired(this)) {
                    val profileVO = ProfileVO()
                    profileVO.userispremium = "false"

                    server!!.updateStatusPremiumProfile("false", null, null); // send to server
                }
            }
        }
    }

    // Opens the next screen on its own after about eight seconds if nothing else has done so
    fun startInitialization(): Thread {
        return Thread(Runnable {
            var count = 0
            // Each pass sleeps one second and compares count before incrementing it, so the check
            // matches on the ninth pass, about nine seconds in.
            while (threadIsRunning) {
                try {
                    Thread.sleep(1000)
                    if (count++ == 8) {
                        // Called from this worker thread itself, which clears threadIsRunning so
                        // the loop exits after navigation is posted.
                        interruptThredStart()
                        startActivitMain()
                    }
                } catch (e: InterruptedException) {
                    // An interrupt from interruptThredStart lands here during the sleep; the loop
                    // then ends once threadIsRunning reads false.
                    e.printStackTrace()
                }
            }
        })
    }

}
