/*
 * Shows and edits a weekly schedule of opening hours inside a stepper, where each day has a
 * morning and an afternoon start/end time and a closed flag. onCreateView loads the
 * HorarioFuncionamentoVO list and updateUI fills the views whose tags end in the list index. When
 * Next or Complete is pressed, save copies the views back into that list, stores it as JSON in
 * preferences and sends it to the server. The stepper only advances, or the app moves to
 * MainActivity, when the server reply is exactly "sucess". saveTwo does the same store and upload
 * without touching the stepper.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.lordano.xtension.extensions.showToast
import com.lordano.xtension.extensions.toCamelCase
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.activity.MainActivity
import com.calvirix.cliente_controle.adapter.dialogs.TimePickerActivity
import com.calvirix.cliente_controle.pojo.HorarioFuncionamento
import com.calvirix.cliente_controle.pojo.HorarioFuncionamentoVO
import com.calvirix.cliente_controle.server.insert.InsertToServer
import com.calvirix.cliente_controle.server.network.NetworkRequestListener
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.themechoser.ThemeUtils
import com.google.gson.Gson
import com.stepstone.stepper.BlockingStep
import com.stepstone.stepper.Step
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError

import org.joda.time.DateTimeConstants
import org.joda.time.chrono.ISOChronology

/**
 * Acts as a blocking step, so the stepper waits until the server reply calls the callback before
 * moving on.
 */
