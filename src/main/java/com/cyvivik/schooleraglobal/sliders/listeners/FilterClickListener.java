/*
 * Handles the apply tap of a filter drawer. It reads which checkboxes are ticked on the page
 * picked by sliders.FILTER and sliders.index, writes the choices into list fields of the shared
 * Sliders object, and updates that filter's count badge and marker icon in main_view. Type and
 * rating pages read checkboxes with fixed ids from sub_view and record the literal values 1 to 3
 * or 1 to 5. Subject and instructor pages walk a model's JSON array and find one checkbox per
 * entry in the activity, using the entry's numeric "id" as the view id. Each page fills two lists:
 * one of chosen values or ids, one of positions. When something is chosen, the inner view fades
 * out, is hidden and its drawer is closed; the type and rating pages and the plain asset subject
 * page instead prompt and leave the drawer open when nothing is ticked.
 */
package com.cyvivik.schooleraglobal.sliders.listeners;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.sliders.models.AssetsModel;
import com.cyvivik.schooleraglobal.sliders.models.CourseModel;
import com.cyvivik.schooleraglobal.sliders.models.GlobalAssetsModel;
import com.cyvivik.schooleraglobal.sliders.models.GlobalCourseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Keeps no state of its own beyond the Sliders reference; every read and write goes through that
 * object's fields, so it has to be built with the Sliders whose views and lists it should update.
 */
class FilterClickListener implements View.OnClickListener {

    /**
     * Supplies the current FILTER and index, the activity and the main_view, sub_view and inner
     * views, and receives the selection lists written on each tap.
     */
    final Sliders sliders;

    /**
     * Stores the reference without checking it; a null Sliders fails only on the first tap, when
     * FILTER is read.
     */
    FilterClickListener(Sliders sliders) {
        this.sliders = sliders;
    }

    // Applies the checked options of the current filter page and updates its count badge
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The filter name is compared ignoring case; a FILTER matching none of the four names, or
        // an index matching no page of its filter, makes the tap do nothing.
        if (sliders.FILTER.equalsIgnoreCase("GLOBAL_ASSESTS")) {
            if (sliders.index == sliders.GLOBAL_ASSTES_TYPE) {
                // The chosen-type list is emptied first so it holds only what is ticked now, while
                // the position list is emptied only once a ticked box is found; with nothing
                // ticked it keeps what the last successful apply stored.
                sliders.selected_asstes_type.clear();
                // These fixed checkboxes are looked up in sub_view rather than the activity, so
                // sub_view has to hold the type page's layout or the lookup returns null and
                // setTag throws.
                CheckBox checkbox_1 = (CheckBox) sliders.sub_view.findViewById(R.id.checkBox1);
                // Each box is tagged with the value it stands for; the code below adds the literal
                // values rather than reading these tags back.
                checkbox_1.setTag(1);
                CheckBox checkbox_2 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox2);
                checkbox_2.setTag(2);
                CheckBox checkbox_3 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox3);
                checkbox_3.setTag(3);
                // Counts ticked boxes and doubles as the flag for whether the position list has
                // been emptied yet. Example: with boxes 2 and 3 ticked, box 2 sees 0, clears the
                // list and adds 2, then box 3 sees 1 and only adds 3, leaving [2, 3] and a count
                // of 2.
                int tag = 0;
                if (checkbox_1.isChecked()) {
                    // The first box can clear unconditionally because nothing was counted before
                    // it, which is also why it sets the count to 1 instead of incrementing.
                    sliders.global_asstes_type_index.clear();
                    sliders.global_asstes_type_index.add(1);
                    sliders.selected_asstes_type.add(1);
                    tag = 1;
                }
                if (checkbox_2.isChecked()) {
                    if (tag == 0) {
                        sliders.global_asstes_type_index.clear();
                    }
                    sliders.global_asstes_type_index.add(2);
                    sliders.selected_asstes_type.add(2);
                    tag++;
                }
                if (checkbox_3.isChecked()) {
                    if (tag == 0) {
                        sliders.global_asstes_type_index.clear();
                    }

                    sliders.global_asstes_type_index.add(3);
                    sliders.selected_asstes_type.add(3);
                    tag++;
                }
                if (tag != 0) {
                    // A fresh fade-out animation is loaded and started on inner before inner is
                    // hidden and its drawer closed; every page overwrites the same Sliders.anim
                    // field.
                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                            android.R.anim.fade_out);
                    sliders.inner.startAnimation(sliders.anim);
                    sliders.inner.setVisibility(View.GONE);

