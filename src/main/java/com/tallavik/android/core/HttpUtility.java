/*
 * Sends OkHttp requests built by OAuthRequest and returns the result as a bitmap, a byte array or
 * a string. Two shared clients differ only in timeouts, 15 versus 30 seconds. Every request sent
 * here goes through getResponse, which picks a client from the shouldWaitLonger flag and turns a
 * socket timeout into an IOException with a readable message. getStringResponse logs each call
 * under its own tag, returns JSON bodies unchanged, and wraps non-JSON error bodies in an XML
 * status document from GetFailResponse. The bitmap and byte helpers log any failure and return
 * null.
 */
package com.tallavik.android.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.interceptor.LoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtility {

    /**
     * Created lazily by getInstance; the clients and counter are static, so the instance only
     * gives callers a shared handle.
     */
    private static HttpUtility instance;

    private HttpUtility() {
    }

    public static synchronized HttpUtility getInstance() {
        if (instance == null) {
            instance = new HttpUtility();
        }
        return instance;
    }

    /**
     * Both clients are built once when the class loads, and each adds a LoggingInterceptor to
     * every request it sends.
     */
    static OkHttpClient client = getHttpClient();
    static OkHttpClient clientLongResponse = getHttpClientLongResponse();


    private static OkHttpClient getHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    private static OkHttpClient getHttpClientLongResponse() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns null when the status is not successful, because the stream is then null and
     * BitmapFactory yields null, and also when decoding fails or any exception occurs, which is
     * logged.
     */
    public Bitmap HttpGetBitmap(String url) {
        try {
            Request request = OAuthRequest.createRequestBuilder().url(url).build();
            try (InputStream is = getInputStreamResponse(request)) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            Logger.e("Utilities", "HttpGetBitmap failed", e);
        }
        return null;
    }

    /**
     * Returns the whole body of a successful GET, or null on a non-2xx status or any exception.
     */
    public byte[] HttpGetBytes(String url) {
        try {
            Request request = OAuthRequest.createRequestBuilder().url(url).build();
            return getByteResponse(request);
        } catch (Exception e) {
            Logger.e("Utilities", "HttpGetBytes failed", e);
        }
        return null;
    }

    /**
     * message and errorCode are inserted as given, both Errno elements are fixed at -1, and
     * Timestamp is the current epoch time in milliseconds; for example, errorCode 401 yields
     * <ErrorCode>401</ErrorCode>.
     */
    public String GetFailResponse(int errorCode, String message) {
        String respp = "<COP>\n" +
                "  <Status>\n" +
                "    <Errno>-1</Errno>\n" +
                "    <Message>" + message + "</Message>\n" +
                "  </Status>\n" +
                "  <RequestStatus>\n" +
                "    <Errno>-1</Errno>\n" +
                "    <Message>" + message + "</Message>\n" +
                "    <ErrorList>\n" +
                "      <Error>\n" +
                "        <ErrorCode>" + errorCode + "</ErrorCode>\n" +
                "      </Error>\n" +
                "    </ErrorList>\n" +
                "    <Timestamp>" + System.currentTimeMillis() + "</Timestamp>\n" +
                "    <Server>111.111.111.111</Server>\n" +
                "  </RequestStatus>\n" +
                "</COP>\n";
        return respp;
    }

    /**
     * Incremented on each getStringResponse call and appended to the log tag, so the third call to
     * path /v1/login logs under "razerAPI2/v1/login3".
     */
    static int requestId = 0;

    public String getStringResponse(Request request) throws IOException {
        return getStringResponse(request, false);
    }

    public String getStringResponse(Request request, boolean shouldWaitLonger) throws IOException {
        requestId++;
        String callId = "" + (requestId);
        String requestPath = Uri.parse(request.url().toString()).getPath();
        String TAG = "razerAPI2" + requestPath + callId;
        Log.d(TAG, "url:" + request.url().toString());
        // The body is copied into a buffer only for logging, with any password element's content
        // replaced by "..." first; a body that cannot be read, such as a request with no body,
        // only skips this logging.
        try {
            Buffer requestBuffer = new Buffer();
            request.body().writeTo(requestBuffer);
            String body = requestBuffer.readUtf8();
            if (body != null && body.contains("<password>")) {
                String bodyRedacted = body.replaceAll("<password>.*</password>", "<password>...</password>");
                Log.d(TAG, "body:" + bodyRedacted);
            } else {
                Log.d(TAG, "body:" + body);
            }
        } catch (Exception ex) {
        }

        Response response = null;
        // Timeouts arrive here already converted by getResponse, and the exception is logged and
        // rethrown so the caller still sees the failure.
        try {
            response = getResponse(request, shouldWaitLonger);
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.d(TAG, "failure: IOexception");
            throw e1;
        }
        Log.d(TAG, "success:" + response.isSuccessful());
        Log.d(TAG, "code:" + response.code());

        // string() consumes the body, so the one copy read here serves both the log and the return
        // value.
        String rawResponse = response.body().string();
        Log.d(TAG, "rawResponse:" + rawResponse);
        Log.d(TAG, "\n\n");
        Log.d(TAG, "_____");
        Log.d(TAG, "_____");
        Log.d(TAG, "_____");

        // Parsing as a JSONObject only tests the shape, and a JSON object body is returned
        // unchanged whatever the HTTP status.
        try {
            new JSONObject(rawResponse);
            return rawResponse;
        } catch (JSONException e) {
            StringBuilder builder = new StringBuilder();
            String TAG2 = "razerAPI" + requestPath + callId;

            // A non-JSON body passes through as-is on a 2xx status; otherwise it is wrapped with a
            // prefix chosen by status, so a 503 with body "down" gives ErrorCode 503 and the
            // message "Request Failed:, \nexact payload:\n\ndown\n\n".
            if (response.isSuccessful()) {
                Log.d(TAG, "rawResponse:" + rawResponse);
                builder.append(rawResponse);
            } else {
                Log.e(TAG2, "rawResponse:" + rawResponse);
                switch (response.code()) {
                    case 400:
                        Logger.e("HttpUtility", rawResponse);
                        builder.append(HttpUtility.getInstance().GetFailResponse(response.code(), "Bad Request:, \nexact payload:\n\n" + rawResponse + "\n\n"));
                        break;
                    case 401:
                        builder.append(HttpUtility.getInstance().GetFailResponse(response.code(), "Authorization Failed:,\n exact payload:\n\n" + rawResponse + "\n\n"));
                        break;
                    default:
                        builder.append(HttpUtility.getInstance().GetFailResponse(response.code(), "Request Failed:, \nexact payload:\n\n" + rawResponse + "\n\n"));
                        break;
                }
            }

            Logger.e("HttpUtility", builder.toString());
            return builder.toString();

        }

    }

    /**
     * Returns the live body stream on success, which the caller must close, as HttpGetBitmap does,
     * and null otherwise.
     */
    private InputStream getInputStreamResponse(Request request) throws IOException {
        Response response = getResponse(request);
        return response.isSuccessful() ? response.body().byteStream() : null;
    }

    private byte[] getByteResponse(Request request) throws IOException {
        Response response = getResponse(request);
        return response.isSuccessful() ? response.body().bytes() : null;
    }

    private Response getResponse(Request request) throws IOException {
        return getResponse(request, false);
    }

    /**
     * Only SocketTimeoutException is replaced, and its cause is not kept; other IOExceptions
     * propagate unchanged.
     */
    private Response getResponse(Request request, boolean shouldWaitLonger) throws IOException {
        try {
            if (shouldWaitLonger) {
                return clientLongResponse.newCall(request).execute();
            }

            return client.newCall(request).execute();
        } catch (SocketTimeoutException e) {
            throw new IOException("Connection timed out - please check your Internet connection.");
        }
    }

}
