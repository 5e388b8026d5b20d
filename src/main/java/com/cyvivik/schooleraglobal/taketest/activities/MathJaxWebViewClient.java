/*
 * Fills an already loaded test page with the question, explanation and option content once loading
 * ends, then asks MathJax to typeset the page and passes the attempted flag to it. The constructor
 * only stores the values it is given. onPageFinished then runs its scripts in a fixed order: the
 * question goes into the element with id mytext, the explanation into explanation_id, each option
 * into the element named by the matching optionIDs entry, and the typeset queue and a toggle call
 * come last. Only the explanation goes through escapeJs here, because the question string arrives
 * already prepared by TestHtmlRenderer.buildHtmlContent.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.os.Build;
import java.util.Locale;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MathJaxWebViewClient extends WebViewClient {
    final String[] optionIDs;
    final WebView testWebView;
    final String[] optionValues;
    final String bloodyString;
    final String questionExplanationText;
    final boolean checkAttemptedQuestion;

    MathJaxWebViewClient(String[] optionIDs, WebView testWebView, String questionText,
                         String questionExplanationText, String[] optionValues,
                         boolean checkAttemptedQuestion) {
        super();
        this.optionIDs = optionIDs;
        this.testWebView = testWebView;
        this.bloodyString = questionText;
        this.questionExplanationText = questionExplanationText;
        this.optionValues = optionValues;
        this.checkAttemptedQuestion = checkAttemptedQuestion;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        int i = 0;
        // optionValues must hold at least as many entries as optionIDs, because both arrays are
        // read with the same index i.
        int length = optionIDs.length;
        //evaluateJavascript is only available from API 19
        if (Build.VERSION.SDK_INT >= 19) {

            //replace the content of question and explanation
            testWebView.evaluateJavascript("javascript:document.getElementById('mytext').innerHTML='" + bloodyString + "';", null);
            testWebView.evaluateJavascript("javascript:document.getElementById('explanation_id').innerHTML='" + escapeJs(questionExplanationText) + "';", null);
            for (; i < length; i++) {
                testWebView.evaluateJavascript(("javascript:document.getElementById('"
                        + optionIDs[i] + "').innerHTML='" + optionValues[i] + "';"), null);
            }
        } else {
            testWebView.loadUrl(("javascript:document.getElementById('mytext').innerHTML='"
                    + bloodyString + "';"));
            testWebView.loadUrl(("javascript:document.getElementById('explanation_id').innerHTML='"
                    + escapeJs(questionExplanationText) + "';"));

            for (; i < length; i++) {
                testWebView.loadUrl(("javascript:document.getElementById('"
                        + optionIDs[i] + "').innerHTML='" + optionValues[i] + "';"));
            }
        }
        // This is issued after all content writes, so the typeset pass sees the injected markup
        // rather than the template placeholders.
        testWebView.loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
        //pass the attempted state to the page
        if (checkAttemptedQuestion) {
            testWebView.loadUrl("javascript:toggle('true')");
        } else {
            testWebView.loadUrl("javascript:toggle('false')");
        }
    }

    private static String escapeJs(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length() + 16);
        for (int k = 0; k < v.length(); k++) {
            char c = v.charAt(k);
            if (c == '\\' || c == '\'' || c == '"' || c == '\n' || c == '\r' || c == '%'
                    || c == (char) 0x2028 || c == (char) 0x2029) {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
