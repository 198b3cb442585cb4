package com.calvirix.cliente_controle.server.network;

/**
 * Gson shape of an Unsplash photo search answer: each result's image URLs and photographer.
 */
public class UnsplashResponse {

    /**
     * One search hit. Gson fills the private fields by name, so they must match the JSON keys urls
     * and user.
     */
    public static class Result {
        private Urls urls;
        private User user;

        public Urls getUrls() {
            return urls;
        }

        public User getUser() {
            return user;
        }
    }

    /**
     * Only the small size is read.
     */
    public static class Urls {
        private String small;

        public String getSmall() {
            return small;
        }
    }

    public static class User {
        private String name;

        public String getName() {
            return name;
        }
    }
}
