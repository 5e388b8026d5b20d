/*
 * Backs a list of content rows, each inflated from one layout and bound through a
 * ContentViewHolder cached in the view's tag. setContents stores the full list and splits it into
 * multimedia and notes lists; contentType then picks which list getCount and getContent read.
 * Binding a row fills its flag, thumbnail, size, heading and description. When download options
 * are on it also shows the state queried from CyvivikDownloadManager, and it always attaches the
 * shared click listener and the disabled overlay. A Timer started in the constructor calls
 * notifyDataSetChanged on the UI thread every three seconds, so visible rows re-query download
 * progress.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.adapter.callback.AdapterCallback;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.LicenseUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.fragments.ContentType;
import com.cyvivik.schooleraglobal.batch.models.Content;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;

@SuppressLint({"InflateParams", "ViewHolder"})
public class ContentListAdapter extends BaseAdapter implements AdapterCallback {

    public String storagePath = null;
    // When non-null, thumbnails are read as encrypted files under this path and decrypted before
    // display; only setStoragePath sets it.
    public String sdCardPath = null;
    private Activity activity;
    private ArrayList<Content> contents;
    // Filtered views rebuilt by setContents; items of any other file type appear only in the full
    // list.
    private ArrayList<Content> multimediaItems = new ArrayList<Content>();
    private ArrayList<Content> notesItems = new ArrayList<Content>();
    private OnClickListener clickListener;
    private boolean showDownloadOptions;
    private ContentType contentType;
    private Timer refreshTimer = new Timer();
    // Boxed flag that bindFlag unboxes, so it must not be set to null.
    private Boolean showFlags = true;
    // While true, rows whose content is not a preview get the disabled overlay; it defaults to
    // false, so the overlay starts hidden.
    private boolean readOnly;

    public ContentListAdapter(Activity activity, OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        // The timer runs from construction, before any contents exist; getCount then returns 0 in
        // the default mode, so early refreshes draw nothing.
        startRefreshTimer(activity);
    }

    // MultiMedia and Notes read their filtered lists; any other type, including All and null, uses
    // the full list and returns 0 while it is null.
    public int getCount() {
        if (getContentType() == ContentType.MultiMedia)
            return multimediaItems.size();
        else if (getContentType() == ContentType.Notes) {
            return notesItems.size();
        }
        return contents == null ? 0 : contents.size();
    }

    public Object getItem(int position) {
        return getContent(position);
    }

    public long getItemId(int position) {
        return position;
    }

    // Rows are recycled: a holder is created only when a new view is inflated, and every field is
    // rebound on each call.
    public View getView(int suspectedPosition, View view, ViewGroup parent) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.content_consumption_items, null);
            view.setTag(createHolder(view));
        }
        // A failure in any bind step ends binding for this row and is logged, and the later
        // steps for the row do not run.
        ContentViewHolder holder = null;
        try {
            holder = (ContentViewHolder) view.getTag();
            Content content = getContent(suspectedPosition);
            bindContent(holder, content, suspectedPosition);
            bindClickListeners(holder);
            bindPreviewVisibility(holder, content.getIs_preview());
        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }
        return view;
    }

    private void bindPreviewVisibility(ContentViewHolder holder, String isPreviewContent) {
        // The overlay is hidden when the list is editable or the preview flag is exactly "1";
        // readOnly true with is_preview "0" or null shows it.
        if (isEditable() || (isPreviewContent != null && isPreviewContent.equals("1"))) {
            holder.disabledOverlay.setVisibility(View.GONE);
        } else {
            holder.disabledOverlay.setVisibility(View.VISIBLE);
        }

    }

    private boolean isEditable() {
        return !readOnly;
    }

    private void bindClickListeners(ContentViewHolder holder) {
        // One listener serves the whole row, so it must tell rows apart from the clicked view.
        holder.background.setOnClickListener(clickListener);
        holder.downloadButton.setOnClickListener(clickListener);
        holder.moreOption.setOnClickListener(clickListener);
    }

    // bindFileSize runs before setDownloadVisibility, so the download option flag decides the
    // final visibility of the size text. bindDownloadState runs last and may restyle it.
    private void bindContent(ContentViewHolder holder, Content content, int suspectedPosition) {
        bindFlag(holder, suspectedPosition, content.getAsset_Report());
        loadThumbnail(holder, content.getFile_type(), content.getPreview_Img());
        bindFileSize(holder, content.getFile_Size());
        holder.header.setText(content.getHeading());
        bindDescription(holder, content.getDescription());
        if (showDownloadOptions) {
            setDownloadVisibility(holder, View.VISIBLE);
            bindDownloadState(holder,
                    CyvivikDownloadManager.getInstance().query(content.getId(), 153));
        } else {
            setDownloadVisibility(holder, View.GONE);
        }
    }

    // There are three outcomes: with no download record the button shows; a status other than 103
    // shows the progress layout; status 103 hides both and marks the size text green with a check
    // box drawable.
    private void bindDownloadState(ContentViewHolder holder, DownloadInfo downloadInfo) {
        // downloadButton, downloadProgress, fileSize;
        if (downloadInfo == null) {
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
        } else if (downloadInfo.getDownloadStatus() != 103) {
            // download not finished yet: show its progress
            holder.downloadButton.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            bindDownloadProgress(holder.downloadProgress, downloadInfo);
        } else {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.GONE);
            holder.fileSize.setTextColor(activity.getResources().getColor(R.color.light_green));
            holder.fileSize.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.check_box), null, null,
                    null);
        }
    }

    // The icon shows only when showFlags is true and the type is "3" or "4"; otherwise it is
    // hidden. The tag is reset on every bind so a recycled icon carries its current row position.
    private void bindFlag(ContentViewHolder holder, int suspectedPosition, String flagType) {
        holder.flagIcon.setVisibility(showFlags ? View.VISIBLE : View.GONE);
        holder.flagIcon.setTag(suspectedPosition);
        if ((flagType != null) && ((flagType.equals("3")) || (flagType.equals("4")))) {
            holder.flagIcon.setImageResource(R.drawable.ic_flag_red_24dp);
        } else {
            holder.flagIcon.setVisibility(View.GONE);
        }
    }

    private void bindDescription(ContentViewHolder holder, String description) {
        if (StringUtils.isBlank(description)) {
            holder.description.setVisibility(View.GONE);
            holder.descriptionContainer.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            holder.descriptionContainer.setVisibility(View.VISIBLE);
            holder.description.setText(description);
        }
    }

    // The black colour and cleared drawables undo the completed-download styling a recycled row
    // may still carry from bindDownloadState. Any exception here is dropped silently.
    private void bindFileSize(ContentViewHolder holder, String fileSize) {
        try {
            holder.fileSize.setTextColor(Color.BLACK);
            holder.fileSize.setCompoundDrawables(null, null, null, null);

            if (StringUtils.isBlank(fileSize)) {
                holder.fileSize.setVisibility(View.GONE);
            } else {
                holder.fileSize.setVisibility(View.VISIBLE);
                holder.fileSize.setText(fileSize);
            }
        } catch (Exception exception) {

        }
    }

    private void setDownloadVisibility(ContentViewHolder holder, int visible) {
        holder.downloadButton.setVisibility(visible);
        holder.fileSize.setVisibility(visible);
    }

    // With an SD card path, the thumbnail file is decrypted into a temp folder using the license
    // key and shown. If decryption returns null, a bundled background is loaded instead. Without
    // that path, thumbName is loaded directly. Notes use the pdf background and all other types
    // the video background. Every image is resized to the screen width less 20 dp by 150 dp.
    // Failures are logged and leave the row's current image.
    private void loadThumbnail(ContentViewHolder itemHolder, String fileType, String thumbName) {
        String decryptedFile;
        try {
            if (sdCardPath != null) {
                String encryptedFile = sdCardPath + SdCardDetector.slashPattern + thumbName;
                String decryptedPath = TestStoragePaths.getBasePath() + "sd_card_temp/thumbs/decrypted/";
                String licenseNo = LicenseUtils.getKey();
                decryptedFile = LicenseUtils.decryptFile(encryptedFile, decryptedPath, licenseNo);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int screenWidth = displaymetrics.widthPixels - BitmapUtils.dpToPx(20, activity);

                // Clears any image left on a recycled row before the asynchronous load replaces
                // it.
                itemHolder.background.setImageResource(R.drawable.video_background);
                if (decryptedFile != null) {
                    if (fileType != null && fileType.equalsIgnoreCase("Notes")) {
                        Picasso.with(activity).load(decryptedFile).placeholder(R.drawable.pdf_background)
                                .resize(screenWidth, BitmapUtils.dpToPx(150, activity))
                                .into(itemHolder.background);
                    } else {
                        Picasso.with(activity).load(decryptedFile).placeholder(R.drawable.video_background)
                                .resize(screenWidth, BitmapUtils.dpToPx(150, activity))
                                .into(itemHolder.background);
                    }
                } else {
                    if (fileType != null && fileType.equalsIgnoreCase("Notes")) {
                        Picasso.with(activity).load(R.drawable.pdf_background)
                                .resize(screenWidth, BitmapUtils.dpToPx(150, activity))
                                .into(itemHolder.background);
                    } else {
                        Picasso.with(activity).load(R.drawable.video_background)
                                .resize(screenWidth, BitmapUtils.dpToPx(150, activity))
                                .into(itemHolder.background);
                    }
                }

            } else {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int screenWidth = displaymetrics.widthPixels - BitmapUtils.dpToPx(20, activity);

                if (fileType != null && fileType.equalsIgnoreCase("Notes")) {

                    Picasso.with(activity).load(thumbName).placeholder(R.drawable.pdf_background)
                            .resize(screenWidth, BitmapUtils.dpToPx(150, activity)).into(itemHolder.background);
                } else {

                    Picasso.with(activity).load(thumbName).placeholder(R.drawable.video_background)
                            .resize(screenWidth, BitmapUtils.dpToPx(150, activity)).into(itemHolder.background);
                }

            }

        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }

    }

    // Looks up each child once at inflation so rebinding a recycled row needs no further lookups.
    private ContentViewHolder createHolder(View view) {
        ContentViewHolder contentViewHolder = new ContentViewHolder(this);
        contentViewHolder.downloadButton = (TextView) view.findViewById(R.id.download);
        contentViewHolder.flagIcon = (ImageView) view.findViewById(R.id.flag);
        contentViewHolder.moreOption = (ImageView) view.findViewById(R.id.more_option);
        contentViewHolder.header = (TextView) view.findViewById(R.id.header);
        contentViewHolder.background = (ImageView) view.findViewById(R.id.bg_image);
        contentViewHolder.fileSize = (TextView) view.findViewById(R.id.file_size);
        // Kept as the container view; bindDownloadProgress finds the bar, text and delete icon
        // inside it.
        contentViewHolder.downloadProgress = view.findViewById(R.id.rel_download_progress_toc);
        contentViewHolder.description = (TextView) view.findViewById(R.id.desc);
        contentViewHolder.descriptionContainer = view.findViewById(R.id.rlContentDesc);
        contentViewHolder.disabledOverlay = view.findViewById(R.id.ll_bg_disabled);
        return contentViewHolder;
    }

    // Required by AdapterCallback; nothing is reset here.
    @Override
    public void reset() {
    }

    // Each call cancels the previous timer and starts a new one that fires at once and then every
    // 3000 ms. The field refers only to the newest timer.
    public void startRefreshTimer(Activity activity) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new NotifyTask(this, activity), 0, 3000);
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    // A null type reads the full list directly. Unlike getCount, this throws when that list is
    // null or the position is outside the selected list.
    public Content getContent(int position) {
        Content content = null;
        if (getContentType() == null) {
            return contents.get(position);
        }
        switch (getContentType()) {
            case All:
                content = contents.get(position);
                break;
            case MultiMedia:
                content = multimediaItems.get(position);
                break;
            case Notes:
                content = notesItems.get(position);
                break;
            default:
                content = contents.get(position);
                break;
        }
        return content;
    }

    // Looks up the children of the progress layout on every bind, then copies the progress value
    // and its text. The delete icon uses the shared click listener.
    private void bindDownloadProgress(View downloadProgressLayout, DownloadInfo downloadInfo) {
        TextView progressTextView = (TextView) downloadProgressLayout
                .findViewById(R.id.downloads_textview_progress);
        ImageView deleteImageView = (ImageView) downloadProgressLayout
                .findViewById(R.id.downloads_imageview_delete);
        ProgressBar progressBar = (ProgressBar) downloadProgressLayout.findViewById(R.id.download_progress);
        progressBar.setProgress(downloadInfo.getDownloadProgress());
        progressTextView.setText(downloadInfo.getDownloadProgressString());
        if (downloadInfo.getDownloadStatus() == 103) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        deleteImageView.setOnClickListener(clickListener);
    }

    public void setShowFlags(Boolean showFlag) {
        showFlags = showFlag;
    }

    // Items are added to the filtered lists, which are cleared first. "Multimedia" and
    // "Animation" go to the multimedia list and "Notes" to the notes list, matched
    // case-insensitively.
    public void setContents(ArrayList<Content> activeModules) {
        // The list is kept by reference, so later changes to it show in the full view but not in
        // the filtered lists until setContents is called again.
        contents = activeModules;
        multimediaItems.clear();
        notesItems.clear();

        for (int i = 0; i < contents.size(); i++) {
            Content content_ = contents.get(i);
            // Every item needs a non-null file type; otherwise the NullPointerException leaves
            // setContents with the filtered lists partly rebuilt.
            if (content_.getFile_type().equalsIgnoreCase("Multimedia")
                    || content_.getFile_type().equalsIgnoreCase("Animation")) {
                multimediaItems.add(content_);
            }

            if (content_.getFile_type().equalsIgnoreCase("Notes")) {
                notesItems.add(content_);
            }
        }

    }

    // Returns this so calls can be chained after construction.
    public ContentListAdapter setShowDownloadOptions(boolean showDownloadOptions) {
        this.showDownloadOptions = showDownloadOptions;
        return this;
    }

    // sdCardPath is taken from the second element only when the first is null; otherwise it keeps
    // its earlier value. An exception is logged and leaves sdCardPath as it was, while storagePath
    // is already stored.
    public void setStoragePath(String storagePath) {
        try {
            this.storagePath = storagePath;
            String[] pathAndName = SdCardDetector.findSdCardPath();
            if (pathAndName[0] == null) {
                sdCardPath = pathAndName[1];
            }
        } catch (Exception exception) {
            ErrorLogger.logException(exception);

        }

    }
}
