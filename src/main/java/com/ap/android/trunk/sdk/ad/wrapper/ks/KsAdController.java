/*
 * Supplies a KsCustomController that reports access to location, MAC address, phone state, OAID
 * and installed packages as disallowed. It still returns Android ID, IMEI, an IMEI list and OAID,
 * read through the core CoreUtils with the core Context. Location and MAC address fall back to the
 * superclass.
 */
package com.ap.android.trunk.sdk.ad.wrapper.ks;

import android.location.Location;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.kwad.sdk.api.KsCustomController;

@Keep
public class KsAdController extends KsCustomController {

    @Override
    public boolean canReadLocation() {
        return false;
    }

    @Override
    public boolean canUseMacAddress() {
        return false;
    }

    @Override
    public boolean canUsePhoneState() {
        return false;
    }

    public String getAndroidId() {
        return CoreUtils.getAndroidID(APCore.getContext());
    }

    public String getImei() {
        return CoreUtils.getIMEI(APCore.getContext());
    }

    /**
     * The IMEI array comes from CoreUtils.a, separately from the single value that getIMEI
     * returns.
     */
    public String[] getImeis() {
        return CoreUtils.a(APCore.getContext());
    }

    @Override
    public Location getLocation() {
        return super.getLocation();
    }

    @Override
    public String getMacAddress() {
        return super.getMacAddress();
    }

    @Override
    public boolean canUseOaid() {
        return false;
    }

    public String getOaid() {
        return CoreUtils.getOAID(APCore.getContext());
    }

    public boolean canReadInstalledPackages() {
        return false;
    }

}
