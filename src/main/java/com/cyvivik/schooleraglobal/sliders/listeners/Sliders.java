/*
 * Runs a two-level drawer filter panel for one of four content kinds, chosen by the contentType
 * string. The outer drawer lists filter categories, and tapping one fills and opens an inner
 * drawer of checkboxes. OpenSlider sizes both drawers, parses the network JSON into the matching
 * model, inflates the category layout, restores saved selections from StateHold as count badges,
 * and wires the close, done, refine and reset buttons. The shared field index records which
 * category is open. Click handlers keep per-category lists, Done refreshes the badge, and Refine
 * packs that category's lists into a JSONObject for the RefineCallBack. OpenSlider must run before
 * any handler, since it assigns outer, inner and main_view.
 */
package com.cyvivik.schooleraglobal.sliders.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.sliders.models.AssetsModel;
import com.cyvivik.schooleraglobal.sliders.models.CourseModel;
import com.cyvivik.schooleraglobal.sliders.models.GlobalAssetsModel;
import com.cyvivik.schooleraglobal.sliders.models.GlobalCourseModel;
import com.cyvivik.schooleraglobal.sliders.utilities.StateHold;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the outer drawer's listener, so closing it hides both drawers. It is also the click
 * listener of every category row, and rows are told apart by the integer tag each one carries.
 */
