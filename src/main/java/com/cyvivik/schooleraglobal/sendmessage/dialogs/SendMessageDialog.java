/*
 * The first step of messaging. It offers three targets: the students, their parents, or both. When
 * the list has more than one record, the labels change to group wording. Tapping a target joins
 * the matching IDs from the records into comma-separated strings. It then fills in courseId and
 * batchId and opens ComposeMessageDialog as a child with those arguments. DataFrom is passed
 * straight through from this dialog's arguments.
 */
package com.cyvivik.schooleraglobal.sendmessage.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.studentlist.models.PersonalRecord;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class SendMessageDialog extends DialogFragment implements View.OnClickListener {

    private String courseId;
    private String batchId;
    private ArrayList<PersonalRecord> personalRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses an all-zero color so the window behind the layout is transparent and only the
        // inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // for fixing top………
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        // Pins the dialog window to the top of the screen instead of the center.
        wmlp.gravity = Gravity.TOP;


        View view = inflater.inflate(R.layout.dialog_send_message, container, false);
        TextView msgToChild = (TextView) view.findViewById(R.id.msg_to_child);
        msgToChild.setOnClickListener(this);

        TextView msgToParent = (TextView) view.findViewById(R.id.msg_to_parent);
        msgToParent.setOnClickListener(this);

        TextView msgToBoth = (TextView) view.findViewById(R.id.msg_to_both);
        msgToBoth.setOnClickListener(this);

        view.findViewById(R.id.closeImg).setOnClickListener(this);


        Bundle arguments = getArguments();
        if (arguments != null) {
            personalRecords = arguments.getParcelableArrayList("studentList");
            batchId = arguments.getString("batchId");
            courseId = arguments.getString("courseId");

            // With exactly one record, the child option shows that student's name. This branch
            // expects a non-empty list, because get(0) is called whenever personalRecords is not
            // null.
            boolean isSendToAll = personalRecords != null && personalRecords.size() > 1;
            if (isSendToAll) {
                msgToChild.setText("Send To All");
                msgToParent.setText("Send To Parents");

            } else {
                if (personalRecords != null)
                    msgToChild.setText(personalRecords.get(0).getStudentName());
            }
        }


        return view;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Returns early, so closing never opens the compose dialog.
            case R.id.closeImg:
                dismiss();
                return;
            case R.id.msg_to_parent:
                String parentIds = collectIds(IdParameter.parentId);

                // toId is left out when no record has a parent ID, so ComposeMessageDialog reads
                // it as null.
                if (!StringUtils.isBlank(parentIds))
                    bundle.putString("toId", parentIds);

                if (!StringUtils.isBlank(courseId))
                    bundle.putString("courseId", courseId);
                else bundle.putString("courseId", "");

                // Prefers this dialog's own batchId. If that is blank, it falls back to the batch
                // IDs collected from the records, and if those are blank too it uses "".
                if (!StringUtils.isBlank(batchId))
                    bundle.putString("batchId", batchId);
                else {
                    String batchIds = collectIds(IdParameter.batchId);
                    if (!StringUtils.isBlank(batchIds))
                        bundle.putString("batchId", batchIds);
                    else bundle.putString("batchId", "");
                }
                break;
            case R.id.msg_to_child:
                String studentIds = collectIds(IdParameter.studentId);

                if (!StringUtils.isBlank(studentIds))
                    bundle.putString("toId", studentIds);

                if (!StringUtils.isBlank(courseId))
                    bundle.putString("courseId", courseId);
                else bundle.putString("courseId", "");

                if (!StringUtils.isBlank(batchId))
                    bundle.putString("batchId", batchId);
                else {
                    String batchIds = collectIds(IdParameter.batchId);
                    if (!StringUtils.isBlank(batchIds))
                        bundle.putString("batchId", batchIds);
                    else bundle.putString("batchId", "");
                }


                break;
            case R.id.msg_to_both:
                // Collects the student ID and then the parent ID for each record, in that order.
                String bothIds = collectIds(IdParameter.bothParentStudent);

                if (!StringUtils.isBlank(bothIds))
                    bundle.putString("toId", bothIds);

                if (!StringUtils.isBlank(courseId))
                    bundle.putString("courseId", courseId);
                else bundle.putString("courseId", "");

                if (!StringUtils.isBlank(batchId))
                    bundle.putString("batchId", batchId);
                else {
                    String batchIds = collectIds(IdParameter.batchId);
                    if (!StringUtils.isBlank(batchIds))
                        bundle.putString("batchId", batchIds);
                    else bundle.putString("batchId", "");
                }
                break;
        }

        ComposeMessageDialog composeMessageDialog = new ComposeMessageDialog();
        // Needs non-null arguments on this dialog. ComposeMessageDialog later reads DataFrom from
        // its own arguments.
        bundle.putString("DataFrom", getArguments().getString("DataFrom"));
        composeMessageDialog.setArguments(bundle);
        composeMessageDialog.show(getChildFragmentManager(), ComposeMessageDialog.class.getSimpleName());
    }

    /**
     * Removes at most one trailing comma, and an empty string is returned unchanged. Example:
     * "5,7," becomes "5,7".
     */
    public String trimTrailingComma(String str) {
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * personalRecords must not be null here. Blank IDs are skipped, and duplicates are kept.
     * Example: for studentId with record IDs "5", "" and "7", it builds "5,7," and returns "5,7".
     * For bothParentStudent, a record with ID 5 and parent 9 gives "5,9".
     */
    private String collectIds(IdParameter param) {
        StringBuilder ids = new StringBuilder();
        for (PersonalRecord personalRecord : personalRecords) {
            switch (param) {
                case studentId:
                    if (!StringUtils.isBlank(personalRecord.getId()))
                        ids.append(personalRecord.getId()).append(",");
                    break;
                case parentId:
                    if (!StringUtils.isBlank(personalRecord.getParentId()))
                        ids.append(personalRecord.getParentId()).append(",");
                    break;
                case batchId:
                    if (!StringUtils.isBlank(personalRecord.getBatchId()))
                        ids.append(personalRecord.getBatchId()).append(",");
                    break;
                case bothParentStudent:
                    if (!StringUtils.isBlank(personalRecord.getId()))
                        ids.append(personalRecord.getId()).append(",");
                    if (!StringUtils.isBlank(personalRecord.getParentId()))
                        ids.append(personalRecord.getParentId()).append(",");
                    break;
            }

        }
        return trimTrailingComma(ids.toString());
    }

    /**
     * Chooses which record fields collectIds gathers. bothParentStudent takes two fields from each
     * record.
     */
    public enum IdParameter {

        studentId,
        parentId,
        bothParentStudent,
        batchId;
    }
}
