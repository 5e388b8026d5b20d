// Stand-in for the PayU India SDK (helper of the stand-in, not an SDK class): joins post fields
// into a form-encoded post string, or names the first required field that is missing.
package com.payu.india.PostParams;

import com.payu.india.Model.PostData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class PostFields {

    private PostFields() {
    }

    static PostData build(Map<String, String> fields, String... required) {
        for (String name : required) {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                return new PostData(PostData.ERROR, "Mandatory param " + name + " is missing");
            }
        }
        StringBuilder post = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (post.length() > 0) {
                    post.append('&');
                }
                post.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new PostData(PostData.SUCCESS, post.toString());
    }
}
