// Stand-in for the tag-view library me.kaede.tagview.TagView: a small working replacement that
// lays out tags left to right, wrapping to new lines. Each tag is inflated from the layout and ids
// fixed in com.selsalor.resources (tagview_item, tv_tag_item_contain, tv_tag_item_delete) and
// styled from its model (Tag); the margins and paddings come from the TagView attributes
// (com.selsalor.resources.TagViewStyleable). A tapped tag is reported to the OnTagClickListener.
package me.kaede.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsalor.resources.LayoutIds;
import com.selsalor.resources.TagItemIds;
import com.selsalor.resources.TagViewStyleable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays tags out left to right and starts a new line when the next tag would pass the right padding
 * edge; onMeasure and onLayout use the same wrap test, with tagMargin between tags and lineMargin
 * between lines, so the measured size fits the rows that get laid out. Each addTag inflates one
 * view styled from its Tag, with a pressed and a normal rounded background, and a tap reports the
 * tag with the index it had when it was added.
 */
public class TagView extends ViewGroup {

    private final List<Tag> tags = new ArrayList<Tag>();
    private final int lineMargin;
    private final int tagMargin;
    private final int textPaddingLeft;
    private final int textPaddingRight;
    private final int textPaddingTop;
    private final int textPaddingBottom;
    private OnTagClickListener onTagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, TagViewStyleable.TagView, defStyleAttr, 0);
        lineMargin = a.getDimensionPixelSize(TagViewStyleable.TagView_lineMargin, dp(5));
        tagMargin = a.getDimensionPixelSize(TagViewStyleable.TagView_tagMargin, dp(5));
        textPaddingLeft = a.getDimensionPixelSize(TagViewStyleable.TagView_textPaddingLeft, dp(8));
        textPaddingRight = a.getDimensionPixelSize(TagViewStyleable.TagView_textPaddingRight, dp(8));
        textPaddingTop = a.getDimensionPixelSize(TagViewStyleable.TagView_textPaddingTop, dp(5));
        textPaddingBottom = a.getDimensionPixelSize(TagViewStyleable.TagView_textPaddingBottom, dp(5));
        a.recycle();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void addTag(Tag tag) {
        tags.add(tag);
        addView(createTagView(tag, tags.size() - 1));
    }

    private View createTagView(final Tag tag, final int position) {
        View tagLayout = LayoutInflater.from(getContext()).inflate(LayoutIds.tagview_item, this, false);
        TextView text = (TextView) tagLayout.findViewById(TagItemIds.tv_tag_item_contain);
        text.setText(tag.text);
        text.setTextColor(tag.tagTextColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tag.tagTextSize);
        text.setPadding(textPaddingLeft, textPaddingTop, textPaddingRight, textPaddingBottom);

        // The delete mark is only shown or hidden and gets no tap handler, unlike the library's
        // TagView, where tapping it removes the tag and notifies a delete listener.
        TextView delete = (TextView) tagLayout.findViewById(TagItemIds.tv_tag_item_delete);
        delete.setVisibility(tag.isDeletable ? View.VISIBLE : View.GONE);
        delete.setTextColor(tag.tagTextColor);

        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, shape(tag.layoutColorPress, tag));
        background.addState(new int[]{}, shape(tag.layoutColor, tag));
        tagLayout.setBackground(background);

        tagLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(tag, position);
                }
            }
        });
        return tagLayout;
    }

    private static GradientDrawable shape(int color, Tag tag) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(tag.radius);
        if (tag.layoutBorderSize > 0) {
            shape.setStroke((int) Math.ceil(tag.layoutBorderSize), tag.layoutBorderColor);
        }
        return shape;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int needed = lineWidth == 0 ? w : lineWidth + tagMargin + w;
            if (lineWidth > 0 && needed > maxWidth) {
                totalHeight += lineHeight + lineMargin;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + tagMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
