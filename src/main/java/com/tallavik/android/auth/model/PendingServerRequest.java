/*
 * Describes an HTTP request to be sent later: its URL, optional body and headers, POST or GET
 * type, and whether a bearer access token should be added. Instances come only from the nested
 * Builder, which is filled either through setters or from a JSON object with the keys body, url,
 * request_type, inject_access_token and headers. build checks that a URL and a type were given
 * before copying the builder's fields into a new request.
 */
package com.tallavik.android.auth.model;

import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingServerRequest {
    private String mUrl;
    private String mBody;
    private HashMap<String, String> mHeaders;
    /**
     * -1 means no type was chosen. build rejects -1, so a built request holds whatever other int
     * the builder was given.
     */
    private int mRequest_type = -1;
    private boolean mInjectBearerAccesTokenHeader = false;

    public static final int REQUEST_TYPE_POST = 0;
    public static final int REQUEST_TYPE_GET = 1;
    public static final String KEY_HEADERS = "headers";

    private void setIsInjectBearerAccessToken(boolean injectBearerAccesToken) {
        mInjectBearerAccesTokenHeader = injectBearerAccesToken;
    }

    public boolean isInjectBearerAccessTokenHeader() {
        return mInjectBearerAccesTokenHeader;
    }

    /**
     * Null when the builder never received a headers map or a headers key.
     */
    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    private void setHeaders(HashMap<String, String> headers) {
        mHeaders = headers;
    }

    public String getUrl() {
        return mUrl;
    }

    private void setUrl(String url) {
        this.mUrl = url;
    }

    public String getBody() {
        return mBody;
    }

    private void setBody(String body) {
        this.mBody = body;
    }

    public int getRequestType() {
        return mRequest_type;
    }

    private void setRequestType(int request_type) {
        this.mRequest_type = request_type;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        return jsonObject.toString();
    }

    /**
     * Starts from the same defaults as the request: no URL, type -1 and no token injection. build
     * then rejects the first two.
     */
    public static class Builder {
        private String bbody;
        private HashMap<String, String> bheaders;
        private String burl;
        private int brequest_type = -1;
        private boolean binjectBearerAccesTokenHeader = false;

        public Builder() {

        }

        /**
         * Each field is read in its own try block, so a missing or mistyped key is logged and
         * leaves only that field at its default. As a result, JSON without url or request_type
         * still parses here but fails later in build.
         */
        public Builder(JSONObject json) {
            try {
                this.bbody = json.getString("body");
            } catch (Exception e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.burl = json.getString("url");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.brequest_type = json.getInt("request_type");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            try {
                this.binjectBearerAccesTokenHeader = json.getBoolean("inject_access_token");
            } catch (JSONException e) {
                Log.e("PendingServerRequest", Log.getStackTraceString(e));
            }

            // headers may be a single object of name-value pairs or an array of such objects. With
            // an array, later objects overwrite earlier names; for example, [{"A":"1"},{"A":"2"}]
            // gives A=2. Any other type leaves an empty map, and a parse error keeps the entries
            // read so far.
            if (json.has(KEY_HEADERS)) {
                this.bheaders = new HashMap<String, String>();
                try {
                    // The class comparison is exact, so a value that is a subclass of JSONObject
                    // or JSONArray matches neither branch.
                    if (json.get(KEY_HEADERS).getClass().equals(JSONObject.class)) {
                        JSONObject headers = json.getJSONObject(KEY_HEADERS);
                        Iterator iterator = headers.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            bheaders.put(key, headers.getString(key));
                        }
                    } else if (json.get(KEY_HEADERS).getClass().equals(JSONArray.class)) {
                        JSONArray headers = json.getJSONArray(KEY_HEADERS);
                        for (int i = 0; i < headers.length(); i++) {
                            JSONObject objectHeaders = headers.getJSONObject(i);
                            Iterator iterator = objectHeaders.keys();
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                bheaders.put(key, objectHeaders.getString(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("PendingServerRequest", Log.getStackTraceString(e));
                }
            }
        }

        public Builder setUrl(String url) {
            burl = url;
            return this;
        }

        public Builder setHeaders(HashMap headers) {
            bheaders = headers;
            return this;
        }

        public Builder setRequestType(int request_type) {
            brequest_type = request_type;
            return this;
        }

        public Builder setBody(String body) {
            bbody = body;
            return this;
        }

        public Builder setInjectAccessTokenHeader(boolean status) {
            binjectBearerAccesTokenHeader = status;
            return this;
        }

        /**
         * Validation runs before any field is copied and throws CustomRuntimeException. A null
         * body or null headers is allowed through.
         */
        public PendingServerRequest build() {
            PendingServerRequest pendingServerRequest = new PendingServerRequest();
            if (burl == null) {
                throw new CustomRuntimeException("url cant be null");
            }

            if (brequest_type == -1) {
                throw new CustomRuntimeException("invalid request Type");
            }

            pendingServerRequest.setUrl(burl);
            pendingServerRequest.setBody(bbody);
            pendingServerRequest.setRequestType(brequest_type);
            pendingServerRequest.setHeaders(bheaders);
            pendingServerRequest.setIsInjectBearerAccessToken(binjectBearerAccesTokenHeader);
            return pendingServerRequest;
        }
    }
}
