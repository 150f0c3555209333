package com.lorlazo.keyanzhushou.network;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Builds the Retrofit services. When the system property app.api.base is set (e.g.
 * http://127.0.0.1:8080), the scheme and host of every URL are pointed at it.
 */
public class ServiceGenerator {

    public static String rewrite(String url) {
        String base = System.getProperty("app.api.base");
        return base == null || url == null ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return createService(serviceClass, baseUrl, null);
    }

    public static <S> S createService(Class<S> serviceClass, String baseUrl, final String cookie) {
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(rewrite(baseUrl));
        if (cookie != null) {
            builder.setRequestInterceptor(new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("Cookie", cookie);
                }
            });
        }
        return builder.build().create(serviceClass);
    }
}
