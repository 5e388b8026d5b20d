/*
 * Holds a row's CheckBox so SubjectCheckAdapter can reuse it through the view tag without looking
 * it up again.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.widget.CheckBox;

class CheckBoxHolder{
	
	final SubjectCheckAdapter subjectCheckAdapter;

	CheckBoxHolder(SubjectCheckAdapter subjectCheckAdapter){

		this.subjectCheckAdapter = subjectCheckAdapter;
	}

	CheckBox checkBox;
}
