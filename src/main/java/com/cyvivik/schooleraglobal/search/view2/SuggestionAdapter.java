/*
 * Shows search suggestions in a RecyclerView as two row kinds, headers and plain suggestions,
 * chosen by each model's header flag. Binding tags the clickable views with their list position
 * and attaches the listener given to the constructor. When the adapter's own onClick serves as
 * that listener, it reads those tags to remove a suggestion or clear the recent-search history.
 * setSuggestions swaps the whole list, while removeSuggestion edits it in place and refreshes the
 * affected rows.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.search.icons.SearchIconProvider;
import com.cyvivik.schooleraglobal.search.models.SearchSuggetionModel;
import com.cyvivik.schooleraglobal.search.recent.RecentSearchDatabase;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Edited in place by removeSuggestion, so the list passed in must support removal.
     */
    private List<SearchSuggetionModel> suggestions;
    private View.OnClickListener clickListener;
    private final Context context;
    private RecentSearchDatabase recentSearchDatabase;

    /**
     * @param suggestions   to be displayed
     * @param clickListener from which icon, clear button of search is to be
     *                      handled
     * @param context       of class
     */

    public SuggestionAdapter(List<SearchSuggetionModel> suggestions, android.view.View.OnClickListener clickListener,
            Context context) {
        this.suggestions = suggestions;
        this.clickListener = clickListener;
        this.context = context;
    }

    public void setSuggestions(List<SearchSuggetionModel> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    public List<SearchSuggetionModel> getSuggestions() {
        return this.suggestions;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a header and 1 a suggestion; onCreateViewHolder and onBindViewHolder
        // handle only these two values.
        return suggestions.get(position).isHeader() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchSuggetionModel suggestion = suggestions.get(position);
        switch (getItemViewType(position)) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.label.setText(suggestion.getKeyword());
                headerViewHolder.label.setCompoundDrawablesWithIntrinsicBounds(
                        SearchIconProvider.getIconForType(suggestion.getType(), suggestion.isHeader()), 0, 0, 0);
                if (suggestion.getType().equalsIgnoreCase("1"))
                    headerViewHolder.clearButton.setVisibility(View.VISIBLE);
                else
                    headerViewHolder.clearButton.setVisibility(View.GONE);
                // The button text comes from the model, and the position tag lets the click
                // handler know which header was tapped.
                headerViewHolder.clearButton.setText(suggestion.getClearText());
                headerViewHolder.clearButton.setTag(position);
                headerViewHolder.clearButton.setOnClickListener(clickListener);

                break;
            case 1:
                SuggestionViewHolder svHolder = (SuggestionViewHolder) holder;
                svHolder.label.setText(suggestion.getKeyword());
                svHolder.icon.setImageResource(SearchIconProvider.getIconResId(suggestion.getType()));
                // Both the icon and the label carry the position as a tag because onClick reads it
                // to find the suggestion. The tag is refreshed whenever the row is rebound.
                svHolder.icon.setTag(position);
                svHolder.icon.setOnClickListener(clickListener);
                svHolder.label.setOnClickListener(clickListener);
                svHolder.label.setTag(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layfil = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                ViewGroup view1 = (ViewGroup) layfil.inflate(R.layout.recycler_view_item_header, parent,
                        false);
                viewHolder = new HeaderViewHolder(view1);
                FontUtils.applyFont(context, view1);
                break;
            case 1:
                ViewGroup view2 = (ViewGroup) layfil.inflate(R.layout.recycler_view_row, parent,
                        false);
                viewHolder = new SuggestionViewHolder(view2);
                FontUtils.applyFont(context, view2);
                break;
        }
        // Stays null for any type other than 0 or 1, which getItemViewType never produces.
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                // The position comes from the tag set in onBindViewHolder. Only suggestions of
                // type "0" are removed; other types just show a message.
                int position = Integer.parseInt(v.getTag().toString());
                if (suggestions.get(position).getType().equals("0")) {
                    removeSuggestion(position);
                }
                else
                    MessageUtils.showMessage(CyvivikApplication.getAppContext(), "Send call back");
                break;
            case R.id.tv_clear:
                // A new database helper is created for each clear; this branch itself does not
                // change suggestions or notify the adapter.
                recentSearchDatabase = new RecentSearchDatabase(context);
                recentSearchDatabase.clearHistory();
                break;

        }
    }

    /**
     * Removes one row and then rebinds every row after it, because their position tags are now one
     * too high. For example, with 5 items, removing position 1 leaves 4 and refreshes positions 1
     * to 3.
     */
    public void removeSuggestion(int adapterPosition) {
        suggestions.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, suggestions.size() - adapterPosition);
    }
}
