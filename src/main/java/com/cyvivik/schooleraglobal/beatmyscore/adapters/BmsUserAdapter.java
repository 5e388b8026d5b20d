/*
 * Feeds a list-style view with opponent candidates, each shown as a circular avatar and a name.
 * getView reuses recycled rows through a UserViewHolder kept in the view's tag, styles each row by
 * the model's isSelected flag, and attaches a UserClickListener that reports the tapped position
 * to the BmsSetupFragment given at construction. setUsers must run before the view asks for its
 * count.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.schooleraglobal.beatmyscore.callbacks.BmsSetupFragment;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BmsUserAdapter extends BaseAdapter {

    ArrayList<BmsUserModel> users;
    BmsSetupFragment callback;
    private Context context;
    private int selectedIndex = -1;

    public BmsUserAdapter(Context context, Fragment fragment){
        this.context = context;
        // The fragment must implement BmsSetupFragment, or this cast throws ClassCastException.
        callback = (BmsSetupFragment) fragment;
    }

    public void setUsers(ArrayList<BmsUserModel> users){
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(23)
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Only a fresh row inflates the layout and looks up its children; a recycled row already
        // carries its holder as tag.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.bms_user_item_view, null);

            UserViewHolder holder = new UserViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.user_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        }
        final UserViewHolder holder = (UserViewHolder) convertView.getTag();
        holder.nameView.setText(users.get(position).getUserName());
        if(users.get(position).isSelected()){
            // A selected user gets a green tint of alpha 60 out of 255 over the avatar and a green
            // name; the else branch clears the tint and turns the name black, since a recycled row
            // may still carry them.
            holder.imageView.setColorFilter(Color.argb(60, 0, 200, 0));
            // A URL equal to "default" means no picture: any pending Picasso load into this
            // recycled ImageView is cancelled first, so it cannot later overwrite the stock icon.
            // The URL must not be null, since equals is called on it.
            if(users.get(position).getUserImageUrl().equals("default")) {
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_account_circle_grey600_48dp);
            }
            else {
                Picasso.with(context).load(users.get(position).getUserImageUrl())
                        .error(R.drawable.ic_account_circle_grey600_48dp)
                        .placeholder(R.drawable.ic_account_circle_grey600_48dp)
                        .transform(new CircleTransformation())
                        .into(holder.imageView);
            }
            holder.nameView.setTextColor(context.getResources().getColor(R.color.PrimaryColorGreen));
        }
        else{
            holder.imageView.clearColorFilter();
            if(users.get(position).getUserImageUrl().equals("default")) {
                Picasso.with(context).cancelRequest(holder.imageView);
                holder.imageView.setImageResource(R.drawable.ic_account_circle_grey600_48dp);
            }
            else {
                Picasso.with(context).load(users.get(position).getUserImageUrl())
                        .error(R.drawable.ic_account_circle_grey600_48dp)
                        .placeholder(R.drawable.ic_account_circle_grey600_48dp)
                        .transform(new CircleTransformation())
                        .into(holder.imageView);
            }
            holder.nameView.setTextColor(Color.BLACK);
        }
        // A new listener on each bind ties the click to this row's current position.
        convertView.setOnClickListener(new UserClickListener(this, position));
        return convertView;
    }

}