@SuppressLint({ "UseSparseArrays", "InflateParams", "NewApi" })
public class Sliders implements DrawerLayout.DrawerListener, OnClickListener {
	// Raw JSON text given by the caller. Each OpenSlider branch parses it with new JSONObject. A
	// parse failure is only printed, and the branch still goes on to inflate and show its layout.
	private String network_data;
	// Only one of the four model fields is filled per OpenSlider call, depending on FILTER.
	private GlobalCourseModel courseModel;
	private CourseModel course_model;
	private RelativeLayout couse_ins, couse_rating, couse_subject,global_couse_ins, global_couse_rating, global_couse_subject,mainlayout,layout;
	private RelativeLayout assests_type, assests_subject,global_assests_sub,assests_layout_type;
	// Outer and inner drawer layouts, looked up by id in OpenSlider. Every button handler uses
	// them, so none may run before OpenSlider.
	DrawerLayout outer;
	RefineCallBack callback;
	DrawerLayout inner;
	// Tag code of the category row clicked last, and zero until a row is clicked. Done, Refine and
	// the row handlers in CreateLayout all branch on it, so Refine sends only the lists of this
	// one category. Example: after the subject row of a COURSE slider is tapped, index is 9, and
	// Refine puts course_sub_index and subject_obj.
	int index;
	// Category codes, each set as the tag of one outer row and matched in onClick through
	// Integer.parseInt(v.getTag().toString()). The values must stay distinct, because the first
	// equal branch wins.
	int ASSTES_TYPE = 1,ASSTES_SUBJECT = 4, GLOBAL_ASSTES_TYPE = 2,GLOBAL_ASSTES_SUBJECT = 3,COURSE_RATING=5, GLOBAL_COURSE_RATING = 6, GLOBAL_COURSE_SUBJECT = 7, GLOBAL_COURSE_INSTRUCTOR = 8, COURSE_SUBJECT = 9, COURSE_INSTRUCTOR = 10;
	Activity activity;
	// Ids checked in the course subject list by CreateLayout clicks. OpenSlider also replaces it
	// with the saved "subject_obj" for both course kinds.
	ArrayList<Integer> selected_ids =  new ArrayList<Integer>();
	// Ids checked in the course instructor list. Done counts this list for the instructor badge.
	ArrayList<Integer> selected_ins = new ArrayList<Integer>();
	// Rating selections sent as "rating_obj". No handler in this class adds to it.
	ArrayList<Integer> selected_star =  new ArrayList<Integer>();
	ArrayList<Integer> selected_asstes_sub = new ArrayList<Integer>();
	ArrayList<Integer> selected_asstes_type = new ArrayList<Integer>();
	// Sent as "asstes_type_obj" for the assets type category, and restored from that key.
	ArrayList<Integer> asstes_type_list = new ArrayList<Integer>();
	// Ids checked in the assets subject list. Done counts this list, and Refine sends it as
	// "asstes_sub_obj".
	ArrayList<Integer> asstes_sub_list = new ArrayList<Integer>();
	// Ids checked in the global course subject list. Its size sets that category's badge on open
	// and on Done.
	ArrayList<Integer> global_course_sub_index = new ArrayList<Integer>();
	ArrayList<Integer> global_course_ins_index = new ArrayList<Integer>();
	ArrayList<Integer> global_course_rate_index = new ArrayList<Integer>();
	ArrayList<Integer> global_asstes_sub_index = new ArrayList<Integer>();
	// Fixed codes 1, 2 and 3 for the three global asset type checkboxes, not server ids.
	ArrayList<Integer> global_asstes_type_index = new ArrayList<Integer>();
	ArrayList<Integer> course_ins_index = new ArrayList<Integer>();
	ArrayList<Integer> course_sub_index = new ArrayList<Integer>();
	ArrayList<Integer> course_rate_index = new ArrayList<Integer>();
	ArrayList<Integer> asstes_type_index = new ArrayList<Integer>();
	ArrayList<Integer> asstes_sub_index = new ArrayList<Integer>();
	// Expected to be GLOBAL_COURSE, GLOBAL_ASSESTS, COURSE or ASSESTS, compared ignoring case. Any
	// other value leaves main_layout as it was, and Refine then calls no callback but still
	// refreshes and closes the drawers.
	String FILTER;
	private AssetsModel assets_model;
	private GlobalAssetsModel assetsModel;
	// Array behind the list now shown in the inner drawer. It is replaced each time a list
	// category is opened.
	private JSONArray main_array;
	// Inflated content of the inner drawer for type and rating categories, rebuilt on every click.
	View sub_view;
	// Inflated category layout of the outer drawer. Done writes its badges here, so it must belong
	// to the current OpenSlider call.
	View main_view;
	RefineCallBack.RefreshCallBack refreshcall;
	Animation anim; 
	// Only stores its arguments. No view is looked up until OpenSlider runs.
	public Sliders(Activity activity, String contentType, String network_data, RefineCallBack callback) {
		this.activity = activity;
		this.FILTER = contentType;
		this.network_data = network_data;
		this.callback = callback;
	}
	// Optional second callback. When it is set, Refine calls Refresh(true) after the refine
	// callback.
	public void RefreshCallBack(RefineCallBack.RefreshCallBack call){
		this.refreshcall = call;
	}
	// Builds the outer drawer for FILTER and opens it. The activity layout must already hold
	// drawer_layout_out, drawer_layout_in, outer_drawer, inner_view, main_layout and the button
	// ids used by the helpers. Calling it again rebuilds the content and replaces every listener,
	// so listeners don't pile up.
	public void OpenSlider() {

		outer = (DrawerLayout) activity
				.findViewById(R.id.drawer_layout_out);
		inner = (DrawerLayout) activity
				.findViewById(R.id.drawer_layout_in);

		// Display.getWidth is deprecated, but it still returns the screen width in pixels.
		int screenWidth = activity.getWindowManager()
				.getDefaultDisplay().getWidth();
		// The outer drawer gets five sixths of the width and the inner drawer three quarters,
		// using integer division. Example: 1080 px gives 1080 - 180 = 900 for the outer and 1080 -
		// 270 = 810 for the inner.
		int columnWidth_outer = screenWidth - (screenWidth / 6);
		int columnWidth_inner = screenWidth - (screenWidth / 4);
		View my = activity.findViewById(R.id.outer_drawer);
		my.getLayoutParams().width = columnWidth_outer;
		View my1 = activity.findViewById(R.id.inner_view);
		my1.getLayoutParams().width = columnWidth_inner;

		
		
		// The drawer opens at once, and its content is swapped in by the branch below within the
		// same call.
		outer.openDrawer(activity
				.findViewById(R.id.outer_drawer));
		
		if (FILTER.equalsIgnoreCase("GLOBAL_COURSE")) {
			
			 layout = (RelativeLayout)activity.findViewById(R.id.main_layout);
			 // Clearing main_layout first stops a second OpenSlider call from stacking another
			 // copy of the category layout.
			 layout.removeAllViews();
			 try {
				 courseModel = new GlobalCourseModel();
		    	 courseModel.SetJsonData(new JSONObject(network_data));
		     }catch(Exception e) {
		    	 e.printStackTrace();
		     }
			 main_view = activity.getLayoutInflater().inflate(R.layout.global_couse, null);
			 global_couse_ins = (RelativeLayout)main_view.findViewById(R.id.global_instructors);
			 // The instructor row is hidden for global courses, yet it still gets its tag and
			 // listener.
			 global_couse_ins.setVisibility(View.GONE);
			 global_couse_rating = (RelativeLayout)main_view.findViewById(R.id.global_Rating);
			 global_couse_subject = (RelativeLayout)main_view.findViewById(R.id.global_Subject);
			 global_couse_ins.setTag(GLOBAL_COURSE_INSTRUCTOR);
			 global_couse_rating.setTag(GLOBAL_COURSE_RATING);
			 global_couse_subject.setTag(GLOBAL_COURSE_SUBJECT);
			 global_couse_ins.setOnClickListener(this);
			 global_couse_rating.setOnClickListener(this);
			 global_couse_subject.setOnClickListener(this);
			
			 layout.addView(main_view);
			 try {
	     		// Restores selections saved under the same keys that Refine writes. The casts
	     		// assume the stored values are ArrayList<Integer>. A missing key or a value of
	     		// another type throws, and the catch only prints it. Fields are replaced one at a
	     		// time, so a throw midway keeps the fields already assigned and skips the badges.
	     		JSONObject object = StateHold.getInstance().getStateGlobalCourseRefine();
	     		global_course_ins_index = (ArrayList<Integer>) object.get("global_course_ins_index");
	     		global_course_sub_index = (ArrayList<Integer>) object.get("global_course_sub_index");
	     		selected_ids = (ArrayList<Integer>) object.get("subject_obj");
	     		selected_ins = (ArrayList<Integer>) object.get("ins_obj");
	     		// A non-zero size becomes badge text on count_bg and shows the arrow image.
	     		// Example: three saved ids show "3". A size of zero leaves the badge as the layout
	     		// defines it.
	     		int ins_size = global_course_ins_index.size();
	     		int sub_size = global_course_sub_index.size();
	     		if(ins_size!=0) {
	     			TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
	     			txt.setText(""+ins_size);
	     			txt.setBackgroundResource(R.drawable.count_bg);
	     			((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
	     		}
	     	
	     		if(sub_size!=0) {
	     			TextView txt1 =  ((TextView)main_view.findViewById(R.id.textView2));
	     			txt1.setText(""+sub_size);
	     			txt1.setBackgroundResource(R.drawable.count_bg);
	     			((ImageView)main_view.findViewById(R.id.imageView4)).setVisibility(View.VISIBLE);
	     		}
	     	}catch(Exception e) {
	     		e.printStackTrace();
	     	}
		}
		else if (FILTER.equalsIgnoreCase("GLOBAL_ASSESTS")) {
			 layout = (RelativeLayout)activity.findViewById(R.id.main_layout);
			 layout.removeAllViews();
			 try {
				 assetsModel = new GlobalAssetsModel();
		    	 assetsModel.SetJsonData(new JSONObject(network_data));
		     }catch(Exception e) {
		    	 e.printStackTrace();
		     }
			 main_view = activity.getLayoutInflater().inflate(R.layout.global_assets, null);
			 assests_layout_type = (RelativeLayout)main_view.findViewById(R.id.assest_type);
			 assests_layout_type.setTag(GLOBAL_ASSTES_TYPE);
			 assests_layout_type.setOnClickListener(this);
			 global_assests_sub = (RelativeLayout)main_view.findViewById(R.id.assest_sub);
			 global_assests_sub.setTag(GLOBAL_ASSTES_SUBJECT);
			 global_assests_sub.setOnClickListener(this);
			
			 layout.addView(main_view);
			 try {
	     		// Same restore for global assets. Here the subject count goes to textView1 and the
	     		// type count to the view with id count.
	     		JSONObject object = StateHold.getInstance().getStateGlobalAssetsRefine();
	     		global_asstes_sub_index = (ArrayList<Integer>) object.get("global_asstes_sub_index");
	     		global_asstes_type_index = (ArrayList<Integer>) object.get("global_asstes_type_index");
	     		selected_asstes_type = (ArrayList<Integer>) object.get("global_asstes_type_obj");
	     		selected_asstes_sub = (ArrayList<Integer>) object.get("global_asstes_sub_obj");
	     		int sub_size = global_asstes_sub_index.size();
	     		int asstes_size = global_asstes_type_index.size();
	     		if(sub_size!=0) {
	     			TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
	     			txt.setText(""+sub_size);
	     			txt.setBackgroundResource(R.drawable.count_bg);
	     			txt.setVisibility(View.VISIBLE);
	     			((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
	     		}
	     	
	     		if(asstes_size!=0) {
	     			TextView txt1 =  ((TextView)main_view.findViewById(R.id.count));
	     			txt1.setText(""+asstes_size);
	     			txt1.setBackgroundResource(R.drawable.count_bg);
	     			((ImageView)main_view.findViewById(R.id.right)).setVisibility(View.VISIBLE);
	     		}
	     	}catch(Exception e) {
	     		e.printStackTrace();
	     	}
		}
		else if (FILTER.equalsIgnoreCase("COURSE")) {
			
			 layout = (RelativeLayout)activity.findViewById(R.id.main_layout);
			 layout.removeAllViews();
			 try {
				 course_model = new CourseModel();
		    	 course_model.SetJsonData(new JSONObject(network_data));
		     }catch(Exception e) {
		    	 e.printStackTrace();
		     }
			 main_view = activity.getLayoutInflater().inflate(R.layout.couse, null);
			 couse_ins = (RelativeLayout)main_view.findViewById(R.id.global_instructors);
			 couse_ins.setOnClickListener(this);
			 couse_ins.setTag(COURSE_INSTRUCTOR);
			 couse_rating = (RelativeLayout)main_view.findViewById(R.id.global_Rating);
			 couse_rating.setOnClickListener(this);
			 couse_rating.setTag(COURSE_RATING);
			 couse_subject = (RelativeLayout)main_view.findViewById(R.id.global_Subject);
			 couse_subject.setOnClickListener(this);
			 couse_subject.setTag(COURSE_SUBJECT);
			 layout.addView(main_view);
			 try {
	     		// Same restore for courses, except that the rating list is not restored.
	     		JSONObject object = StateHold.getInstance().getStateCourseRefine();
	     		course_ins_index = (ArrayList<Integer>) object.get("course_ins_index");
	     		course_sub_index = (ArrayList<Integer>) object.get("course_sub_index");
	     		selected_ids = (ArrayList<Integer>) object.get("subject_obj");
	     		selected_ins = (ArrayList<Integer>) object.get("ins_obj");
	     		int ins_size = course_ins_index.size();
	     		int sub_size = course_sub_index.size();
	     		TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
	     		if(ins_size!=0) {
	     			((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
	     			txt.setText(""+ins_size);
	     			txt.setBackgroundResource(R.drawable.count_bg);
	     		}
	     		if(sub_size!=0) {
	     			TextView txt1 =  ((TextView)main_view.findViewById(R.id.textView2));
	     			txt1.setText(""+sub_size);
	     			txt1.setBackgroundResource(R.drawable.count_bg);
	     			((ImageView)main_view.findViewById(R.id.imageView4)).setVisibility(View.VISIBLE);
	     		}
	     	}catch(Exception e) {
	     		e.printStackTrace();
	     	}
			((TextView)activity.findViewById(R.id.reset_btn)).setText("Clear All");
		}
		else if (FILTER.equalsIgnoreCase("ASSESTS")) {
			 layout = (RelativeLayout)activity.findViewById(R.id.main_layout);
			 layout.removeAllViews();
			 try {
				 assets_model = new AssetsModel();
		    	 assets_model.SetJsonData(new JSONObject(network_data));
		     }catch(Exception e) {
		    	 e.printStackTrace();
		     }
			 main_view = activity.getLayoutInflater().inflate(R.layout.assets, null);
			 assests_type = (RelativeLayout)main_view.findViewById(R.id.assest_type);
			 assests_subject = (RelativeLayout)main_view.findViewById(R.id.assest_sub);
			 assests_type.setOnClickListener(this);
			 assests_subject.setOnClickListener(this);
			 assests_subject.setTag(ASSTES_SUBJECT);
			 assests_type.setTag(ASSTES_TYPE);
			 layout.addView(main_view);
			 try {
	     		// Same restore for assets. The type count uses textView2 and the subject count
	     		// uses textView1, the reverse of the course layouts.
	     		JSONObject object = StateHold.getInstance().getStateAssetsRefine();
	     		asstes_sub_index = (ArrayList<Integer>) object.get("asstes_sub_index");
	     		asstes_type_index = (ArrayList<Integer>) object.get("asstes_type_index");
	     		asstes_sub_list = (ArrayList<Integer>) object.get("asstes_sub_obj");
	     		asstes_type_list = (ArrayList<Integer>) object.get("asstes_type_obj");
	     		int text_size = asstes_type_index.size();
	     		int sub_size = asstes_sub_index.size();
	     		if(text_size!=0) {
	     			TextView txt =  ((TextView)main_view.findViewById(R.id.textView2));
	     			txt.setText(""+text_size);
	     			txt.setBackgroundResource(R.drawable.count_bg);
	     			((ImageView)main_view.findViewById(R.id.imageView4)).setVisibility(View.VISIBLE);
	     		}
	     	
	     		if(sub_size!=0) {
	     			((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
	     			TextView txt1 =  ((TextView)main_view.findViewById(R.id.textView1));
	     			txt1.setText(""+sub_size);
	     			txt1.setBackgroundResource(R.drawable.count_bg);
	     		}
	     	}catch(Exception e) {
	     		e.printStackTrace();
	     	}
		}
		
		
		
		// onDrawerClosed hides this layout again when the outer drawer closes.
		outer.setVisibility(View.VISIBLE);
		
		
		// setDrawerListener keeps a single listener, so each OpenSlider call replaces the previous
		// one.
		outer.setDrawerListener(this);
		// The inner drawer closes through Done, the close icon or Refine. Each of these runs this
		// handler, and it sets the whole outer drawer layout GONE.
		inner.setDrawerListener(new DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int arg0) {
			
				
			}
			
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
						
			}
			
			@Override
			public void onDrawerOpened(View arg0) {
				
			}
			
			@Override
			public void onDrawerClosed(View arg0) {
				outer.setVisibility(View.GONE);
				
			}
		});
		
		
		// Each helper finds its view by id and sets one click listener, which replaces the one an
		// earlier OpenSlider call set.
		Close_Inner_Slider();
		Done_Button();
		Refine();
		Reset_Button();

	}
	

	// Gives every selection list except selected_star a new empty list. Only these fields change.
	// Badges, the checkboxes on screen and StateHold keep their state until a category is
	// reopened, Done runs or Refine sends the lists.
	private void Reset_Button() {
		((TextView)activity.findViewById(R.id.reset_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
					// A new list is used instead of clear(), so a list object taken from StateHold
					// in OpenSlider is not emptied in place.
					selected_ids = new ArrayList<Integer>();
					course_ins_index = new ArrayList<Integer>();
					course_sub_index = new ArrayList<Integer>();
					selected_ins = new ArrayList<Integer>();
					selected_ids = new ArrayList<Integer>();
					course_rate_index = new ArrayList<Integer>();
					course_rate_index = new ArrayList<Integer>();
					
					global_course_ins_index = new ArrayList<Integer>();
					global_course_sub_index = new ArrayList<Integer>();
					global_course_rate_index = new ArrayList<Integer>();
					asstes_type_list = new ArrayList<Integer>();
					asstes_sub_list = new ArrayList<Integer>();
					global_asstes_sub_index = new ArrayList<Integer>();
					global_asstes_type_index = new ArrayList<Integer>();
					asstes_type_index = new ArrayList<Integer>();
					asstes_sub_index = new ArrayList<Integer>();
					selected_asstes_sub = new ArrayList<Integer>();
					selected_asstes_type = new ArrayList<Integer>();
				
			}
		});
	}

	/*******************************
	 * Done button
	 *******************************/
	private void Done_Button() {
		// Done closes the inner drawer and then refreshes the outer badge of the category named by
		// index. Categories without a branch here only close.
		Button done = ((Button)activity.findViewById(R.id.done));
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Closing the inner drawer also runs its listener, which hides the outer layout.
				inner.closeDrawer(activity.findViewById(R.id.inner_view));
				// the selection types are instance fields, so an if chain is used instead of a switch
				if(index == GLOBAL_ASSTES_SUBJECT) {
					// For global asset subjects the badge shows the list size, for example "2" for
					// two ids. Zero hides both the badge and its arrow.
					int size = global_asstes_sub_index.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
					}else {
						((TextView)main_view.findViewById(R.id.textView1)).setVisibility(View.GONE);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.GONE);
					}
				}
				else if(index == COURSE_INSTRUCTOR) {
					// Counts selected_ins, the list that CreateLayout clicks fill for course
					// instructors.
					int size = selected_ins.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
					}else {
						((TextView)main_view.findViewById(R.id.textView1)).setVisibility(View.GONE);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.GONE);
					}
				}
				else if(index == COURSE_SUBJECT) {
					// The subject badge is textView2, and only its text is updated. imageView4
					// keeps whatever visibility OpenSlider gave it.
					int size = selected_ids.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView2));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
					}else {
						((TextView)main_view.findViewById(R.id.textView2)).setVisibility(View.GONE);
					}
				}
				else if(index == GLOBAL_COURSE_INSTRUCTOR) {
					// Counts the ids checked in the global course instructor list.
					int size = global_course_ins_index.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
					}else {
						((TextView)main_view.findViewById(R.id.textView1)).setVisibility(View.GONE);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.GONE);
					}
				}
				else if(index == GLOBAL_COURSE_SUBJECT) {
					// Global course subjects use textView2 with imageView4 as the arrow.
					int size = global_course_sub_index.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView2));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
						((ImageView)main_view.findViewById(R.id.imageView4)).setVisibility(View.VISIBLE);
					}else {
						((TextView)main_view.findViewById(R.id.textView2)).setVisibility(View.GONE);
						((ImageView)main_view.findViewById(R.id.imageView4)).setVisibility(View.GONE);
					}
				}
				else if(index == ASSTES_SUBJECT) {
					// Counts asstes_sub_list, which the assets subject rows in CreateLayout fill.
					int size = asstes_sub_list.size();
					if(size!=0) {
						TextView txt =  ((TextView)main_view.findViewById(R.id.textView1));
						txt.setVisibility(View.VISIBLE);
		     			txt.setText(""+size);
						txt.setBackgroundResource(R.drawable.count_bg);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.VISIBLE);
					}else {
						((TextView)main_view.findViewById(R.id.textView1)).setVisibility(View.GONE);
						((ImageView)main_view.findViewById(R.id.imageView2)).setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/********************************
	 * inner slider close button
	 ********************************/
	private void Close_Inner_Slider() {
		// Closes the inner drawer and leaves the lists alone, so any boxes ticked before closing
		// stay recorded.
		ImageView close = (ImageView)activity.findViewById(R.id.close_inner);
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				inner.closeDrawer(activity.findViewById(R.id.inner_view));
			}
		});
		
	}

	// The outer drawer has closed, so both drawer layouts are hidden. OpenSlider makes the outer
	// one visible again.
	@Override
	public void onDrawerClosed(View arg0) {
		inner.setVisibility(View.GONE);
		outer.setVisibility(View.GONE);
	}

	@Override
	public void onDrawerOpened(View arg0) {}

	@Override
	public void onDrawerSlide(View arg0, float arg1) {	
		
	}

	@Override
	public void onDrawerStateChanged(int arg0) {}
	
	// Handles a tap on a category row. It parses the tag, stores it in index, sets the inner
	// title, fills inner_main_layout and then opens the inner drawer. Type and rating categories
	// inflate fixed checkbox layouts, while subject and instructor categories build rows from a
	// model's JSON array with CreateLayout.
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		RelativeLayout inner_layout = null;
		// Type categories use three fixed checkboxes coded 1, 2 and 3 instead of server ids.
		if(Integer.parseInt(v.getTag().toString())==GLOBAL_ASSTES_TYPE) {
			index = GLOBAL_ASSTES_TYPE;
			((TextView)activity.findViewById(R.id.title)).setText("Type");
			inner_layout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			inner_layout.removeAllViews();
			sub_view = activity.getLayoutInflater().inflate(R.layout.global_assests_type_sub, null);
			final CheckBox textView = (CheckBox)sub_view.findViewById(R.id.checkBox1);
			final CheckBox textView2 = (CheckBox)sub_view.findViewById(R.id.CheckBox2);
			final CheckBox textView3 = (CheckBox)sub_view.findViewById(R.id.CheckBox3);
			// Ticks a box for each stored code from 1 to 3 and ignores other numbers. Example: [3,
			// 1] ticks the first and third boxes.
			for(int i=0;i<global_asstes_type_index.size();i++){
				if(1 == global_asstes_type_index.get(i)){
					textView.setChecked(true);
				}	
				if(2 == global_asstes_type_index.get(i)){
					textView2.setChecked(true);
				}
				if(3 == global_asstes_type_index.get(i)){
					textView3.setChecked(true);
				}
			}
			// Tapping the row toggles its box first, so isChecked gives the new state. The list
			// then follows it: add the code if absent, or remove it. The (Integer) cast selects
			// remove(Object). Example: removing (Integer) 2 from [1, 2, 3] leaves [1, 3], while
			// remove(2) would drop the element at position 2.
			sub_view.findViewById(R.id.assest_sub).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textView.toggle();
					if(textView.isChecked()){
						
						if(!global_asstes_type_index.contains(1)){
							global_asstes_type_index.add(1);
						}
					}else{
						if(global_asstes_type_index.contains(1)){
							global_asstes_type_index.remove((Integer)1);
						}
					}
						
				}
			});
			// Second row, code 2, follows the same toggle and sync rule.
			sub_view.findViewById(R.id.assest_type).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textView2.toggle();
					if(textView2.isChecked()){
						
						if(!global_asstes_type_index.contains(2)){
							global_asstes_type_index.add(2);
						}
					}else{
						if(global_asstes_type_index.contains(2)){
							global_asstes_type_index.remove((Integer)2);
						}
					}
						
				}
			});
			// Third row, code 3, follows the same toggle and sync rule.
			sub_view.findViewById(R.id.global_assest_type1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					textView3.toggle();
					if(textView3.isChecked()){
						
						if(!global_asstes_type_index.contains(3)){
							global_asstes_type_index.add(3);
						}
					}else{
						if(global_asstes_type_index.contains(3)){
							global_asstes_type_index.remove((Integer)3);
						}
					}
						
				}
			});
			inner_layout.addView(sub_view);
		}else if(Integer.parseInt(v.getTag().toString())==ASSTES_TYPE) {
			index = ASSTES_TYPE;
			((TextView)activity.findViewById(R.id.title)).setText("Type");
			inner_layout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			inner_layout.removeAllViews();
			sub_view = activity.getLayoutInflater().inflate(R.layout.assests_type_sub, null);
			final CheckBox textView = (CheckBox)sub_view.findViewById(R.id.checkBox1);
			final CheckBox textView2 = (CheckBox)sub_view.findViewById(R.id.CheckBox2);
			final CheckBox textView3 = (CheckBox)sub_view.findViewById(R.id.CheckBox3);
			// Restores the assets type boxes from asstes_type_index, using the same codes 1 to 3.
			for(int i=0;i<asstes_type_index.size();i++){
				if(1 == asstes_type_index.get(i)){
					textView.setChecked(true);
				}	
				if(2 == asstes_type_index.get(i)){
					textView2.setChecked(true);
				}
				if(3 == asstes_type_index.get(i)){
					textView3.setChecked(true);
				}
			}
			// The assets type rows keep asstes_type_index in step with their boxes, following the
			// same pattern as the global branch.
			sub_view.findViewById(R.id.assest_sub).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textView.toggle();
					if(textView.isChecked()){
						
						if(!asstes_type_index.contains(1)){
							asstes_type_index.add(1);
						}
					}else{
						if(asstes_type_index.contains(1)){
							asstes_type_index.remove((Integer)1);
						}
					}
						
				}
			});
			sub_view.findViewById(R.id.assest_type).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					textView2.toggle();
					if(textView2.isChecked()){
						
						if(!asstes_type_index.contains(2)){
							asstes_type_index.add(2);
						}
					}else{
						if(asstes_type_index.contains(2)){
							asstes_type_index.remove((Integer)2);
						}
					}
						
					
				}
			});
			sub_view.findViewById(R.id.global_assest_type1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					textView3.toggle();
					if(textView3.isChecked()){
						
						if(!asstes_type_index.contains(3)){
							asstes_type_index.add(3);
						}
					}else{
						if(asstes_type_index.contains(3)){
							asstes_type_index.remove((Integer)3);
						}
					}
						
				}
			});
			inner_layout.addView(sub_view);
		}else if(Integer.parseInt(v.getTag().toString())==COURSE_SUBJECT) {
			index = COURSE_SUBJECT;
			((TextView)activity.findViewById(R.id.title)).setText("Subject");
			// mainlayout is a field, and the opening step at the end of this method tests it.
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Static getter on the model class. Each element needs "id" and "name" for
			// CreateLayout. A null array builds nothing, so the inner layout stays empty and the
			// user gets a message.
			main_array = CourseModel.getSubjectJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				// Boxes start ticked from course_sub_index, while taps in this category record ids
				// in selected_ids, as the COURSE_SUBJECT branch in CreateLayout shows.
				mainlayout.addView(CreateLayout(main_array,course_sub_index));
			}
		}
		else if(Integer.parseInt(v.getTag().toString())==COURSE_RATING) {
			index = COURSE_RATING;
			((TextView)activity.findViewById(R.id.title)).setText("Rating");
			inner_layout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			inner_layout.removeAllViews();
			// The rating layout has five boxes coded 1 to 5. This branch only sets their start
			// state from course_rate_index.
			sub_view = activity.getLayoutInflater().inflate(R.layout.rating, null);
			CheckBox checkBox1 = (CheckBox)sub_view.findViewById(R.id.checkBox1);
			CheckBox checkBox2 = (CheckBox)sub_view.findViewById(R.id.CheckBox2);
			CheckBox checkBox3 = (CheckBox)sub_view.findViewById(R.id.CheckBox3);
			CheckBox checkBox4 = (CheckBox)sub_view.findViewById(R.id.CheckBox4);
			CheckBox checkBox5 = (CheckBox)sub_view.findViewById(R.id.CheckBox5);
			// Example: [5, 4] ticks the last two boxes. Codes outside 1 to 5 tick nothing.
			for(int i=0;i<course_rate_index.size();i++){
				if(1 == course_rate_index.get(i)){
					checkBox1.setChecked(true);
				}	
				if(2 == course_rate_index.get(i)){
					checkBox2.setChecked(true);
				}
				if(3 == course_rate_index.get(i)){
					checkBox3.setChecked(true);
				}
				if(4 == course_rate_index.get(i)){
					checkBox4.setChecked(true);
				}
				if(5 == course_rate_index.get(i)){
					checkBox5.setChecked(true);
				}
			}
			inner_layout.addView(sub_view);
		}
		
		else if(Integer.parseInt(v.getTag().toString())==COURSE_INSTRUCTOR) {
			index = COURSE_INSTRUCTOR;
			((TextView)activity.findViewById(R.id.title)).setText("Instructor");
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Instructor rows start ticked from course_ins_index, while taps record ids in
			// selected_ins.
			main_array = CourseModel.getInstructorsJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				mainlayout.addView(CreateLayout(main_array,course_ins_index));
			}
		}
		else if(Integer.parseInt(v.getTag().toString())==ASSTES_SUBJECT) {
			index = ASSTES_SUBJECT;
			((TextView)activity.findViewById(R.id.title)).setText("Subject");
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Asset subject rows start ticked from asstes_sub_index, while taps record ids in
			// asstes_sub_list.
			main_array = AssetsModel.getSubjectJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				mainlayout.addView(CreateLayout(main_array,asstes_sub_index));
			}
		}
		else if(Integer.parseInt(v.getTag().toString())==GLOBAL_ASSTES_SUBJECT) {
			index = GLOBAL_ASSTES_SUBJECT;
			((TextView)activity.findViewById(R.id.title)).setText("Subject");
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Global asset subject rows read and write the same list, global_asstes_sub_index.
			main_array = GlobalAssetsModel.getSubjectJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				mainlayout.addView(CreateLayout(main_array,global_asstes_sub_index));
			}
		}
		else if(Integer.parseInt(v.getTag().toString())==GLOBAL_COURSE_INSTRUCTOR) {
			index = GLOBAL_COURSE_INSTRUCTOR;
			((TextView)activity.findViewById(R.id.title)).setText("Instructor");
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Global course instructor rows read and write global_course_ins_index.
			main_array = GlobalCourseModel.getInstructorsJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				mainlayout.addView(CreateLayout(main_array,global_course_ins_index));
			}
		}
		else if(Integer.parseInt(v.getTag().toString())==GLOBAL_COURSE_RATING) {
			index = GLOBAL_COURSE_RATING;
			((TextView)activity.findViewById(R.id.title)).setText("Rating");
			inner_layout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			inner_layout.removeAllViews();
			// Global rating uses its own layout with five boxes, ticked from
			// global_course_rate_index.
			sub_view = activity.getLayoutInflater().inflate(R.layout.global_rating, null);
			CheckBox checkBox1 = (CheckBox)sub_view.findViewById(R.id.checkBox1);
			CheckBox checkBox2 = (CheckBox)sub_view.findViewById(R.id.CheckBox2);
			CheckBox checkBox3 = (CheckBox)sub_view.findViewById(R.id.CheckBox3);
			CheckBox checkBox4 = (CheckBox)sub_view.findViewById(R.id.CheckBox4);
			CheckBox checkBox5 = (CheckBox)sub_view.findViewById(R.id.CheckBox5);
			for(int i=0;i<global_course_rate_index.size();i++){
				if(1 == global_course_rate_index.get(i)){
					checkBox1.setChecked(true);
				}	
				if(2 == global_course_rate_index.get(i)){
					checkBox2.setChecked(true);
				}
				if(3 == global_course_rate_index.get(i)){
					checkBox3.setChecked(true);
				}
				if(4 == global_course_rate_index.get(i)){
					checkBox4.setChecked(true);
				}
				if(5 == global_course_rate_index.get(i)){
					checkBox5.setChecked(true);
				}
			}
			inner_layout.addView(sub_view);
		}
		else if(Integer.parseInt(v.getTag().toString())==GLOBAL_COURSE_SUBJECT) {
			index = GLOBAL_COURSE_SUBJECT;
			((TextView)activity.findViewById(R.id.title)).setText("Subject");
			mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
			mainlayout.removeAllViews();
			// Global course subject rows read and write global_course_sub_index.
			main_array = GlobalCourseModel.getSubjectJSONArray();
			if(main_array!=null)
			{
				mainlayout =(RelativeLayout)activity.findViewById(R.id.inner_main_layout);
				mainlayout.removeAllViews();
				mainlayout.addView(CreateLayout(main_array,global_course_sub_index));
			}
		}
		
		// mainlayout is null only if no list category has been opened in this object, so the
		// drawer opens. Once it is set, it points at inner_main_layout, and the drawer opens if
		// that layout has any child. An empty JSON array still adds one empty LinearLayout and
		// opens. A null array leaves no child, and the message shows instead. Any exception here
		// is swallowed.
		try {
			if(mainlayout==null){
				inner.openDrawer(activity.findViewById(R.id.inner_view));
				inner.setVisibility(View.VISIBLE);
				// The slide_right animation is loaded again on each open and kept in anim.
				anim = AnimationUtils.loadAnimation(activity, R.anim.slide_right);
				inner.startAnimation(anim);
			}
			else if(mainlayout.getChildCount()!=0) {
				inner.openDrawer(activity.findViewById(R.id.inner_view));
				inner.setVisibility(View.VISIBLE);
				anim = AnimationUtils.loadAnimation(activity, R.anim.slide_right);
				inner.startAnimation(anim);
			}else {
				MessageUtils.showMessage(activity, "Data does not exist");
			}
		}catch(Exception e) {}
	}
	
	// Builds one row per element of jsonArray and wraps them in a vertical LinearLayout. Each
	// row's checkbox takes the element's "id" as its view id, so a click records that id, not the
	// row's position. The index list is read the same way, as ids: a row starts checked when its
	// id is in the list.
	LinearLayout CreateLayout(JSONArray jsonArray, ArrayList<Integer> index) {
		LinearLayout linear = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linear.setLayoutParams(params);
		linear.setOrientation(LinearLayout.VERTICAL);
		// One checkbox per element. The array only gives each box a name inside the loop.
		CheckBox checkBox[] = new CheckBox[jsonArray.length()];
		for(int k=0;k<jsonArray.length();k++) {
			// Each row is a fresh out_slider view holding a label and a checkbox.
			View view = activity.getLayoutInflater().inflate(R.layout.out_slider, null);
			TextView textView = ((TextView)view.findViewById(R.id.textView1));
			// box is a final copy of the checkbox, so the row's click listener can reach it.
			final CheckBox box = checkBox[k] = ((CheckBox)view.findViewById(R.id.checkBox1));
			try {
				// The element's "id" string must parse as an int. If it doesn't, or a key is
				// missing, the error is printed. The row is still added, keeping the inflated
				// checkbox id and the layout's label text.
				checkBox[k].setId(Integer.parseInt(jsonArray.getJSONObject(k).getString("id")));
				if(index !=null) {
					// Linear scan that stops at the first match. Example: with the list [12, 7],
					// the row whose id is 7 starts ticked.
					for(int checks=0;checks<index.size();checks++){
						if(checkBox[k].getId() == index.get(checks)){
							checkBox[k].setChecked(true);
							break;
						}
					}
				}
				textView.setTag(jsonArray.getJSONObject(k).getString("id"));
				textView.setText(jsonArray.getJSONObject(k).getString("name"));
			}catch(Exception e) {
				e.printStackTrace();
			}
			// The whole row takes the tap. Toggling first means isChecked already holds the new
			// state.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					box.toggle();
					boolean isSelected = box.isChecked();
					// The element id that was set on the box becomes the value stored in the list.
					int tag = box.getId();
					// the parameter named index shadows the field, so the field is read through Sliders.this
					int selection = Sliders.this.index;
					// Adds the id when it is ticked and absent, and removes it when unticked. This
					// keeps each list free of duplicates. Categories with no branch here record
					// nothing.
					if(selection == GLOBAL_ASSTES_SUBJECT) {
						if(isSelected){
							if(!global_asstes_sub_index.contains(tag)){
								global_asstes_sub_index.add(tag);
							}
						}else{
							if(global_asstes_sub_index.contains(tag)){
								// The cast makes remove work by value, not by position. Example:
								// removing (Integer) 7 from [12, 7] leaves [12].
								global_asstes_sub_index.remove((Integer) tag);
							}
						}
					}
					else if(selection == COURSE_INSTRUCTOR) {
						if(isSelected){
							if(!selected_ins.contains(tag)){
								selected_ins.add(tag);
							}
						}else{
							if(selected_ins.contains(tag)){
								selected_ins.remove((Integer) tag);
							}
						}
					}
					else if(selection == COURSE_SUBJECT) {
						if(isSelected){
							if(!selected_ids.contains(tag)){
								selected_ids.add(tag);
							}
						}else{
							if(selected_ids.contains(tag)){
								selected_ids.remove((Integer) tag);
							}
						}
					}
					else if(selection == GLOBAL_COURSE_INSTRUCTOR) {
						if(isSelected){
							if(!global_course_ins_index.contains(tag)){
								global_course_ins_index.add(tag);
							}
						}else{
							if(global_course_ins_index.contains(tag)){
								global_course_ins_index.remove((Integer) tag);
							}
						}
					}
					else if(selection == GLOBAL_COURSE_SUBJECT) {
						if(isSelected){
							if(!global_course_sub_index.contains(tag)){
								global_course_sub_index.add(tag);
							}
						}else{
							if(global_course_sub_index.contains(tag)){
								global_course_sub_index.remove((Integer) tag);
							}
						}
					}
					else if(selection == ASSTES_SUBJECT) {
						if(isSelected){
							if(!asstes_sub_list.contains(tag)){
								asstes_sub_list.add(tag);
							}
						}else{
							if(asstes_sub_list.contains(tag)){
								asstes_sub_list.remove((Integer) tag);
							}
						}
					}
				}
			});
			linear.addView(view);
		}
		if(index.size()==0){}
		// The caller adds this layout to inner_main_layout as its only child.
		return linear;
	}


	
	/*************
	 * Refine
	 *************/
	
	
	private void Refine() {
	// The download button sends the refine request.
	Button refine = (Button)activity.findViewById(R.id.download);
	refine.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// A new object is built per tap, holding only the entries of the current index. Its
			// keys match what OpenSlider reads back from StateHold. If index is still zero, the
			// object stays empty.
			JSONObject object = new JSONObject();
			try {
				if(index == ASSTES_TYPE) {
					object.put("asstes_type_index", asstes_type_index); // 1,2,3
					object.put("asstes_type_obj", asstes_type_list); // id
				}
				else if(index == GLOBAL_ASSTES_TYPE) {
					object.put("global_asstes_type_index", global_asstes_type_index); // 1,2,3
					object.put("global_asstes_type_obj", selected_asstes_type); // id
				}
				else if(index == GLOBAL_ASSTES_SUBJECT) {
					object.put("global_asstes_sub_index", global_asstes_sub_index); // id
					// The same subject list is stored under both keys.
					object.put("global_asstes_sub_obj", global_asstes_sub_index); // id
				}
				else if(index == COURSE_INSTRUCTOR) {
					object.put("course_ins_index", course_ins_index); // position
					object.put("ins_obj", selected_ins); // id
				}
				else if(index == COURSE_SUBJECT) {
					object.put("course_sub_index", course_sub_index);//position
	                object.put("subject_obj", selected_ids);//id
				}
				else if(index == COURSE_RATING) {
					object.put("course_rate_index", course_rate_index);
					object.put("rating_obj", selected_star);
				}
				else if(index == GLOBAL_COURSE_INSTRUCTOR) {
					object.put("global_course_ins_index", global_course_ins_index);
					// toString gives bracketed text such as "[4, 9]", so this key holds a String
					// while the _index key holds the list itself.
					object.put("ins_obj", global_course_ins_index.toString());
				}
				else if(index == GLOBAL_COURSE_SUBJECT) {
					object.put("global_course_sub_index", global_course_sub_index);
					object.put("subject_obj", global_course_sub_index.toString());
				}
				else if(index == GLOBAL_COURSE_RATING) {
					object.put("global_course_rate_index", global_course_rate_index);
					object.put("rating_obj", selected_star.toString());
				}
				else if(index == ASSTES_SUBJECT) {
					object.put("asstes_sub_index", asstes_sub_index);
					object.put("asstes_sub_obj", asstes_sub_list);
				}
			}catch(JSONException e) {
				e.printStackTrace();
			}
			// These guards run after the object is built and before the callbacks. They make every
			// list non-null for later taps, Done and the next Refine.
			if(selected_ids == null)
				selected_ids = new ArrayList<Integer>();
			if(selected_star == null)
				selected_star = new ArrayList<Integer>();
			if(selected_ins == null)
				selected_ins = new ArrayList<Integer>();
			if(global_course_ins_index == null)
				global_course_ins_index = new ArrayList<Integer>();
			if(global_course_sub_index == null)
				global_course_sub_index = new ArrayList<Integer>();
			if(global_course_rate_index == null)
				global_course_rate_index = new ArrayList<Integer>();
			if(asstes_type_list  == null)
				asstes_type_list = new ArrayList<Integer>();
			if(asstes_sub_list == null)
				asstes_sub_list = new ArrayList<Integer>();
			
			if(global_asstes_type_index == null)
				global_asstes_type_index  = new ArrayList<Integer>();
			
			if(asstes_type_index == null)
				asstes_type_index  = new ArrayList<Integer>();
			if(global_asstes_sub_index == null)
				global_asstes_sub_index  = new ArrayList<Integer>();
			if(course_sub_index ==null)
				course_sub_index = new ArrayList<Integer>();
			if(course_ins_index == null){
				course_ins_index = new ArrayList<Integer>();
			}
			if(course_rate_index == null){
				course_rate_index = new ArrayList<Integer>();
			}
			if(course_sub_index == null){
				course_sub_index = new ArrayList<Integer>();
			}

		
			// The selection goes to the callback method of this slider's refine kind.
			if (FILTER.equalsIgnoreCase("GLOBAL_COURSE")) {
				callback.getRefineGlobalCourseDataJson(object);
			} else if (FILTER.equalsIgnoreCase("GLOBAL_ASSESTS")) {
				callback.getRefineGlobalAsstesDataJson(object);
			} else if (FILTER.equalsIgnoreCase("COURSE")) {
				callback.getRefineCourseDataJson(object);
			} else if (FILTER.equalsIgnoreCase("ASSESTS")) {
				callback.getRefineAsstesDataJson(object);
			}
			// Runs only after the refine callback has received the object.
			if (refreshcall != null) {
				refreshcall.Refresh(true);
			}
			// Closing the inner drawer runs its listener, which hides the outer layout. Closing
			// the outer drawer then runs onDrawerClosed, which hides both.
			inner.closeDrawer(activity.findViewById(R.id.inner_view));
			outer.closeDrawer(activity.findViewById(R.id.outer_drawer));
			
			
		}
	});
	
}
	// Clears a TextView's background. API 16 and above use setBackground, which was added in that
	// level, and older levels use the deprecated setBackgroundDrawable.
	@SuppressWarnings("deprecation")
	public void SetApiLevelBG( TextView textView) {
    	if(Build.VERSION.SDK_INT >= 16) 
    		textView.setBackground(null);
    	else
    		textView.setBackgroundDrawable(null);
    }
}
