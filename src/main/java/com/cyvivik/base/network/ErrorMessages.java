/*
 * Turns a network exception into a user-facing message, falling back to a generic retry text for
 * anything it does not recognise.
 */
package com.cyvivik.base.network;

import com.android.volley.TimeoutError;

import java.io.IOException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class ErrorMessages {

    public static String defaultErrorMessage = "Could not connect to server. Please try again.";

    public static String getErrorMessage(Exception e) {
        String errorMessage = defaultErrorMessage;

        // Checks run from most specific to least; UnknownHostException and SocketException are
        // IOException subclasses, so the last branch only catches other IOExceptions. A null
        // exception matches nothing and gets the default.
        if (e instanceof URISyntaxException) {
            errorMessage = "Request URL is not valid.";
        } else if (e instanceof UnknownHostException) {
            errorMessage = "No host server found for requested URL.";
        } else if (e instanceof SocketException || e instanceof TimeoutError) {
            errorMessage = "Request timed-out while waiting for server response.";
        } else if (e instanceof IOException) {
            errorMessage = "Some error occured while connecting to server. Please try again.";
        }

        return errorMessage;
    }

}
