package com.kepler.jd.Listener;

/**
 * Stand-in for JD's Kepler SDK (not served): where it asks for the OAID.
 */
public interface IOaidCallBck {
    String getOaid();
}
