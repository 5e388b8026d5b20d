/*
 * Shows the help menu and routes each row tap. onCreateView hides the plus button, clears the
 * header and registers this fragment as the click listener for five rows; onClick then opens the
 * FAQ, terms, feedback or about screen by replacing the current fragment in the host activity, or
 * starts TakeThroughActivity for the getting-started row. The FAQ and terms rows check the network
 * first because their screens load web pages; feedback checks it only when sending.
 */
package com.cyvivik.schooleraglobal.help.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.TakeThroughActivity;
import com.ralbedor.iprofapp.R;

public class HelpFragment extends HelpBaseFragment implements View.OnClickListener {


    public HelpFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, null, false);
        // A missing row view throws here and skips the rows after it; the layout is still
        // returned.
        try {
            setHeaderName("");
            setShowPlusButton(false);
            View helpSection = view.findViewById(R.id.txv_get_start);
            helpSection.setOnClickListener(this);

            View faqSection = view.findViewById(R.id.txv_faqs);
            faqSection.setOnClickListener(this);

            View termNcond = view.findViewById(R.id.txv_terms);
            termNcond.setOnClickListener(this);

            View feedback = view.findViewById(R.id.txv_feedback);
            feedback.setOnClickListener(this);

            View aboutApp = view.findViewById(R.id.txv_about_app);
            aboutApp.setOnClickListener(this);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        try {
            switch (view.getId()) {
                case R.id.txv_faqs:
                    // Without a network the user gets a message and stays on this menu; no
                    // fragment is placed.
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                        return;
                    } else {
                        FaqFragment faqFrag = new FaqFragment();
                        // Each sub-screen is placed with true as the third argument, while the
                        // activity places this menu with false; FeedbackFragment pops the back
                        // stack after a successful send.
                        mActivity.replaceFragment(faqFrag, null, true);

                    }
                    break;

                case R.id.txv_terms:
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        MessageUtils.showMessage(getActivity(), getActivity().getString(R.string.toast_error_network));
                        return;
                    } else {
                        TermsFragment termsFrag = new TermsFragment();
                        mActivity.replaceFragment(termsFrag, null, true);
                    }
                    break;

                // No network check here; FeedbackFragment checks the connection only when the user
                // sends.
                case R.id.txv_feedback:
                    FeedbackFragment feedbackFrag = new FeedbackFragment();
                    mActivity.replaceFragment(feedbackFrag, null, true);

                    break;
                case R.id.txv_get_start:
                    Intent intent = new Intent(getActivity(),TakeThroughActivity.class);
                    // The extra marks the launch as coming from this fragment; its key and value
                    // are the same string.
                    intent.putExtra("callFromHelpFragment", "callFromHelpFragment");
                    startActivity(intent);
                    break;

                case R.id.txv_about_app:
                    AboutAppFragment aboutAppFrag = new AboutAppFragment();
                    mActivity.replaceFragment(aboutAppFrag, null, true);
                    break;

                default:
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
