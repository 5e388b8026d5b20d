/*
 * Serves search suggestions that it fetches live from a remote service, and leaves all other
 * provider URIs to the platform's recent-query support. The constructor registers the authority in
 * query-only mode. For the suggestion path, query posts the first selection argument as the
 * keyword through postSearchRequest, parses the JSON reply with Gson and returns each returned
 * name as a cursor row. postSearchRequest builds a form body with encodeParams and sends it over
 * HttpURLConnection.
 */
package com.cyvivik.schooleraglobal.search.suggestions;

import android.app.SearchManager;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.gson.Gson;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    /**
     * Its path "countries" is not registered in the matcher, so a query on this URI falls to the
     * superclass.
     */
    public final static Uri contentUri = Uri.parse(
            "content://com.cyvivik.schooleraglobal.search.contentprovider.CustomSerachSuggestionsProvider/countries");
    private final static UriMatcher uriMatcher = buildUriMatcher();

    /**
     * Recent queries are kept under the authority the manifest gives this provider.
     */
    public SearchSuggestionProvider() {
        setupSuggestions("com.cyvivik.schooleraglobal.search.contentprovider.CustomSerachSuggestionsProvider",
                DATABASE_MODE_QUERIES);
    }

    /**
     * Codes 1 and 3 have no case in query, so only code 2 is handled here and every other code
     * goes to super.query.
     */
    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.cyvivik.schooleraglobal.search.contentprovider.CustomSerachSuggestionsProvider";
        matcher.addURI(authority, "search", 1);

        // search suggestions
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
        matcher.addURI(authority, "details", 3);
        return matcher;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Code 2 is SearchManager's suggestion path, which the search UI queries as the user
        // types.
        switch (uriMatcher.match(uri)) {
            case 2:
                MatrixCursor cursor = null;

                try {

                    // Each suggestion's text is both displayed (TEXT_1) and delivered in the
                    // launched intent's extra data.
                    cursor = new MatrixCursor(
                            new String[] { BaseColumns._ID,
                                    SearchManager.SUGGEST_COLUMN_TEXT_1,
                                    SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA });

                    String searchResponseString = "";

                    // Fails on a null selectionArgs; the catch then returns the still-empty
                    // cursor.
                    searchResponseString=postSearchRequest("https://api.search-service.example/app/webroot/v10/Searches/searchSuggestion", selectionArgs[0]);
                    Gson gson = new Gson();
                    // Gson returns null for an empty string, which postSearchRequest returns on
                    // any failure; the following call then throws, is caught, and an empty cursor
                    // is returned.
                    CityListResponseModel startSearchResponseModel = gson.fromJson(searchResponseString, CityListResponseModel.class);

                    int count=0;
                    if(startSearchResponseModel.getResult_data()!=null){
                        for (CityListResponseModel.City city : startSearchResponseModel.getResult_data().getList()) {
                            // The _id column is the row's position, so three names give ids "0",
                            // "1" and "2".
                            cursor.addRow(new String[] { Integer.toString(count),
                                    city.getName(), city.getName() });

                            count=count+1;
                        }
                    }



                } catch (Exception e) {

                    e.printStackTrace();

                }
                return cursor;

            default:
                return super.query(uri, projection, selection, selectionArgs,
                        sortOrder);
        }
    }

    /**
     * Returns the response body, or an empty string if any step throws, since those exceptions are
     * caught here; only closing the input stream in the finally block can throw IOException to the
     * caller.
     */
    private String postSearchRequest(String urls,String keywords) throws IOException {

        HttpURLConnection urlConnection = null;
        InputStream ins = null;
        String result = "";

        try {
            URL url = new URL(com.cyvivik.base.network.ServerSetting.rewrite(urls));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // setDoOutput is needed before getOutputStream so the parameters can be sent as the
            // POST body.
            urlConnection.setDoOutput(true);

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("result", "json"));
            params.add(new BasicNameValuePair("vendorKey", "YOUR_VENDOR_KEY"));
            params.add(new BasicNameValuePair("vendorName", "sample vendor"));
            params.add(new BasicNameValuePair("token", "global"));
            params.add(new BasicNameValuePair("userId", "2484039"));
            params.add(new BasicNameValuePair("filter_grade", "329"));
            params.add(new BasicNameValuePair("pageNo", "1"));
            params.add(new BasicNameValuePair("userType", "Student"));
            params.add(new BasicNameValuePair("type_flag", "All"));
            // The user's keyword is sent last; the other fields are fixed values sent with every
            // request.
            params.add(new BasicNameValuePair("keyword", keywords));

            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(encodeParams(params));
            writer.flush();
            writer.close();
            os.close();

            urlConnection.connect();
            ins = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    ins));

            StringBuffer sb = new StringBuffer();
            String line;
            // readLine drops line breaks, so a multi-line JSON body is joined into one line, which
            // Gson still parses.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();

            System.out.println("Response" + result);

            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the stream and disconnecting happen on success and failure alike.
            if (ins != null) {
                ins.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return result;
    }

    /**
     * This is a helper method for HTTP POST requests. It builds a
     * URL-encoded form body from the given parameters.
     **/
    private String encodeParams(List<NameValuePair> params) throws UnsupportedEncodingException {

        // Pairs are joined in list order; each name and value is URL-encoded as UTF-8, so a
        // keyword of "a b" becomes "keyword=a+b".
        StringBuilder sb = new StringBuilder();
        boolean firstTime = true;
        for (NameValuePair item : params) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append("&");
            }
            sb.append(URLEncoder.encode(item.getName(), "UTF-8")).append(
                    "=");
            sb.append(URLEncoder.encode(item.getValue(), "UTF-8"));
        }
        return sb.toString();

    }
}
