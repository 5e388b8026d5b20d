/*
 * Lists the Content parcelables from its arguments with download options and flags turned off, and
 * routes taps through onClick. A path without ".pdf" goes to the media player, and a PDF already
 * on disk opens at once. Otherwise, if the network is up, a progress dialog shows and MyAsynkTask
 * fetches the file, passing the result to a callback that holds this fragment.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.pdfview.MyAsynkTask;
import com.cyvivik.schooleraglobal.batch.adapters.ContentListAdapter;
import com.cyvivik.schooleraglobal.batch.models.Content;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Preview of a chapter's or topic's parts inside the course detail screen (arguments: the
 * "content" list). A tap plays a video or downloads and opens a PDF; nothing here downloads for
 * offline use.
 */
public class ChapterContentFragment extends BaseFragment {

    private ListView listView;
    private ContentListAdapter adapter;

    /**
     * Opens a local PDF in the app's viewer. split tells the viewer to show the pages one by one.
     */
    public static void openFile(Activity activity, File file, boolean split) {
        // Posting through a Handler opens the viewer on a later pass of the current thread's
        // message loop, not inside the caller. new Handler() needs a thread with a Looper.
        new Handler().post(new OpenPdfTask(file, activity, split));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter_content, container, false);
        // If the "content" key is absent this is null; the adapter then stays empty and the empty
        // view shows.
        ArrayList<Content> contents = getArguments().getParcelableArrayList("content");

        listView = (ListView) view.findViewById(R.id.lv_batch_description);
        TextView emptyView = (TextView) view.findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyView);

        adapter = new ContentListAdapter(getActivity(), this).setShowDownloadOptions(false);
        adapter.setShowFlags(false);
        if (contents != null) {
            adapter.setContents(contents);
        }
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than a row's background image are ignored.
        if (view.getId() != R.id.bg_image) {
            return;
        }
        // getPositionForView finds the row that contains the tapped image, and that row maps back
        // to its Content.
        Content content = (Content) listView.getItemAtPosition(listView.getPositionForView(view));
        String path = content.getFile_path();
        if (path == null) {
            MessageUtils.showMessage(getActivity(), "No content is available for preview.");
            return;
        }
        // Any path containing ".pdf" anywhere counts as a PDF; for example "x.mp4" goes to the
        // player.
        if (path.indexOf(".pdf") == -1) {
            MediaPlayerUtils.playMedia(getActivity(), path, content.getId(), "", "");
        } else if (new File(path).exists()) {
            new PdfViewNoSpillCallback(this).callback(new File(path));
        } else if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else {
            mActivity.showProgressDialog();
            new MyAsynkTask(new PdfOpenSpillCallback(this), getActivity()).execute(path);
        }
    }
}
