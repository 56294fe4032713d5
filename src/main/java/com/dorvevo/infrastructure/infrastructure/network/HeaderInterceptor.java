/*
 * Adds a fixed set of headers to each outgoing OkHttp request by rebuilding the request before
 * passing it down the chain.
 */
package com.dorvevo.infrastructure.infrastructure.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Map<String, String> mHeaders;

    public HeaderInterceptor(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // A null or empty map forwards the request untouched.
        if (mHeaders == null || mHeaders.size() == 0)
            return chain.proceed(chain.request());

        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends, so a same-named header already on the request is kept alongside the
        // new value.
        for (String headerKey : mHeaders.keySet()) {
            builder.addHeader(headerKey, mHeaders.get(headerKey)).build();
        }
        return chain.proceed(builder.build());
    }

}
