package com.bykv.vk.openvk;

/**
 * Stand-in for the csj ad SDK (not served): what the app allows the SDK to use.
 */
public abstract class TTCustomController {

    public boolean isCanUseLocation() {
        return true;
    }
}
