/*
 * Handles taps on the video results list by opening the tapped item's URL in a way chosen by its
 * file extension. It reads the fragment's videos list and calls back into the fragment to start a
 * video activity, open a web page or open an external link.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.VideoActivity;

class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final VideoResultsFragment fragment;

    SearchItemClickListener(VideoResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // list positions include the header views
        int position = i - ((ListView) adapterView).getHeaderViewsCount();
        // A tap on a header row gives a negative index here, so it is ignored instead of reading
        // the videos list.
        if (position < 0) {
            return;
        }
        String url = fragment.videos.get(position).getVideo_url();
        // A URL with no dot has no extension to test, so it goes straight to the external opener
        // in the else branch.
        if (url.contains(".")) {
            String extension = MediaFileUtils.getExtension(url);
            if (extension.equals("mp4")) {

                Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
                intent.putExtra("extra_video_file_path", url);
                fragment.startActivity(intent);
            } else if (MediaFileUtils.isImageExtension(extension)) {
                fragment.openWebPage(url);
            } else if (extension.equals("pdf")) {
                // PDF links are wrapped in an embedded docs viewer address so they can be shown
                // through openWebPage like an ordinary page.
                String pdfPath = "http://docs.google.com/gview?embedded=true&url=" + url;
                fragment.openWebPage(pdfPath);
            } else {
                fragment.openExternalUrl(url);
            }
        } else {
            // try loading as url
            fragment.openExternalUrl(url);
        }

    }


}
