/*
 * Shows the first intro step, which greets the stored user by name with one of two texts,
 * depending on whether configuration was completed before. Next moves the stepper forward.
 * Complete writes the intro_viewer_2 flag, opens the admin or professional main screen according
 * to userIsADM and finishes the host activity. Back is not handled, so the user cannot step back
 * from here.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.activity.MainActivity
import com.calvirix.cliente_controle.activity.professional.MainProfessionalActivity
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom
import com.stepstone.stepper.BlockingStep
import com.stepstone.stepper.Step
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError

class WelcomeFragment : Fragment(), Step, BlockingStep {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_welcome, container, false)
        FrescoCustom.setImageFrescoDrawable(
            view.findViewById<View>(R.id.imgHeader) as SimpleDraweeView,
            R.drawable.welcome
        )
        // A configComplete of 1 gives the welcome_back text and hides the body; any other value,
        // such as 0, gives the hellow_user title and a title_boas_vindas body, both filled with
        // nameUser.
        if (PreferenceDefaultApp.getInstance().configComplete == 1) {
            (view.findViewById<View>(R.id.txtHellowUser) as TextView).text = String.format(
                getString(R.string.welcome_back),
                PreferenceDefaultApp.getInstance().nameUser
            )
            (view.findViewById<View>(R.id.bodyHellowInfo) as TextView).visibility =
                View.GONE
        } else {
            (view.findViewById<View>(R.id.txtHellowUser) as TextView).text = String.format(
                getString(R.string.hellow_user),
                PreferenceDefaultApp.getInstance().nameUser
            )
            (view.findViewById<View>(R.id.bodyHellowInfo) as TextView).text = String.format(
                getString(R.string.title_boas_vindas),
                PreferenceDefaultApp.getInstance().nameUser
            )
        }

        return view
    }

    override fun verifyStep(): VerificationError? {
        return null
    }

    /**
     * Writes the same intro flag as CalendarPermissionFragment; apply updates the in-memory
     * preferences at once and saves them to disk in the background.
     */
    override fun onCompleteClicked(callback: StepperLayout.OnCompleteClickedCallback?) {
        PreferenceDefaultApp.getPreferences().edit()
            .putBoolean("intro_viewer_2", true)
            .apply()

        if (PreferenceDefaultApp.getInstance().userIsADM()) {
            val intent = Intent(activity, MainActivity::class.java)
            startActivity(intent)
        } else {
            val intent = Intent(activity, MainProfessionalActivity::class.java)
            startActivity(intent)
        }
        // Finishing after startActivity keeps the user from returning to the intro with back; the
        // null check skips this when the fragment has no host.
        if (activity != null)
            activity!!.finish()
    }

    override fun onSelected() {

    }

    override fun onError(error: VerificationError) {

    }

    /**
     * Next is passed on to the callback, so the stepper moves to the following step.
     */
    override fun onNextClicked(callback: StepperLayout.OnNextClickedCallback?) {
        callback?.goToNextStep()
    }

    /**
     * The callback is never called, so under BlockingStep the stepper stays on this first step
     * when back is pressed.
     */
    override fun onBackClicked(callback: StepperLayout.OnBackClickedCallback?) {

    }
}
