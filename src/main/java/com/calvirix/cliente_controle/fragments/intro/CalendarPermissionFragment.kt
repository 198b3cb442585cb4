/*
 * Acts as the calendar-permission step of the intro stepper: it shows a header image and, when
 * complete is tapped, waits for Send.verifyPermissionCalendar to report whether the permission is
 * held. On success it has CalendarBusiness check the calendar, writes the intro_viewer_2 flag to
 * the default preferences and replaces the host activity with the admin or professional main
 * screen chosen by userIsADM. On failure a warning dialog offers to request the permission again
 * through RequestPermissions, and only a later grant leads to the same flag and navigation. Back
 * goes to the previous step, and verification never blocks.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.activity.MainActivity
import com.calvirix.cliente_controle.activity.professional.MainProfessionalActivity
import com.calvirix.cliente_controle.business.CalendarBusiness
import com.calvirix.cliente_controle.server.network.NetworkRequestListener
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.RequestPermissions
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.TypeAlert
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom
import com.nabinbhandari.android.permissions.PermissionHandler
import com.shashank.sony.fancygifdialoglib.FancyGifDialogListener
import com.stepstone.stepper.BlockingStep
import com.stepstone.stepper.Step
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError

class CalendarPermissionFragment : Fragment(), Step, BlockingStep {

    /**
     * Loads the calendar_check drawable into imgHeader through FrescoCustom; the cast assumes
     * imgHeader is a SimpleDraweeView in this layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_calendar_permission, container, false)
        FrescoCustom.setImageFrescoDrawable(
            view.findViewById<View>(R.id.imgHeader) as SimpleDraweeView,
            R.drawable.calendar_check
        )
        return view
    }

    /**
     * Returning null means the step never reports a validation error, so the stepper's own check
     * always passes here.
     */
    override fun verifyStep(): VerificationError? {
        return null
    }

    // SHOW ALERT_WARNING SE OS PERMISSOES FORAM NEGADAS
    override fun onCompleteClicked(callback: StepperLayout.OnCompleteClickedCallback?) {
        // The listener's result picks the path: true ends the intro at once, while false sends the
        // user through the dialog before anything is saved.
        Send.verifyPermissionCalendar(activity, object : NetworkRequestListener {
            override fun responseRequest(isSuccess: Boolean, message: String?) {
                if (isSuccess) {
                    CalendarBusiness.getInstance(activity).verifyCalendarExist()
                    // This is the same key that WelcomeFragment writes on completion, so finishing
                    // either step marks the intro as seen.
                    PreferenceDefaultApp.getPreferences().edit().putBoolean("intro_viewer_2", true).apply()
                    val intent: Intent
                    if (PreferenceDefaultApp.getInstance().userIsADM()) {
                        // In this branch the host is finished before startActivity is called;
                        // requireActivity throws IllegalStateException if the fragment is no
                        // longer attached when the listener answers.
                        requireActivity().finish()
                        intent = Intent(activity, MainActivity::class.java)
                        startActivity(intent)
                    } else {
                        requireActivity().finish()
                        intent = Intent(activity, MainProfessionalActivity::class.java)
                        startActivity(intent)
                    }
                } else {
                    AlertDialogGif.Builder(activity)
                        .setTitle(getString(R.string.title_alert_permission))
                        .setMessage(getString(R.string.body_alert_permissions))
                        .setPositiveBtnText(R.string.ok_button)
                        .OnPositiveClicked(object : FancyGifDialogListener {
                            override fun OnClick() {
                                // Only onGranted is overridden below, so if the permission is
                                // denied again the user stays on this step and nothing is saved.
                                RequestPermissions.requestPermissionCalendar(activity, object : PermissionHandler() {
                                    // After a grant from this dialog, the intro flag is written,
                                    // the screen for the user role is started and the host
                                    // activity is finished.
                                    override fun onGranted() {
                                        PreferenceDefaultApp.getPreferences().edit().putBoolean("intro_viewer_2", true).apply()
                                        // The role check picks the target as the success branch
                                        // does: userIsADM true gives MainActivity and false gives
                                        // MainProfessionalActivity.
                                        val intent = if (PreferenceDefaultApp.getInstance().userIsADM()) {
                                            Intent(activity, MainActivity::class.java)
                                        } else {
                                            Intent(activity, MainProfessionalActivity::class.java)
                                        }
                                        startActivity(intent)
                                        requireActivity().finish()
                                    }
                                })
                            }
                        })
                        .setType(TypeAlert.ALERT_WARNING)
                        .build()
                }
            }
        })
    }

    /**
     * The step needs no work when it is shown.
     */
    override fun onSelected() {

    }

    /**
     * verifyStep never returns an error, so nothing reaches this method.
     */
    override fun onError(error: VerificationError) {

    }

    override fun onNextClicked(callback: StepperLayout.OnNextClickedCallback?) {
        throw NotImplementedError("An operation is not implemented: " + "not implemented")
    }

    /**
     * Back is handed straight to the stepper, and the null-safe call does nothing when no callback
     * is given.
     */
    override fun onBackClicked(callback: StepperLayout.OnBackClickedCallback?) {
        callback?.goToPrevStep()
    }
}
