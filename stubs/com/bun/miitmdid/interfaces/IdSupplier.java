package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the OAID SDK (not served): the device's identifiers.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
