package com.calvirix.cliente_controle.server.network;

/**
 * Builds search URLs for the Unsplash photo API.
 */
public class UnsplashRequest {

    public static String getUrl(String nicho, int index) {

        // The query term is added without URL encoding, so spaces or reserved characters in nicho
        // go into the URL as given. Each page holds up to 100 portrait results.
        String url = "https://api.unsplash.com/search/photos/?client_id=YOUR_UNSPLASH_ACCESS_KEY&query=" + nicho + "&page=" + index + "&per_page=100&orientation=portrait";
        return url;
    }


}
