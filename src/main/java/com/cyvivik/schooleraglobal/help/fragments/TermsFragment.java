/*
 * Shows the terms and conditions page in a WebView with JavaScript on, loaded from a fixed address
 * passed through ServerSetting.rewrite, and logs a screen view on each resume.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.ralbedor.iprofapp.R;

public class TermsFragment extends HelpBaseFragment
{


    public TermsFragment()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onResume()
    {
        super.onResume();
        StatsUtils.trackScreen("Help section_terms_conditions");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_terms_cond, null);
        try
        {
            // Clears the header text, as the about and feedback screens do.
            setHeaderName("");
            WebView termsWebView = (WebView) view.findViewById(R.id.faq_terms_view);
            termsWebView.getSettings().setJavaScriptEnabled(true);
            // The inner catch shows the common error message when building or loading the address
            // fails; the outer catch only prints errors from header or view setup, such as a
            // missing WebView.
            try
            {
                String catFaqUrl = "https://content.example/app/webroot/v10/terms.html";
                termsWebView.loadUrl(com.cyvivik.base.network.ServerSetting.rewrite(catFaqUrl));

            } catch (Exception e)
            {
                String errMsg = getString(R.string.common_error_response);
                MessageUtils.showMessage(getActivity(), errMsg);

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }
}
