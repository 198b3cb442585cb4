// Stand-in for Fast-Android-Networking's Utils (com.androidnetworking.utils): MIME type from a file name.
package com.androidnetworking.utils;

import java.net.URLConnection;

public class Utils {
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }
}
