/*
 * Shows a list of reviews in a RecyclerView that can grow page by page, with a review row for each
 * entry and a progress row for each null entry. onBindViewHolder passes each review to bindReview,
 * which loads the avatar with Picasso and sets the name and description text.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.pdp.models.Review;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final int itemType =1;
	private final int progressType =0;
	public boolean hasMore = true;
	public List<Review> reviews;
	private Context context;
	private LayoutInflater inflater;

	public ReviewAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

		RecyclerView.ViewHolder viewholder;

		// The int here is the view type from getItemViewType: 1 means a review row, and anything
		// else a progress row.
		if(position==1) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_pdp_instructor_item, null);
			viewholder = new ReviewViewHolder(this, v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
			viewholder = new ReviewProgressViewHolder(v);
		}
        return viewholder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ReviewViewHolder) {

			if (reviews != null)
				if (position <= reviews.size()) {
					Review review = reviews.get(position);
					bindReview(review, (ReviewViewHolder) holder);
				}
		} else {
			((ReviewProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemCount() {
		return (reviews == null ? 0 : reviews.size());
	}

	/**
	 * The first list passed in becomes the backing list itself, with no copy, so removeReview also
	 * changes the caller's list. No notify call is made here.
	 */
	public void addReviews(List<Review> reviews) {
		if (this.reviews==null) {
			this.reviews = reviews;
		} else {
			this.reviews.addAll(reviews);
		}
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void removeReview(int position){
		reviews.remove(position);
	}


	@Override
	public int getItemViewType(int position) {
		// A null entry marks where the loading spinner goes.
		return reviews.get(position) != null ? itemType : progressType;
	}


	private void bindReview(Review review, ReviewViewHolder holder) {
		// Concatenating with "" turns a null image, description or name into the text "null"
		// rather than throwing. The placeholder drawable shows while the avatar loads.
		Picasso.with(context).load(Uri.parse(""+review.getImg()))
				.placeholder(R.drawable.default_people)
				.into(holder.avatar);
		holder.descriptionText.setText(""+review.getDesc());
		holder.nameText.setText(""+review.getName());


	}





}
