// Stand-in for the PayU India SDK: com.payu.india.Model.PostData, the result of a builder: the
// result (the post string, hash, or error text) and the code (0 = success).
package com.payu.india.Model;

public class PostData {

    public static final int SUCCESS = 0;
    public static final int ERROR = 5019;

    private final int code;
    private final String result;

    public PostData(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }
}
