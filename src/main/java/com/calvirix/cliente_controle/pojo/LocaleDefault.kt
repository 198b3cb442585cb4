/*
 * Mutable holder for a locale's code, currency, dial code, flag Int and name, filled either from
 * five explicit values or by copying a country picker Country.
 */
package com.calvirix.cliente_controle.pojo

import com.mukesh.countrypicker.Country

/**
 * The empty primary constructor sets empty strings and a zero flag, and both secondary
 * constructors call it before overwriting all five fields.
 */
class LocaleDefault() {
    var code:String? = ""
    var currency:String?=""
    var dialCode:String?=""
    var flag:Int=0
    var name:String?=""

    constructor(
        code: String?,
        currency: String?,
        dialCode: String?,
        flag: Int,
        name: String?
    ) : this() {
        this.code = code
        this.currency = currency
        this.dialCode = dialCode
        this.flag = flag
        this.name = name
    }

    /**
     * Copies the five values once, so later changes to that Country do not reach this object.
     */
    constructor(country: Country) : this() {
        this.code = country.code
        this.currency = country.currency
        this.dialCode = country.dialCode
        this.flag = country.flag
        this.name = country.name
    }
}
