/*
 * Builds the rows of a paged list of assessment tests. Each row shows the title, question count,
 * price flag, lock overlay, a native ad slot and download controls. The download state comes from
 * TestDataStore and the shared CyvivikDownloadManager. Rows reuse their views through an
 * AssessmentViewHolder kept in the row's tag, and getListItemView rebinds each field so a recycled
 * row does not keep the previous item's text or visibility. The progress bar's delete icon leads
 * to showCancelDialog, whose confirm listener removes the download and resets its stored status.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;

import java.util.Timer;


public class AssessmentTestAdapter extends PagingListAdapter<AssessmentTestModel> implements AdapterCallback {

    Context context;
    boolean showDownloadButton;
    private LayoutInflater inflater;
    /**
     * When true, rows whose preview flag is not "1" get the disabled overlay.
     */
    private boolean locked;
    private View.OnClickListener clickListener;
    private Timer timer = new Timer();
    /**
     * Set through setDownloadEnabled; it decides whether rows show download buttons and query the
     * download store.
     */
    private boolean downloadEnabled;
    private String filterText;
    /**
     * Package-visible so ConfirmCancelDownloadListener can reset a test's stored download status.
     */
    TestDataStore downloadStore;

    NativeAdController adManager;

    public AssessmentTestAdapter(Context context, View.OnClickListener clickListener,
                                 LoadMoreListener loadMoreListener,
                                 ListView lv, boolean showdownloadButton) {
        super(loadMoreListener);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
        this.showDownloadButton = showdownloadButton;
        downloadStore = new TestDataStore(context);


        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        adManager = new NativeAdController((FragmentActivity) context,
                "test_unattempted",
                "https://ads.example/ad_request.php");


    }


    private void bindViewHolder(AssessmentViewHolder holder, AssessmentTestModel model) {

        // course status - free or not free
        if (!StringUtils.isBlank(model.getIs_free_flag())) {
            holder.priceStatusView.setVisibility(View.VISIBLE);
            holder.priceStatusView.setText(model.getIs_free_flag());
        } else {
            holder.priceStatusView.setVisibility(View.GONE);
        }

        bindTitle(holder, model);
        bindTotalQuestions(holder, model);
        bindClickListeners(holder);
        reserveAdSpace(holder);

        // Download state is bound after the click listeners, so when downloads are enabled the
        // button's enabled state set here is the one that sticks.
        updateDownloadState(holder, model);
        updateLockOverlay(holder, model);

    }


    private void updateLockOverlay(AssessmentViewHolder holder, AssessmentTestModel
            model) {
        if (isLocked(model)) {
            holder.disabledOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.disabledOverlay.setVisibility(View.GONE);
        }
    }

    private boolean isLocked(AssessmentTestModel model) {
        // Preview tests stay unlocked. With locked true, is_preview "1" gives false, while "0" or
        // null gives true.
        return locked && !isFlagSet(model.getIs_preview());
    }

    private boolean isFlagSet(String flag) {
        return flag != null && flag.equals("1");
    }

    private void updateDownloadState(AssessmentViewHolder holder, AssessmentTestModel model) {

        if (downloadEnabled) {
            holder.downloadButton.setVisibility(View.VISIBLE);

            // check if the test is already downloaded
            if (downloadStore.isDownloaded(UserPrefs.getUserId(context), "" + model.getTest_id())) {
                Log.e("adapter", "download");
                holder.downloadButton.setText("Downloaded");
                holder.deleteButton.setTag("" + model.getTest_id());
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setEnabled(false);
            } else {
                Log.e("adapter", "not download download");
                holder.downloadButton.setText("Download");
                holder.downloadButton.setEnabled(true);
                holder.deleteButton.setVisibility(View.GONE);
            }
            // check if any download is in progress
            DownloadInfo downloadInfo = CyvivikDownloadManager.getInstance().query
                    ("" + model.getTest_id(), 155);
            if (downloadInfo == null) {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadProgressLayout.setVisibility(View.GONE);
            } else {
                if (downloadInfo.getDownloadStatus() != 103) {
                    holder.downloadButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.downloadProgressLayout.setVisibility(View.VISIBLE);
                    bindDownloadProgress(holder.downloadProgressLayout, downloadInfo);
                } else {
                    holder.downloadProgressLayout.setVisibility(View.GONE);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With downloads off, only the whole download area is hidden; the buttons inside are
            // left as they were.
            holder.downloadCompleteLayout.setVisibility(View.GONE);
        }

    }

    private void reserveAdSpace(AssessmentViewHolder holder) {
    }

    private void bindClickListeners(AssessmentViewHolder holder) {
        holder.deleteButton.setOnClickListener(clickListener);
        // The button is disabled only when there is no network and downloads are off. In that case
        // no listener is attached here, although one set on a recycled row earlier remains.
        if (!NetworkUtils.isNetworkAvailable(context) && !downloadEnabled) {
            holder.downloadButton.setEnabled(false);
        } else {
            holder.downloadButton.setEnabled(true);
            holder.downloadButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }


    private void bindTotalQuestions(AssessmentViewHolder holder, AssessmentTestModel assessmentTestModel) {
        String question = assessmentTestModel.getTotal_question();
        holder.totalQuestionsView.setText(question);
    }

    private void bindTitle(AssessmentViewHolder vh, AssessmentTestModel model) {
        // The title joins name and type with " : ", so "Unit 1" and "Quiz" give "Unit 1 : Quiz".
        // With one of them null only the other is shown, and with both null the title is hidden.
        if (model.getTest_name() == null && model.getTest_type() == null) {
            vh.titleView.setVisibility(View.GONE);
        } else {
            vh.titleView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (model.getTest_name() != null)
                sb.append(model.getTest_name());
            if (model.getTest_type() != null) {
                if (sb.length() > 0) {
                    sb.append(" : " + model.getTest_type());
                } else {
                    sb.append(model.getTest_type());
                }
            }
            vh.titleView.setText(sb);
        }
    }


    private void findItemViews(AssessmentViewHolder vh, View rowView) {

        vh.titleView = (TextView) rowView.findViewById(R.id.txvTestType_And_Name);
        vh.totalQuestionsView = (TextView) rowView.findViewById(R.id.txv_num_questions);
        vh.priceStatusView = (TextView) rowView.findViewById(R.id.txvPriceStatus);
        vh.downloadButton = (TextView) rowView.findViewById(R.id.txvDownloadBtn);
        vh.deleteButton = (TextView) rowView.findViewById(R.id.deleteBtn);
        vh.downloadProgressLayout = rowView.findViewById(R.id.rel_download_progress_toc);
        vh.downloadCompleteLayout = rowView.findViewById(R.id.download_btn_cmp);
        // Decided once per holder; afterwards updateDownloadState can hide this area but never
        // makes it visible again.
        if (showDownloadButton || downloadEnabled) {
            vh.downloadCompleteLayout.setVisibility(View.VISIBLE);
        } else {
            vh.downloadCompleteLayout.setVisibility(View.GONE);
        }

        vh.disabledOverlay = rowView.findViewById(R.id.ll_bg_disabled);
        vh.adView = rowView.findViewById(R.id.ad_view);
        // The holder is stored in the row's tag so a recycled row reuses the views already looked
        // up.
        rowView.setTag(vh);
    }


    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public View getListItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_assessments_unattempted, parent, false);
        }
        // A freshly inflated row has no tag, so a holder is created once per row view.
        AssessmentViewHolder vh = (AssessmentViewHolder) convertView.getTag();
        if (vh == null) {
            vh = new AssessmentViewHolder(this);
            findItemViews(vh, convertView);
        }
        // The ad slot is hidden before bindAd runs for this position, so a recycled row does not
        // keep showing an earlier ad.
        vh.adView.setVisibility(View.GONE);
        bindViewHolder(vh, getItem(position));
        adManager.bindAd(position, vh.adView);
        return convertView;
    }

    @Override
    public View getLoadingView(int position, View convertView, ViewGroup parent) {
        // When getOnLoadMoreItems() is null the footer is a bare View, so no spinner appears at
        // the end of the list.
        if (getOnLoadMoreItems() == null) {
            convertView = new View(parent.getContext());
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_footer_loading, parent, false);
                // Tinting the spinner is optional; a failure is printed and the footer is still
                // returned.
                try {
                    ((ProgressBar) convertView.findViewById(R.id.imgLoader)).getIndeterminateDrawable().
                            setColorFilter(context.getResources().getColor(R.color.PrimaryColorBlue), PorterDuff.Mode.SRC_ATOP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }

    public void setDownloadEnabled(boolean downloadEnabled) {
        this.downloadEnabled = downloadEnabled;
    }

    private void bindDownloadProgress(View downloadBar, DownloadInfo downloadInfo) {
        TextView progressText = (TextView) downloadBar.findViewById(R.id
                .downloads_textview_progress);
        ImageView deleteButton = (ImageView) downloadBar.findViewById(R.id
                .downloads_imageview_delete);

        ProgressBar downloadProgress = (ProgressBar) downloadBar.findViewById(R.id
                .download_progress);
        Context context = downloadBar.getContext();

        downloadProgress.setProgress(downloadInfo.getDownloadProgress());
        progressText.setText(downloadInfo.getDownloadProgressString());

        // With status 103 the bar becomes invisible but keeps its space, leaving only the progress
        // text.
        if (downloadInfo.getDownloadStatus() == 103) {
            downloadProgress.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on each bind, carrying this row's DownloadInfo to the cancel
        // dialog.
        deleteButton.setOnClickListener(new DownloadCancelClickListener(this, context, downloadInfo));
    }

    protected void showCancelDialog(Context context, DownloadInfo downloadInfo) {
        AlertDialog alertDialog = buildCancelDialog(context, downloadInfo);
        alertDialog.show();
    }

    private AlertDialog buildCancelDialog(Context context, DownloadInfo downloadInfo) {
        // The positive button cancels through ConfirmCancelDownloadListener; the negative button
        // only dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Delete")
                .setMessage("Do you want to cancel download ?")
                .setPositiveButton("Delete", new ConfirmCancelDownloadListener(this,
                        downloadInfo, context))
                .setNegativeButton("Cancel", new DismissDialogListener(this))
                .create();
        return alertDialog;
    }
}
