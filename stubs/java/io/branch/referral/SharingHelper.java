// Stand-in for the Branch SDK: io.branch.referral.SharingHelper (the share targets a share sheet
// may list first).
package io.branch.referral;

public class SharingHelper {

    public enum SHARE_WITH {
        FACEBOOK,
        EMAIL
    }
}
