// Stand-in for the Branch SDK: io.branch.indexing.BranchUniversalObject.
// Links are built locally (no Branch server): https://branch.link.example/a/<identifier>?<the
// link properties and the content metadata as query values>, so a launch from such a link hands
// its "deeplink" back through Branch.initSession. The share sheet hands the link to an
// ACTION_SEND chooser.
package io.branch.indexing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.util.LinkedHashMap;
import java.util.Map;

public class BranchUniversalObject {

    public enum CONTENT_INDEX_MODE {
        PUBLIC,
        PRIVATE
    }

    private String canonicalIdentifier;
    private String title;
    private String description;
    private String imageUrl;
    private CONTENT_INDEX_MODE indexMode = CONTENT_INDEX_MODE.PUBLIC;
    private final Map<String, String> metadata = new LinkedHashMap<String, String>();

    public BranchUniversalObject setCanonicalIdentifier(String canonicalIdentifier) {
        this.canonicalIdentifier = canonicalIdentifier;
        return this;
    }

    public BranchUniversalObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public BranchUniversalObject setContentDescription(String description) {
        this.description = description;
        return this;
    }

    public BranchUniversalObject setContentImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public BranchUniversalObject setContentIndexingMode(CONTENT_INDEX_MODE mode) {
        this.indexMode = mode;
        return this;
    }

    public BranchUniversalObject addContentMetadata(String key, String value) {
        metadata.put(key, value);
        return this;
    }

    /** The link for these properties, built locally. */
    String buildLink(LinkProperties properties) {
        Uri.Builder b = new Uri.Builder().scheme("https").authority("branch.link.example").appendPath("a");
        if (canonicalIdentifier != null) {
            b.appendEncodedPath(Uri.encode(canonicalIdentifier, "/"));
        }
        appendIfSet(b, "~channel", properties.getChannel());
        appendIfSet(b, "~feature", properties.getFeature());
        appendIfSet(b, "$og_title", title);
        appendIfSet(b, "$og_description", description);
        appendIfSet(b, "$og_image_url", imageUrl);
        appendIfSet(b, "$publicly_indexable", indexMode == CONTENT_INDEX_MODE.PUBLIC ? "1" : "0");
        for (Map.Entry<String, String> e : properties.getControlParams().entrySet()) {
            appendIfSet(b, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : metadata.entrySet()) {
            appendIfSet(b, e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    private static void appendIfSet(Uri.Builder b, String key, String value) {
        if (value != null) {
            b.appendQueryParameter(key, value);
        }
    }

    /** The link, handed to the listener on the main thread. */
    public void generateShortUrl(Context context, LinkProperties properties, final Branch.BranchLinkCreateListener callback) {
        // The context is not used and no server is asked, so the callback always gets this long
        // local link with a null error, where Branch returns a short link from its servers and can
        // report an error.
        final String link = buildLink(properties);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLinkCreate(link, null);
                }
            }
        });
    }

    /** An ACTION_SEND chooser with the style's title and message and the link. */
    public void showShareSheet(Activity activity, LinkProperties properties, ShareSheetStyle style, Branch.BranchLinkShareListener callback) {
        String link = buildLink(properties);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, style.getMessageTitle());
        String body = style.getMessageBody();
        send.putExtra(Intent.EXTRA_TEXT, body == null || body.isEmpty() ? link : body + " " + link);
        activity.startActivity(Intent.createChooser(send, style.getMessageTitle()));
        // Only the launch is reported here, and onShareLinkDialogDismissed, onLinkShareResponse
        // and onChannelSelected are never called, while Branch's own share sheet reports the
        // dismissal and the chosen channel and link.
        if (callback != null) {
            callback.onShareLinkDialogLaunched();
        }
    }
}
