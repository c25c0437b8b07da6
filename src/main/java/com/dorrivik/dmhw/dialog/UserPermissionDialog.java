package com.dorrivik.dmhw.dialog;

import android.content.Context;

/**
 * The consent to the user agreement and privacy policy, asked on the first launch.
 */
public class UserPermissionDialog extends ChoiceDialog {

    public UserPermissionDialog(Context context, String message) {
        super(context, "用户协议与隐私政策", or(message, "请阅读并同意《用户协议》和《隐私政策》后开始使用。"), "同意", "不同意");
    }
}
