/*
 * Fills the question-status list of the test-taking screen: a "? Details" header row, then one row
 * per question showing its number and status, styled by status, with a review icon for questions
 * marked to review later. Drawables and colours are resolved once in the constructor. Rows are
 * recycled through a QuestionStatusViewHolder kept in the view tag, and each bind attaches a
 * QuestionClickListener that calls into the owning TakeTestFragment.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.taketest.fragments.TakeTestFragment;
import com.cyvivik.schooleraglobal.taketest.models.TestDetailModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class TestQuestionStatusAdapter extends BaseAdapter {

    /**
     * Package-visible so that QuestionClickListener can call goToQuestion, showQuestion and
     * toggleDrawer.
     */
    TakeTestFragment fragment;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TestDetailModel> questions;
    private Drawable attemptedDrawable, unattemptedDrawable, skippedDrawable, viewingDrawable;
    private int grayColor, whiteColor, blackColor;

    public TestQuestionStatusAdapter(Context context, TakeTestFragment fragment) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragment = fragment;
        loadResources();
    }

    private void loadResources() {
        attemptedDrawable = context.getResources().getDrawable(R.drawable.bg_test_attempted);
        unattemptedDrawable = context.getResources().getDrawable(R.drawable.bg_test_unattampeted);
        viewingDrawable = context.getResources().getDrawable(R.drawable.bg_test_view);
        skippedDrawable = context.getResources().getDrawable(R.drawable.bg_test_skipped);
        whiteColor = context.getResources().getColor(R.color.white);
        grayColor = context.getResources().getColor(R.color.tr_gray_lighter);
        blackColor = context.getResources().getColor(R.color.black);
    }

    public void setQuestions(ArrayList<TestDetailModel> questions) {
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // Reason for adding 1, 1st row for details
        return questions == null ? 0 : questions.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        // Applies the same header offset as getView; the header row has no question.
        return i == 0 ? null : getQuestion(i - 1);
    }

    public TestDetailModel getQuestion(int position) {
        // Takes a 0-based index into questions; getView and getItem convert a row position by
        // subtracting 1.
        return questions.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionStatusViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_question_status, null);
            holder = new QuestionStatusViewHolder(this);

            holder.statusText = (TextView) convertView.findViewById(R.id.txvStatus);
            holder.reviewIcon = (ImageView) convertView.findViewById(R.id.imgReview);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rltRoot);
            convertView.setTag(holder);
        } else {
            holder = (QuestionStatusViewHolder) convertView.getTag();
        }

        String status;

        // The header sets a colour background and hides the icon. Question rows set the
        // background, text colour, typeface and icon again, so a recycled question row does not
        // keep header styling.
        if (position == 0) {
            holder.statusText.setText("? Details");
            holder.reviewIcon.setVisibility(View.INVISIBLE);
            holder.background.setBackgroundColor(blackColor);
            holder.statusText.setTextColor(whiteColor);
        } else {
            status = questions.get(position - 1).getStatus();
            Drawable drawable;
            int textColor;
            // Matches are exact and case-sensitive. Any other value, "Viewing" included, takes the
            // viewing drawable with black text, and a null status throws a NullPointerException
            // here.
            if (status.equals("Attempted")) {
                drawable = attemptedDrawable;
                textColor = whiteColor;
            } else if (status.equals("Not attempted")) {
                drawable = unattemptedDrawable;
                textColor = blackColor;
            } else if (status.equals("Skipped")) {
                drawable = skippedDrawable;
                textColor = whiteColor;
            } else {
                drawable = viewingDrawable;
                textColor = blackColor;
            }

            // setBackground exists only from API 16 (Jelly Bean); older devices use
            // setBackgroundDrawable, and the NewApi suppression above covers the newer call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.background.setBackground(drawable);
            } else {
                holder.background.setBackgroundDrawable(drawable);
            }

            // Bold marks the question being viewed. The typeface is reset otherwise, because the
            // recycled row may have been bold.
            if (status.equals("Viewing")) {
                holder.statusText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.statusText.setTypeface(Typeface.DEFAULT);
            }

            TestDetailModel testDetailModel = getQuestion(position - 1);
            // Falls back to the row position when the question has no usable number (no model, a
            // blank number, or "0"). For example, row 4 with status "Skipped" and number "0" reads
            // "4 Skipped", and with number "17" it reads "17 Skipped".
            if (null == testDetailModel || testDetailModel.getQuestionModel() == null ||
                    StringUtils.isBlank(testDetailModel.getQuestionModel().getQuestionNumber()) ||
                    !isNotZero(testDetailModel.getQuestionModel().getQuestionNumber()))
                holder.statusText.setText(position + " " + status);
            else
                holder.statusText.setText(getQuestion(position - 1).getQuestionModel().getQuestionNumber() + " " + status);
            holder.statusText.setTextColor(textColor);

            // Visibility is set in both branches so that a recycled row does not keep another
            // question's review icon. INVISIBLE keeps the icon's space in the layout.
            if (questions.get(position - 1).isReviewLater()) {
                holder.reviewIcon.setVisibility(View.VISIBLE);
                holder.reviewIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_visibility_black_24dp));
            } else {
                holder.reviewIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Set onclick listener to indicate question clicking
        holder.background.setOnClickListener(new QuestionClickListener(this,position));
        return convertView;
    }

    private boolean isNotZero(String questionNumber) {
        return !questionNumber.equals("0");
    }

}
