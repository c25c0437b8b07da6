package com.dorrivik.dmhw.defined;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.network.ApiConstants;
import com.dorrivik.dmhw.network.ApiPaths;
import com.dorrivik.dmhw.network.HttpManager;
import com.dorrivik.dmhw.network.MessageSender;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's base screen. Replies to its API requests arrive in onNetworkMessage; failed requests
 * close the loading dialog and a running refresh, then arrive in onFailMessage; app-wide notices
 * from MessageSender arrive in onReceiveMessage. It holds the shared request params, paging, the
 * signed-in user, the refresh header and the loading dialog.
 */
public abstract class BaseActivity extends Activity {
    protected final Map<String, String> requestParams = new HashMap<>();
    protected int pageNo = 1;
    protected int pageSize = 10;
    protected UserInfo userInfo;
    protected RefreshHeader refreshHeader;
    private ProgressDialog loading;
    /**
     * The id of the last reply, which tells continueAuthCheck where the auth chain stands.
     */
    private int lastReply;

    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ApiConstants.REQUEST_FAILED) {
                hideLoading();
                if (refreshHeader.getParent() instanceof PtrFrameLayout && ((PtrFrameLayout) refreshHeader.getParent()).isRefreshing()) {
                    ((PtrFrameLayout) refreshHeader.getParent()).refreshComplete();
                }
                onFailMessage(msg);
                return;
            }
            lastReply = msg.what;
            onNetworkMessage(msg);
        }
    };

    private final Handler noticeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onReceiveMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = AppPreferences.getUserInfo();
        refreshHeader = new RefreshHeader(this);
        MessageSender.getInstance().register(noticeHandler);
    }

    @Override
    protected void onDestroy() {
        MessageSender.getInstance().unregister(noticeHandler);
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    /**
     * Starts a screen's data: the first page, with the loading dialog up.
     */
    protected void loadInitialData() {
        pageNo = 1;
        showLoading();
    }

    /**
     * The next step of the auth chain: after PDD is authorized the WPH check, after WPH the JD
     * check.
     */
    protected void continueAuthCheck() {
        requestParams.clear();
        if (lastReply == ApiConstants.PDD_IS_BIND_AUTH) {
            HttpManager.getInstance().requestJson(handler, requestParams, "WPHIsBindAuth", ApiPaths.WPH_IS_BIND_AUTH);
        } else if (lastReply == ApiConstants.WPH_IS_BIND_AUTH) {
            HttpManager.getInstance().requestJson(handler, requestParams, "JDIsBindAuth", ApiPaths.JD_IS_BIND_AUTH);
        }
    }

    protected void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void goBack() {
        finish();
    }

    public abstract void onNetworkMessage(Message msg);

    public abstract void onReceiveMessage(Message msg);

    public abstract void onFailMessage(Message msg);
}
