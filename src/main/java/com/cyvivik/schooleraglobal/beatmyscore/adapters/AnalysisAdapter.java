/*
 * Shows one row per question in a test review, pairing the player's chosen option with the correct
 * one and, during a challenge, the opponent's answer. Callers hand over both question lists
 * through setters; RecyclerView then creates rows via createAnalysisHolder and fills them via
 * bindAnalysisHolder, which reads the same position from each list. Binding relies on the hosting
 * BMSActivity for its resources and its isplayingAchallenge flag.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class AnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<QuestionInfoModel> questions;
    private ArrayList<QuestionInfoModel> opponentQuestions;
    private Context context;
    private android.view.LayoutInflater inflater;
    /**
     * Hold the question last bound; each bind overwrites them, so nothing should rely on them
     * between binds.
     */
    private QuestionInfoModel myQuestion, opponentQuestion;
    private BMSActivity activity;
    // Option letters indexed by answer + 1, so that index 0 stands for no answer
    private String letters[] = {"-", "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnalysisHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnalysisHolder((AnalysisViewHolder) holder, position);
    }

    /**
     * The activity must be a BMSActivity, or this cast throws ClassCastException.
     */
    public AnalysisAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = (BMSActivity) activity;
        inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public void setQuestions(ArrayList<QuestionInfoModel> questions) {
        this.questions = questions;
    }

    public void setOpponentQuestions(ArrayList<QuestionInfoModel> opponentQuestions){
        this.opponentQuestions = opponentQuestions;
    }

    public AnalysisViewHolder createAnalysisHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bms_test_analysis, null);
        return new AnalysisViewHolder(this, view);
    }

    public void bindAnalysisHolder(AnalysisViewHolder holder, int position) {
        if (questions != null && position <= questions.size()) {
            myQuestion = questions.get(position);
            // The letters shown below come from selectedAnswer and correctAnswer, which are read
            // only after this call.
            myQuestion.setCorrectAndSelectedOptionIndex();
            // For example selectedAnswer 2 shows letters[3], "c", and a correct answer of 0 on the
            // first row shows "Q1 - a".
            holder.myAnswer.setText("" + letters[myQuestion.selectedAnswer + 1]);
            holder.myCorrectAnswer.setText("Q" + (position + 1) + " - " + letters[myQuestion.correctAnswer + 1]);
            // Default for the opponent column; it is replaced only when a challenge is being
            // played with a non-empty opponent list.
            holder.hisAnswer.setText("-");
            // Rows are recycled, so the image is made visible again before deciding whether this
            // row hides it.
            holder.myAnswerImage.setVisibility(View.VISIBLE);
            // -1 means no option chosen, so the tick or cross is hidden and a dash shown in its
            // place; otherwise equal indices give a green tick and any other choice a red cross.
            if(myQuestion.selectedAnswer == -1){
                holder.myAnswerImage.setVisibility(View.GONE);
                holder.myAnswer.setVisibility(View.VISIBLE);
                holder.myAnswer.setText("-");
            }
            else if(myQuestion.selectedAnswer == myQuestion.correctAnswer){
                holder.myAnswerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_green_bms_18dp));
            }
            else{
                holder.myAnswerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cross_red_18dp));
            }

            if(opponentQuestions == null) {
                holder.hisAnswerImage.setVisibility(View.GONE);
                holder.hisAnswer.setVisibility(View.VISIBLE);
                holder.hisAnswer.setText("-");
            }
            // The opponent's answer at the same position is marked the same way as the player's,
            // with -1 again giving a dash.
            if(opponentQuestions != null && opponentQuestions.size() != 0 && activity.isplayingAchallenge) {
                opponentQuestion = opponentQuestions.get(position);
                opponentQuestion.setCorrectAndSelectedOptionIndex();
                holder.hisAnswerImage.setVisibility(View.VISIBLE);
                if (opponentQuestion.selectedAnswer == -1) {
                    holder.hisAnswerImage.setVisibility(View.GONE);
                    holder.hisAnswer.setVisibility(View.VISIBLE);
                    holder.hisAnswer.setText("-");
                } else if (opponentQuestion.selectedAnswer == opponentQuestion.correctAnswer) {
                    holder.hisAnswerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_check_green_bms_18dp));
                } else {
                    holder.hisAnswerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cross_red_18dp));
                }
            }
        }

    }

    /**
     * The row count follows the player's questions only, so setQuestions must be called before the
     * list is laid out.
     */
    @Override
    public int getItemCount() {
        return questions.size();
    }
}
