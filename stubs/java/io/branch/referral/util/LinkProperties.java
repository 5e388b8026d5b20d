// Stand-in for the Branch SDK: io.branch.referral.util.LinkProperties.
package io.branch.referral.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only channel, feature and control parameters; Branch's class also keeps tags, alias, stage,
 * campaign.
 */
public class LinkProperties {

    private String channel;
    private String feature;
    private final Map<String, String> controlParams = new LinkedHashMap<String, String>();

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
