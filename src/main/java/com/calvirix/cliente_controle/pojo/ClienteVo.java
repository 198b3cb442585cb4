/*
 * Holds one client record as a Serializable value object: identity, address, contact, document and
 * date fields, plus sync metadata. Most text getters pass the stored value through isEmpty, so
 * null comes back as "" and, under the pt-BR default locale, a value in yyyy-MM-dd form is shown
 * as dd/MM/yyyy while the field itself stays unchanged. The birth date goes the other way:
 * setDatanasc turns dd/MM/yyyy input into yyyy-MM-dd for storage, and getDatanascConvert turns it
 * back for display. Each instance reads its device ID and account number from the
 * PreferenceDefaultApp singleton when it is constructed.
 */
package com.calvirix.cliente_controle.pojo;

import com.calvirix.cliente_controle.utils.GlobalValues;
import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

import java.io.Serializable;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ClienteVo implements Serializable {

    private  int duplicate_server;
    private int favorite;
    private int is_active;
    private int item_excluido;
    /**
     * Starts as "", but setUid stores whatever it receives, including null; getUid turns a null
     * back into "".
     */
    private String uid ="";
    private String token="";
    private Integer identyfier;
    /**
     * Backs getId and setId. Being an Integer, it stays null after the no-arg constructor until
     * setId is called.
     */
    private Integer _idcontatos;
    private String nome = "";
    private String cidade= "";
    private String rua= "";
    private String numero= "";
    private String telefone = "";
    private String cel = "";
    private String email= "";
    private String uf = "";
    private String rg="";
    private String bairro= "";
    private String cnpjcpf= "";
    private String cep= "";
    private String org_expedidor = "";
    private int cartao_ativo;
    private String obs= "";
    private String datacadastro= "";
    private String foto= "";
    private String datanasc= "";
    private String name_foto ="";
    /**
     * Field initializers run before the body of every constructor, so each new instance reads the
     * current device ID from the preference singleton; setDevicedID can overwrite it later.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized=PreferenceDefaultApp.getInstance().getNumberAccount();

    /**
     * Only the long constructor or setNumeroDeVisitas assigns this, so after the other
     * constructors getNumeroDeVisitas returns null.
     */
    private Integer numeroDeVisitas;
    private double saldo_cxa;


    public ClienteVo() {
    }



    /**
     * Stores datanasc exactly as passed, without the dd/MM/yyyy to yyyy-MM-dd conversion that
     * setDatanasc applies. Fields not passed keep their "" defaults.
     */
    public ClienteVo(int id, String nome, String datanasc, String foto ,String cel){
        this._idcontatos = id;
        this.nome = nome;
        this.foto=foto;
        this.datanasc = datanasc;
        this.cel = cel;
    }



    /**
     * Assigns every argument directly, with the same raw datanasc handling as the short
     * constructor; visitas is boxed into numeroDeVisitas. This constructor does not set
     * cartao_ativo, org_expedidor or the sync fields.
     */
    public ClienteVo(Integer id,String nome,String rua,String numero,String cidade,String uf
            ,String bairro,String cep, String cnpjcpf,String rg, String email, String telefone,
                     String cel,String datacadastro,String obs,String datanasc,String foto,int visitas,int duplicate_server){
        this._idcontatos = id;
        this.nome = nome;
        this.rua = rua;
        this.numero = numero;
        this.cidade = cidade;
        this.uf = uf;
        this.bairro= bairro;
        this.cep = cep;
        this.cnpjcpf =cnpjcpf;
        this.email =email;
        this.telefone = telefone;
        this.cel = cel;
        this.obs = obs;
        this.datacadastro = datacadastro;
        this.rg=rg;
        this.foto=foto;
        this.datanasc=datanasc;
        this.numeroDeVisitas = visitas;
        this.duplicate_server=duplicate_server;
    }

    //retorna vazio se a string ta nula ou vazia; datas yyyy-MM-dd viram dd/MM/yyyy em pt-BR
    public String isEmpty(String valor){
        // Null or "" returns "" before any parsing, so the getters that call this never return
        // null.
        if(valor == null || valor.equalsIgnoreCase("")){
            return "";
        }else{
            try {

                // Conversion is only tried when the JVM default locale equals GlobalValues.ptBr;
                // in any other locale the value is returned unchanged.
                if (Locale.getDefault().equals(GlobalValues.ptBr)) {
                    // Parsea
                    DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                    // Text that is not yyyy-MM-dd throws here, and the empty catch falls through
                    // to return the input. For example, "Rua A" comes back as is, while
                    // "2020-01-31" becomes "31/01/2020".
                    DateTime dateTime = dateStringFormat.parseDateTime(valor);

                    // Data como String no formato brasileiro
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
                    return fmt.print(dateTime);
                }
            }catch (Exception e){

            }
        }

        return  valor;
    }

    public Integer getNumeroDeVisitas() {
        return numeroDeVisitas;
    }

    public void setNumeroDeVisitas(Integer numeroDeVisitas) {
        this.numeroDeVisitas = numeroDeVisitas;
    }

    public double getSaldo_cxa() {
        return saldo_cxa;
    }

    public void setSaldo_cxa(double saldo_cxa) {
        this.saldo_cxa = saldo_cxa;
    }


    public int getDuplicate_server() {
        return duplicate_server;
    }

    public ClienteVo setDuplicate_server(int duplicate_server) {
        this.duplicate_server = duplicate_server;
        return  this;
    }

    public void setCartao_ativo(int cartao_ativo) {
        this.cartao_ativo = cartao_ativo;
    }

    public int getCartao_ativo() {
        return cartao_ativo;
    }

    public Integer getId() {
        return _idcontatos;
    }

    public void setId(Integer id) {
        this._idcontatos = id;
    }

    /**
     * Like the other text getters that go through isEmpty, this returns a display form; the raw
     * field is only visible through the constructors and setters.
     */
    public String getNome() {
        return isEmpty(this.nome);
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCidade() {

        return isEmpty(this.cidade);
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getRg() {
        return isEmpty(rg);
    }



    public String getCel() {
        return isEmpty(this.cel);
    }

    public void setCel(String cel) {
        this.cel = cel;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getDatanasc() {
        // Unlike most getters, this skips isEmpty, so it returns the stored yyyy-MM-dd form or
        // null exactly as held.
        return datanasc;
    }

    /**
     * Like isEmpty, this returns the converted dd/MM/yyyy value without changing datanasc, so
     * getDatanasc keeps returning the stored form.
     */
    public String getDatanascConvert() {
        // When parsing fails, or the locale is not pt-BR, the stored string is returned as is.
        try {

            if (Locale.getDefault().equals(GlobalValues.ptBr)) {
                // Parsea
                DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern("yyyy-MM-dd");
                DateTime dateTime = dateStringFormat.parseDateTime(datanasc);

                // Data como String no formato brasileiro
                DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/yyyy");
                return fmt.print(dateTime);
            }
        }catch (Exception e){

        }
        return this.datanasc;
    }

    public void setDatanasc(String datanasc) {
        try {
            // Outside pt-BR the input is stored untouched, so the stored format depends on the
            // default locale at the time of the call.
            if (Locale.getDefault().equals(GlobalValues.ptBr)) {
            // Parsea
            DateTimeFormatter dateStringFormat = DateTimeFormat.forPattern("dd/MM/yyyy");
            // "31/01/2020" parses here and is stored as "2020-01-31". Input already in yyyy-MM-dd
            // form throws and is kept by the catch below.
            DateTime dateTime = dateStringFormat.parseDateTime(datanasc);

            // Data como String no formato yyyy-MM-dd
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");
            this.datanasc = fmt.print(dateTime);
            }
            else{
                this.datanasc=datanasc;
            }
        }catch (Exception e){
            // On any parse failure the raw input is kept rather than discarded.
            this.datanasc=datanasc;
        }
    }

    public String getName_foto() {
        return name_foto;
    }



    public void setName_foto(String name_foto) {
        // Null and "" both end up stored as "", so getName_foto never returns null after this
        // setter runs.
        if(name_foto != null){
            if(!name_foto.equals("")) {
                this.name_foto = name_foto;
            }else{
            this.name_foto = "";
            }
        }else{
            this.name_foto="";
        }
    }

    public String getNumero() {
        return isEmpty(this.numero);
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTelefone() {
        return isEmpty(this.telefone);
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return isEmpty(this.email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUf() {
        return isEmpty(this.uf);
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getBairro() {
        return isEmpty(this.bairro);
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCnpjcpf() {
        return isEmpty(this.cnpjcpf);
    }

    public void setCnpjcpf(String cnpjcpf) {
        this.cnpjcpf = cnpjcpf;
    }

    public String getCep() {
        return isEmpty(this.cep);
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getObs() {
        return isEmpty(this.obs);
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getDatacadastro() {
        return isEmpty(this.datacadastro);
    }

    public void setDatacadastro(String datacadastro) {
        this.datacadastro = datacadastro;
    }



    public String getRua() {
        return isEmpty(this.rua);
    }

    public void setRua(String rua) {
        this.rua = rua;
    }

    public String getFoto() {
        // Returned raw, without isEmpty; setFoto already maps null to "".
        return  this.foto;
    }

    public void setFoto(String foto) {
        if(foto != null){
            if(!foto.equals("")) {
                this.foto = foto;
            }else{
                this.foto = "";
            }
        }else{
            this.foto="";
        }
    }

    public String getOrg_expedidor() {
        // Unlike the other document fields, this getter does not go through isEmpty, so a null set
        // through the setter is returned as null.
        return org_expedidor;
    }

    public void setOrg_expedidor(String org_expedidor) {
        this.org_expedidor = org_expedidor;
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getUid() {
        // Repairs a null stored by setUid, writing "" back into the field before returning it.
        if(uid == null){
           this.uid ="";
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getIdentyfier() {
        return identyfier;
    }

    public void setIdentyfier(Integer identyfier) {
        this.identyfier = identyfier;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDevicedID() {
        return devicedID;
    }

    public void setDevicedID(String devicedID) {
        this.devicedID = devicedID;
    }

    public Integer getNumber_sincronized() {
        return number_sincronized;
    }

    public void setNumber_sincronized(Integer number_sincronized) {
        this.number_sincronized = number_sincronized;
    }


}
