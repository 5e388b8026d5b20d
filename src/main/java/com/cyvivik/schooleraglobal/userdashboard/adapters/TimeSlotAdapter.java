/*
 * Backs a list of time slots in which each row shows a slot name and an on/off toggle image.
 * setData keeps the slot list and builds a parallel Boolean list from each slot's availability. It
 * then switches on every index held in the RefineSelectionStore singleton, where indices are
 * stored as decimal strings. getView draws each icon from that Boolean list, and RefreshStatus,
 * clearAll and getSelected read or change it, so setData must run before any of them.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.cyvivik.schooleraglobal.userdashboard.models.TimeSLot;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class TimeSlotAdapter extends BaseAdapter
{
    private Activity mActivity;

    private ArrayList<TimeSLot> mlist;
    /**
     * Holds one flag per entry of mlist at the same index. It stays null until setData receives a
     * non-null list.
     */
    private ArrayList<Boolean> status = null;

        public TimeSlotAdapter(Activity mActivity) {

            this.mActivity = mActivity;

        }


        public void setData(ArrayList<TimeSLot> time_slot) {

            this.mlist = time_slot;

            if (mlist != null)
            {
                // Rebuilt on every call, so toggles from an earlier list are dropped. For example,
                // slots with availability true, false, true give [true, false, true].
                status = new ArrayList<>();
                for (int i = 0; i < mlist.size(); i++) {
                    if (mlist.get(i).isIs_available())
                       status.add(new Boolean(true));
                    else
                        status.add(new Boolean(false));
                }

            }

            // Slots whose indices were selected before are switched on.
            if (RefineSelectionStore.getInstance().getSelectedIds() != null) {
                for (int i = 0; i < RefineSelectionStore.getInstance().getSelectedIds().size(); i++) {
                    // Each stored id is parsed as a row index, so "1" switches slot 1 on. An id
                    // that is not a number, or not below mlist's size, throws here.
                    status.set(Integer.parseInt(RefineSelectionStore.getInstance().getSelectedIds().get(i)), new Boolean(true));

                }
            }


        }

        @Override
        public int getCount() {
            return (mlist == null) ? 0:mlist.size();
        }

    @Override
    public Object getItem(int position) {
            return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null)
        {  holder = new ViewHolder();

            convertView = mActivity.getLayoutInflater().inflate(R.layout.listview_toggle_button, null);

            holder.cell_area = (RelativeLayout) convertView.findViewById(R.id.main_layout);
            holder.cell_area.setTag(Integer.valueOf(position));

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.box  = (ImageView) convertView.findViewById(R.id.checkBox1);
            holder.box.setTag(Integer.valueOf(position));


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(mlist.get(position).getName());

        // The icon follows the flag rather than the slot's availability, so a change made through
        // RefreshStatus shows once the row is drawn again.
        if(status.get(position))
        {

            holder.box.setImageResource(R.drawable.setting_on1);

        }
        else
        {

            holder.box.setImageResource(R.drawable.setting_off1);

        }

        return convertView;
    }


    public void clearAll()
    {
        if(status!=null)
        {
            // Only the flags are reset here. Rows already on screen keep their icons until they
            // are drawn again.
            for(int i=0;i<getCount();i++)
            {
                status.set(i,new Boolean(false));
            }

        }
    }

    public ArrayList<String> getSelected()
    {
        ArrayList<String>tmp=new ArrayList<String>();
        for(int i=0; i<getCount();i++)
        {
            if(status.get(i))
            {
                // Indices go out in the decimal-string form that setData parses from the store.
                // For example, flags [false, true, true] give ["1", "2"].
                tmp.add(""+i);
            }
        }
        return tmp;
    }


    public Boolean getStatus(int position)
    {
        return status.get(position);
    }


    /**
     * Replaces a single flag without redrawing. pos must be below the size of the status list.
     */
    public void RefreshStatus(int pos,Boolean value)
    {
        status.set(pos,new Boolean(value));
    }


    class ViewHolder {
        RelativeLayout cell_area;
        TextView name;
        ImageView box;
    }

}
