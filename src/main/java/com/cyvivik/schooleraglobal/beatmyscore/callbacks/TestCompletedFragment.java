/*
 * Shows the result screen after a test, with both players' avatars, names and scores, a result
 * message and three actions. In challenge mode, the opponent's score comes from
 * challengerDetailsResultDataModel, and the two marks are compared to pick won, tied or lost.
 * Otherwise, the opponent is the one picked during setup, their score shows as a question mark,
 * and the message says they have been challenged. The bmsActivity field is package-visible so that
 * the click listeners created here can reach the activity's state.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

public class TestCompletedFragment extends BaseFragment {

    private View rootView;
    /**
     * Null until onAttach runs, so the listeners that read it must only fire while the fragment is
     * attached.
     */
    BMSActivity bmsActivity;
    private ImageView myImageView;
    private ImageView opponentImageView;
    private TextView myNameView;
    private TextView myScoreView;
    private TextView opponentNameView;
    private TextView opponentScoreView;
    private TextView resultMessageView;

    @Override
    public void onAttach(Activity activity) {
        // A host other than BMSActivity fails here with ClassCastException.
        this.bmsActivity = (BMSActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set again every time this fragment resumes, for example after
        // TestComparisonFragment has put up its own title.
        bmsActivity.setHeaderName("Beat My Score");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bms_test_completed_fragment, container, false);
        myImageView = (ImageView) rootView.findViewById(R.id.my_image);
        opponentImageView = (ImageView) rootView.findViewById(R.id.opponent_image);
        myNameView = (TextView) rootView.findViewById(R.id.my_name);
        opponentNameView = (TextView) rootView.findViewById(R.id.opponent_name);
        myScoreView = (TextView) rootView.findViewById(R.id.my_score);
        opponentScoreView = (TextView) rootView.findViewById(R.id.opponent_score);
        resultMessageView = (TextView) rootView.findViewById(R.id.result_message);
        if (bmsActivity.isplayingAchallenge) {
            // The user's own avatar is loaded from BmsHelper's profile URL and cropped to a
            // circle, with avatar_pic shown while loading and on error.
            Picasso.with(bmsActivity).
                    load(BmsHelper.getProfileImageUrl()).
                    error(R.drawable.avatar_pic).
                    placeholder(R.drawable.avatar_pic).
                    transform(new CircleTransformation())
                    .into(myImageView);
            // The value "default" selects the bundled avatar with no network request. A null URL
            // throws NullPointerException from equals, and nothing here catches it.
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
            myNameView.setText("" + BmsHelper.stripPrefix(UserPrefs.getUserName(bmsActivity)));
            opponentNameView.setText("" + bmsActivity.challengerDetailsResultDataModel.getChallengerUserName());
            // getMarksObtained is a string here, and the "" + renders a null value as the text
            // null.
            myScoreView.setText("" + bmsActivity.testResultModel.getMarksObtained());
            opponentScoreView.setText("" + bmsActivity.challengerDetailsResultDataModel.getChallengerMarks());


            // Marks are parsed as integers, so non-numeric marks throw NumberFormatException. For
            // example, 7 against 5 shows You won, 5 against 5 shows Match Tied, and 3 against 5
            // shows You Lost.
            if (Integer.parseInt(bmsActivity.testResultModel.getMarksObtained()) > bmsActivity.challengerDetailsResultDataModel.getChallengerMarks()) {
                resultMessageView.setText("You won");
            } else if (Integer.parseInt(bmsActivity.testResultModel.getMarksObtained()) == bmsActivity.challengerDetailsResultDataModel.getChallengerMarks()) {
                resultMessageView.setText("Match Tied");
            } else {
                resultMessageView.setText("You Lost");
            }

            // The awaiting-result view is hidden only on this path, where the challenger's score
            // is already known. On the other path it keeps the visibility set in the layout.
            rootView.findViewById(R.id.result_awaiting).setVisibility(View.GONE);
        } else {
            Picasso.with(bmsActivity).
                    load(BmsHelper.getProfileImageUrl()).
                    error(R.drawable.avatar_pic).
                    placeholder(R.drawable.avatar_pic).
                    transform(new CircleTransformation())
                    .into(myImageView);
            // Same "default" check, using the opponent picked during setup.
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
            myNameView.setText("" + BmsHelper.stripPrefix(UserPrefs.getUserName(bmsActivity)));
            opponentNameView.setText("" + bmsActivity.opponent.getUserName());
            myScoreView.setText("" + bmsActivity.testResultModel.getMarksObtained());
            // The opponent's score is not known at this point, so a question mark is shown in its
            // place.
            opponentScoreView.setText("?");
            resultMessageView.setText(bmsActivity.opponent.getUserName()+" has been challenged to beat your score in this test");
        }


         // Taking another test is offered only outside challenge mode. Its listener is still
         // attached either way, but a GONE view receives no clicks.
         if(bmsActivity.isplayingAchallenge){
             rootView.findViewById(R.id.tv_take_another_test).setVisibility(View.GONE);
         }else{
             rootView.findViewById(R.id.tv_take_another_test).setVisibility(View.VISIBLE);
         }
        rootView.findViewById(R.id.tv_take_another_test).setOnClickListener(new TakeAnotherTestClickListener(this));
        rootView.findViewById(R.id.tv_challenge_your_friends).setOnClickListener(new ChallengeFriendsClickListener(this));
        rootView.findViewById(R.id.tv_view_your_test_stats).setOnClickListener(new ViewStatsClickListener(this));

        return rootView;
    }
}
