// Stand-in for RapidFloatingActionButton: contentimpl.labellist.RapidFloatingActionContentLabelList,
// the expanding menu's content: one row per item, a label and a round icon, right-aligned; a tap
// on either is reported to its OnRapidFloatingActionContentLabelListListener with the item's
// position. The icon shadow's radius and dy are shown as the icon's elevation.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangjie.androidbucket.utils.ABTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RapidFloatingActionContentLabelList extends LinearLayout {

    private final List<RFACLabelItem> items = new ArrayList<RFACLabelItem>();
    private OnRapidFloatingActionContentLabelListListener listener;
    private int iconShadowRadius;
    private int iconShadowColor;
    private int iconShadowDy;

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT);
    }

    public void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener listener) {
        this.listener = listener;
    }

    public RapidFloatingActionContentLabelList setItems(List<RFACLabelItem> items) {
        this.items.clear();
        this.items.addAll(items);
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowRadius(int radius) {
        this.iconShadowRadius = radius;
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowColor(int color) {
        this.iconShadowColor = color;
        return this;
    }

    public RapidFloatingActionContentLabelList setIconShadowDy(int dy) {
        this.iconShadowDy = dy;
        return this;
    }

    /** Builds the rows from the items (called by RapidFloatingActionHelper when it builds). */
    public void buildRows() {
        removeAllViews();
        Context context = getContext();
        int gap = ABTextUtil.dip2px(context, 8);
        for (int i = 0; i < items.size(); i++) {
            final RFACLabelItem item = items.get(i);
            final int position = i;
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            row.setPadding(0, gap / 2, 0, gap / 2);

            TextView label = new TextView(context);
            label.setText(item.label);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.labelSizeSp);
            label.setTextColor(item.labelColor);
            label.setTypeface(Typeface.DEFAULT, item.labelTextBold ? Typeface.BOLD : Typeface.NORMAL);
            if (item.labelBackgroundDrawable != null) {
                label.setBackground(item.labelBackgroundDrawable);
            }
            label.setPadding(gap, gap / 2, gap, gap / 2);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRFACItemLabelClick(position, item);
                    }
                }
            });
            LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            labelParams.rightMargin = gap;
            row.addView(label, labelParams);

            ImageView icon = new ImageView(context);
            if (item.resId != 0) {
                icon.setImageResource(item.resId);
            }
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            StateListDrawable circle = new StateListDrawable();
            circle.addState(new int[]{android.R.attr.state_pressed}, oval(item.iconPressedColor));
            circle.addState(new int[]{}, oval(item.iconNormalColor));
            icon.setBackground(circle);
            // The sum becomes plain pixels of elevation, so radius 5 and dy 5 give 10 px, and the
            // shadow colour plays no part, unlike the library, which draws a shadow of that radius
            // and colour offset by dy.
            icon.setElevation(iconShadowRadius + iconShadowDy);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRFACItemIconClick(position, item);
                    }
                }
            });
            int size = ABTextUtil.dip2px(context, 40);
            LayoutParams iconParams = new LayoutParams(size, size);
            iconParams.rightMargin = ABTextUtil.dip2px(context, 8);
            row.addView(icon, iconParams);

            addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    /** Which item's label or icon was tapped. */
    public interface OnRapidFloatingActionContentLabelListListener {
        void onRFACItemLabelClick(int position, RFACLabelItem item);

        void onRFACItemIconClick(int position, RFACLabelItem item);
    }
}
