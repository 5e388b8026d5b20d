/*
 * List dialog without a title whose content is chosen by the dialog id in its arguments. Ids 10
 * and 12 show chapters; ids 11, 17 and 18 show student records. All of them are held in one items
 * list that StudentSelectAdapter renders. Id 10 adds a select-all toggle whose icon and
 * allSelected flag are kept in step by toggleSelectAll and updateSelectAllState. Id 12 hides
 * submit and returns one chapter through the row listeners instead. The container height follows
 * the item count.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.adapters.StudentSelectAdapter;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData;
import com.cyvivik.schooleraglobal.studentlist.models.PersonalRecord;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class SubjectStudentSelectionDialog extends DialogFragment implements View.OnClickListener,SelectAllStateListener
{

	/**
	 * Receives every result this dialog reports; set here only by the one-argument constructor,
	 * and read by the submit case and both chapter row listeners.
	 */
	DialogClickListener listener;
	/**
	 * Package-visible so ChapterRowButtonListener can map a clicked button back to its row
	 * position.
	 */
	ListView listView;
	private RelativeLayout container;
	private StudentSelectAdapter adapter;
	/**
	 * Mirrors the select-all icon. It starts false, and it is the only value submit sends to the
	 * listener.
	 */
	private boolean allSelected;
	private View rootView = null;
	/**
	 * Read in onCreateView. Ids 10, 11, 12, 17 and 18 each fill the list; any other id leaves it
	 * empty.
	 */
	int dialogId;

	/**
	 * Holds chapters or student records depending on dialogId; the casts in setAllSelected and
	 * updateSelectAllState rely on chapters for id 10 and records for id 17.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();

	public SubjectStudentSelectionDialog()
	{
	}

	/**
	 * The framework recreates fragments through the no-argument constructor, and that path does
	 * not set listener.
	 */
	public SubjectStudentSelectionDialog(DialogClickListener listner)
	{
		this.listener = listner;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		// A missing dialog id reads as 0 and matches none of the branches below.
		dialogId = args.getInt("extra_dialog_id");

		rootView = inflater.inflate(R.layout.dialog_select_student, container, false);
		TextView txvSelect = (TextView) rootView.findViewById(R.id.txvSelect);
		listView = (ListView) rootView.findViewById(R.id.listViewStudent);
		rootView.findViewById(R.id.crossImg).setOnClickListener(this);

		this.container = (RelativeLayout) rootView.findViewById(R.id.rel_layout);
		TextView btnSubmit = (TextView) rootView.findViewById(R.id.btnSave);
		btnSubmit.setOnClickListener(this);

		// The adapter is created before items is filled, so each branch calls notifyDataSetChanged
		// after its addAll.
		adapter=new StudentSelectAdapter(getActivity(), items, dialogId,this);
		 listView.setAdapter(adapter);
		 


		if (dialogId == 10)
		{
			txvSelect.setText("Select Subject");
			btnSubmit.setText("Submit");
			
			rootView.findViewById(R.id.txv_select_all).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.txv_select_all).setOnClickListener(this);
			
			// The icon is drawn from allSelected so that a rebuilt view matches the current state.
			if(!allSelected)
			{
				((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0,0, 0);
			}
			else
			{
				((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0,0, 0);
			}

			
			// If the chapter extra is missing, getParcelableArrayList returns null and addAll
			// throws.
			ArrayList<ChapterData.Chapter> subjectList = args.getParcelableArrayList("extra_chapter_list");
			items.addAll(subjectList);
			adapter.notifyDataSetChanged();

			// Resizing comes after filling, because the height is chosen from items.size().
			resizeContainer();

		}
		else if (dialogId == 11)
		{

			txvSelect.setText("Select Student");
			btnSubmit.setText("Submit");

			ArrayList<PersonalRecord> studentList = args.getParcelableArrayList("extra_student_list");
			items.addAll(studentList);
			adapter.notifyDataSetChanged();

			resizeContainer();


		}
		else if (dialogId == 12)
		{

			txvSelect.setText("Select Subject");
			btnSubmit.setText("Submit");
			// Id 12 has no submit button. A choice is made by tapping a row or its button, and
			// each path reports the chapter and dismisses.
			btnSubmit.setVisibility(View.GONE);

			ArrayList<ChapterData.Chapter> subjectList = args.getParcelableArrayList("extra_chapter_list");
			items.addAll(subjectList);
			adapter.notifyDataSetChanged();

			adapter.setCheckClickListener(new ChapterRowButtonListener(this));
			resizeContainer();
			listView.setOnItemClickListener(new ChapterRowItemClickListener(this));

		}
		else if(dialogId == 17)
		{
			txvSelect.setText("Select Student");
			btnSubmit.setText("Submit");

			ArrayList<PersonalRecord> studentList = args.getParcelableArrayList("extra_student_list");
			items.addAll(studentList);
			adapter.notifyDataSetChanged();

			resizeContainer();
		}
		else if (dialogId == 18)
		{

			txvSelect.setText("Select Recipient");
			btnSubmit.setText("Submit");

			ArrayList<PersonalRecord> studentList = args.getParcelableArrayList("extra_student_list");
			items.addAll(studentList);
			adapter.notifyDataSetChanged();

			resizeContainer();


		}
		return rootView;
	}

	/**
	 * Sets the container height in pixels from the item count: 1 to 3 items get 500, 4 and 5 get
	 * 700, 6 to 8 get 900, and none or 9 or more wrap content.
	 */
	private void resizeContainer()
	{
		// For 5 items the first test fails because 5 is not below 4, and the second passes, so the
		// height is 700.
		if (items.size() > 0 && items.size() < 4)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 500);
			container.setLayoutParams(lp);
		}
		else if (items.size() > 0 && items.size() < 6)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 700);
			container.setLayoutParams(lp);
		}
		else if (items.size() > 0 && items.size() < 9)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 900);
			container.setLayoutParams(lp);
		}
		else
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			container.setLayoutParams(lp);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.btnSave:
				if (listener != null)
				{
					// Only allSelected is sent, boxed as a Boolean; the per-item flags set through
					// setSelected or setChecked are not sent here.
					listener.onDialogClickEvent(dialogId,allSelected);
				}
				dismiss();
				break;
			case R.id.crossImg:
				dismiss();
				break;
			case R.id.txv_select_all:
				toggleSelectAll();
				break;


		}

	}

	/**
	 * Flips allSelected, redraws the icon to match, and then applies the new value to every item.
	 */
	private void toggleSelectAll() {
		if(allSelected)
		{
			allSelected = false;
			((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0,0, 0);
			setAllSelected(false);
		}
		else
		{
			allSelected = true;
			((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0,0, 0);
			setAllSelected(true);
		}
	}

	/**
	 * Only ids 10 and 17 change anything: chapters get setSelected and records get setChecked. For
	 * other ids the loop does nothing, but the list is still refreshed.
	 */
	private void setAllSelected(boolean value) {
		for(int i=0;i<items.size();i++)
		{
			if(dialogId == 10)
			{
				ChapterData.Chapter chapter = (ChapterData.Chapter) items.get(i);
				if(value)
				{
					chapter.setSelected(true);	
				}
				else
				{
					chapter.setSelected(false);
				}
			}
			else if (dialogId == 17)
			{
				PersonalRecord student = (PersonalRecord) items.get(i);
				if(value)
				{
					student.setChecked(true);
				}
				else
				{
					student.setChecked(false);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void updateSelectAllState() {
		// Starts true and is cleared by the first unselected chapter. For example, with three
		// chapters and one unselected it ends false and the blank box is shown; an empty list or
		// another id leaves it true.
		boolean isAllSelected = true;
		for(int i=0;i<items.size();i++)
		{
			if(dialogId == 10)
			{
				ChapterData.Chapter chapter = (ChapterData.Chapter) items.get(i);
				if(!chapter.isSelected())
				isAllSelected = false;
			}
		}
		
		if(!isAllSelected)
		{
			allSelected = false;
			((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0,0, 0);
		}
		else
		{
			allSelected = true;
			((TextView)rootView.findViewById(R.id.txv_select_all)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0,0, 0);
		}
	}
}
