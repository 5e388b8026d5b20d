/*
 * Adapts a paged list of attempted assessments into rows, with a loading footer supplied by
 * getLoadingView. getListItemView reuses the row and its DetailViewHolder from the view tag and
 * hides the ad slot. It then runs bindItem's fixed sequence of binders and hands the ad slot for
 * that position to NativeAdController. menuVisible and the TestDataStore download check drive the
 * batch menu, and previewAllowed with each test's preview flag drives the disabled overlay. Every
 * tappable view shares the one click listener passed in by the caller.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;


public class AssessmentAttemptedAdapter extends PagingListAdapter<AssessmentTestModel> implements AdapterCallback {

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    boolean expandable;
    Context context;
    TestDataStore batchStore;
    private boolean menuVisible;
    private NativeAdController adLoader;
    private boolean previewAllowed;
    private String subjectId;

    public AssessmentAttemptedAdapter(Context context, View.OnClickListener listener, LoadMoreListener loadMoreListener, ListView list, boolean expandable) {
        super(loadMoreListener);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = listener;
        this.expandable = expandable;
        this.context = context;
        batchStore = new TestDataStore(this.context);
        // The context is cast to FragmentActivity here, so constructing the adapter with any other
        // Context throws ClassCastException.
        adLoader = new NativeAdController((FragmentActivity) this.context, "test_attempted", "https://ads.example/ad_request.php");

    }

    public void setMenuVisible(boolean menuVisible) {
        this.menuVisible = menuVisible;
    }

    /**
     * Each binder sets both the shown and the hidden state of its views. This matters because a
     * recycled row keeps whatever state the previous item left.
     */
    private void bindItem(DetailViewHolder holder, AssessmentTestModel test) {
        bindTitle(holder, test);
        bindLastAttempt(holder, test);
        bindMarks(holder, test);
        bindClickListeners(holder);
        bindPlaceholder(holder);
        bindBatchMenu(holder, test);
        bindDisabledOverlay(holder, test);
    }

    private void bindDisabledOverlay(DetailViewHolder holder, AssessmentTestModel test) {
        if (isDisabled(test)) {
            holder.middleDivider.setVisibility(View.VISIBLE);
        } else {
            holder.middleDivider.setVisibility(View.GONE);
        }
    }

    private boolean isDisabled(AssessmentTestModel test) {
        // A row is disabled only when previews are allowed and the test is not a preview; while
        // previewAllowed is false, no row is disabled.
        return previewAllowed && !isPreview(test.getIs_preview());
    }

    private boolean isPreview(String preview) {
        // Only the exact string "1" counts; null, "0" or " 1" do not.
        return preview != null && preview.equals("1");
    }

    private void bindBatchMenu(DetailViewHolder holder, AssessmentTestModel test) {
        // The test id becomes a string by concatenation, and the download lookup is scoped to the
        // current UserPrefs user. Both the menu flag and a stored download for that user are
        // needed to show the menu.
        if (menuVisible && batchStore.isDownloaded(UserPrefs.getUserId(context), test.getTest_id() + "")) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.root.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.root.setVisibility(View.GONE);
        }
    }

    private void bindPlaceholder(DetailViewHolder holder) {
    }

    /**
     * One listener serves all four views, so it has to tell them apart by view id.
     */
    private void bindClickListeners(DetailViewHolder holder) {
        holder.icon.setOnClickListener(clickListener);
        holder.topDivider.setOnClickListener(clickListener);
        holder.countView.setOnClickListener(clickListener);
        holder.remarksView.setOnClickListener(clickListener);
    }

    private void bindMarks(DetailViewHolder holder, AssessmentTestModel test) {
        String marksText = getObtainedText(test);
        // duration holds the total marks. Obtained "12" with marks "20" shows "12/20", and a blank
        // obtained value becomes "0", giving "0/20".
        String duration = getMarksText(test);
        marksText += "/" + duration;
        holder.durationView.setText(marksText);
    }

    private String getMarksText(AssessmentTestModel test) {
        String duration = "0";
        if (!StringUtils.isBlank(test.getMarks())) {
            duration = test.getMarks();
        }
        return duration;
    }

    private String getObtainedText(AssessmentTestModel test) {
        String marksText = "0";
        if (!StringUtils.isBlank(test.getMarks_obtained())) {
            marksText = test.getMarks_obtained();
        }
        return marksText;
    }

    private void bindLastAttempt(DetailViewHolder holder, AssessmentTestModel test) {
        String attemptDate = test.getLast_attempt_date();
        // A blank date hides both the date and its label; otherwise the stored "yyyy-MM-dd HH:mm"
        // text is reformatted as "dd MMM, yyyy".
        if (StringUtils.isBlank(attemptDate)) {
            holder.dateView.setVisibility(View.GONE);
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.scoreView.setVisibility(View.VISIBLE);
            attemptDate = DateFormatter.formatDate("yyyy-MM-dd HH:mm", "dd MMM, yyyy", attemptDate);
            holder.dateView.setText(attemptDate);
        }
    }

    private void bindTitle(DetailViewHolder holder, AssessmentTestModel test) {
        // Name and type are joined with " : " when both are present. An empty name still counts as
        // non-null, so name "" with type "Mock" shows just "Mock". The title is hidden only when
        // both are null.
        if (test.getTest_name() != null || test.getTest_type() != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            StringBuilder text = new StringBuilder();
            if (test.getTest_name() != null) {
                text.append(test.getTest_name());
            }
            if (test.getTest_type() != null) {
                if (text.length() > 0) {
                    text.append(" : " + test.getTest_type());
                } else {
                    text.append(test.getTest_type());
                }
            }
            holder.titleView.setText(text);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

    }

    private void bindViews(DetailViewHolder holder, View row) {
        holder.icon = (ImageView) row.findViewById(R.id.imgFB);
        holder.dateView = (TextView) row.findViewById(R.id.date_last_attempt);
        holder.scoreView = (TextView) row.findViewById(R.id.lbl_last_attempt);
        holder.durationView = (TextView) row.findViewById(R.id.marks);
        holder.statusView = (TextView) row.findViewById(R.id.lbl_marks_scored);
        holder.countView = (TextView) row.findViewById(R.id.txvTestAnalysis);
        holder.remarksView = (TextView) row.findViewById(R.id.txvTakeTest);
        holder.titleView = (TextView) row.findViewById(R.id.txvTestType_And_Name);
        holder.topDivider = row.findViewById(R.id.menu_batch);
        holder.root = (LinearLayout) row.findViewById(R.id.download_status_image_linlay);
        holder.middleDivider = row.findViewById(R.id.ll_bg_disabled);
        holder.bottomDivider = row.findViewById(R.id.ad_view);
        // This listener is set once, when the holder is first created, rather than on every bind;
        // the listener field never changes after construction.
        row.findViewById(R.id.rateIt).setOnClickListener(clickListener);

        // Storing the holder in the tag lets later binds of a recycled row skip the findViewById
        // lookups.
        row.setTag(holder);
    }

    @Override
    public View getListItemView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_assessments_attempted, parent, false);
        } else {
            v = convertView;
        }
        // A recycled view already carries its holder. A freshly inflated one has no tag yet, so
        // its holder is built and bound once.
        DetailViewHolder holder = (DetailViewHolder) v.getTag();
        if (holder == null) {
            holder = new DetailViewHolder(this);
            bindViews(holder, v);
        }
        // The ad slot is hidden before binding so a recycled row does not keep the previous
        // position's ad; bindAd then receives the slot for this position.
        holder.bottomDivider.setVisibility(View.GONE);
        bindItem(holder, getItem(position));
        adLoader.bindAd(position, holder.bottomDivider);

        return v;
    }

    @Override
    public View getLoadingView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            v = inflater.inflate(R.layout.list_item_footer_loading, parent, false);
            // The tint is applied only on fresh inflation, so a reused footer keeps the tint it
            // already has. A tint failure is printed and the view is still returned.
            try {
                ProgressBar loader = (ProgressBar) v.findViewById(R.id.imgLoader);
                loader.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.PrimaryColorBlue), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            v = convertView;
        }
        return v;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
