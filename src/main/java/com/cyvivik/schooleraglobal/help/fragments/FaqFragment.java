/*
 * Shows the FAQ page in a WebView with JavaScript turned on, loading a fixed address after passing
 * it through ServerSetting.rewrite, and logs a screen view on each resume.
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

public class FaqFragment extends HelpBaseFragment
{
	

	public FaqFragment()
	{
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_faq, null);

		WebView faqWebView = (WebView) view.findViewById(R.id.faq_web_view);
		// Enabled before loadUrl so scripts on the page can run from the first load.
		faqWebView.getSettings().setJavaScriptEnabled(true);

		try
		{
			String catFaqUrl = "https://content.example/app/webroot/v10/faq.html";
			faqWebView.loadUrl(com.cyvivik.base.network.ServerSetting.rewrite(catFaqUrl));

		} catch (Exception e)
		{
			// If building or loading the address throws, the user sees the common error message
			// and the WebView is still returned.
			String errMsg = getString(R.string.common_error_response);
			MessageUtils.showMessage(getActivity(), errMsg);

		}
		return view;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		StatsUtils.trackScreen("help section_FAQs");
	}
}
