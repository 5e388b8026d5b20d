/*
 * Volley POST that uploads files together with text fields as one multipart body and hands the raw
 * reply string to a StringResponseListener. Each constructor builds the whole MultipartEntity at
 * once from what it is given. getBodyContentType and getBody then only read that entity, so later
 * changes to the caller's maps are not sent. The single-file form also adds the logged-in user's
 * type from UserSession and a fileName part. The map form sends only the given text and file
 * parts.
 */
package com.cyvivik.base.network;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequest extends Request {

    /**
     * Multipart entity reference
     */
    private MultipartEntity multipartEntity;

    /**
     * Response listener
     */
    private StringResponseListener listener;

    /**
     * Resource file
     */
    private File file;

    /**
     * Maps each part name to a file; only the map constructor fills it.
     */
    private Map<String, File> fileParams;

    /**
     * Text parameters
     */
    private HashMap<String, String> textParams;

    /**
     * Creates a multipart request with the given parameters
     *
     * @param url      URL of the web service
     * @param listener Response listener
     * @param file     File to be uploaded over webservice
     * @param params   Text parameters
     */
    public MultipartRequest(String url, StringResponseListener listener, File file, HashMap<String, String> params) {
        // The listener also serves as the error listener.
        super(Method.POST, url, listener);

        Log.i("iprofnetwork", "URL in multipart Request :-->>" + url);
        // params.toString() throws on a null map, so both constructors need non-null text
        // parameters.
        Log.i("iprofnetwork", "Parameters in multipart Request :-->>" + params.toString());
        this.listener = listener;
        this.file = file;
        this.textParams = params;

        this.multipartEntity = buildEntityWithFile();
    }

    public MultipartRequest(String url, StringResponseListener listener, Map<String, File> fileParams, Map<String, String> params) {
        super(Method.POST, url, listener);

        Log.i("iprofnetwork", "URL in multipart Request :-->>" + url);
        Log.i("iprofnetwork", "Parameters in multipart Request :-->>" + params.toString());
        this.listener = listener;
        this.fileParams = fileParams;
        // This cast throws ClassCastException unless the caller passes a HashMap.
        this.textParams = (HashMap) params;

        this.multipartEntity = buildEntityWithFiles();
    }

    private MultipartEntity buildEntityWithFile() {
        // Sets the field as well as returning it, so the constructor's assignment stores the same
        // object again.
        multipartEntity = new MultipartEntity();
        try {
            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                // Text values are encoded as UTF-8 so that non-ASCII input is sent intact.
                multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
            }

            // Needs an active session with a login result. If textParams already holds a userType
            // key, both parts are sent. This StringBody takes the library's default charset, not
            // UTF-8.
            multipartEntity.addPart("userType", new StringBody(UserSession.getInstance().getLoginResult().getUser_type()));

            // Without a file, the fileName part carries the text "image" instead, so a fileName
            // field is sent in both cases.
            if (file != null)
                multipartEntity.addPart("fileName", new FileBody(file));
            else
                multipartEntity.addPart("fileName", new StringBody("image"));

        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only logged, and the partly built entity is still returned
            // and sent.
            VolleyLog.e("UnsupportedEncodingException");
        }

        return multipartEntity;
    }

    private MultipartEntity buildEntityWithFiles() {
        multipartEntity = new MultipartEntity();
        try {


            for (Map.Entry<String, String> entry : textParams.entrySet()) {
                multipartEntity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
            }

            // Part names come from the map keys; files are added after all text parts.
            for (Map.Entry<String, File> entry : this.fileParams.entrySet()) {
                multipartEntity.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }

        return multipartEntity;
    }

    @Override
    public String getBodyContentType() {
        // The content type carries the boundary that separates the parts, so it has to come from
        // the same entity that writes the body.
        return multipartEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Writes every part into memory, so a large file is held whole in the byte array. On
            // an IOException, whatever was written so far is still returned as the body.
            multipartEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }

        return bos.toByteArray();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // An unsupported charset in the headers gives a ParseError, not a fallback decode.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            Log.e("VolleyMultipartRequest", String.format("Encoding problem parsing API response. NetworkResponse:%s", response.toString()), e);
            return Response.error(new ParseError(e));
        }
        Response parseResponse;
        try {
            parseResponse = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            Log.e("VolleyMultipartRequest", String.format("Couldn't API parse JSON response. NetworkResponse:%s", response.toString()), e);
            Log.e("VolleyMultipartRequest", String.format("Couldn't API parse JSON response. Json dump: %s", parsed));
            parseResponse = Response.error(new ParseError(e));
        }
        return parseResponse;
    }

    @Override
    protected void deliverResponse(Object s) {
        // The cast holds because parseNetworkResponse only succeeds with a String.
        listener.onResponse((String) s);
    }
}
