// Stand-in for the Facebook SDK 3.x: com.facebook.widget.PickerFragment, a support fragment that
// lists Graph objects with a title bar and a Done button. This stand-in has nothing to list (no
// Graph data can be had here): it shows an empty-list note; Done reports to its listener.
package com.facebook.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;

public abstract class PickerFragment<T> extends Fragment {

    static final String SHOW_TITLE_BAR = "com.facebook.widget.PickerFragment.ShowTitleBar";

    private OnErrorListener onErrorListener;
    private OnDoneButtonClickedListener onDoneButtonClickedListener;

    PickerFragment(Bundle args) {
        if (args != null) {
            setArguments(args);
        }
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
        this.onDoneButtonClickedListener = listener;
    }

    /** The title shown in the title bar. */
    abstract String getTitle();

    /** The note shown when the list is empty. */
    abstract String getEmptyText();

    /** Loads the list; there is no data source here, so the list stays empty. */
    public void loadData(boolean forceReload) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        boolean showTitleBar = getArguments() == null || getArguments().getBoolean(SHOW_TITLE_BAR, true);
        if (showTitleBar) {
            LinearLayout titleBar = new LinearLayout(inflater.getContext());
            titleBar.setOrientation(LinearLayout.HORIZONTAL);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setBackgroundColor(Color.rgb(0x3B, 0x59, 0x98));
            TextView title = new TextView(inflater.getContext());
            title.setText(getTitle());
            title.setTextColor(Color.WHITE);
            title.setTextSize(18);
            title.setPadding(24, 16, 24, 16);
            titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            Button done = new Button(inflater.getContext());
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDoneButtonClickedListener != null) {
                        onDoneButtonClickedListener.onDoneButtonClicked(PickerFragment.this);
                    }
                }
            });
            titleBar.addView(done);
            root.addView(titleBar);
        }
        TextView empty = new TextView(inflater.getContext());
        empty.setText(getEmptyText());
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(24, 48, 24, 48);
        root.addView(empty);
        return root;
    }

    public interface OnErrorListener {
        void onError(PickerFragment<?> fragment, FacebookException error);
    }

    public interface OnDoneButtonClickedListener {
        void onDoneButtonClicked(PickerFragment<?> fragment);
    }
}