                    sliders.inner.closeDrawer(sliders.activity.findViewById(R.id.inner_view));
                    // The badge shows the number of ticked boxes, 1 to 3 on this page, and the
                    // icon beside it is made visible.
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.count);
                    txt.setText(tag + "");
                    txt.setBackgroundResource(R.drawable.count_bg);
                    ImageView iv = (ImageView) sliders.main_view.findViewById(R.id.right);
                    iv.setVisibility(View.VISIBLE);

                } else {
                    // With nothing ticked the badge only gets whatever background SetApiLevelBG
                    // applies; its text keeps the previous count and the drawer stays open.
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.count);
                    sliders.SetApiLevelBG(txt);
                }
                // The prompt goes with the open drawer, so the user is still on the type page when
                // it appears.
                if (tag == 0) {
                    MessageUtils.showMessage(sliders.activity, "Please selected type");
                }

            } else if (sliders.index == sliders.GLOBAL_ASSTES_SUBJECT) {
                // The outer catch ends the tap with no message on any exception the per-entry
                // handler does not catch, such as one raised while getting the subject array or
                // its length, with the chosen list already emptied.
                try

                {
                    sliders.selected_asstes_sub.clear();
                    int tag = 0;
                    // The array is fetched again on every pass. An empty array skips the loop, so
                    // the chosen list stays empty and neither badge, drawer nor message changes.
                    for (int i = 0; i < GlobalAssetsModel.getSubjectJSONArray().length(); i++) {
                        try {
                            // Each entry's "id" string must parse as an int, and that int is also
                            // the view id of its checkbox in the activity; a non-numeric id, or no
                            // view with that id (findViewById then returns null and isChecked
                            // throws), makes this entry fail, and the inner catch logs it and
                            // moves on.
                            int re_id = Integer.parseInt(GlobalAssetsModel.getSubjectJSONArray().getJSONObject(i)
                                    .getString("id"));
                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                // As on the fixed pages, the position list is emptied only at the
                                // first ticked entry, so unticking every subject leaves the
                                // earlier positions in place.
                                if (tag == 0) {
                                    sliders.global_asstes_sub_index.clear();
                                }
                                // The subject id goes into one list and its position i in the JSON
                                // array into the other. Example: ids "12", "7", "30" with the last
                                // two ticked give ids [7, 30], positions [1, 2] and a badge of 2.
                                sliders.selected_asstes_sub.add(re_id);
                                sliders.global_asstes_sub_index.add(i);
                                tag++;
                            }
                            // The badge and drawer are updated inside the loop, once per entry, so
                            // the screen ends in the state set by the last entry processed; tag
                            // never decreases, so once any entry is ticked every later pass shows
                            // the running count and the last pass shows the total.
                            if (tag != 0) {
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);
                                tv.setVisibility(View.VISIBLE);
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);
                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);

                                iv.setVisibility(View.VISIBLE);

                            } else {
                                // Reached only while no ticked entry has been seen; the badge text
                                // is blanked but the icon and drawer are left as they were.
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                sliders.SetApiLevelBG(tv);
                                tv.setText("");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ee) {

                }
            }

        } else if (sliders.FILTER.equalsIgnoreCase("GLOBAL_COURSE")) {
            if (sliders.index == sliders.GLOBAL_COURSE_SUBJECT) {
                try {
                    int tag = 0;
                    // selected_ids is also the list the COURSE subject page fills, so both subject
                    // pages write into the same field.
                    sliders.selected_ids.clear();
                    for (int i = 0; i < GlobalCourseModel.getSubjectJSONArray().length(); i++) {
                        try {
                            int re_id = Integer.parseInt(GlobalCourseModel.getSubjectJSONArray().getJSONObject(i)
                                    .getString("id"));
                            // Same id-to-view lookup as the asset subject page, here against
                            // GlobalCourseModel's subject array.
                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                if (tag == 0) {
                                    sliders.global_course_sub_index.clear();
                                }
                                sliders.selected_ids.add(re_id);
                                sliders.global_course_sub_index.add(i);
                                tag++;
                            }
                            if (tag != 0) {
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView2);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView4);

                                iv.setVisibility(View.VISIBLE);

                            } else {
                                // Runs for every leading unticked entry, and it is the last branch
                                // taken when nothing is ticked: the inner view is hidden and its
                                // drawer closed anyway, the position list emptied, the badge
                                // blanked and the icon hidden. Example: with three entries and
                                // only the second ticked, pass 0 resets everything here, pass 1
                                // shows 1 and pass 2 shows 1 again.
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                // Clearing here is what leaves the subject positions empty when
                                // nothing is ticked, which the type and rating pages never do.
                                sliders.global_course_sub_index.clear();
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView2);
                                sliders.SetApiLevelBG(tv);
                                tv.setText("");

                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView4);
                                iv.setVisibility(View.GONE);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ee) {

                }
            } else if (sliders.index == sliders.GLOBAL_COURSE_INSTRUCTOR) {
                try {
                    int tag = 0;
                    // selected_ins is shared with the COURSE instructor page.
                    sliders.selected_ins.clear();
                    for (int i = 0; i < GlobalCourseModel.getInstructorsJSONArray().length(); i++) {
                        try {
                            // Instructor ids from GlobalCourseModel are used the same way as
                            // subject ids, both as selection values and as checkbox view ids.
                            int re_id = Integer.parseInt(GlobalCourseModel.getInstructorsJSONArray()
                                    .getJSONObject(i).getString("id"));

                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                if (tag == 0) {
                                    sliders.global_course_ins_index.clear();
                                }
                                sliders.selected_ins.add(re_id);
                                // The position in the instructor array goes into
                                // global_course_ins_index and the id into selected_ins.
                                sliders.global_course_ins_index.add(i);
                                tag++;
                            }
                            if (tag != 0) {

                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                // Instructor counts use textView1 and imageView2, the pair the
                                // asset filters use for subjects.
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);
                                iv.setVisibility(View.VISIBLE);

                            } else {
                                // While no ticked instructor has been seen, the drawer is still
                                // closed and the instructor positions, badge text and icon are
                                // reset, so an all-unticked list ends fully cleared.
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                sliders.SetApiLevelBG(tv);
                                sliders.global_course_ins_index.clear();
                                tv.setText("");

                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);
                                iv.setVisibility(View.GONE);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ee) {

                }
            } else if (sliders.index == sliders.GLOBAL_COURSE_RATING)

            {
                // The star list is cleared in place here, whereas the COURSE rating page swaps in
                // a new list.
                sliders.selected_star.clear();
                CheckBox checkbox_1 = (CheckBox) sliders.sub_view.findViewById(R.id.checkBox1);
                checkbox_1.setTag(1);
                CheckBox checkbox_2 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox2);
                checkbox_2.setTag(2);
                CheckBox checkbox_3 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox3);
                checkbox_3.setTag(3);
                CheckBox checkbox_4 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox4);
                checkbox_4.setTag(4);
                CheckBox checkbox_5 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox5);
                checkbox_5.setTag(5);
                // Same counting scheme as the type page, over five boxes; ticking stars 1, 4 and 5
                // stores [1, 4, 5] in both lists and shows 3.
                int tag = 0;
                if (checkbox_1.isChecked()) {
                    sliders.global_course_rate_index.clear();
                    sliders.selected_star.add(1);
                    tag = 1;
                    sliders.global_course_rate_index.add(1);
                }
                if (checkbox_2.isChecked()) {
                    if (tag == 0) {
                        sliders.global_course_rate_index.clear();
                    }
                    sliders.selected_star.add(2);
                    sliders.global_course_rate_index.add(2);
                    tag++;
                }
                if (checkbox_3.isChecked()) {
                    if (tag == 0) {
                        sliders.global_course_rate_index.clear();
                    }
                    sliders.global_course_rate_index.add(3);
                    sliders.selected_star.add(3);
                    tag++;
                }
                if (checkbox_4.isChecked()) {
                    if (tag == 0) {
                        sliders.global_course_rate_index.clear();
                    }
                    sliders.global_course_rate_index.add(4);
                    sliders.selected_star.add(4);
                    tag++;
                }
                if (checkbox_5.isChecked()) {
                    if (tag == 0) {
                        sliders.global_course_rate_index.clear();
                    }
                    sliders.global_course_rate_index.add(5);
                    sliders.selected_star.add(5);
                    tag++;
                }
                if (tag != 0) {
                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                            android.R.anim.fade_out);
                    sliders.inner.startAnimation(sliders.anim);
                    sliders.inner.setVisibility(View.GONE);
                    sliders.inner.closeDrawer(sliders.activity.findViewById(R.id.inner_view));
                    // Rating counts go to textView4 with the imageView8 icon.
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView4);
                    txt.setText(tag + "");
                    txt.setBackgroundResource(R.drawable.count_bg);
                    ImageView iv = (ImageView) sliders.main_view.findViewById(R.id.imageView8);
                    iv.setVisibility(View.VISIBLE);

                } else {
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView4);
                    sliders.SetApiLevelBG(txt);
                }
                // As on the type page, the prompt appears only when no star is ticked and the
                // drawer stays open.
                if (tag == 0) {
                    MessageUtils.showMessage(sliders.activity, "Please selected rating");
                }

            }
        } else if (sliders.FILTER.equalsIgnoreCase("ASSESTS")) {
            if (sliders.index == sliders.ASSTES_SUBJECT) {
                try

                {
                    int tag = 0;
                    // asstes_sub_list is emptied up front; asstes_sub_index is emptied only once a
                    // ticked subject appears.
                    sliders.asstes_sub_list.clear();
                    for (int i = 0; i < AssetsModel.getSubjectJSONArray().length(); i++) {
                        try {
                            int re_id = Integer.parseInt(AssetsModel.getSubjectJSONArray().getJSONObject(i)
                                    .getString("id"));
                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                if (tag == 0) {
                                    sliders.asstes_sub_index.clear();
                                }
                                sliders.asstes_sub_index.add(i);
                                sliders.asstes_sub_list.add(re_id);
                                tag++;
                            }
                            // The badge is refreshed on every pass as on the global pages; before
                            // the first ticked subject only SetApiLevelBG runs and the badge text
                            // is left unchanged.
                            if (tag != 0) {
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);
                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);
                                iv.setVisibility(View.VISIBLE);
                            } else {
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                sliders.SetApiLevelBG(tv);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Unlike the other JSON-driven pages, this one checks the total after the loop
                    // and prompts when no subject was counted, which includes an empty array or
                    // every entry failing.
                    if (tag == 0) {
                        MessageUtils.showMessage(sliders.activity, "please Selected subject");
                    }

                } catch (Exception ee) {

                }
            } else if (sliders.index == sliders.ASSTES_TYPE) {
                // On this page asstes_type_list and asstes_type_index both receive the type values
                // 1 to 3.
                sliders.asstes_type_list.clear();
                CheckBox checkbox_1 = (CheckBox) sliders.sub_view.findViewById(R.id.checkBox1);
                checkbox_1.setTag(1);
                CheckBox checkbox_2 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox2);
                checkbox_2.setTag(2);
                CheckBox checkbox_3 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox3);
                checkbox_3.setTag(3);
                int tag = 0;
                if (checkbox_1.isChecked()) {
                    sliders.asstes_type_index.clear();
                    sliders.asstes_type_list.add(1);
                    sliders.asstes_type_index.add(1);
                    tag = 1;
                }
                if (checkbox_2.isChecked()) {
                    if (tag == 0) {
                        sliders.asstes_type_index.clear();
                    }
                    sliders.asstes_type_list.add(2);
                    sliders.asstes_type_index.add(2);
                    tag++;
                }
                if (checkbox_3.isChecked()) {
                    if (tag == 0) {
                        sliders.asstes_type_index.clear();
                    }
                    sliders.asstes_type_list.add(3);
                    sliders.asstes_type_index.add(3);
                    tag++;
                }
                if (tag != 0) {
                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                            android.R.anim.fade_out);
                    sliders.inner.startAnimation(sliders.anim);
                    sliders.inner.setVisibility(View.GONE);
                    sliders.inner.closeDrawer(sliders.activity.findViewById(R.id.inner_view));
                    // Type counts on this filter use textView2 and imageView4.
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView2);
                    txt.setText(tag + "");
                    txt.setBackgroundResource(R.drawable.count_bg);
                    ImageView iv = (ImageView) sliders.main_view.findViewById(R.id.imageView4);
                    iv.setVisibility(View.VISIBLE);

                } else {
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView2);
                    sliders.SetApiLevelBG(txt);
                }
                if (tag == 0) {
                    MessageUtils.showMessage(sliders.activity, "please selected type");
                }

            }

        } else if (sliders.FILTER.equalsIgnoreCase("COURSE")) {
            if (sliders.index == sliders.COURSE_SUBJECT) {
                try {
                    int tag = 0;
                    // Shares selected_ids with the GLOBAL_COURSE subject page.
                    sliders.selected_ids.clear();
                    for (int i = 0; i < CourseModel.getSubjectJSONArray().length(); i++) {
                        try {
                            int re_id = Integer.parseInt(CourseModel.getSubjectJSONArray().getJSONObject(i)
                                    .getString("id"));
                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                if (tag == 0) {
                                    sliders.course_sub_index.clear();
                                }
                                sliders.selected_ids.add(re_id);
                                sliders.course_sub_index.add(i);
                                tag++;

                            }
                            if (tag != 0) {

                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView2);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);

                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView4);
                                iv.setVisibility(View.VISIBLE);

                            } else {

                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView2);
                                // Both API-level branches do the same work: fade, hide and close
                                // the inner drawer, blank the badge, set count_bg, hide the icon,
                                // apply SetApiLevelBG and clear course_sub_index; only the order
                                // of the last two steps differs. SetApiLevelBG runs after
                                // setBackgroundResource, so its background is the one that
                                // remains.
                                if (Build.VERSION.SDK_INT >= 16) {

                                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                            android.R.anim.fade_out);
                                    sliders.inner.startAnimation(sliders.anim);
                                    sliders.inner.setVisibility(View.GONE);

                                    sliders.inner.closeDrawer(sliders.activity
                                            .findViewById(R.id.inner_view));
                                    tv.setText("");
                                    tv.setBackgroundResource(R.drawable.count_bg);

                                    ImageView iv = (ImageView) sliders.main_view
                                            .findViewById(R.id.imageView4);
                                    iv.setVisibility(View.GONE);
                                    sliders.SetApiLevelBG(tv);
                                    sliders.course_sub_index.clear();
                                } else {
                                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                            android.R.anim.fade_out);
                                    sliders.inner.startAnimation(sliders.anim);
                                    sliders.inner.setVisibility(View.GONE);

                                    sliders.inner.closeDrawer(sliders.activity
                                            .findViewById(R.id.inner_view));
                                    tv.setText("");
                                    tv.setBackgroundResource(R.drawable.count_bg);

                                    ImageView iv = (ImageView) sliders.main_view
                                            .findViewById(R.id.imageView4);
                                    iv.setVisibility(View.GONE);
                                    sliders.course_sub_index.clear();
                                    sliders.SetApiLevelBG(tv);
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ee) {

                }
            } else if (sliders.index == sliders.COURSE_INSTRUCTOR) {
                try {
                    int tag = 0;
                    // Shares selected_ins with the GLOBAL_COURSE instructor page.
                    sliders.selected_ins.clear();
                    for (int i = 0; i < CourseModel.getInstructorsJSONArray().length(); i++) {
                        try {
                            int re_id = Integer.parseInt(CourseModel.getInstructorsJSONArray()
                                    .getJSONObject(i).getString("id"));
                            if (((CheckBox) sliders.activity.findViewById(re_id)).isChecked()) {
                                if (tag == 0) {
                                    sliders.course_ins_index.clear();
                                }
                                sliders.selected_ins.add(re_id);
                                sliders.course_ins_index.add(i);
                                tag++;
                            }
                            if (tag != 0) {
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);

                                sliders.inner.closeDrawer(sliders.activity
                                        .findViewById(R.id.inner_view));
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                tv.setText(tag + "");
                                tv.setBackgroundResource(R.drawable.count_bg);
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);
                                iv.setVisibility(View.VISIBLE);
                            } else {
                                // This branch fades and hides the inner view but, unlike the
                                // ticked branch and the global instructor page, never calls
                                // closeDrawer.
                                sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                                        android.R.anim.fade_out);
                                sliders.inner.startAnimation(sliders.anim);
                                sliders.inner.setVisibility(View.GONE);
                                TextView tv = (TextView) sliders.main_view.findViewById(R.id.textView1);
                                sliders.SetApiLevelBG(tv);
                                tv.setText("");

                                // Instructor positions are cleared on every pass before the first
                                // ticked instructor, so they end empty when none is ticked.
                                sliders.course_ins_index.clear();
                                ImageView iv = (ImageView) sliders.main_view
                                        .findViewById(R.id.imageView2);
                                iv.setVisibility(View.GONE);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception ee) {

                }
            } else if (sliders.index == sliders.COURSE_RATING) {
                // A fresh list replaces selected_star instead of being cleared, so any code still
                // holding the previous list object keeps the old stars while Sliders gets the new
                // ones.
                sliders.selected_star = new ArrayList<Integer>();
                CheckBox checkbox_1 = (CheckBox) sliders.sub_view.findViewById(R.id.checkBox1);
                checkbox_1.setTag(1);
                CheckBox checkbox_2 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox2);
                checkbox_2.setTag(2);
                CheckBox checkbox_3 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox3);
                checkbox_3.setTag(3);
                CheckBox checkbox_4 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox4);
                checkbox_4.setTag(4);
                CheckBox checkbox_5 = (CheckBox) sliders.sub_view.findViewById(R.id.CheckBox5);
                checkbox_5.setTag(5);
                // Counting works as on the global rating page; ticking only stars 2 and 3 clears
                // course_rate_index at star 2 and leaves [2, 3] with a count of 2.
                int tag = 0;
                if (checkbox_1.isChecked()) {
                    sliders.course_rate_index.clear();
                    sliders.selected_star.add(1);
                    tag = 1;
                    sliders.course_rate_index.add(1);
                }
                if (checkbox_2.isChecked()) {
                    if (tag == 0) {
                        sliders.course_rate_index.clear();
                    }
                    sliders.course_rate_index.add(2);
                    sliders.selected_star.add(2);
                    tag++;
                }
                if (checkbox_3.isChecked()) {
                    if (tag == 0) {
                        sliders.course_rate_index.clear();
                    }
                    sliders.course_rate_index.add(3);
                    sliders.selected_star.add(3);
                    tag++;
                }
                if (checkbox_4.isChecked()) {
                    if (tag == 0) {
                        sliders.course_rate_index.clear();
                    }
                    sliders.course_rate_index.add(4);
                    sliders.selected_star.add(4);
                    tag++;
                }
                if (checkbox_5.isChecked()) {
                    if (tag == 0) {
                        sliders.course_rate_index.clear();
                    }
                    sliders.course_rate_index.add(5);
                    sliders.selected_star.add(5);
                    tag++;
                }

                if (tag != 0) {
                    sliders.anim = AnimationUtils.loadAnimation(sliders.activity,
                            android.R.anim.fade_out);
                    sliders.inner.startAnimation(sliders.anim);
                    sliders.inner.setVisibility(View.GONE);
                    sliders.inner.closeDrawer(sliders.activity.findViewById(R.id.inner_view));
                    // The same textView4 and imageView8 pair as the global rating page.
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView4);
                    txt.setText(tag + "");
                    txt.setBackgroundResource(R.drawable.count_bg);
                    ImageView iv = (ImageView) sliders.main_view.findViewById(R.id.imageView8);
                    iv.setVisibility(View.VISIBLE);

                } else {
                    TextView txt = (TextView) sliders.main_view.findViewById(R.id.textView4);
                    sliders.SetApiLevelBG(txt);
                }
                // The prompt appears only when no star is ticked, and the drawer stays open.
                if (tag == 0) {
                    MessageUtils.showMessage(sliders.activity, "please Selected Star");
                }
            }
        }
    }
}
