package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the OAID SDK (not served): told whether the device supplies an OAID.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
