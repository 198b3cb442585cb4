/*
 * Plain data holder for a product: name, code, notes, photo fields, purchase and sale prices,
 * portion size, stock levels, linked category, unit and supplier ids, plus a selected quantity and
 * a checked flag. getTotalPorcaoSelected multiplies the portion by the selected quantity. Equality
 * and hashing use only _id. The Parcelable methods write and read a fixed sequence of fields that
 * must match on both sides; device id and account number are not in that sequence and are read
 * from PreferenceDefaultApp whenever an instance is created.
 */
package com.calvirix.cliente_controle.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvirix.cliente_controle.utils.PreferenceDefaultApp;

/**
 * The type Produto VO.
 */
public class ProdutoVO implements Parcelable {

    private String obs;
    private String nome_produto;
    private String cod_produto;
    private double valor_compra;
    private double porcao;
    private double estoque_min;
    private double estoque_total;
    private double valor_venda;
    private int duplicate_serve;

    /**
     * Selected quantity, set through setQntItem and used by getTotalPorcaoSelected.
     */
    private int qntidadeItem;

    private boolean isChecked;

    private int _idcategoria;
    private int _id_uni_medida;
    private Integer _id;

    private int _id_fornecedor;

    private String foto;
    private String name_foto;
    private int item_excluido;
    /**
     * Field initializers run in every constructor, so the Parcel constructor also takes these from
     * the current preferences.
     */
    private String devicedID = PreferenceDefaultApp.getInstance().getDeviceID();
    private Integer number_sincronized = PreferenceDefaultApp.getInstance().getNumberAccount();

    /**
     * Instantiates a new Produto VO.
     */
    public ProdutoVO() {
    }

    public int getQntItem() {
        return qntidadeItem;
    }

    /**
     * For porcao 0.5 and qntidadeItem 3 the result is 1.5; with quantity 0 it is 0.
     */
    public double getTotalPorcaoSelected() {
        return porcao * qntidadeItem;
    }

    public void setQntItem(int qntItem) {
        this.qntidadeItem = qntItem;
    }


    public String getName_foto() {
        return name_foto;
    }

    public void setName_foto(String name_foto) {
        this.name_foto = name_foto;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    /**
     * The int field is boxed on return, so this never returns null.
     */
    public Integer get_id_uni_medida() {
        return _id_uni_medida;
    }

    /**
     * Passing null throws NullPointerException when the Integer is unboxed into the int field.
     */
    public void set_id_uni_medida(Integer _id_uni_medida) {
        this._id_uni_medida = _id_uni_medida;
    }

    public int get_idcategoria() {
        return _idcategoria;
    }

    public void set_idcategoria(int _idcategoria) {
        this._idcategoria = _idcategoria;
    }

    /**
     * Sets id.
     *
     * @param _id the id
     */
    public void set_id(Integer _id) {
        this._id = _id;
    }


    /**
     * Sets obs.
     *
     * @param obs the obs
     */
    public void setObs(String obs) {
        this.obs = obs;
    }

    /**
     * Sets nome produto.
     *
     * @param nome_produto the nome produto
     */
    public void setNome_produto(String nome_produto) {
        this.nome_produto = nome_produto;
    }

    /**
     * Sets valor venda.
     *
     * @param valor_venda the valor venda
     */
    public void setValor_venda(double valor_venda) {
        this.valor_venda = valor_venda;
    }

    /**
     * Sets duplicate serve.
     *
     * @param duplicate_serve the duplicate serve
     */
    public void setDuplicate_serve(int duplicate_serve) {
        this.duplicate_serve = duplicate_serve;
    }

    /**
     * Sets checked.
     *
     * @param checked the checked
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer get_id() {
        return _id;
    }

    /**
     * Writes the same field as set_idcategoria; a null argument throws NullPointerException on
     * unboxing.
     */
    public void setIdCategoria(Integer idCategoria) {
        this._idcategoria = idCategoria;
    }


    public String getObs() {
        return obs;
    }


    public String getNome_produto() {
        return nome_produto;
    }


    public String getCod_produto() {
        return cod_produto;
    }

    public void setCod_produto(String cod_produto) {
        this.cod_produto = cod_produto;
    }

    public double getValor_compra() {
        return valor_compra;
    }

    public void setValor_compra(double valor_compra) {
        this.valor_compra = valor_compra;
    }

    public double getPorcao() {
        return porcao;
    }

    public void setPorcao(double porcao) {
        this.porcao = porcao;
    }

    public double getEstoque_min() {
        return estoque_min;
    }

    public void setEstoque_min(double estoque_min) {
        this.estoque_min = estoque_min;
    }


    public double getValor_venda() {
        return valor_venda;
    }


    public int getDuplicate_serve() {
        return duplicate_serve;
    }


    public boolean isChecked() {
        return isChecked;
    }


    public Integer get_id_fornecedor() {
        return _id_fornecedor;
    }

    /**
     * A null argument throws NullPointerException on unboxing into the int field.
     */
    public void set_id_fornecedor(Integer _id_fornecedor) {
        this._id_fornecedor = _id_fornecedor;
    }

    /**
     * Hash code int.
     *
     * @return the int
     */
    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes only _id, so every product with a null _id hashes to 0.
        hash += (this._id != null ? this._id.hashCode() : 0);
        return hash;
    }

