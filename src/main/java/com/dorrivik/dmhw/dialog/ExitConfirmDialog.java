package com.dorrivik.dmhw.dialog;

import android.content.Context;

/**
 * Asked after the consent was declined: look at it again (1), or leave (0).
 */
public class ExitConfirmDialog extends ChoiceDialog {

    public ExitConfirmDialog(Context context, String message) {
        super(context, "温馨提示", or(message, "不同意将无法使用本应用，要再看看吗？"), "再看看", "退出");
    }
}
