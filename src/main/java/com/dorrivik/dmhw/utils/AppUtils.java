package com.dorrivik.dmhw.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    /**
     * Hides the middle four digits of a phone number, e.g. 138****5678; a shorter number stays as
     * it is.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Closes the soft keyboard of the view, or of the screen's focused view when none is given.
     */
    public static void hideKeyboard(Activity activity, View view) {
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }
}
