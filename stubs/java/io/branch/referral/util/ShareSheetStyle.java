// Stand-in for the Branch SDK: io.branch.referral.util.ShareSheetStyle (the share sheet's title,
// message and options).
package io.branch.referral.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import io.branch.referral.SharingHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareSheetStyle {

    private final String messageTitle;
    private final String messageBody;
    private final List<SharingHelper.SHARE_WITH> preferredOptions = new ArrayList<SharingHelper.SHARE_WITH>();
    private String copyUrlLabel;
    private String moreOptionLabel;

    public ShareSheetStyle(Context context, String messageTitle, String messageBody) {
        this.messageTitle = messageTitle;
        this.messageBody = messageBody;
    }

    /**
     * The icon and message are dropped, and these labels and the preferred options never reach the
     * chooser, unlike Branch's own sheet.
     */
    public ShareSheetStyle setCopyUrlStyle(Drawable icon, String label, String message) {
        this.copyUrlLabel = label;
        return this;
    }

    public ShareSheetStyle setMoreOptionStyle(Drawable icon, String label) {
        this.moreOptionLabel = label;
        return this;
    }

    public ShareSheetStyle addPreferredSharingOption(SharingHelper.SHARE_WITH option) {
        preferredOptions.add(option);
        return this;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageBody() {
        return messageBody;
    }
}
