// Stand-in for the Branch SDK: Branch.BranchLinkShareListener under its obfuscated name
// io.branch.referral.o. a() = onShareLinkDialogLaunched, b() = onShareLinkDialogDismissed,
// a(link, channel, error) = onLinkShareResponse, a(channel) = onChannelSelected.
package io.branch.referral;

public interface o {
    void a();

    void b();

    void a(String sharedLink, String sharedChannel, x error);

    void a(String channelName);
}
