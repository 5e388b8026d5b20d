/*
 * Shows a two-button dialog whose text is either the layout's default or a message set by the
 * caller. Callers can register a ButtonTapListener, an OnRequestCallHeaderClickListener, or both
 * through the two setListener overloads. "Yes" reports to each listener that is set, in that
 * order, while "No" reaches only the header listener. Both buttons dismiss the dialog after
 * reporting.
 */
package com.cyvivik.schooleraglobal.userdashboard.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.ralbedor.iprofapp.R;

/**
 * Yes/No dialog of the tutor screens. It asks to request a call back unless the caller sets its
 * own message. "Yes" reports to the listener and closes; "No" only closes.
 */
public class RequestCallBack extends DialogFragment implements View.OnClickListener {

    /**
     * Listener for callers that also want to hear about "No".
     */
    public interface OnRequestCallHeaderClickListener {
        void onCloseRequestCallListener();

        void onDoneRequestCallListener(String text);
    }

    /**
     * Must be set before the view is created for it to appear. It is also what both listeners
     * receive on "Yes", and it is null when never set.
     */
    private String myMessage;
    private ButtonTapListener buttonTapListener;
    private OnRequestCallHeaderClickListener headerClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title area, and the theme argument 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_request_call_back, container, false);
        TextView txvMessage = (TextView) view.findViewById(R.id.txvMessage);
        // A blank message leaves the layout's own text in place.
        if (!StringUtils.isBlank(myMessage)) {
            txvMessage.setText(myMessage);
        }
        view.findViewById(R.id.txvYes).setOnClickListener(this);
        view.findViewById(R.id.txvNo).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txvYes:
                if (buttonTapListener != null) {
                    buttonTapListener.onButtonTap("Yes", myMessage);
                }
                if (headerClickListener != null) {
                    headerClickListener.onDoneRequestCallListener(myMessage);
                }
                // Listeners run before dismiss, while the dialog is still attached.
                dismiss();
                break;
            case R.id.txvNo:
                if (headerClickListener != null) {
                    headerClickListener.onCloseRequestCallListener();
                }
                dismiss();
                break;
        }
    }

    public void setMyMessage(String myMessage) {
        this.myMessage = myMessage;
    }

    public void setListener(ButtonTapListener listener) {
        this.buttonTapListener = listener;
    }

    public void setListener(OnRequestCallHeaderClickListener listener) {
        this.headerClickListener = listener;
    }
}
