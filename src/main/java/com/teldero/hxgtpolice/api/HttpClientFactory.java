package com.teldero.hxgtpolice.api;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    /**
     * OkHttp client for the police API at baseUrl.
     */
    public static OkHttpClient createClient(String baseUrl) {
        return new OkHttpClient();
    }
}
