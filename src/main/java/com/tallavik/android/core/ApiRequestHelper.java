/*
 * Sends blocking HTTP calls through one shared OkHttp client and turns each reply into a string, a
 * JSON value or an exception. Each method that builds a request calls initOkHttp first, builds the
 * request (most take their builder from OAuthRequest.createRequestBuilder), runs it on the calling
 * thread and reads the whole body. It then logs method, headers, payload, status and duration
 * through log and compares the status with the caller's expected code. A mismatch becomes
 * UnauthorizedException for 401 and WSException otherwise, and the json* wrappers raise
 * UsageException when the returned text does not parse. log masks password fields before anything
 * reaches the Android debug log.
 */
package com.tallavik.android.core;

import android.util.Log;

import com.tallavik.android.core.cop.OAuthRequest;
import com.tallavik.android.core.interceptor.LoggingInterceptor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestHelper {
    /**
     * Content type for bodies sent with isJsonType false by the patch, put and post string
     * methods; the payload text is sent unchanged under this label.
     */
    protected static final MediaType MEDIA_TYPE_PLAIN_TEXT = MediaType.parse("text/x-markdown; charset=utf-8");
    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");


    /**
     * Shared by every request method; filled by initOkHttp, which the static initializer runs at
     * class load, and then reused without being rebuilt.
     */
    private static OkHttpClient client = null;

    static void log(String message) {
        if (message != null && (message.contains("password") || message.contains("PASSWORD"))) {
            // Strips a leading run of word characters and hyphens ending in "payload:" so the rest
            // can parse as JSON; prefixes such as "response:200, " do not match, so that text
            // fails to parse and goes to the regex branch.
            String remove_prefix = message.replaceAll("^[\\w-]*payload:", "");
            try {
                JSONObject data = new JSONObject(remove_prefix);
                // Only the top-level password key and credential.password are replaced; password
                // keys nested anywhere else stay as they are.
                if (data.has("password"))
                    data.put("password", "OBFUSCATEDPASSWORD");
                // The class check skips a credential that is a string or array, since
                // getJSONObject would throw on those.
                if (data.has("credential") && data.get("credential").getClass().equals(JSONObject.class)) {
                    JSONObject credential_data = data.getJSONObject("credential");
                    if (credential_data.has("password"))
                        credential_data.put("password", "OBFUSCATEDPASSWORD");
                    data.put("credential", credential_data);
                }
                // The logged text is the re-serialized object, so key order and spacing may differ
                // from what was sent.
                message = data.toString();
            } catch (JSONException je) {
                //not a valid JSON (a form body, say): mask the password values in the text.
                message = message.replaceAll("(?i)(password\"?\\s*[:=]\\s*\"?)[^\"&]*", "$1OBFUSCATEDPASSWORD");
            }

        }
        Log.d("razerAPI", message);
    }

    /**
     * Prefers the client held by HttpUtility; only if that returns null is a local one built with
     * 10-second connect, read and write timeouts and a LoggingInterceptor. Once client is
     * non-null, later calls return at once.
     */
    public static void initOkHttp() {
        if (client == null) {
            client = HttpUtility.getInstance().getClient();
            if(client == null){
                client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(new LoggingInterceptor())
                        .build();
            }
        }
    }

    static {
        // Runs at class load so client is already set before the first request.
        initOkHttp();
    }

    /**
     * PATCH with a caller-given string body; unlike the post, get and delete methods it starts
     * from a plain Request.Builder rather than OAuthRequest.
     */
    public static String rawPatchRawUrl(String url, int expectedHttpStatus, String payload, boolean isJsonType) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.addHeader("USER_AGENT", "");
        reqBuilder.url(url);
        // A null payload becomes an empty body, so the request still carries a zero-length PATCH
        // body.
        payload = payload!=null?payload.toString():"";
        if (isJsonType) {
            reqBuilder.patch(RequestBody.create(MEDIA_TYPE_JSON, payload));
        } else {
            reqBuilder.patch(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT, payload));
        }

        Request req = reqBuilder.build();


        // The timer starts before execute and is read only after the body is read and the first
        // four lines are logged, so the logged duration covers all of that.
        long startTime = System.currentTimeMillis();
        // execute blocks the calling thread; connection and timeout failures surface as
        // IOException from here.
        Response response = client.newCall(req).execute();
        int status = response.code();
        // string() reads the whole body into memory and closes the response.
        String responseStr = response.body().string();


        log("razerAPI-requestType: " + req.method() + ", URL:" + url);
        log("razerAPI-headers:" + req.headers().toMultimap().toString());
        log("razerAPI-payload:" + payload);
        log("razerAPI-response:" + status + ", " + responseStr);
        log("razerAPI-requestDuration:" + (System.currentTimeMillis() - startTime));

        // Success needs both the expected status and a body without the "<Errno>-1</Errno>"
        // marker; e.g. expected 200, got 200 with that marker, is not 401, so it throws
        // WSException(200, body).
        if (status == expectedHttpStatus && (responseStr == null || (responseStr != null && !responseStr.contains("<Errno>-1</Errno>")))) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Same flow as rawPatchRawUrl but sends PUT; a null payload is sent as an empty body.
     */
    public static String rawPutRawUrl(String url, int expectedHttpStatus, String payload, boolean isJsonType) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.addHeader("USER_AGENT", "");
        reqBuilder.url(url);
        payload = payload!=null?payload.toString():"";
        if (isJsonType) {
            reqBuilder.put(RequestBody.create(MEDIA_TYPE_JSON, payload));
        } else {
            reqBuilder.put(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT, payload));
        }

        Request req = reqBuilder.build();


        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();


        log("razerAPI-requestType: " + req.method() + ", URL:" + url);
        log("razerAPI-headers:" + req.headers().toMultimap().toString());
        log("razerAPI-payload:" + payload);
        log("razerAPI-response:" + status + ", " + responseStr);
        log("razerAPI-requestDuration:" + (System.currentTimeMillis() - startTime));

        if (status == expectedHttpStatus && (responseStr == null || (responseStr != null && !responseStr.contains("<Errno>-1</Errno>")))) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Main POST path that the JSON post overloads and jsonPost end up in; the caller's headers are
     * appended after the OAuthRequest builder is obtained.
     */
    public static String rawPostRawUrl(String url, int expectedHttpStatus, String payload, boolean isJsonType, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = null;

        reqBuilder = OAuthRequest.createRequestBuilder();

        reqBuilder.url(url);
        payload = payload!=null?payload.toString():"";
        if (isJsonType) {
            reqBuilder.post(RequestBody.create(MEDIA_TYPE_JSON, payload));
        } else {
            reqBuilder.post(RequestBody.create(MEDIA_TYPE_PLAIN_TEXT, payload));
        }
        if (headers != null) {
            // addHeader appends, so a key the builder already carries ends up sent twice with both
            // values.
            for (String key : headers.keySet()) {
                reqBuilder.addHeader(key, headers.get(key));
            }
        }
        Request req = reqBuilder.build();
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();

        log("requestType: " + req.method() + ", URL:" + url);
        log("headers:" + req.headers().toMultimap().toString());
        log("payload:" + payload);
        log("response:" + status + ", " + responseStr);
        log("requestDuration:" + (System.currentTimeMillis() - startTime));

        // Checked before the status, so a body containing ">Invalid token<" raises
        // UnauthorizedException even when the status matches the expected one.
        if (responseStr != null && responseStr.contains(">Invalid token<")) {
            throw new UnauthorizedException(responseStr);
        }

        if (status == expectedHttpStatus && (responseStr == null || (responseStr != null && !responseStr.contains("<Errno>-1</Errno>")))) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Serializes the object and always sends it as JSON; a null payload reaches the string
     * overload as null and is sent as an empty body.
     */
    public static String rawPostRawUrl(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPostRawUrl(url, expectedHttpStatus, payload != null ? payload.toString() : null, true, headers);
    }

    /**
     * Plain alias for the JSON-object POST overload.
     */
    public static String rawPost(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPostRawUrl(url, expectedHttpStatus, payload, headers);
    }

    /**
     * JSON-object form of the plain-builder PUT; a null payload gives an empty JSON body.
     */
    public static String rawPutRawUrl(String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPutRawUrl(url, expectedHttpStatus, payload != null ? payload.toString() : null, true);
    }

    /**
     * Plain alias for the JSON-object PUT overload.
     */
    public static String rawPut(String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPutRawUrl(url, expectedHttpStatus, payload);
    }

    /**
     * JSON-object form of PATCH; a null payload gives an empty JSON body.
     */
    public static String rawPatchRawUrl(String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPatchRawUrl(url, expectedHttpStatus, payload != null ? payload.toString() : null, true);
    }

    /**
     * Plain alias for the JSON-object PATCH overload.
     */
    public static String rawPatch(String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawPatchRawUrl(url, expectedHttpStatus, payload);
    }


    /**
     * Sends the payload as an application/x-www-form-urlencoded POST, one form field per top-level
     * key, with each value taken as its string form. With a null payload post() is never called,
     * so the request keeps the builder's method and has no body.
     */
    public static String rawFormBodyPostRawUrl(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = null;

        reqBuilder = OAuthRequest.createRequestBuilder();

        reqBuilder.url(url);
        String payloadStr = null;
        if (payload != null) {
            FormBody.Builder builder = new FormBody.Builder();
            Iterator<String> keys = payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A key whose getString throws is logged and left out, and the rest of the
                    // form is still sent.
                    builder.add(key, payload.getString(key));
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());
                }
            }
            RequestBody body = builder.build();
            // The encoded form is written into a Buffer only to get loggable text such as a=1&b=2;
            // the same body is then attached to the request.
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                payloadStr = buffer.readUtf8();
            }catch (Exception e){
                Log.e("exceptionCaught", "exception:"+e.getMessage());
            }
            reqBuilder.post(body);
        }
        //add additional header
        if (headers != null) {
            for (String key : headers.keySet()) {
                reqBuilder.addHeader(key, headers.get(key));
            }
        }

        Request req = reqBuilder.build();
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();
        log("mkit-requestType: " + req.method() + ", URL:" + url);
        log("mkit-headers:" + req.headers().toMultimap().toString());
        // Payload is logged only when a form body was built.
        if (payloadStr != null)
            log("mkit-payload:" + payloadStr);
        log("mkit-response:" + status + ", " + responseStr);
        log("requestDuration:" + (System.currentTimeMillis() - startTime));


        // Unlike the JSON paths, no "<Errno>" marker check is made here; only the status decides.
        if (status == expectedHttpStatus) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Sends the payload as a multipart/form-data POST with one text part per top-level key;
     * payloadStr keeps the JSON text, so the log shows JSON rather than the multipart encoding.
     */
    public static String rawFormPostRawUrl(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = null;

        reqBuilder = OAuthRequest.createRequestBuilder();

        reqBuilder.url(url);
        String payloadStr = null;
        if (payload != null) {
            payloadStr = payload.toString();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            Iterator<String> keys = payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A value that getString cannot return is logged and skipped, and that part is
                    // left out.
                    builder.addFormDataPart(key, payload.getString(key));
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());
                }
            }
            MultipartBody body = builder.build();
            Buffer buffer = new Buffer();
            try {
                body.writeTo(buffer);
                buffer.readUtf8();
            }catch (Exception e){
                Log.e("exceptionCaught", "exception:"+e.getMessage());
            }
            reqBuilder.post(body);
        }
        //add additional header
        if (headers != null) {
            for (String key : headers.keySet()) {
                reqBuilder.addHeader(key, headers.get(key));
            }
        }

        Request req = reqBuilder.build();
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();
        log("requestType: " + req.method() + ", URL:" + url);
        log("headers:" + req.headers().toMultimap().toString());
        // With a null payload this logs "payload:null".
        log("payload:" + payloadStr);
        log("response:" + status + ", " + responseStr);
        log("requestDuration:" + (System.currentTimeMillis() - startTime));


        if (status == expectedHttpStatus) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Parses only a JSON object; a reply that is a JSON array, or not JSON, raises UsageException
     * holding the raw text.
     */
    public static JSONObject jsonPost(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        String responseRaw = rawPost(url, expectedHttpStatus, payload, headers);
        JSONObject responseJSON = null;
        try {
            responseJSON = new JSONObject(responseRaw);
        } catch (JSONException je) {
            Log.e("exceptionCaught", "exception:"+je.getMessage());
            throw new UsageException("Response from server is not jsonFormat(are you calling the correct endpoint/api?. alternatively you can call rawPost(...)):" + responseRaw);
        }
        return responseJSON;
    }

    public static String rawGetRawURL(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = null;
        reqBuilder = OAuthRequest.createRequestBuilder();

        StringBuffer reqURLBuff = new StringBuffer(url);
        if (payload != null) {
            Iterator<String> keys = payload.keys();
            boolean hasNext = true;
            while (keys.hasNext()) {
                String key = keys.next();
                if (hasNext) {
                    hasNext = false;
                    reqURLBuff.append("?");
                } else {
                    reqURLBuff.append("&");
                }
                reqURLBuff.append(key + "=");
                // If reading a value throws, the "key=" already appended stays in the URL with an
                // empty value.
                try {
                    reqURLBuff.append(URLEncoder.encode(payload.get(key).toString(), "UTF-8"));
                } catch (JSONException e) {
                    Log.e("exceptionCaught", "exception:"+e.getMessage());
                }
            }
        }
        String reqURL = reqURLBuff.toString();
        // No body is set on this builder, so the request goes out with whatever method
        // createRequestBuilder left.
        reqBuilder.url(reqURL);
        //add additional header
        if (headers != null) {
            for (String key : headers.keySet()) {
                reqBuilder.addHeader(key, headers.get(key));
            }
        }
        Request req = reqBuilder.build();
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();
        // The logged URL includes the encoded query values.
        log("requestType: " + req.method() + ", URL:" + reqURL);
        log("headers:" + req.headers().toMultimap().toString());
        log("response:" + status + ", " + responseStr);
        log("requestDuration:" + (System.currentTimeMillis() - startTime));

        if (status == expectedHttpStatus && (responseStr == null || (responseStr != null && !responseStr.contains("<Errno>-1</Errno>")))) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Plain alias for rawGetRawURL.
     */
    public static String rawGet(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UnauthorizedException, UsageException {
        return rawGetRawURL(url, expectedHttpStatus, payload, headers);
    }

    /**
     * Tries a JSON array first, then an object, so callers must check the returned type; e.g.
     * "[1]" gives a JSONArray, "{}" a JSONObject and "ok" a UsageException.
     */
    public static Object jsonGet(String url, int expectedHttpStatus, JSONObject payload, HashMap<String, String> headers) throws IOException, WSException, UnauthorizedException, UsageException {
        String responseRaw = rawGet(url, expectedHttpStatus, payload, headers);
        JSONArray responseJSONArray = null;
        try {
            responseJSONArray = new JSONArray(responseRaw);
            return responseJSONArray;
        } catch (JSONException je) {
            try {
                return new JSONObject(responseRaw);
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:"+e.getMessage());
                throw new UsageException("Response from server is not jsonFormat(are you calling the correct endpoint/api?. alternatively you can call rawGet(...)):" + responseRaw);
            }
        }
    }

    /**
     * Sends DELETE with the payload as a JSON body, or with no body when the payload is null; the
     * payload itself is not logged.
     */
    public static String rawDeleteRawURL(String baseurl, String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UsageException, UnauthorizedException {
        initOkHttp();
        Request.Builder reqBuilder = null;
        reqBuilder = OAuthRequest.createRequestBuilder();

        reqBuilder.url(url);
        Request req = null;
        if (payload != null) {
            String getParam = payload.toString();
            req = reqBuilder.delete(
                    RequestBody.create(MEDIA_TYPE_JSON, getParam)).build();
        } else {
            req = reqBuilder.delete().build();
        }
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();
        log("requestType: " + req.method() + ", URL:" + url);
        log("headers:" + req.headers().toMultimap().toString());
        log("response:" + status + ", " + responseStr);
        log("requestDuration:" + (System.currentTimeMillis() - startTime));

        if (status == expectedHttpStatus && (responseStr == null || (responseStr != null && !responseStr.contains("<Errno>-1</Errno>")))) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * DELETE with no body.
     */
    public static String rawDelete(String baseurl, String url, int expectedHttpStatus) throws IOException, WSException, UsageException, UnauthorizedException {
        return rawDeleteRawURL(baseurl, url, expectedHttpStatus, null);
    }

    /**
     * Parses the DELETE reply as a JSON object; anything else, including an array, raises
     * UsageException with the raw text.
     */
    public static JSONObject jsonDelete(String baseurl, String url, int expectedHttpStatus) throws IOException, WSException, UsageException, UnauthorizedException {
        String responseRaw = rawDelete(baseurl, url, expectedHttpStatus);
        try {
            return new JSONObject(responseRaw);
        } catch (JSONException je) {
            throw new UsageException("Response from server is not jsonFormat(are you calling the correct endpoint/api?). alternatively you can call rawDelete(...)):" + responseRaw);
        }
    }

    /**
     * PUT through the OAuthRequest builder with a JSON body, an empty one when the payload is
     * null; it differs from rawPutRawUrl by the case of its name, its parameters and its builder.
     */
    public static String rawPutRawURL(String baseurl, String url, int expectedHttpStatus, JSONObject payload) throws UsageException, IOException, UnauthorizedException, WSException {
        initOkHttp();
        Request.Builder reqBuilder = null;
        reqBuilder = OAuthRequest.createRequestBuilder();

        reqBuilder.url(url);
        String putParam = null;
        if (payload != null) {
            putParam = payload.toString();
            reqBuilder.put(
                    RequestBody.create(MEDIA_TYPE_JSON, putParam));
        } else {
            reqBuilder.put(
                    RequestBody.create(MEDIA_TYPE_JSON, ""));
        }

        Request req = reqBuilder.build();
        long startTime = System.currentTimeMillis();
        Response response = client.newCall(req).execute();
        int status = response.code();
        String responseStr = response.body().string();

        log("requestType: " + req.method() + ", URL:" + url);
        log("headers:" + req.headers().toMultimap().toString());
        // putParam is null when no payload was given, so this logs "payload:null".
        log("payload:" + putParam);
        log("response:" + status + ", " + responseStr);
        log("razerAPI-requestDuration:" + (System.currentTimeMillis() - startTime));

        // Only the status is compared here; the "<Errno>" marker is not checked.
        if (status == expectedHttpStatus) {
            return responseStr;
        } else if (status == 401) {
            throw new UnauthorizedException(responseStr);
        } else {
            throw new WSException(status, responseStr);
        }
    }

    /**
     * Plain alias for rawPutRawURL.
     */
    public static String rawPut(String baseurl, String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UnauthorizedException, UsageException {
        return rawPutRawURL(baseurl, url, expectedHttpStatus, payload);
    }

    /**
     * Parses the PUT reply as a JSON object and raises UsageException with the raw text when it is
     * not one.
     */
    public static JSONObject jsonPut(String baseurl, String url, int expectedHttpStatus, JSONObject payload) throws IOException, WSException, UnauthorizedException, UsageException {
        String responseStr = rawPut(baseurl, url, expectedHttpStatus, payload);
        try {
            return new JSONObject(responseStr);
        } catch (JSONException je) {
            Log.e("exceptionCaught", "exception:"+je.getMessage());
            throw new UsageException("Response from server is not jsonFormat(are you calling the correct endpoint/api?). alternatively you can call rawPut(...)):" + responseStr);
        }

    }

}
