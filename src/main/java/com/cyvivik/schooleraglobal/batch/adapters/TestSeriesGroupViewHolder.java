/*
 * Caches the views of one test-series row, inflated from toc_list_group_test_series, so
 * TestSeriesTocAdapter.bindGroup can fill them by field on each bind. The constructor looks up
 * each view once. The adapter then writes headings, counts, score, progress and lock state into
 * these fields. It also attaches its own click listener and position tags to the take-test button,
 * the locked button and the expand strip. The fields are public or package-private so the adapter,
 * in the same package, reads them directly.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class TestSeriesGroupViewHolder extends RecyclerView.ViewHolder {
    final TestSeriesTocAdapter outerAdapter;
    private LinearLayout seriesNameLayout;
    public TextView headerText, headerNumber;
    public View expandIcon;
    public TextView previewLabel;
    public TextView lockedStatusLabel, unlockedLabel;
    public TextView completeLabel, notReadLabel, readingLabel;
    public View downloadIcon;
    public TextView downloadSize;
    private View rootView;
    TextView scoreText,subHeaderText;
    ImageView lockIcon;
    /**
     * Exactly one of lockedButton and takeTestButton is visible per row. lockedButton shows only
     * when the user is not subscribed and the chapter is not accessible.
     */
    public TextView lockedButton;
    /**
     * With 3 of 10 tests taken, these two read "3" and " out of 10".
     */
    final TextView takenCount, totalCount;

    private TextView quickTestsCount,shortTestsCount,longTestsCount;
    TextView takeTestButton;
    /**
     * Set from chapter.getPercentage(). bindGroup logs any exception from that call instead of
     * letting it escape.
     */
    ProgressBar progressBar;
    /**
     * Visible only while the row's chapter is expanded and at least one of its tests was taken.
     */
    public RelativeLayout testCountLayout;
    /**
     * Tagged with the zero-based chapter index. A click on it reaches the adapter's onClick, which
     * changes which entry is expanded and rebinds all rows.
     */
    public LinearLayout expandLayout;

    public TestSeriesGroupViewHolder(TestSeriesTocAdapter outerAdapter, View itemView) {
        super(itemView);
        this.outerAdapter = outerAdapter;
        scoreText = (TextView) itemView.findViewById(R.id.tv_score);
        subHeaderText = (TextView) itemView.findViewById(R.id.lblListHeaderSubHeader);

        lockIcon = (ImageView) itemView.findViewById(R.id.iv_locked_icon);
        // The ids R.id.tv_locked and R.id.tv_take_test are the cases that the adapter's onClick
        // switches on. Renaming them stops those clicks from reaching onChapterClick.
        lockedButton = (TextView) itemView.findViewById(R.id.tv_locked);

        takenCount = (TextView) itemView.findViewById(R.id.tv_test_taken_count);
        totalCount = (TextView) itemView.findViewById(R.id.tv_test_total_countt);
        quickTestsCount = (TextView) itemView.findViewById(R.id.tv_quick_tests_no);
        shortTestsCount = (TextView) itemView.findViewById(R.id.tv_short_tests_no);
        longTestsCount = (TextView) itemView.findViewById(R.id.tv_long_tests_no);
        takeTestButton = (TextView) itemView.findViewById(R.id.tv_take_test);
        progressBar = (ProgressBar) itemView.findViewById(R.id.pb_test_taken);


        testCountLayout = (RelativeLayout) itemView.findViewById(R.id.ll_test_count);
        expandLayout = (LinearLayout) itemView.findViewById(R.id.lin_lay_downsize);

        headerText = (TextView) itemView.findViewById(R.id.lblListHeader);
        headerNumber = (TextView) itemView.findViewById(R.id.lblListHeaderNum);
        expandIcon = itemView.findViewById(R.id.iv_expand_group);
        previewLabel = (TextView) itemView.findViewById(R.id.lblPreviewAvailable);
        lockedStatusLabel = (TextView) itemView.findViewById(R.id.lbl_islocked_tv);
        unlockedLabel = (TextView) itemView.findViewById(R.id.lbl_isunlocked_tv);
        completeLabel = (TextView) itemView.findViewById(R.id.lbl_status_complete);

        notReadLabel = (TextView) itemView.findViewById(R.id.lbl_status_not_read);
        readingLabel = (TextView) itemView.findViewById(R.id.lbl_status_reading);
        downloadIcon = itemView.findViewById(R.id.iv_Download);
        downloadSize = (TextView) itemView.findViewById(R.id.tv_download_size);
        seriesNameLayout = (LinearLayout) itemView.findViewById(R.id.ll_testseries_name);
        rootView = itemView;
    }

}
