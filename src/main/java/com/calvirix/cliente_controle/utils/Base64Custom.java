/*
 * Wraps Android Base64 for single-line string encoding and decoding, and builds a client key from
 * the app UID.
 */
package com.calvirix.cliente_controle.utils;

import com.calvirix.cliente_controle.pojo.ClienteVo;

public class Base64Custom {

    public static String encode(String text) {
        // DEFAULT inserts line breaks into long output; the regex strips them, so the result is
        // one line.
        return android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.DEFAULT).replaceAll("(\\n|\\r)", "");
    }

    public static String decode(String textCoded) {
        return new String(android.util.Base64.decode(textCoded, android.util.Base64.DEFAULT));
    }

    public static String generateKeyCP(ClienteVo clienteVo){
        PreferenceDefaultApp app = PreferenceDefaultApp.getInstance();
        return Base64Custom.encode(app.getUID() + "#" + clienteVo.getId());
    }
}
