/*
 * Backs a list of tuition detail choices whose kind (city, medium, group, time or location) is
 * picked with setDetailsType; getCount and getView both branch on that kind, and with no kind set
 * the list is empty. The medium, group, time and location setters each store their list and keep a
 * parallel Boolean list of checked states. Saved medium, group and time states come from
 * SaveTuitionState when present; otherwise every entry starts false. Callers flip entries through
 * the set...State methods by row position and read them back through the getters or the live
 * lists, while cities keep a full stored list and a shown list that filter rebuilds. setActivity
 * must run before any row is drawn, since rows are inflated and colored through it.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.tuitiondetails.models.GroupIndivisual;
import com.cyvivik.schooleraglobal.tuitiondetails.models.MasterLanguages;
import com.cyvivik.schooleraglobal.tuitiondetails.models.Mylist;
import com.cyvivik.schooleraglobal.tuitiondetails.models.TimePreference;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.DeatailsTypeEnum.DeatailsType;
import com.cyvivik.schooleraglobal.tuitiondetails.utilities.SaveTuitionState;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint({ "InflateParams", "UseValueOf" })
public class TuitionDeatilsAdapter extends BaseAdapter {
	private ArrayList<City> mcity_list, store_mcity;
	private ArrayList<MasterLanguages> mediumlist;
	private ArrayList<TimePreference> time_preference_list;
	private ArrayList<GroupIndivisual> grouplist;
	private Activity mActivity;
	private ArrayList<Boolean> medium_state;
	private ArrayList<Boolean> time_state;
	private ArrayList<Boolean> group_state;
	private ArrayList<Mylist> mlocation, store_maddress;
	// Checked flag per location row, built by setDataLocation.
	private ArrayList<Boolean> mlocationlist;
	private String cityid;
	private DeatailsType typeEnum;

	public TuitionDeatilsAdapter() {

	}

	public void setActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setStoreDataAddress(ArrayList<Mylist> store_mcity) {
		this.store_maddress = store_mcity;
	}

	// The flag list is built only on the first call; a later call with a longer list keeps the old
	// flags, and getView's size check then shows the extra rows unchecked. If maddress is null the
	// exception is swallowed and the flag list stays empty.
	public void setDataLocation(ArrayList<Mylist> maddress) {
		this.mlocation = maddress;
		try {
			if (mlocationlist == null) {

				mlocationlist = new ArrayList<Boolean>();
				mlocationlist.clear();
				for (int i = 0; i < this.mlocation.size(); i++) {
					Boolean val = new Boolean(false);
					mlocationlist.add(val);
				}
			}
		} catch (Exception e) {

		}

	}

	public void setStoreDataCity(ArrayList<City> store_mcity) {
		this.store_mcity = store_mcity;
	}

	public void setDataCity(ArrayList<City> mcity_list) {
		this.mcity_list = mcity_list;
	}

	public ArrayList<City> getDataCity() {
		return this.mcity_list;
	}

	public void setDataMedium(ArrayList<MasterLanguages> mediumdata) {
		this.mediumlist = mediumdata;
		try {
			// A saved list, when there is one, is used as returned without matching its length to
			// mediumdata; only a null result gives one false flag per medium. A null mediumdata is
			// printed and leaves an empty flag list.
			medium_state = SaveTuitionState.getInstance().getMediumData();
			if (medium_state == null) {
				medium_state = new ArrayList<Boolean>();
				medium_state.clear();
				for (int i = 0; i < this.mediumlist.size(); i++) {
					Boolean val = new Boolean(false);
					medium_state.add(val);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setDataGroup(ArrayList<GroupIndivisual> mediumdata) {
		this.grouplist = mediumdata;
		try {
			// Same rule as for medium, but failures here are swallowed without printing.
			group_state = SaveTuitionState.getInstance().getGroupData();
			if (group_state == null) {
				group_state = new ArrayList<Boolean>();
				group_state.clear();
				for (int i = 0; i < this.grouplist.size(); i++) {
					Boolean val = new Boolean(false);
					group_state.add(val);
				}
			}
		} catch (Exception e) {

		}

	}

	public void setDataTimePreference(
			ArrayList<TimePreference> mTimePreference_data) {
		time_preference_list = mTimePreference_data;
		try {
			time_state = SaveTuitionState.getInstance().getTimeData();
			if (time_state == null) {
				time_state = new ArrayList<Boolean>();
				time_state.clear();
				for (int i = 0; i < this.time_preference_list.size(); i++) {
					Boolean val = new Boolean(false);
					time_state.add(val);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		// An unset type, or an unset list for the current type, gives 0 rows.
		int count = 0;

		if (getDetailsType() == DeatailsType.CITY) {
			if (mcity_list != null)
				count = mcity_list.size();
		} else if (getDetailsType() == DeatailsType.MEDIUM) {
			if (mediumlist != null)
				count = mediumlist.size();
		} else if (getDetailsType() == DeatailsType.GROUP) {
			if (grouplist != null)
				count = grouplist.size();
		} else if (getDetailsType() == DeatailsType.TIME) {
			if (time_preference_list != null)
				count = time_preference_list.size();
		} else if (getDetailsType() == DeatailsType.LOCATION) {
			if (mlocation != null)
				count = mlocation.size();
		}
		return count;
	}

	// No item or id is exposed; rows are told apart by position alone.
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
		// keep any visibility or color a previous binding left, since each branch sets only some
		// of them.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = mActivity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.tuition_details_lists,
					null);

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.box = (ImageView) convertView.findViewById(R.id.checkBox1);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Location rows show the box for their state in mlocationlist.
		if (DeatailsType.LOCATION == getDetailsType()) {
			holder.name.setText(mlocation.get(position).getName());
			holder.box.setVisibility(View.VISIBLE);
			holder.arrow.setVisibility(View.INVISIBLE);
			// The null and bounds checks show an empty box for rows beyond the flag list instead
			// of throwing.
			if (mlocationlist != null && position < mlocationlist.size()
					&& Boolean.TRUE.equals(mlocationlist.get(position))) {
				holder.box.setImageResource(R.drawable.check_box);
			} else {
				holder.box
						.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
			}

		} else if (DeatailsType.CITY == getDetailsType()) {

			// City rows hide the box and leave the arrow as it is.
			holder.name.setText(mcity_list.get(position).getName());
			holder.box.setVisibility(View.INVISIBLE);
			holder.name.setTextColor(mActivity.getResources().getColor(
					R.color.black));

		} else if (DeatailsType.MEDIUM == getDetailsType()) {
			holder.arrow.setVisibility(View.INVISIBLE);
			// A null value leaves the recycled text in place, and a missing state entry is
			// swallowed so the box and color stay as before.
			if (mediumlist.get(position).getValue() != null) {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.name.setText(mediumlist.get(position).getValue());
				try {
					if (medium_state.get(position)) {
						holder.box.setImageResource(R.drawable.check_box);
						holder.name.setTextColor(mActivity.getResources()
								.getColor(R.color.greenMid));

					} else {
						holder.box
								.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
						holder.name.setTextColor(mActivity.getResources()
								.getColor(R.color.black));
					}
				} catch (Exception e) {

				}

			}

		} else if (DeatailsType.GROUP == getDetailsType()) {
			if (grouplist.get(position).getValue() != null) {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.box.setVisibility(View.INVISIBLE);
				holder.name.setText(grouplist.get(position).getValue());
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.box.setVisibility(View.INVISIBLE);

			}
			// Group rows never show the box, so selection shows only in text color; unlike medium,
			// a missing state entry here throws.
			if (group_state.get(position)) {
				holder.name.setTextColor(mActivity.getResources().getColor(
						R.color.greenMid));
			} else {
				holder.name.setTextColor(mActivity.getResources().getColor(
						R.color.black));
			}

		} else if (DeatailsType.TIME == getDetailsType()) {
			if (time_preference_list.get(position).getValue() != null) {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.name.setText(time_preference_list.get(position)
						.getValue());

			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.box.setVisibility(View.INVISIBLE);

			}
			// The text is set again in both branches, so a row with a null value ends up with
			// empty text.
			if (time_state.get(position)) {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.name.setText(time_preference_list.get(position)
						.getValue());
				holder.name.setTextColor(mActivity.getResources().getColor(
						R.color.greenMid));
				holder.box.setImageResource(R.drawable.check_box);
			} else {
				holder.arrow.setVisibility(View.INVISIBLE);
				holder.name.setText(time_preference_list.get(position)
						.getValue());
				holder.name.setTextColor(mActivity.getResources().getColor(
						R.color.black));
				holder.box
						.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
			}

		}
		return convertView;
	}

	public void setcityId(String cityId) {
		cityid = cityId;
	}

	public String getcityId() {
		return cityid;
	}

	public void setDetailsType(DeatailsType typeEnum) {
		this.typeEnum = typeEnum;
	}

	public DeatailsType getDetailsType() {
		return typeEnum;
	}

	// Position must lie inside the flag list or ArrayList.set throws; the new state shows only
	// after the list redraws, as nothing here calls notifyDataSetChanged.
	public void setGroupState(int position, Boolean state) {
		Boolean val = new Boolean(state);
		this.group_state.set(position, val);
	}

	public Boolean getGroupState(int position) {
		return group_state.get(position);
	}

	public void setTimeState(int position, Boolean state) {
		Boolean val = new Boolean(state);
		time_state.set(position, val);
	}

	public Boolean getTimeState(int position) {
		return time_state.get(position);
	}

	public void setMediumState(int position, Boolean state) {
		Boolean val = new Boolean(state);
		medium_state.set(position, val);
	}

	public Boolean getMediumState(int position) {
		return medium_state.get(position);
	}

	// These return the adapter's own lists, so changes made through them change the checked states
	// directly.
	public ArrayList<Boolean> getMediumObject() {
		return this.medium_state;
	}

	public ArrayList<Boolean> getTimeObject() {
		return this.time_state;
	}

	public ArrayList<Boolean> getGroupObject() {
		return this.group_state;
	}

	// Needs setDataLocation to have run first, or mlocationlist is null.
	public void setLocationState(int position, Boolean state) {
		mlocationlist.set(position, state);
	}

	public Boolean getLocationState(int position) {
		return mlocationlist.get(position);
	}

	public ArrayList<Boolean> getLocationObject() {
		return this.mlocationlist;
	}

	// Filters the stored cities by name prefix
	public void filter(String charText) {
		// Both sides are lowercased with the default locale, so "pu" keeps "Pune" but not "Patna",
		// and an empty string keeps every stored city. charText and store_mcity must be non-null.
		charText = charText.toLowerCase(Locale.getDefault());
		ArrayList<City> _tmp = new ArrayList<City>();
		_tmp.clear();
		if (charText.length() == 0) {
			_tmp.addAll(store_mcity);
		} else {
			for (int i = 0; i < store_mcity.size(); i++) {

				if (store_mcity.get(i).getName().toLowerCase(Locale.getDefault()).startsWith(charText)){
					_tmp.add(store_mcity.get(i));

				}

			}
		}
		// The shown list is replaced by a new list, not edited in place, then the view is told to
		// redraw.
		setDataCity(_tmp);
		notifyDataSetChanged();
	}

	// Caches a row's views so getView looks them up only when the row is first inflated.
	class ViewHolder {
		TextView name;
		ImageView box;
		private String id;
		ImageView arrow;
	}

}
