package com.kepler.jd.Listener;

/**
 * Stand-in for JD's Kepler SDK (not served): the result of its init.
 */
public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
