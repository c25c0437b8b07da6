package com.jd.ad.sdk.widget;

import com.jd.ad.sdk.JadLocation;

/**
 * Stand-in for JD's jzt ad SDK (not served): what the app lets the SDK use.
 */
public abstract class JadCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public JadLocation getJadLocation() {
        return null;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
