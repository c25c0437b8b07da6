package com.dorrivik.dmhw.utils;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.dorrivik.dmhw.MyApplication;
import com.dorrivik.dmhw.bean.ShareParams;

/**
 * Shares a link through Android's share sheet: the title as subject, the text and link as the
 * message, the thumbnail as its preview.
 */
public class ShareHelper {

    public static ShareHelper getInstance(int channel) {
        return new ShareHelper();
    }

    public void share(ShareParams params, int kind) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, params.getContent() + "\n" + params.getUrl());
        if (params.getThumbData() != null && !params.getThumbData().isEmpty()) {
            send.setClipData(ClipData.newRawUri(params.getTitle(), Uri.parse(params.getThumbData())));
        }
        Intent chooser = Intent.createChooser(send, params.getTitle());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(chooser);
    }
}
