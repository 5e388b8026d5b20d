/*
 * Backs a list of fun-zone wall entries (fun facts, news and videos) and binds each entry into a
 * reused row view with title, formatted date, expandable description, share icon and an optional
 * video thumbnail. The adapter holds the entries and is the click listener for each row's hot
 * spot, finding the tapped entry by the position stored in the view's tag. Other clicks use
 * listeners created per row. Guest users who tap play are sent to the login dialog. Taps that
 * open, play or expand content report an analytics event keyed by the entry's numeric type.
 */
package com.cyvivik.schooleraglobal.iprofwall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.gcm.activities.GcmDialogActivity;
import com.cyvivik.schooleraglobal.iprofwall.model.FunZoneEntryModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class FunZoneFeedAdapter extends BaseAdapter implements OnClickListener {

    /**
     * The only backing store: getCount, getEntry and the click handlers read it, and addEntries
     * and clear change it and then call notifyDataSetChanged so the list redraws.
     */
    ArrayList<FunZoneEntryModel> entries = new ArrayList<FunZoneEntryModel>();
	Context						context;
	/**
	 * Nothing shown ever sets this to true, so isEnabled reports every row as disabled and taps
	 * reach only the listeners on child views.
	 */
	private boolean				itemsEnabled	= false;

	private SimpleDateFormat	isoDateFormat;
	private SimpleDateFormat	displayDateFormat;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}



	/**
	 * Only the context is stored and the two date formats are built; both use the default locale,
	 * so the month abbreviation follows the device language.
	 */
	public FunZoneFeedAdapter(Context context, int rowLayout, final ListView listView) {
		this.context = context;
		isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		displayDateFormat = new SimpleDateFormat("dd MMM");
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	public void addEntries(List<FunZoneEntryModel> items) {
		entries.addAll(items);
		notifyDataSetChanged();
	}

	public FunZoneEntryModel getEntry(int pos) {
		return entries.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes when entries are inserted ahead of
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Both branches bind, because a recycled row still shows whatever entry it held before.
		if (view == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(R.layout.list_itemiproffeeds, parent, false);
			bindItemView(view, position);
		}
		else {
			bindItemView(view, position);
		}
		return view;
	}

	/**
	 * Parses a year-month-day string and re-formats it as day plus short month name; any
	 * exception, including a null or malformed input, leaves the result as "NA".
	 */
	private CharSequence formatDate(String isoDate) {
		String displayDate = "NA";
		try {
			Date date = isoDateFormat.parse(isoDate);
			displayDate = displayDateFormat.format(date);
		}
		catch (Exception ignored) {
		}

		return displayDate;
	}

    private void bindItemView(View view, final int position) {

        // The explicit GONE matters because a row first bound at position 0 can be recycled to
        // another position and would otherwise keep the line visible.
        if (position == 0) {
            view.findViewById(R.id.lines).setVisibility(View.VISIBLE);
        }
        else {
            view.findViewById(R.id.lines).setVisibility(View.GONE);
        }
        final FunZoneEntryModel model = getEntry(position);

        TextView desc = (TextView)view.findViewById(R.id.iproffeeds_desc);
        TextView title = (TextView)view.findViewById(R.id.iproffeeds_textview_title);
        TextView date = (TextView)view.findViewById(R.id.iproffeeds_textview_date);
        View more = view.findViewById(R.id.hot_spot);
        // The position tag is what the shared onClick uses to find this row's entry.
        more.setOnClickListener(this);
        more.setTag(position);
        RelativeLayout video = (RelativeLayout)view.findViewById(R.id.iproffeeds_relative_video);

        bindVideo(video, model);
        View shareIcon = view.findViewById(R.id.wall_share_icon);

        shareIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only types 5, 6 and 7 produce share text; any other value, including the 0
                // returned for an unparsable type, makes the icon do nothing.
                int typeId = getTypeId(model);

                if (typeId == 5) {
                    String text = "Hey! Check out this interesting fun fact on " + entries.get(position).getTitle() + " Join me on Learnora- My Study Buddy.";
                    ShareUtils.shareWallLink(context, "Join me on Learnora App!", text);

                }
                else if (typeId == 6) {
                    String text = "Hey! Check out this interesting news bit on " + entries.get(position).getTitle() + " Join me on Learnora- My Study Buddy.";
                    ShareUtils.shareWallLink(context, "Join me on Learnora App!", text);
                }
                else if (typeId == 7) {

                    String text = "Hey! Check out this interesting video on " + entries.get(position).getTitle() + " Join me on Learnora- My Study Buddy.";
                    ShareUtils.shareWallLink(context, "Join me on Learnora App!", text);
                }

            }
        });

        title.setText(model.getTitle());
        date.setText(formatDate(model.getDate()));
        // When the flag is false the short text is shown, and when it is true the full post text
        // is shown; onClick flips the flag, and because the flag lives on the model the choice
        // survives rebinding.
        if (!model.isDescMinimized()) {
            desc.setText(model.getShortDescription());
        }
        else {
            desc.setText(model.getPostDescription());
        }

    }

    /**
     * Maps type 7, 5 and 6 to their event names and any other type to the unknown event, always
     * attaching the feed id.
     */
    protected void trackFeedClick(FunZoneEntryModel feed) {
        String event = null;
        switch (getTypeId(feed)) {
            case 7: {
                event = "funzone_videos_clicked";
                break;
            }
            case 5: {
                event = "funzone_funfacts_clicked";
                break;
            }
            case 6: {
                event = "funzone_news_clicked";
                break;
            }
            default: {
                event = "funzone_unknown_clicked";
            }
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("feed_id", feed.getFeed_id());
        StatsUtils.sendEventWithParams(event, params);
    }

    /**
     * Returns 0 when the type id is null or not an integer, so callers treat it as matching no
     * known type.
     */
    private int getTypeId(FunZoneEntryModel model) {

        int type = 0;
        try {
            type = Integer.parseInt(model.getType_id());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    private void bindVideo(RelativeLayout video, final FunZoneEntryModel model) {

        // A blank URL hides the container and skips the thumbnail request.
        if (StringUtils.isBlank(model.getVideo_url())) {
            video.setVisibility(View.GONE);
        }
        else {
            Picasso.with(context).load(youtubeThumbnailUrl(model.getVideo_url())).into((ImageView)video.findViewById(R.id.iproffeeds_imageview_video_thumbnail));
        }
        // The listener is attached even when the container is hidden. Guests get the login dialog.
        // Other users are tracked first, and playback starts only if the URL is not blank and a
        // network is available.
        video.findViewById(R.id.iproffeeds_imageview_video_thumbnail_play).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserSession.getInstance().getLoginResult().is_guest_user()) {
                    showLoginDialog();
                }
                else {

                    trackFeedClick(model);
                    if (!StringUtils.isBlank(model.getVideo_url())) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            MessageUtils.showMessage(context, context.getString(R.string.toast_error_network));
                        }
                        else {
                            MediaPlayerUtils.playMediaOrUrl(context, model.getVideo_url());
                        }
                    }
                }
            }
        });

        // Visibility is set in both directions here so a recycled row that showed a video is
        // hidden for an entry without one.
        if (!StringUtils.isBlank(model.getVideo_url())) {
            video.setVisibility(View.VISIBLE);
        }
        else {
            video.setVisibility(View.GONE);
        }
    }

    // the video id is taken as everything after the first '=' of the url, up to the next '&'
    private String youtubeThumbnailUrl(String url) {
        // For "watch?v=abc12&t=30" idx points at '=', end at '&', and vid is "abc12"; without any
        // '&' the rest of the string is used, and with no '=' idx is -1, so the whole URL becomes
        // the id.
        int idx = url.indexOf('=');
        int end = url.indexOf('&', idx + 1);
        String vid = end < 0 ? url.substring(idx + 1) : url.substring(idx + 1, end);
        return String.format("http://img.youtube.com/vi/%s/default.jpg", vid);
    }


    /**
     * Shared handler for every row's hot spot; any other view id falls through with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hot_spot: {
                final FunZoneEntryModel model = entries.get((Integer)view.getTag());
                // Message-type entries open the dialog activity with a URL built from the feed id
                // and the stored user id, and the break skips the description toggle whether or
                // not the network check passed.
                if (model.isMessage_type()) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        MessageUtils.showMessage(context, context.getString(R.string.toast_error_network));
                    }
                    else {

                        trackFeedClick(model);
                        Intent intent = new Intent(context, GcmDialogActivity.class);
                        intent.putExtra(
                                "data_url",
                                String.format("https://api.example:3000/user/funs?funId=%s&userId=%s", model.getFeed_id(), UserPrefs.getUserId(context))
                        );

                        context.startActivity(intent);

                    }
                    break;
                }
                TextView desc = (TextView)view.findViewById(R.id.iproffeeds_desc);
                // Only expanding is tracked; collapsing just restores the short text.
                if (!model.isDescMinimized()) {
                    trackFeedClick(model);
                    model.setDescMinimized(true);
                    desc.setText("" + model.getPostDescription());
                }
                else {
                    model.setDescMinimized(false);
                    desc.setText("" + model.getShortDescription());
                }
                break;
            }

            default:{}
        }


    }

    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }




    @Override
    public boolean isEnabled(int position) {
        return itemsEnabled;
    }

    /**
     * Any exception from starting the activity is printed and swallowed, so the tap silently does
     * nothing.
     */
    final void showLoginDialog() {
        try {
            Intent dialog = new Intent(context, LoginSignupDialogActivity.class);
            context.startActivity(dialog);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