    /**
     * Equals boolean.
     *
     * @param object the object
     * @return the boolean
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ProdutoVO)) {
            return false;
        }
        ProdutoVO other = (ProdutoVO) object;
        // Two products are equal when both _id values are null or both are equal, whatever their
        // other fields; two products not yet given an id therefore count as equal.
        if ((this._id == null && other._id != null) || (this._id != null && !this._id.equals(other._id))) {
            return false;
        }
        return true;
    }

    /**
     * Gets estoque total.
     *
     * @return the estoque total
     */
    public double getEstoque_total() {
        return estoque_total;
    }

    /**
     * Sets estoque total.
     *
     * @param estoque_total the estoque total
     */
    public void setEstoque_total(double estoque_total) {
        this.estoque_total = estoque_total;
    }


    /**
     * Reads fields in the exact order writeToParcel writes them; a flag byte of 0 leaves _id null
     * and reads no int.
     */
    protected ProdutoVO(Parcel in) {
        if (in.readByte() == 0) {
            _id = null;
        } else {
            _id = in.readInt();
        }
        _idcategoria = in.readInt();
        _id_uni_medida = in.readInt();
        qntidadeItem = in.readInt();
        _id_fornecedor=in.readInt();
        obs = in.readString();
        nome_produto = in.readString();
        name_foto = in.readString();
        foto = in.readString();
        cod_produto = in.readString();
        valor_compra = in.readDouble();
        porcao = in.readDouble();
        estoque_min = in.readDouble();
        estoque_total = in.readDouble();
        valor_venda = in.readDouble();
        duplicate_serve = in.readInt();
        item_excluido=in.readInt();
        // Any non-zero byte reads as checked; writeToParcel writes 1 or 0.
        isChecked = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild a ProdutoVO from a Parcel.
     */
    public static final Creator<ProdutoVO> CREATOR = new Creator<ProdutoVO>() {
        @Override
        public ProdutoVO createFromParcel(Parcel in) {
            return new ProdutoVO(in);
        }

        @Override
        public ProdutoVO[] newArray(int size) {
            return new ProdutoVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Byte 0 marks a null _id with no int after it; byte 1 is followed by the id.
        if (_id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(_id);
        }
        dest.writeInt(_idcategoria);
        dest.writeInt(_id_uni_medida);
        dest.writeInt(qntidadeItem);
        dest.writeInt(_id_fornecedor);
        dest.writeString(obs);
        dest.writeString(nome_produto);
        dest.writeString(name_foto);
        dest.writeString(foto);
        dest.writeString(cod_produto);
        dest.writeDouble(valor_compra);
        dest.writeDouble(porcao);
        dest.writeDouble(estoque_min);
        dest.writeDouble(estoque_total);
        dest.writeDouble(valor_venda);
        dest.writeInt(duplicate_serve);
        // item_excluido comes after duplicate_serve, the same order in which the Parcel
        // constructor reads them.
        dest.writeInt(item_excluido);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public int getItem_excluido() {
        return item_excluido;
    }

    public void setItem_excluido(int item_excluido) {
        this.item_excluido = item_excluido;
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
