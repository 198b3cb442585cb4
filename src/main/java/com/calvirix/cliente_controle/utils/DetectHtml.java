package com.calvirix.cliente_controle.utils;

import java.util.regex.Pattern;

/**
 * Tells HTML markup (tags or entities) from plain text.
 */
public class DetectHtml {

    /**
     * A tag such as <b> or </p>, or an entity such as &amp; or &#39;, is enough. A lone '<' in
     * prose is not.
     */
    private static final Pattern HTML = Pattern.compile("</?[a-zA-Z][a-zA-Z0-9]*(\\s[^>]*)?/?>|&(#\\d+|[a-zA-Z]+);");

    public static boolean isHtml(String text) {
        // null is plain text.
        return text != null && HTML.matcher(text).find();
    }
}
