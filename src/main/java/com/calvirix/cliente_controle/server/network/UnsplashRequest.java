package com.calvirix.cliente_controle.server.network;

import android.net.Uri;

/**
 * Builds search URLs for the Unsplash photo API.
 */
public class UnsplashRequest {

    public static String getUrl(String nicho, int index) {

        // The query term is URL-encoded. Each page holds up to 100 portrait results.
        String url = "https://api.unsplash.com/search/photos/?client_id=YOUR_UNSPLASH_ACCESS_KEY&query=" + Uri.encode(nicho) + "&page=" + index + "&per_page=100&orientation=portrait";
        return url;
    }


}
