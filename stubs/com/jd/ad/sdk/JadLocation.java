package com.jd.ad.sdk;

/**
 * Stand-in for JD's jzt ad SDK (not served): a location the app may hand the SDK.
 */
public class JadLocation {
}
