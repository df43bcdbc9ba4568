/*
 * OkHttp interceptor that logs each request's method and URL at debug level. Once the chain
 * returns, it logs the status code, URL and elapsed time.
 */
package com.tallavik.android.core.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request of the SDK's HTTP clients with its status and time. */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "SynapseHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The nanoTime difference divided by 1,000,000 gives whole milliseconds, truncated:
        // 2,750,000 ns logs 2 ms. If proceed throws, this line is skipped.
        Log.d(TAG, response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000L + " ms)");
        return response;
    }
}
