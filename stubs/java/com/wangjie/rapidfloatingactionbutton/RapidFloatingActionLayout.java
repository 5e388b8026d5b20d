// Stand-in for RapidFloatingActionButton: com.wangjie.rapidfloatingactionbutton
// .RapidFloatingActionLayout, the frame that holds the button and, above it, the menu content.
// While open it dims what lies behind and a tap outside the menu closes it; while closed it lets
// touches through.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RapidFloatingActionLayout extends RelativeLayout {

    private RapidFloatingActionButton button;
    private View content;
    private boolean expanded;

    public RapidFloatingActionLayout(Context context) {
        this(context, null);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Puts the content above the button, hidden until the menu opens. */
    void attach(RapidFloatingActionButton button, View content) {
        this.button = button;
        if (button.getId() == View.NO_ID) {
            button.setId(View.generateViewId());
        }
        if (this.content != null) {
            removeView(this.content);
        }
        this.content = content;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ABOVE, button.getId());
        params.addRule(ALIGN_RIGHT, button.getId());
        content.setVisibility(GONE);
        addView(content, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(false);
            }
        });
        setClickable(false);
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (content != null) {
            content.setVisibility(expanded ? VISIBLE : GONE);
        }
        if (button != null) {
            button.showExpanded(expanded);
        }
        setBackgroundColor(expanded ? Color.argb(0x99, 0xFF, 0xFF, 0xFF) : Color.TRANSPARENT);
        setClickable(expanded);
    }
}
