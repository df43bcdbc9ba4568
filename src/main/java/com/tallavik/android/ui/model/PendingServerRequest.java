/*
 * Describes an HTTP request to run later: its URL, optional body, optional headers, a POST or GET
 * type, and whether a bearer access-token header should be added. Every setter on the request is
 * private, so instances come only from Builder, filled either field by field or from a JSON object
 * with the keys body, url, request_type, inject_access_token and headers. build checks that a URL
 * and a request type are present and then copies the builder's values across.
 */
package com.tallavik.android.ui.model;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingServerRequest {


    private String mUrl;
    private String mBody;
    private HashMap<String,String> mHeaders;
    /**
     * -1 means that no type was set; build rejects it, so every built request carries some other
     * value.
     */
    private int mRequest_type = -1;
    public static final String KEY_HEADERS = "headers";
    public static final int REQUEST_TYPE_POST = 0;
    public static final int REQUEST_TYPE_GET = 1;
    private boolean mInjectBearerAccesTokenHeader = false;


    private void setIsInjectBearerAccessToken(boolean injectBearerheader){
        mInjectBearerAccesTokenHeader = injectBearerheader;
    }
    public boolean isInjectBearerAccessTokenHeader(){
        return mInjectBearerAccesTokenHeader;
    }
    /**
     * Returns null when no headers were given; otherwise it is the same map the builder held.
     */
    public HashMap<String,String> getHeaders() {
        return mHeaders;
    }

    private void setHeaders(HashMap<String,String> headers) {
        this.mHeaders= headers;
    }


    public String getUrl() {
        return mUrl;
    }

    private void setUrl(String url) {
        mUrl = url;
    }

    public String getBody() {
        return mBody;
    }

    private void setBody(String body) {
        mBody = body;
    }

    public int getRequestType() {
        return mRequest_type;
    }

    private void setRequestType(int request_type) {
        mRequest_type = request_type;
    }




    public String toJsonString() {
        JSONObject object = new JSONObject();
        return object.toString();
    }

    public static class Builder {

        private HashMap<String,String> bheaders;
        private String bbody;
        private String burl;
        private int brequest_type;
        private boolean binjectBearerAccesTokenHeader;


        public Builder() {
            brequest_type = -1;
            binjectBearerAccesTokenHeader = false;
        }


        /**
         * Each key is read on its own, so a missing or mistyped key is logged and keeps its
         * default. A partly valid object still fills what it can, and build then decides whether
         * that is enough.
         */
        public Builder(JSONObject objectToCreatePendingRequestFrom) {
            brequest_type = -1;
            binjectBearerAccesTokenHeader = false;

            try {
                bbody = objectToCreatePendingRequestFrom.getString("body");
            } catch (Exception e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            try {
                burl = objectToCreatePendingRequestFrom.getString("url");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }
            try {
                brequest_type = objectToCreatePendingRequestFrom.getInt("request_type");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }

            try {
                binjectBearerAccesTokenHeader = objectToCreatePendingRequestFrom.getBoolean("inject_access_token");
            } catch (JSONException e) {
                Log.e("exceptionCaught", "exception:" + e.getMessage());
            }


            // Headers may be a single object or an array of objects; if the key holds any other
            // type, the map stays empty rather than null.
            if (objectToCreatePendingRequestFrom.has(KEY_HEADERS)) {
                bheaders = new HashMap<String,String>();
                try {
                    if(objectToCreatePendingRequestFrom.get(KEY_HEADERS).getClass().equals(JSONObject.class)){
                        JSONObject jsonObj = objectToCreatePendingRequestFrom.getJSONObject(KEY_HEADERS);
                        Iterator<String> keysItr = jsonObj.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            bheaders.put(key, jsonObj.getString(key));
                        }
                    }
                    else if(objectToCreatePendingRequestFrom.get(KEY_HEADERS).getClass().equals(JSONArray.class)){
                        JSONArray jsonArr = objectToCreatePendingRequestFrom.getJSONArray(KEY_HEADERS);
                        // Array entries are merged into one map in order, so a repeated name keeps
                        // its last value; for example, [{A:1},{A:2}] gives A=2.
                        for(int i=0;i<jsonArr.length();i++){
                            JSONObject jsonObj = jsonArr.getJSONObject(i);

                            Iterator<String> keysItr = jsonObj.keys();
                            while (keysItr.hasNext()) {
                                String key = keysItr.next();
                                bheaders.put(key, jsonObj.getString(key));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A bad entry stops header parsing at that point, and the headers read before
                    // it are kept.
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }

        }

        public Builder setUrl(String url) {
            this.burl = url;
            return this;
        }

        /**
         * The map is stored as given, not copied, and a raw HashMap is accepted, so its entries
         * are not checked to be strings.
         */
        public Builder setHeaders(HashMap headers) {
            this.bheaders = headers;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.brequest_type = requestType;
            return this;
        }

        public Builder setBody(String body) {
            this.bbody = body;
            return this;
        }


        public Builder setInjectAccessTokenHeader(boolean shouldInjectBearerAccessTokenHeader) {
            binjectBearerAccesTokenHeader = shouldInjectBearerAccessTokenHeader;
            return this;
        }


        /**
         * Build the server request from requested parameters;
         *
         * @return the built request
         */
        public PendingServerRequest build() {
            PendingServerRequest request = new PendingServerRequest();
            // Both checks throw RuntimeException. The type check rejects only -1, so any other int
            // is accepted.
            if (burl == null) {
                throw new RuntimeException("url cant be null");
            }

            if (brequest_type == -1) {
                throw new RuntimeException("invalid request Type");
            }
            request.setUrl(this.burl);
            request.setBody(this.bbody);
            request.setRequestType(this.brequest_type);
            request.setHeaders(this.bheaders);
            request.setIsInjectBearerAccessToken(this.binjectBearerAccesTokenHeader);


            return request;
        }
    }
}
