/*
 * Shows course publisher details in a RecyclerView. Each row inflates layout_pdp_instructor_item,
 * InstructorViewHolder finds its image and two text views, and bindDetail fills them, loading the
 * image with Picasso behind a default placeholder. The list starts null, giving zero items, until
 * setPublishers supplies it; later calls append to it, and clear empties it in place.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.course.models.CoursePublisherDetail;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The Class InstructorAdapter.
 */
public class InstructorAdapter extends RecyclerView.Adapter<InstructorViewHolder> {
	/** The inflater. */
	private LayoutInflater inflater;
	/**
	 * After the first setPublishers this is the caller's own list, so later appends and clear()
	 * also change that list.
	 */
	List<CoursePublisherDetail> publishers;
	private Context context;

	@Override
	public InstructorViewHolder onCreateViewHolder(ViewGroup parent,
												   int viewType) {
		return createInstructorHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(InstructorViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	/**
	 * Instantiates a new instructor adapter.
	 *
	 * @param context
	 *            the context
	 */

	public InstructorAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The int argument is not used; every row uses the same layout.
	 */
	public InstructorViewHolder createInstructorHolder(ViewGroup viewGroup,
													   int position) {
		View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_pdp_instructor_item, null);
		return new InstructorViewHolder(this, convertView);
	}

	/**
	 * Bind holder.
	 *
	 * @param holder   the holder
	 * @param position the position
	 */
	public void bindHolder(InstructorViewHolder holder, int position) {
		// A null list or a position past the end leaves the holder showing whatever it was last
		// bound to.
		if (publishers == null )return;
		if (position < publishers.size()){
			CoursePublisherDetail publisher = publishers.get(position);
			bindDetail(publisher,holder);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.support.v7.widget.RecyclerView.Adapter#getItemCount()
	 */
	@Override
	public int getItemCount() {
		return (publishers == null) ? 0
				: publishers.size();
	}

	/**
	 * Clear.
	 */
	public void clear() {
		if (publishers != null) {
			publishers.clear();
		}
	}


	/**
	 * Sets the publishers, or appends them if a list is already set.
	 *
	 */
	public void setPublishers(List<CoursePublisherDetail> publishers) {
		// Neither this method nor clear() calls notifyDataSetChanged.
		if (this.publishers == null){
			this.publishers = publishers;
		}else{
			this.publishers.addAll(publishers);
		}

	}

	/**
	 * Bind detail.
	 *
	 * @param detail
	 *            the detail
	 * @param holder
	 *            the holder
	 */
	@SuppressWarnings("deprecation")
	private void bindDetail(final CoursePublisherDetail detail, final InstructorViewHolder holder) {
		// Concatenating with "" turns each value into a String before Uri.parse and setText, so
		// neither receives null.
		Picasso.with(context).load(Uri.parse(detail.getImage() + ""))
				.placeholder(R.drawable.default_people).into(holder.userImage);
		holder.descriptionView.setText(detail.getShort_desc() + "");
		holder.nameView.setText("" + detail.getName());

	}

}