class HorarioFragment : Fragment(), Step, BlockingStep,
    View.OnClickListener {
    /**
     * Entry i is bound to the views tagged SAM i, EAM i, SPM i, EPM i, C i and WeekDay i. The
     * checkbox listener and both save methods change these entries in place.
     */
    lateinit var horarioFuncionamento: List<HorarioFuncionamentoVO>
    lateinit var mView: View
    /**
     * A Handler created with no arguments uses the looper of the thread running onCreateView, so
     * posted saves run on that thread.
     */
    lateinit var handler: Handler

    /**
     * Any view given this fragment as its click listener triggers the stepper-free save.
     */
    override fun onClick(v: View?) {
        saveTwo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        handler = Handler()
        // The list must be loaded before updateUI runs, because updateUI loops over its size.
        horarioFuncionamento = HorarioFuncionamento(context).funcionamentos
        mView = inflater.inflate(R.layout.fragment_horario, container, false)
        updateUI()
        return mView
    }

    /**
     * Returning null lets every verification pass, so the save in onNextClicked or
     * onCompleteClicked alone decides whether the step advances.
     */
    override fun verifyStep(): VerificationError? {
        return null
    }

    override fun onSelected() {

    }

    override fun onError(error: VerificationError) {

    }

    override fun onBackClicked(callback: StepperLayout.OnBackClickedCallback?) {
        callback?.goToPrevStep()
    }

    override fun onNextClicked(callback: StepperLayout.OnNextClickedCallback?) {
        // The progress shown here is hidden only inside save's server response handler.
        callback?.stepperLayout?.showProgress(getString(R.string.wait))
        save(callback)
    }

    override fun onCompleteClicked(callback: StepperLayout.OnCompleteClickedCallback?) {
        callback?.stepperLayout?.showProgress(getString(R.string.wait))
        save(callback)
    }

    fun updateUI() {
        // The layout needs every tagged view for each index. If a tag is missing, findViewWithTag
        // returns null and the call on it throws.
        for (i in 0 until horarioFuncionamento.size) {
            val sam = mView.findViewWithTag<EditText>("SAM$i")
            sam.setText(horarioFuncionamento[i].startTimeAM)
            val eam = mView.findViewWithTag<EditText>("EAM$i")
            eam.setText(horarioFuncionamento[i].endTimeAM)
            val spm = mView.findViewWithTag<EditText>("SPM$i")
            spm.setText(horarioFuncionamento[i].startTimePM)
            val epm = mView.findViewWithTag<EditText>("EPM$i")
            epm.setText(horarioFuncionamento[i].endTimePM)
            val text = mView.findViewWithTag<TextView>("WeekDay$i")
            text.text = buildWeekDay(i)
            val checkBox = mView.findViewWithTag<CheckBox>("C$i")
            // The checked state is set before a listener is attached, so filling the form does not
            // fire the listener or change the model.
            checkBox.isChecked = horarioFuncionamento[i].isClose
            val checkbox = mView.findViewWithTag<CheckBox>("C$i")
            // Toggling the box writes the closed flag straight into the list entry and recolours
            // that day's four time fields.
            checkbox.setOnCheckedChangeListener { _, isChecked ->
                horarioFuncionamento[i].isClose = isChecked
                updateIsCloseDay(i)
            }
            TimePickerActivity(context!!, mView.findViewWithTag("SAM$i"))
            TimePickerActivity(context!!, mView.findViewWithTag("EAM$i"))
            TimePickerActivity(context!!, mView.findViewWithTag("SPM$i"))
            TimePickerActivity(context!!, mView.findViewWithTag("EPM$i"))
            // Applies the starting colours, since the listener above only reacts to later toggles.
            updateIsCloseDay(i)
        }
    }

    /**
     * A checked (closed) day greys its four time fields. An open day uses the theme accent colour
     * from ThemeUtils.
     */
    private fun updateIsCloseDay(i: Int) {
        val checkBox = mView.findViewWithTag<CheckBox>("C$i")
        if (checkBox.isChecked) {
            mView.findViewWithTag<EditText>("SAM$i").setTextColor(Color.GRAY)
            mView.findViewWithTag<EditText>("EAM$i").setTextColor(Color.GRAY)
            mView.findViewWithTag<EditText>("SPM$i").setTextColor(Color.GRAY)
            mView.findViewWithTag<EditText>("EPM$i").setTextColor(Color.GRAY)
        } else {
            mView.findViewWithTag<EditText>("SAM$i").setTextColor(ThemeUtils.getColorAccent(context))
            mView.findViewWithTag<EditText>("EAM$i").setTextColor(ThemeUtils.getColorAccent(context))
            mView.findViewWithTag<EditText>("SPM$i").setTextColor(ThemeUtils.getColorAccent(context))
            mView.findViewWithTag<EditText>("EPM$i").setTextColor(ThemeUtils.getColorAccent(context))
        }
    }

    /**
     * Index 0 maps to Joda's SUNDAY and 1 to 6 map to MONDAY through SATURDAY, each named in the
     * app's default locale. For example, i = 3 asks for WEDNESDAY's name. Any other index yields
     * an empty string, which is then still passed through toCamelCase.
     */
    private fun buildWeekDay(i: Int): String {
        val dateTimeFormatter = ISOChronology.getInstance().dayOfWeek()
        var day = ""
        day = when (i) {
            0 -> dateTimeFormatter.getAsText(DateTimeConstants.SUNDAY, PreferenceDefaultApp.getLocaleDefault())
            1 -> dateTimeFormatter.getAsText(DateTimeConstants.MONDAY, PreferenceDefaultApp.getLocaleDefault())
            2 -> dateTimeFormatter.getAsText(DateTimeConstants.TUESDAY, PreferenceDefaultApp.getLocaleDefault())
            3 -> dateTimeFormatter.getAsText(DateTimeConstants.WEDNESDAY, PreferenceDefaultApp.getLocaleDefault())
            4 -> dateTimeFormatter.getAsText(DateTimeConstants.THURSDAY, PreferenceDefaultApp.getLocaleDefault())
            5 -> dateTimeFormatter.getAsText(DateTimeConstants.FRIDAY, PreferenceDefaultApp.getLocaleDefault())
            6 -> dateTimeFormatter.getAsText(DateTimeConstants.SATURDAY, PreferenceDefaultApp.getLocaleDefault())
            else -> ""
        }
        return day.toCamelCase()
    }

    /**
     * callback is typed Any? so one method serves both Next and Complete. The response handler
     * picks the behaviour by checking the callback's runtime type.
     */
    private fun save(callback: Any?) {
        handler.post {
            // Overwrites every entry with the current field text and checkbox state, so the views,
            // not the earlier model, decide what is saved.
            for (i in horarioFuncionamento.indices) {
                horarioFuncionamento[i].startTimeAM = (mView.findViewWithTag<View>("SAM$i") as EditText).text.toString()
                horarioFuncionamento[i].endTimeAM = (mView.findViewWithTag<View>("EAM$i") as EditText).text.toString()
                horarioFuncionamento[i].startTimePM = (mView.findViewWithTag<View>("SPM$i") as EditText).text.toString()
                horarioFuncionamento[i].endTimePM = (mView.findViewWithTag<View>("EPM$i") as EditText).text.toString()
                horarioFuncionamento[i].isClose = (mView.findViewWithTag<View>("C$i") as CheckBox).isChecked
            }
            // Stores the JSON under "funcionamento" before the upload, so the local copy changes
            // even when the server call fails.
            PreferenceDefaultApp.getPreferences().edit().putString("funcionamento", Gson().toJson(horarioFuncionamento)).apply()
            InsertToServer(context).updateTimeFuncionamento(object : NetworkRequestListener {
                override fun responseRequest(success: Boolean, response: String?) {
                    // Success depends only on the reply text matching "sucess" exactly. The
                    // success flag is ignored, and a null, empty or different reply falls into the
                    // error branch.
                    if (response != null && response.isNotEmpty() && response.contentEquals("sucess")) {
                        when (callback) {
                            is StepperLayout.OnNextClickedCallback -> {
                                // The stepper moves forward first, and then its progress indicator
                                // is hidden.
                                callback.goToNextStep()
                                callback.stepperLayout.hideProgress()
                            }
                            is StepperLayout.OnCompleteClickedCallback -> {
                                callback.stepperLayout.hideProgress()
                                // On Complete, MainActivity is opened and the hosting activity is
                                // finished, so back navigation does not return to this stepper.
                                startActivity(Intent(context, MainActivity::class.java))
                                activity?.finish()
                            }
                        }
                    } else {
                        // On failure the stepper progress shown by onNextClicked or
                        // onCompleteClicked is hidden, and the step does not advance.
                        when (callback) {
                            is StepperLayout.OnNextClickedCallback -> callback.stepperLayout.hideProgress()
                            is StepperLayout.OnCompleteClickedCallback -> callback.stepperLayout.hideProgress()
                        }
                        // context is null-checked because the reply may arrive after the fragment
                        // has left its activity.
                        context?.showToast(getString(R.string.body_alert_error_save_data))
                    }
                }
            })
        }
    }

    /**
     * Repeats save's copy, store and upload steps with no stepper callback, so it never shows or
     * hides progress and never changes the step.
     */
    private fun saveTwo() {
        handler.post {
            for (i in horarioFuncionamento.indices) {
                horarioFuncionamento[i].startTimeAM = (mView.findViewWithTag<View>("SAM$i") as EditText).text.toString()
                horarioFuncionamento[i].endTimeAM = (mView.findViewWithTag<View>("EAM$i") as EditText).text.toString()
                horarioFuncionamento[i].startTimePM = (mView.findViewWithTag<View>("SPM$i") as EditText).text.toString()
                horarioFuncionamento[i].endTimePM = (mView.findViewWithTag<View>("EPM$i") as EditText).text.toString()
                horarioFuncionamento[i].isClose = (mView.findViewWithTag<View>("C$i") as CheckBox).isChecked
            }
            PreferenceDefaultApp.getPreferences().edit().putString("funcionamento", Gson().toJson(horarioFuncionamento)).apply()
            InsertToServer(context).updateTimeFuncionamento(object : NetworkRequestListener {
                override fun responseRequest(success: Boolean, response: String?) {
                    // Uses the same exact "sucess" text check as save. Only a failed reply is
                    // visible to the user.
                    if (response != null && response.isNotEmpty() && response.contentEquals("sucess")) {
                        // Saved successfully; nothing else to do here
                    } else {
                        // A null context skips the toast silently.
                        context?.showToast(getString(R.string.body_alert_error_save_data))
                    }
                }
            })
        }
    }
}
