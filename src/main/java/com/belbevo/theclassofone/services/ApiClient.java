package com.belbevo.theclassofone.services;

import android.os.Handler;
import android.os.Looper;

import com.belbevo.theclassofone.utils.ServerData;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services on the school server's address; their callbacks run on the main
 * thread. Services are kept per class and built again when the address setting changes.
 */
public class ApiClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Retrofit retrofit;
    private static String baseUrl;

    private ApiClient() {
    }

    public static synchronized <T> T create(Class<T> serviceClass) {
        String url = ServerData.getBaseUrl();
        if (retrofit == null || !url.equals(baseUrl)) {
            // Scalars comes first so a Call<String> gets the raw body instead of a Gson string.
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
            services.clear();
        }
        Object service = services.get(serviceClass);
        if (service == null) {
            service = retrofit.create(serviceClass);
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
