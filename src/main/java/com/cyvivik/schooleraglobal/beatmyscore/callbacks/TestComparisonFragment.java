/*
 * Shows a side-by-side analysis of the user's test against the opponent's, with names and avatars
 * at the top and a per-question list below. All of it comes from state held by the host
 * BMSActivity, which is captured in onAttach. In challenge mode, the opponent's details come from
 * the challenger result model and the list also gets the challenger's answers. Otherwise, they
 * come from the opponent picked during setup, and only the user's answers are listed.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.adapters.AnalysisAdapter;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

public class TestComparisonFragment extends BaseFragment {
    private View rootView;
    private BMSActivity bmsActivity;
    private ImageView myImageView;
    private ImageView opponentImageView;
    private TextView myNameView;
    private TextView opponentNameView;
    private RecyclerView analysisRecyclerView;
    private AnalysisAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        // The cast runs before super, so a host other than BMSActivity fails here with
        // ClassCastException. Later methods rely on bmsActivity being set.
        this.bmsActivity = (BMSActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bms_test_comparison_fragment, container, false);
        myNameView = (TextView) rootView.findViewById(R.id.my_name);
        opponentNameView = (TextView) rootView.findViewById(R.id.his_name);
        analysisRecyclerView = (RecyclerView) rootView.findViewById(R.id.test_analysis_recycler_view);
        myImageView = (ImageView) rootView.findViewById(R.id.my_image);
        opponentImageView = (ImageView) rootView.findViewById(R.id.his_image);
        bmsActivity.setHeaderName("Test Analysis");
        // In challenge mode, the opponent's name and image come from
        // challengerDetailsResultDataModel.
        if (bmsActivity.isplayingAchallenge) {
            // The "" + renders a null name as the text null instead of throwing.
            myNameView.setText("" + BmsHelper.stripPrefix(UserPrefs.getUserName(bmsActivity)));
            opponentNameView.setText("" + bmsActivity.challengerDetailsResultDataModel.getChallengerUserName());
            // Image failures are logged through ErrorLogger and swallowed, so the rest of the
            // screen still builds. Picasso's error drawable covers failed downloads.
            try {
                Picasso.with(bmsActivity).
                        load(BmsHelper.getProfileImageUrl()).
                        error(R.drawable.avatar_pic).
                        placeholder(R.drawable.avatar_pic).
                        transform(new CircleTransformation())
                        .into(myImageView);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            try {
                // The value "default" shows the bundled avatar without a network load. A null URL
                // throws from equals and is caught below.
                if (bmsActivity.challengerDetailsResultDataModel.getChallengerImageURL().equals("default")) {
                    opponentImageView.setImageResource(R.drawable.avatar_pic);
                } else {
                    Picasso.with(bmsActivity).
                            load(bmsActivity.challengerDetailsResultDataModel.getChallengerImageURL()).
                            error(R.drawable.avatar_pic).
                            placeholder(R.drawable.avatar_pic).
                            transform(new CircleTransformation())
                            .into(opponentImageView);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        } else {
            // In direct mode, the opponent is the one picked during setup and stored on the
            // activity as opponent.
            myNameView.setText("" + BmsHelper.stripPrefix(UserPrefs.getUserName(bmsActivity)));
            opponentNameView.setText("" + bmsActivity.opponent.getUserName());
            try {
                Picasso.with(bmsActivity).
                        load(BmsHelper.getProfileImageUrl()).
                        error(R.drawable.avatar_pic).
                        placeholder(R.drawable.avatar_pic).
                        into(myImageView);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
            try {
                // Same "default" check as above, using the picked opponent's image URL.
                if (bmsActivity.opponent.getUserImageUrl().equals("default")) {
                    opponentImageView.setImageResource(R.drawable.avatar_pic);
                } else {
                    Picasso.with(bmsActivity).
                            load(bmsActivity.opponent.getUserImageUrl()).
                            error(R.drawable.avatar_pic).
                            placeholder(R.drawable.avatar_pic).
                            transform(new CircleTransformation())
                            .into(opponentImageView);
                }
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        // Called last, after analysisRecyclerView is bound, because setupAnalysisList needs that
        // view to be non-null.
        setupAnalysisList();
        return rootView;
    }

    /**
     * Always fills the adapter with the user's questions from submitTestModel, and adds
     * challengerDetailsList only in challenge mode. Calling this before onCreateView has bound
     * analysisRecyclerView throws NullPointerException.
     */
    public void setupAnalysisList() {
        adapter = new AnalysisAdapter(bmsActivity.getApplicationContext(), bmsActivity);
        adapter.setQuestions(bmsActivity.submitTestModel.getQuestions2());
        if(bmsActivity.isplayingAchallenge) {
            adapter.setOpponentQuestions(bmsActivity.challengerDetailsList);
        }
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes need not trigger a relayout of the list view itself.
        analysisRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(bmsActivity);
        analysisRecyclerView.setLayoutManager(layoutManager);


        if (adapter != null) {
            analysisRecyclerView.setAdapter(adapter);
        }


    }

}
