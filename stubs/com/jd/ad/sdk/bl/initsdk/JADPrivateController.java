package com.jd.ad.sdk.bl.initsdk;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): what the app lets the SDK use.
 */
public abstract class JADPrivateController {

    public boolean isCanUseLocation() {
        return true;
    }

    public String getOaid() {
        return "";
    }
}
