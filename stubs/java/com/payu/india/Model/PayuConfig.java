// Stand-in for the PayU India SDK: com.payu.india.Model.PayuConfig (parcelable, passed to the
// payment screen): the environment and the post data.
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the environment and the post string to the payment screen through a parcel. Unlike the
 * PayU class, this stub has no getEnvironment, so the environment goes only into the parcel.
 */
public class PayuConfig implements Parcelable {

    private int environment;
    private String data;

    public PayuConfig() {
    }

    /** 0 = production, 1 = test */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(environment);
        out.writeString(data);
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        @Override
        public PayuConfig createFromParcel(Parcel in) {
            PayuConfig config = new PayuConfig();
            config.environment = in.readInt();
            config.data = in.readString();
            return config;
        }

        @Override
        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };
}
