/*
 * Collects and saves the user's profile as one step of a stepper flow: names, profession, a mobile
 * number masked by country, an online-scheduling switch and a postal address. onCreateView
 * inflates the layout, then initView loads the stored locale and phone mask and wires the CEP
 * lookup and country picker, and populateViews fills the fields from PreferenceDefaultApp.
 * onNextClicked and save both join the address fields into one query and geocode it on a
 * background thread. They let the user confirm the match, store it, then write the other fields to
 * preferences and call updateProfileServ. updateProfile is the required-field check used by
 * verifyStep and save.
 */
package com.calvirix.cliente_controle.fragments.intro

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.location.Geocoder
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.lordano.xtension.extensions.runOnUIThread
import com.lordano.xtension.extensions.showToast
import com.lordano.xtension.extensions.tryAndCatch
import com.calvirix.cliente_controle.R
import com.calvirix.cliente_controle.pojo.AddressProfile
import com.calvirix.cliente_controle.pojo.LocaleDefault
import com.calvirix.cliente_controle.server.network.NetworkRequestListener
import com.calvirix.cliente_controle.server.network.ServerMethodos
import com.calvirix.cliente_controle.utils.AlertDialogGif
import com.calvirix.cliente_controle.utils.FindCEPTask
import com.calvirix.cliente_controle.utils.Mask
import com.calvirix.cliente_controle.utils.MyAlerts
import com.calvirix.cliente_controle.utils.PhoneNumberFormatter
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp
import com.calvirix.cliente_controle.utils.Send
import com.calvirix.cliente_controle.utils.TypeAlert
import com.mukesh.countrypicker.Country
import com.mukesh.countrypicker.CountryPicker
import com.mukesh.countrypicker.OnCountryPickerListener
import com.stepstone.stepper.BlockingStep
import com.stepstone.stepper.Step
import com.stepstone.stepper.StepperLayout
import com.stepstone.stepper.VerificationError
import com.suke.widget.SwitchButton
import ir.pkokabi.alertview.AlertView
import java.util.Locale
import viacep.ViaCEP

/**
 * Serves both as a stepper step (verifyStep, onNextClicked) and as a click listener whose onClick
 * runs the standalone save path with its own progress dialog and result alerts.
 */
class ProfileFragment : Fragment(), Step, BlockingStep, View.OnClickListener {
    /**
     * Root of the inflated layout, assigned in onCreateView; every method that reads fields
     * through it must run after that point or the lateinit access throws.
     */
    lateinit var mView: View
    /**
     * Current mobile mask pattern, first read from preferences in initView and replaced in
     * updateUICountChanged when the country changes; written back to preferences as "" when null.
     */
    private var maskPhone: String? = null
    /**
     * The watcher currently attached to the mobile field, kept so updateUICountChanged can remove
     * it before attaching a mask for a new country and avoid two masks acting on the same text.
     */
    private var mask: TextWatcher? = null
    /**
     * Country chosen for the phone number, loaded in initView, replaced by the country picker and
     * passed to saveLocale when the profile is saved.
     */
    lateinit var localeDefault: LocaleDefault
    /**
     * Created in initView on the thread running onCreateView, so CEP results posted to it update
     * the views on that thread.
     */
    lateinit var handler: Handler
    /**
     * Progress dialog assigned in save and dismissed in saveServe once the server answers; save
     * also declares a local dialog, so inside save that name means the MyAlerts one.
     */
    lateinit var dialog: AlertDialogGif.Builder
    override fun onClick(v: View?) {
        save()
    }

