/*
 * Pages through users, one page per user with a circular avatar and a name. instantiateItem
 * inflates and attaches each page and returns the page view as its key, which isViewFromObject
 * matches by identity and destroyItem removes. setUsers must run before the pager asks for its
 * count.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BmsUserModel> users;
    private LayoutInflater inflater;

    public UserPagerAdapter(Context context){
        this.context = context;
    }

    public void setUsers(ArrayList<BmsUserModel> users){
        this.users = users;
    }

    public BmsUserModel getUser(int i){
        return users.get(i);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the view can be added to the pager explicitly below,
        // as the pager expects of instantiateItem.
        View itemView = inflater.inflate(R.layout.bms_user_item_view, container, false);
        TextView userNameTxt = (TextView) itemView.findViewById(R.id.user_name);
        ImageView userPimg = (ImageView) itemView.findViewById(R.id.user_image);
        // Unlike BmsUserAdapter, no "default" check is made; whatever URL is set is loaded, with
        // the stock icon as placeholder and on error.
        Picasso.with(context).load(users.get(position).getUserImageUrl())
                .error(R.drawable.ic_account_circle_grey600_48dp)
                .placeholder(R.drawable.ic_account_circle_grey600_48dp)
                .transform(new CircleTransformation())
                .into(userPimg);
        userNameTxt.setText(users.get(position).getUserName());
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    /**
     * The page's root view must be a RelativeLayout, or the cast throws ClassCastException.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout)object);
    }


}
