/*
 * A Volley request that posts form fields and turns the reply body into a JSONObject. A successful
 * parse goes to the listener; any failure goes to the error listener as a ParseError.
 */
package com.lorlazo.keyanzhushou.network.adapter;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;

import org.json.JSONObject;

import java.util.Map;

/**
 * Volley POST of form fields whose reply is parsed as a JSONObject.
 */
public class NormalPostRequest extends Request<JSONObject> {

    private final Map<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener, Map<String, String> params) {
        // The URL passes through ServiceGenerator.rewrite, so the app.api.base property redirects
        // these requests in the same way as the Retrofit services.
        super(Method.POST, ServiceGenerator.rewrite(url), errorListener);
        mListener = listener;
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the form-encoded POST body.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or utf-8 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as a body that is not valid JSON, is wrapped as a ParseError and
            // goes to the error listener instead of throwing.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
