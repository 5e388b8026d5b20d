// Stand-in for RapidFloatingActionButton: com.wangjie.rapidfloatingactionbutton
// .RapidFloatingActionButton, the round "+" button that opens and closes the menu (its clicks are
// wired by RapidFloatingActionHelper). It turns to an "x" while the menu is open.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wangjie.androidbucket.utils.ABTextUtil;

public class RapidFloatingActionButton extends FrameLayout {

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RapidFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = ABTextUtil.dip2px(context, 56);
        TextView plus = new TextView(context);
        plus.setText("+");
        plus.setTextColor(Color.WHITE);
        plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        plus.setGravity(Gravity.CENTER);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(Color.parseColor("#E91E63"));
        plus.setBackground(oval);
        addView(plus, new LayoutParams(size, size, Gravity.CENTER));
        setElevation(ABTextUtil.dip2px(context, 6));
        setClickable(true);
    }

    /** Shows the open (x) or closed (+) state. */
    void showExpanded(boolean expanded) {
        setRotation(expanded ? 45f : 0f);
    }
}
