/*
 * Builds the list of question-number cells for the test-taking screen: a black "?" cell first,
 * then one cell per question, styled by its status string. Drawables and colours are resolved once
 * in the constructor and shared by all cells. Views are recycled through a
 * QuestionNumberViewHolder kept in the view tag, and each bind attaches a click listener that
 * calls back into the owning TakeTestFragment.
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

public class QuestionNumberAdapter extends BaseAdapter {

    /**
     * Package-visible so that QuestionNumberClickListener can reach the fragment.
     */
    TakeTestFragment fragment;

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<TestDetailModel> questions;
    private Drawable attemptedDrawable, unattemptedDrawable, skippedDrawable, viewingDrawable;
    private int grayColor, whiteColor, blackColor;
    private float density;

    public QuestionNumberAdapter(Context context, TakeTestFragment fragment) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Screen density, used in getView to convert dp padding into pixels.
        density = this.context.getResources().getDisplayMetrics().density;
        this.fragment = fragment;
        loadResources();
    }

    /**
     * Resources are resolved once here so that getView does not look them up for every cell.
     */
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
        // One extra cell is kept for the leading "?" cell. A null list yields no cells at all, so
        // the "?" cell disappears too.
        return questions == null ? 0 : questions.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getQuestion(i);
    }

    public TestDetailModel getQuestion(int position) {
        // Takes an index into questions, not a row position; getView subtracts 1 before calling
        // it.
        return questions.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionNumberViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_question_status, null);
            holder = new QuestionNumberViewHolder(this);

            holder.numberText = (TextView) convertView.findViewById(R.id.txvStatus);
            holder.reviewIcon = (ImageView) convertView.findViewById(R.id.imgReview);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rltRoot);
            convertView.setTag(holder);
        } else {
            holder = (QuestionNumberViewHolder) convertView.getTag();
        }

        // Only GONE is ever set on the review icon in this adapter, and the reset happens on every
        // bind, recycled views included.
        holder.reviewIcon.setVisibility(View.GONE);

        String status;

        // Row 0 gets a plain colour background while question rows get a drawable, so a recycled
        // view always has its background replaced.
        if (position == 0) {
            holder.numberText.setText("?");
            holder.background.setBackgroundColor(blackColor);
            holder.numberText.setTextColor(whiteColor);
        } else {
            status = questions.get(position - 1).getStatus();
            Drawable drawable;
            int textColor;
            // Status strings must match exactly, including case. Any other value, "Viewing"
            // included, gets the viewing drawable with black text, and a null status throws here.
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

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.background.setBackground(drawable);
            } else {
                holder.background.setBackgroundDrawable(drawable);
            }

            // Only the question being viewed is drawn bold. The typeface is reset otherwise,
            // because a recycled view may still be bold.
            if (status.equals("Viewing")) {
                holder.numberText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.numberText.setTypeface(Typeface.DEFAULT);
            }

            TestDetailModel testDetailModel = getQuestion(position - 1);
            // Shows the question's own number when it exists, is not blank and is not "0";
            // otherwise it falls back to the row position, which is the 1-based question index.
            // For example, row 3 with number "12" shows 12, and with number "0" shows 3.
            if (testDetailModel != null && testDetailModel.getQuestionModel() != null
                    && !StringUtils.isBlank(testDetailModel.getQuestionModel().getQuestionNumber())
                    && isNotZero(testDetailModel.getQuestionModel().getQuestionNumber()))
                holder.numberText.setText(getQuestion(position - 1).getQuestionModel().getQuestionNumber() + "");
            else
                holder.numberText.setText(position + "");
            holder.numberText.setTextColor(textColor);
        }

        // Sets 5dp of left padding and 10dp on the other sides, scaled by density. At density 2.0
        // that is 10, 20, 20 and 20 pixels; the int cast truncates, so 5dp at density 1.5 becomes
        // 7.
        holder.background.setPadding((int) (5.0f * density), (int) (10.0f * density), (int) (10.0f * density), (int) (10.0f * density));
        // A new listener is attached on every bind so that its captured position matches the row
        // the recycled view now shows.
        holder.background.setOnClickListener(new QuestionNumberClickListener(this, position));
        return convertView;
    }

    private boolean isNotZero(String questionNumber) {
        return !questionNumber.equals("0");
    }



}
