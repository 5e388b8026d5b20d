package com.cyvivik.schooleraglobal.taketest.activities;

import android.os.Build;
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
        int length = optionIDs.length;
        //evaluateJavascript is only available from API 19
        if (Build.VERSION.SDK_INT >= 19) {

            //replace the content of question and explanation
            testWebView.evaluateJavascript("javascript:document.getElementById('mytext').innerHTML='" + bloodyString + "';", null);
            testWebView.evaluateJavascript("javascript:document.getElementById('explanation_id').innerHTML='" + questionExplanationText + "';", null);
            for (; i < length; i++) {
                testWebView.evaluateJavascript(("javascript:document.getElementById('"
                        + optionIDs[i] + "').innerHTML='" + optionValues[i] + "';"), null);
            }
        } else {
            testWebView.loadUrl(("javascript:document.getElementById('mytext').innerHTML='"
                    + bloodyString + "';"));
            testWebView.loadUrl(("javascript:document.getElementById('explanation_id').innerHTML='"
                    + questionExplanationText + "';"));

            for (; i < length; i++) {
                testWebView.loadUrl(("javascript:document.getElementById('"
                        + optionIDs[i] + "').innerHTML='" + optionValues[i] + "';"));
            }
        }
        testWebView.loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
        //pass the attempted state to the page
        if (checkAttemptedQuestion) {
            testWebView.loadUrl("javascript:toggle('true')");
        } else {
            testWebView.loadUrl("javascript:toggle('false')");
        }
    }
}
