/*
 * Bundles identifiers, contact, login and profile-image fields into one mutable record that
 * extends Pessoa and is Serializable.
 */
package br.com.calvirix.despesas.model

import com.calvirix.cliente_controle.pojo.Pessoa
import com.calvirix.cliente_controle.utils.Send
import java.io.Serializable

/**
 * Every parameter is a var; id falls back to Send.generateRandomID() whenever no id is passed, cel
 * defaults to an empty string and nivelControler to 0.
 */
class ProfessionalVO(var id : Int? = Send.generateRandomID(),
                     var _uID:String,
                     var _uIDProfessional:String,
                     var _idCalendar:Int,
                     var email:String,
var nomeProfessional:String,
var nomeEstabelecimento:String,
var profissao:String,
var cel:String?="",
var password:String,
                     var image_profile: String,
                     var duplicateServer: Int,
                     var nivelControler:Int=0,
                     var name_foto:String,
                     var item_excluido:Int
                      ): Pessoa(), Serializable{}
