package com.dorrivik.dmhw.dialog;

import android.content.Context;

import com.dorrivik.dmhw.data.AppPreferences;

/**
 * Explains the permissions before they are asked for (1) or skipped (0); it is shown once.
 */
public class PermissionNoticeDialog extends ChoiceDialog {

    public PermissionNoticeDialog(Context context, String message) {
        super(context, "权限说明", or(message, "保存图片需要存储权限，识别设备需要电话权限。"), "去授权", "暂不");
    }

    @Override
    public void show() {
        super.show();
        AppPreferences.setPermissionDialogShown(true);
    }
}
