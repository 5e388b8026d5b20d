/*
 * Shows the about screen: policy text and a policy link taken from QuotesStore and rendered as
 * HTML, plus the app's version name read from the package manager. A screen view is logged on each
 * resume.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.ralbedor.iprofapp.R;

public class AboutAppFragment extends HelpBaseFragment {

    public AboutAppFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, null);
        // Any failure while filling the views is printed and the inflated layout is still
        // returned, so the screen appears with whatever was set before the failure.
        try {
            TextView authorView = (TextView) view.findViewById(R.id.abt_app_text);
            authorView.setText(Html.fromHtml(QuotesStore.getInstance(getActivity()).getPolicyContent()));
            TextView tvTapHere = (TextView) view.findViewById(R.id.go_to_link);
            tvTapHere.setText(Html.fromHtml(QuotesStore.getInstance(getActivity()).getPolicyUrl()));
            tvTapHere.setTextColor(getResources().getColor(R.color.black));

            TextView verName = (TextView) view.findViewById(R.id.ver_name);
            setHeaderName("");

            try {
                // The lookup uses the app's own package name; if it throws anyway, the exception
                // is printed and the version text stays as the layout left it.
                verName.setText("Version: v"+mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("help section_about_app");
    }
}
