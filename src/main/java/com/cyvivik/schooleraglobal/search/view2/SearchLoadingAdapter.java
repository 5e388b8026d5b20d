/*
 * Supplies the two row kinds of a paging list of courses: a plain item row inflated from a fixed
 * layout with nothing bound to it, and a footer row whose progress bar is tinted with a colour
 * resource. Views are inflated only when no convertView is given; recycled rows come back
 * unchanged.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.ralbedor.iprofapp.R;
import com.cyvivik.schooleraglobal.taketest.adapters.PagingListAdapter;

public class SearchLoadingAdapter extends PagingListAdapter<CourseInfoRecord> {

    private LayoutInflater inflater;
    private Context context;

    @Override
    public View getListItemView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.activity_search_adapter, parent, false);

        }

        return rowView;
    }

    @Override
    public View getLoadingView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer_loading, parent, false);

            // A failed tint is printed, and the footer is still returned with its default look.
            try {
                ProgressBar imgloader = (ProgressBar) rowView.findViewById(R.id.imgLoader);
                imgloader.getIndeterminateDrawable().setColorFilter(
                        context.getResources().getColor(R.color.PrimaryColorGreen),
                        android.graphics.PorterDuff.Mode.SRC_ATOP);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    protected SearchLoadingAdapter() {
        super(null);

    }

}
