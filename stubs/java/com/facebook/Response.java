// Stand-in for the Facebook SDK 3.x: com.facebook.Response, the answer to a Graph request: the
// returned JSON, or the error when the session is not open.
package com.facebook;

public class Response {

    private final String body;
    private final FacebookException error;

    Response(String body, FacebookException error) {
        this.body = body;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? "error: " + error.getMessage() : body) + "}";
    }
}
