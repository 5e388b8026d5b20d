/*
 * Looks up the answer texts and tick or cross images of one analysis row once, at creation, so
 * AnalysisAdapter can set them on each bind without searching the view again; it also keeps the
 * adapter that created it.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class AnalysisViewHolder extends RecyclerView.ViewHolder{

    final AnalysisAdapter adapter;
    public TextView myAnswer, hisAnswer, myCorrectAnswer;
    public ImageView myAnswerImage, hisAnswerImage;

    public AnalysisViewHolder(AnalysisAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        myAnswer = (TextView) view.findViewById(R.id.my_answer);
        hisAnswer = (TextView) view.findViewById(R.id.his_answer);
        myCorrectAnswer = (TextView) view.findViewById(R.id.my_correct_answer);
        myAnswerImage = (ImageView) view.findViewById(R.id.my_answer_image);
        hisAnswerImage = (ImageView) view.findViewById(R.id.his_answer_image);
    }
}
