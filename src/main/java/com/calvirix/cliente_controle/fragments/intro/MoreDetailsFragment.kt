/*
 * Shows a later intro step with a hello_user header image and a text that greets the stored user
 * by name. It is a plain Step with no blocking callbacks, so the stepper moves past it freely, and
 * verification errors are only logged.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.images_works.FrescoCustom
import com.stepstone.stepper.Step
import com.stepstone.stepper.VerificationError

class MoreDetailsFragment : Fragment(), Step {


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_more_details, container, false)
        // The header goes through FrescoCustom, and nameUser is put into the
        // more_info_details_user format string for the body text.
        FrescoCustom.setImageFrescoDrawable(
            view.findViewById<View>(R.id.imgHeader) as SimpleDraweeView,
            R.drawable.hellow_user
        )
        (view.findViewById<View>(R.id.txtBodyHeader) as TextView).text = String.format(
            getString(R.string.more_info_details_user),
            PreferenceDefaultApp.getInstance().nameUser
        )
        return view
    }

    /**
     * This always returns null, so this step never stops the user.
     */
    override fun verifyStep(): VerificationError? {
        return null
    }

    override fun onSelected() {

    }

    override fun onError(error: VerificationError) {
        // Only the error message goes to the log through Send.showLog; nothing is shown to the
        // user.
        Send.showLog(error.errorMessage)
    }


}