    /**
     * Builds a comma/dash-joined address query, geocodes it off the main thread and shows a
     * confirmation dialog; saving continues through saveInServer, which advances the stepper only
     * on a successful server reply.
     */
    override fun onNextClicked(callback: StepperLayout.OnNextClickedCallback?) {
        /**
         * Obtem o endereco referente as informacoes digitadas nos fields e pede a confirmacao do usuario.
         */
        callback?.stepperLayout?.showProgress(getString(R.string.wait))
        // A local progress builder shadowing the field; the finally block below dismisses this
        // one.
        val dialog = AlertDialogGif.Builder(context)
        dialog.setType(TypeAlert.ALERT_PROGRESS)
        dialog.setMessage(R.string.wait)
        dialog.build()
        // With every field filled, e.g. "Rua A", "10", "Centro", "Campinas", "SP", the query is
        // "Rua A,10-Centro-Campinas-SP"; an empty field is skipped along with its separator, so an
        // empty number gives "Rua A,Centro-Campinas-SP".
        val addresToSearch = StringBuilder()
        if(!mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).text.toString().isEmpty()){
            addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).text.toString()).append(",")
        }
        if(!mView.findViewById<AutoCompleteTextView>(R.id.edtNumero).text.toString().isEmpty()){
            addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtNumero).text.toString()).append("-")
        }
        if(!mView.findViewById<EditText>(R.id.edtBairro).text.toString().isEmpty()){
            addresToSearch.append(mView.findViewById<EditText>(R.id.edtBairro).text.toString()).append("-")
        }
        if(!mView.findViewById<AutoCompleteTextView>(R.id.edtcity).text.toString().isEmpty()){
            addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtcity).text.toString()).append("-")
        }
        if(!mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString().isEmpty()){
            addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString())
        }
        // Geocoder lookups block, so the search and dialog setup run on a new thread and only the
        // UI updates are posted back with runOnUIThread.
        Thread(Runnable {
        // Any exception in the body, including a Geocoder failure, skips the confirmation and
        // saves the typed data directly through saveInServer on the UI thread.
        tryAndCatch(body = {
            val geoCoder = Geocoder(context, Locale.getDefault())
            val fromLocationName = geoCoder.getFromLocationName(addresToSearch.toString(), 1)
            val builder = MaterialDialog.Builder(context!!)
            builder.title(getString(R.string.confirm_address))
            builder.titleGravity(GravityEnum.CENTER)
            if (!fromLocationName.isEmpty()) {
                // The lookup asked for at most one result, so this adds a single address line as
                // the dialog's item.
                fromLocationName.forEach {
                    builder.items(it.getAddressLine(0))
                }
            }
            builder.positiveText(R.string.confirm_button)
            builder.negativeText(R.string.voltar)
            builder.negativeColor(Color.GRAY)
            builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                // Only the positive button carries an action; the negative button just closes the
                // dialog, leaving the step in place with its progress already hidden.
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    // Progress is shown again here because it was hidden just before the dialog
                    // appeared; saveInServer's response handler hides it.
                    callback?.stepperLayout?.showProgress(getString(R.string.wait))
                    // With no geocoded match the stored address is left untouched and only the
                    // other profile fields are saved.
                    if (fromLocationName.isNotEmpty() && fromLocationName[0] != null) {

                        // Mixes sources: street, number, city, postal code and coordinates come
                        // from the geocoded result, while bairro and UF come straight from the
                        // form fields.
                        val logAddress = fromLocationName[0].getAddressLine(0)
                        val street: String? = fromLocationName[0].thoroughfare
                        val numberAddress: String? = fromLocationName[0].featureName
                        val building: String? = mView.findViewById<EditText>(R.id.edtBairro).text.toString()
                        val cityObj: String? = fromLocationName[0].subAdminArea
                        val uf: String? = mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString()

                        val codeEid: String? = fromLocationName[0].postalCode
                        // Coordinates are narrowed from Double to Float to fit AddressProfile.
                        val lat = fromLocationName[0].latitude.toFloat()
                        val lon = fromLocationName[0].longitude.toFloat()
                        var address=AddressProfile(logAddress, street, numberAddress, building, cityObj, uf, codeEid,lat,lon)
                        PreferenceDefaultApp.getInstance()!!.saveAddress(address)
                        saveInServer(callback)
                    } else {
                        saveInServer(callback)
                    }
                }
            })
            runOnUIThread(body = {
                callback?.stepperLayout?.hideProgress()
                builder.show()
            })
        }, catch = {
            runOnUIThread(body = {
                saveInServer(callback)
            })
        }, finally = {
            runOnUIThread(body = {
                dialog.dismiss()
            })
        })
        }).start()
    }

    /**
     * Returning null lets the step proceed; a non-null error is shown through onError instead.
     */
    override fun verifyStep(): VerificationError? {
        return updateProfile()
    }

    /**
     * Shows the first missing-field message that updateProfile returned as a toast.
     */
    override fun onError(error: VerificationError) {
        context?.showToast(error.errorMessage)
    }

    /**
     * Intentionally empty: the step needs no work when it becomes visible.
     */
    override fun onSelected() {
    }

    /**
     * Empty: this step finishes through onNextClicked, so the complete button has no action here.
     */
    override fun onCompleteClicked(callback: StepperLayout.OnCompleteClickedCallback?) {
    }

    /**
     * Empty: going back needs no cleanup or saving for this step.
     */
    override fun onBackClicked(callback: StepperLayout.OnBackClickedCallback?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView must run before populateViews because populateViews reads localeDefault and
        // maskPhone, which only initView assigns.
        mView = inflater.inflate(R.layout.fragment_profile, container, false)
        initView(mView)
        populateViews(mView)
        return mView
    }

    /**
     * Stepper save path: writes each field to preferences, then sends the profile; on a reply
     * equal to "sucess" (ignoring case) the stepper moves on, otherwise a toast is shown, and in
     * both cases progress is hidden.
     */
    fun saveInServer(callback: StepperLayout.OnNextClickedCallback?) {
        // Each value uses its own edit().apply(), and all writes happen before updateProfileServ
        // is called.
        PreferenceDefaultApp.getPreferences().edit().putString("name_user", mView.findViewById<EditText>(R.id.edtNome)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("profissao", mView.findViewById<EditText>(R.id.edtProfissao)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("pref_nome_estabelecimento", requireView().findViewById<EditText>(R.id.edtNomeEstabelecimento)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("cel", mView.findViewById<EditText>(R.id.edtCelular)!!.text.toString()).apply()
        // The switch is stored as an Int flag, 1 when checked and 0 otherwise, matching the
        // online_enable()==1 check in initView.
        PreferenceDefaultApp.getPreferences().edit().putInt("is_online_scheduler_1",if(mView.findViewById<SwitchButton>(R.id.cbkSOnlineScheduler).isChecked) 1 else 0).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("phone_mask_mobile", maskPhone ?: "").apply()
        PreferenceDefaultApp.getInstance()!!.saveLocale(localeDefault)
        ServerMethodos.getInstance(context).insertToServer.updateProfileServ(object : NetworkRequestListener {
            override fun responseRequest(b: Boolean, s: String?) {
                // A null reply makes this comparison false, so it is treated as a failure.
                if (s.equals("sucess", true)) {
                    callback?.goToNextStep()
                } else {
                    Toast.makeText(context, getString(R.string.body_alert_error_save_data), Toast.LENGTH_SHORT).show()
                }
                callback?.stepperLayout?.hideProgress()
            }
        })

    }

    /**
     * Fills the form from stored values; assumes getAddress returns non-null, since the !! throws
     * otherwise.
     */
    private fun populateViews(view: View) {
        mView.findViewById<EditText>(R.id.edtNome)!!.setText(PreferenceDefaultApp.getInstance()!!.getNameUser())
        mView.findViewById<EditText>(R.id.edtNomeEstabelecimento)!!.setText(PreferenceDefaultApp.getInstance()!!.getNameEstabelecimento())
        mView.findViewById<EditText>(R.id.edtProfissao)!!.setText(PreferenceDefaultApp.getInstance()!!.getProfissao())


        val addressProfile=  PreferenceDefaultApp.getInstance()!!.getAddress()
        mView.findViewById<AutoCompleteTextView>(R.id.edtCep).setText(addressProfile!!.cep)
        mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).setText(addressProfile.logradouro)
        mView.findViewById<AutoCompleteTextView>(R.id.edtNumero).setText(addressProfile.numero)
        mView.findViewById<AutoCompleteTextView>(R.id.edtcity).setText(addressProfile.cidade)
        mView.findViewById<AutoCompleteTextView>(R.id.edtUf).setText(addressProfile.uf)
        mView.findViewById<EditText>(R.id.edtBairro).setText(addressProfile.bairro)

        // The watcher is attached before the number is set so the setText below already passes
        // through the mask; with an empty stored mask the number is shown unmasked.
        if (!PreferenceDefaultApp.getInstance()!!.getPhoneMaskMobile().equals("", true)) {
            mask = Mask.insert(maskPhone, view.findViewById(R.id.edtCelular));
            view.findViewById<EditText>(R.id.edtCelular).addTextChangedListener(mask)
        }
        // The stored number is formatted by PhoneNumberFormatter without a locale here, unlike
        // updateUICountChanged, which passes the chosen country.
        mView.findViewById<EditText>(R.id.edtCelular)!!.setText(PhoneNumberFormatter.getInstance(context).format(PreferenceDefaultApp.getInstance()!!.getNumberCel()))
        view.findViewById<ImageView>(R.id.imvFlag).setImageResource(localeDefault.flag)
        view.findViewById<EditText>(R.id.edtCountry).setText(localeDefault.name)
    }

    /**
     * Loads locale and mask state and registers listeners: the CEP mask and lookup button, the
     * country picker opened from both the country field and the flag, and the scheduler switch's
     * stored state.
     */
    private fun initView(view: View) {
        localeDefault = PreferenceDefaultApp.getInstance()!!.getLocale()
        maskPhone = PreferenceDefaultApp.getInstance()!!.getPhoneMaskMobile()
        // Keeps the CEP field formatted with Mask.CEP_MASK as the user types.
        mView.findViewById<AutoCompleteTextView>(R.id.edtCep)!!.addTextChangedListener(Mask.insert(Mask.CEP_MASK, mView.findViewById<AutoCompleteTextView>(R.id.edtCep)))
        handler = Handler()
        // When Send.isOnline reports no connection the button does nothing and no message is
        // shown.
        mView.findViewById<Button>(R.id.btnBuscarCep)!!.setOnClickListener {
            if (Send.isOnline(context)) {
                val findCEPTask = FindCEPTask(context, object : FindCEPTask.ListenerFindCep {
                    override fun requestComplet(viaCEP: ViaCEP?) {
                        // The lookup's callback is not assumed to be on the UI thread, so the
                        // field updates are posted to the handler; a null result makes the !!
                        // throw.
                        handler.post(Runnable {
                            mView.findViewById<EditText>(R.id.edtBairro).setText(viaCEP!!.bairro)
                            mView.findViewById<AutoCompleteTextView>(R.id.edtcity).setText(viaCEP!!.localidade)
                            mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).setText(viaCEP!!.logradouro)
                            mView.findViewById<AutoCompleteTextView>(R.id.edtUf).setText(viaCEP!!.uf)
                        })

                    }
                })
                findCEPTask.execute(mView.findViewById<AutoCompleteTextView>(R.id.edtCep)!!.text.toString())
            }
        }

        // Choosing a country replaces localeDefault, refreshes the flag, name and phone mask, and
        // then closes the keyboard.
        val countryPicker = CountryPicker.Builder().with(context!!).listener(object : OnCountryPickerListener {
            override fun onSelectCountry(c: Country) {
                localeDefault = LocaleDefault(c)
                updateUICountChanged(view)
                Send.closeVirtualKeyboard(activity)
            }
        }).build()
        view.findViewById<EditText>(R.id.edtCountry).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                countryPicker.showDialog(activity!!)
            }
        })
        // Stored flag 1 means checked; any other value leaves the switch off.
        view.findViewById<SwitchButton>(R.id.cbkSOnlineScheduler)!!.isChecked = PreferenceDefaultApp.getInstance()!!.online_enable()==1
        view.findViewById<ImageView>(R.id.imvFlag).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                countryPicker.showDialog(activity!!)
            }
        })
    }

    /**
     * Rebuilds the phone mask for the new country: the old watcher is detached first, the stored
     * number is reformatted for that country, and the new mask is attached only after the text is
     * set.
     */
    private fun updateUICountChanged(view: View) {
        view.findViewById<ImageView>(R.id.imvFlag).setImageResource(localeDefault.flag)
        view.findViewById<EditText>(R.id.edtCountry).setText(localeDefault.name)
        // A Locale with an empty language and only the country code, e.g. Locale("", "BR"), is all
        // the mask and formatter need.
        val localeBr = Locale("", localeDefault.code)
        maskPhone = PhoneNumberFormatter.getInstance(context)!!.generatePhoneMaskMobile(localeBr)
        // Both branches create the new mask; only the first also has an old watcher to remove.
        if (mask != null) {
            mView.findViewById<EditText>(R.id.edtCelular)!!.removeTextChangedListener(mask)
            mask = Mask.insert(maskPhone, view.findViewById(R.id.edtCelular))
        } else {
            mask = Mask.insert(maskPhone, view.findViewById(R.id.edtCelular));
        }
        mView.findViewById<EditText>(R.id.edtCelular)!!.setText(PhoneNumberFormatter.getInstance(context).format(PreferenceDefaultApp.getInstance()!!.getNumberCel(),localeBr))
        // A country with no example number has an empty mask, and then no mask is attached.
        if (!maskPhone.isNullOrEmpty()) mView.findViewById<EditText>(R.id.edtCelular).addTextChangedListener(mask)
    }

    /**
     * Checks establishment name, user name and profession in that order and stops at the first
     * empty one, so at most one field gets an error per call; text with only spaces counts as
     * filled.
     */
    private fun updateProfile(): VerificationError? {
        var nomeEstabelecimento = mView.findViewById<EditText>(R.id.edtNomeEstabelecimento)
        if (nomeEstabelecimento!!.text.toString().equals("", true)) {
            nomeEstabelecimento.setError(getString(R.string.error_campo_obrigatorio))
            return VerificationError(getString(R.string.error_campo_obrigatorio))
        } else {
            var nomeUser = mView.findViewById<EditText>(R.id.edtNome)
            if (nomeUser.text.toString().equals("", true)) {
                nomeUser.setError(getString(R.string.error_campo_obrigatorio))
                return VerificationError(getString(R.string.error_campo_obrigatorio))
            } else {
                var profissao = mView.findViewById<EditText>(R.id.edtProfissao)
                if (profissao.text.toString().equals("", true)) {
                    profissao.setError(getString(R.string.error_campo_obrigatorio))
                    return VerificationError(getString(R.string.error_campo_obrigatorio))
                }
            }
        }
        return null
    }

    /**
     * Click save path: on valid input, geocodes the typed address in the background and asks for
     * confirmation only when the match differs from the stored address line; otherwise it saves
     * directly through saveServe.
     */
    private fun save() {
        if (updateProfile() == null) {
            // Assigns the field that saveServe later dismisses, so this must happen before any
            // saveServe call.
            dialog = AlertDialogGif.Builder(context)
            dialog.setType(TypeAlert.ALERT_PROGRESS)
            dialog.setMessage(R.string.wait)
            dialog.build()
            // Same query format as in onNextClicked, e.g. "Rua A,10-Centro-Campinas-SP".
            val addresToSearch = StringBuilder()
            if(!mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).text.toString().isEmpty()){
                addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtEndereco).text.toString()).append(",")
            }
            if(!mView.findViewById<AutoCompleteTextView>(R.id.edtNumero).text.toString().isEmpty()){
                addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtNumero).text.toString()).append("-")
            }
            if(!mView.findViewById<EditText>(R.id.edtBairro).text.toString().isEmpty()){
                addresToSearch.append(mView.findViewById<EditText>(R.id.edtBairro).text.toString()).append("-")
            }
            if(!mView.findViewById<AutoCompleteTextView>(R.id.edtcity).text.toString().isEmpty()){
                addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtcity).text.toString()).append("-")
            }
            if(!mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString().isEmpty()){
                addresToSearch.append(mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString())
            }
            // Local progress dialog, shadowing the field, dismissed by the inner finally block and
            // again after the outer block.
            val dialog = MyAlerts(activity).builder(TypeAlert.ALERT_PROGRESS).show()
            Thread(Runnable {
                tryAndCatch(
                    body = {
                        val geoCoder = Geocoder(context, Locale.getDefault())
                        val fromLocationName = geoCoder.getFromLocationName(addresToSearch.toString(), 1)
                        if (!fromLocationName.isEmpty()) {
                            // Nested handler: a failure while reading or comparing the result,
                            // such as a null stored address line, falls back to saveServe.
                            tryAndCatch(
                                body = {
                                val logAddress = fromLocationName[0].getAddressLine(0)
                                if(!logAddress.isEmpty()){
                                    // If the geocoded line equals the stored addresLine, the
                                    // address is kept as is and no confirmation is shown.
                                    if(!PreferenceDefaultApp.getInstance()!!.getAddress()!!.addresLine!!.contentEquals(fromLocationName[0].getAddressLine(0))){
                                        val builder = MaterialDialog.Builder(context!!)
                                        builder.title(getString(R.string.confirm_address))
                                        builder.titleGravity(GravityEnum.CENTER)
                                        // Always true here, since the outer check already found a
                                        // result; with maxResults 1 it adds one item.
                                        if (!fromLocationName.isEmpty()) {
                                            fromLocationName.forEach {
                                                builder.items(it.getAddressLine(0))
                                            }
                                        }
                                        builder.positiveText(R.string.confirm_button)
                                        builder.negativeText(R.string.voltar)
                                        builder.negativeColor(Color.GRAY)
                                        builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                                            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                                val street: String? = fromLocationName[0].thoroughfare
                                                val numberAddress: String? = fromLocationName[0].featureName
                                                val building: String? = mView.findViewById<EditText>(R.id.edtBairro).text.toString()
                                                val cityObj: String? = fromLocationName[0].subAdminArea
                                                val uf: String? = mView.findViewById<AutoCompleteTextView>(R.id.edtUf).text.toString()
                                                // The typed CEP wins; only when it is empty is the
                                                // geocoded postal code used, e.g. "" in the field
                                                // gives the result's postalCode.
                                                var codeEid: String? = mView.findViewById<AutoCompleteTextView>(R.id.edtCep).text.toString()
                                                if(codeEid!!.isNotEmpty()){
                                                    codeEid=mView.findViewById<AutoCompleteTextView>(R.id.edtCep).text.toString()
                                                }else{
                                                    codeEid= fromLocationName[0].postalCode
                                                }
                                                val lat = fromLocationName[0].latitude.toFloat()
                                                val lon = fromLocationName[0].longitude.toFloat()
                                                var address=AddressProfile(logAddress, street, numberAddress, building, cityObj, uf, codeEid,lat,lon)
                                                PreferenceDefaultApp.getInstance()!!.saveAddress(address)
                                                // The address is stored before saveServe sends the
                                                // profile.
                                                saveServe()
                                            }
                                        })
                                        // The dialog is built on the worker thread and shown on
                                        // the UI thread; the progress dialog is dismissed once the
                                        // worker ends, while this confirmation may still be open.
                                        runOnUIThread(body = {
                                            builder.show()
                                        } )
                                    }else{
                                        // Reached on the worker thread, as are the other saveServe
                                        // calls in this block, unlike onNextClicked, which posts
                                        // its fallback to the UI thread.
                                        saveServe()
                                    }
                                }
                            }, catch = {
                                saveServe()
                            }, finally = {
                                dialog.dismiss()
                            })
                        } else {
                            // An empty geocoding result saves the form as typed, without touching
                            // the stored address.
                            saveServe()
                        }
                    }, catch = {
                        saveServe()
                    })
                // Runs after the geocoding work ends, whatever its outcome.
                runOnUIThread(body = {
                    dialog.dismiss()
                })
            }).start()
        }
    }

    /**
     * Same preference writes and request as saveInServer, but reports the result with an AlertView
     * and dismisses the dialog field instead of driving the stepper.
     */
    fun saveServe() {
        PreferenceDefaultApp.getPreferences().edit().putString("name_user", mView.findViewById<EditText>(R.id.edtNome)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("profissao", mView.findViewById<EditText>(R.id.edtProfissao)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("pref_nome_estabelecimento", requireView().findViewById<EditText>(R.id.edtNomeEstabelecimento)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("cel", mView.findViewById<EditText>(R.id.edtCelular)!!.text.toString()).apply()
        PreferenceDefaultApp.getPreferences().edit().putInt("is_online_scheduler_1",if(mView.findViewById<SwitchButton>(R.id.cbkSOnlineScheduler).isChecked) 1 else 0).apply()
        PreferenceDefaultApp.getPreferences().edit().putString("phone_mask_mobile", maskPhone ?: "").apply()
        PreferenceDefaultApp.getInstance()!!.saveLocale(localeDefault)
        // The reply is checked against "sucess" ignoring case; a null reply takes the error
        // branch.
        ServerMethodos.getInstance(context).insertToServer.updateProfileServ(object : NetworkRequestListener {
            override fun responseRequest(b: Boolean, s: String?) {
                if (s.equals("sucess", true)) {
                    // The last argument is 2 on success and 0 on error; its meaning is defined by
                    // AlertView.
                    AlertView(context, getString(R.string.body_alert_success), 2)
                    // After a successful save, PreferenceDefaultApp.newInstance is called with the
                    // current context.
                    PreferenceDefaultApp.newInstance(context!!)
                } else {
                    AlertView(context, getString(R.string.body_alert_error), 0)
                }
                // Dismisses the field dialog set in save; within this file saveServe is reached
                // only through save, since the lateinit field would throw if unassigned.
                runOnUIThread(body = {
                    dialog.dismiss()
                })
            }
        })

    }
}
