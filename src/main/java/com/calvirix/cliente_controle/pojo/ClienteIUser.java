package com.calvirix.cliente_controle.pojo;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A client as a chat participant: its uid, name and photo.
 */
public class ClienteIUser implements IUser {

    private final ClienteVo cliente;

    /**
     * Every getter reads the wrapped client on each call, so later changes to it show up.
     */
    public ClienteIUser(ClienteVo cliente) {
        this.cliente = cliente;
    }

    @Override
    public String getId() {
        // A client without a uid gives a null id.
        return cliente.getUid();
    }

    @Override
    public String getName() {
        return cliente.getNome();
    }

    @Override
    public String getAvatar() {
        return cliente.getFoto();
    }
}
