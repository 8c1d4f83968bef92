/*
 * Lazily created singleton holding one OkHttpClient, so that every caller shares the same client.
 */
package main.opalyer.network.OrgOkhttp.WebFac;

import okhttp3.OkHttpClient;

/**
 * 共用的 OkHttpClient
 */
public class OKHttpGet {

    private static OKHttpGet instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized OKHttpGet getInstance() {
        if (instance == null) {
            instance = new OKHttpGet();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
