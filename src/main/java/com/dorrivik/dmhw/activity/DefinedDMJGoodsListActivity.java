/*
 * Shows a paged, searchable list of goods with pull-to-refresh, load-more and a jump-to-top
 * button, and starts a chain of server checks when an item is chosen for sharing. Every request
 * goes through HttpManager with the shared handler, and every reply comes back to
 * onNetworkMessage, which tells them apart by message id. Refresh, search and load-more all share
 * pageNo: each resets or advances it before calling loadGoods, and the reply handler reads it to
 * choose between replacing and appending. Choosing an item stores it and fetches user info, and
 * the stored item feeds the share request once a JD check answers 200.
 */
package com.dorrivik.dmhw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrivik.dmhw.adapter.DefinedDMJListAdapter;
import com.dorrivik.dmhw.bean.DefinedDmjData;
import com.dorrivik.dmhw.bean.ShareParams;
import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.defined.PtrClassicRefreshLayout;
import com.dorrivik.dmhw.defined.BaseActivity;
import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.network.ApiPaths;
import com.dorrivik.dmhw.network.ApiConstants;
import com.dorrivik.dmhw.network.HttpManager;
import com.dorrivik.dmhw.network.MessageSender;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.utils.LayoutManagerFactory;
import com.dorrivik.dmhw.utils.ShareHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DefinedDMJGoodsListActivity extends BaseActivity implements TextWatcher, PtrHandler, BaseQuickAdapter.RequestLoadMoreListener, DefinedDMJListAdapter.OnGoodsClickListener {
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(R.id.bar)
    View bar;
    @Bind(R.id.returnTop)
    ImageView returnTop;
    @Bind(R.id.loadMorePtrFrame)
    PtrClassicRefreshLayout loadMorePtrFrame;
    @Bind(R.id.dmj_recycler)
    RecyclerView dmj_recycler;
    @Bind(R.id.search_btn)
    TextView search_btn;
    @Bind(R.id.search_edit)
    EditText search_edit;
    @Bind(R.id.search_close_btn)
    LinearLayout searchCloseBtn;
    DefinedDMJListAdapter goodsAdapter;
    /**
     * Item chosen for sharing. It is held from onGoodsSelected until the JD check answers, when
     * its remark, title and image fill the share fields.
     */
    private DefinedDmjData selectedGoods;

    /**
     * Filled from selectedGoods just before the share request and read when its reply arrives;
     * they stay empty until then.
     */
    private String shareTitle = "", shareThumb = "", shareContent = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defined_dmj_goods_list);
        ButterKnife.bind(this);
        // Below Lollipop the status-bar spacer is hidden; otherwise it is sized to the known
        // status-bar height when that height is positive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bar.setVisibility(View.GONE);
        }
        if(AppConfig.statusBarHeight>0){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bar.getLayoutParams();
            layoutParams.height = AppConfig.statusBarHeight;
            bar.setLayoutParams(layoutParams);
        }
        initRefresh();
        dmj_recycler.setLayoutManager(LayoutManagerFactory.getInstance().createLayoutManager(DefinedDMJGoodsListActivity.this, false));
        goodsAdapter = new DefinedDMJListAdapter(DefinedDMJGoodsListActivity.this);
        dmj_recycler.setAdapter(goodsAdapter);
        dmj_recycler.setNestedScrollingEnabled(false);
        // Load-more fires when the list comes within five items of its end, which calls
        // onLoadMoreRequested.
        goodsAdapter.setPreLoadNumber(5);
        goodsAdapter.setOnLoadMoreListener(this, dmj_recycler);
        goodsAdapter.disableLoadMoreIfNotFullPage();
        goodsAdapter.setOnGoodsClickListener(this);

        // The jump-to-top button shows once the first visible position is 7 or more. Scrolled so
        // item 7 is on top, it appears; back at item 6, it hides again.
        dmj_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = dmj_recycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    int firstItem = manager.findFirstVisibleItemPosition();
                    if (firstItem >= 7) {
                        returnTop.setVisibility(View.VISIBLE);
                    } else {
                        returnTop.setVisibility(View.GONE);
                    }
                }
            }
        });

        // The first load uses an empty title, so no search filter applies; the loading indicator
        // is hidden when the reply reaches onNetworkMessage.
        showLoading();
        loadGoods("");

        search_edit.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is visible only while the box holds text, so emptying the box through
        // search_close_btn also hides that button.
        if (s.toString().equals("")) {
            searchCloseBtn.setVisibility(View.GONE);
        } else {
            searchCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every reply passes through here, and the hideLoading call at the end runs for all of them,
     * whichever branch matched.
     */
    @Override
    public void onNetworkMessage(Message msg) {
        if (msg.what == ApiConstants.DEFINED_FOR_DMJ) {

            // Ends the pull-to-refresh animation for every goods reply, whether it came from a
            // refresh or from load-more.
            loadMorePtrFrame.refreshComplete();

            ArrayList<DefinedDmjData> dmjDataArrayList = (ArrayList<DefinedDmjData>) msg.obj;
            // Page 1 replaces the list and later pages append. For example, after two load-more
            // calls pageNo is 3, and the rows are added below the existing ones.
            if (dmjDataArrayList.size() > 0) {
                if (pageNo > 1) {
                    goodsAdapter.addData(dmjDataArrayList);
                } else {
                    goodsAdapter.setNewData(dmjDataArrayList);
                }
                goodsAdapter.loadMoreComplete();
            } else {//最后一页
                // An empty page ends load-more. On page 1 it also replaces the list with the empty
                // one, so a search with no match clears the old results.
                goodsAdapter.loadMoreEnd();
                if (pageNo == 1) {
                    goodsAdapter.setNewData(dmjDataArrayList);
                }

            }
        }
        if (msg.what == ApiConstants.DEFINED_SELF_SHARE) {
            // The returned share link is kept in a static field of DefinedShareGoodsActivity and
            // also set on the share parameters. Their text and image come from the fields set in
            // the JD branch.
            DefinedShareGoodsActivity.shareUrl = ((JSONObject) msg.obj).optString("shareUrl");
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(shareTitle);
            shareParams.setContent(shareContent);
            shareParams.setThumbData(shareThumb);
            shareParams.setShareTag(3);
            shareParams.setUrl(DefinedShareGoodsActivity.shareUrl);
            ShareHelper.getInstance(4).share(shareParams, 1);
        }


        if (msg.what == ApiConstants.PDD_IS_BIND_AUTH) {
            JSONObject object = null;
            try {
                // A reply that is not valid JSON is only logged, leaving pddAuthorized and the
                // stored auth info as they were.
                object = new JSONObject(msg.obj.toString());
                if (object.optString("code").equals("601")) {//未授权
                    AppConfig.pddAuthorized = false;
                    AppConfig.pddAuthInfo = object.toString();
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noPddAuth"), AppConfig.pddAuthInfo, 0);
                } else if (object.optString("code").equals("200")) {//已授权
                    // continueAuthCheck runs while pddAuthorized still holds its earlier value;
                    // the flag is set to true only after it returns.
                    continueAuthCheck();
                    AppConfig.pddAuthorized = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg.what == ApiConstants.WPH_IS_BIND_AUTH) {
            JSONObject object = null;
            try {
                object = new JSONObject(msg.obj.toString());
                // Same pattern as the PDD reply, with 801 as the code that clears wphAuthorized
                // and broadcasts the stored info.
                if (object.optString("code").equals("801")) {//未授权
                    AppConfig.wphAuthorized = false;
                    AppConfig.wphAuthInfo = object.toString();
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noWphAuth"), AppConfig.wphAuthInfo, 0);
                } else if (object.optString("code").equals("200")) {//已授权
                    continueAuthCheck();
                    AppConfig.wphAuthorized = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if (msg.what == ApiConstants.JD_IS_BIND_AUTH) {
            JSONObject object = null;
            try {
                object = new JSONObject(msg.obj.toString());
                // Unlike the PDD and WPH branches, this one changes no AppConfig flag. On 200 it
                // starts the share request for the stored item, or does nothing if no item was
                // chosen.
                if (object.optString("code").equals("701")) {//未授权
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noJDAuth"), object.toString(), 0);
                } else if (object.optString("code").equals("200")) {//已授权
                    if (selectedGoods != null) {
                        shareContent = selectedGoods.getRemark();
                        shareTitle = selectedGoods.getTitle();
                        shareThumb = selectedGoods.getImgUrl();
                        loadSelfShare(selectedGoods.getId());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg.what == ApiConstants.GET_USER_INFO) {
            userInfo = (UserInfo) msg.obj;


            // An isauth of "1" moves on to the PDD bind check, and any other value broadcasts a
            // prompt carrying the auth URL instead. The user info is saved in both cases.
            if (userInfo.getIsauth().equals("1")) {
                requestParams.clear();
                HttpManager.getInstance().requestJson(handler, requestParams,
                        "PDDIsBindAuth", ApiPaths.PDD_IS_BIND_AUTH);
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("msgstr", "淘宝账号授权后,自己下单和分享商品都能获得佣金哦!");
                    object.put("url", userInfo.getAuthurl());
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noAuthSuccessful"), object.toString(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            AppPreferences.saveUserInfo(userInfo);
        }
        hideLoading();
    }

    private void loadGoods(String title) {
        // requestParams is shared by all requests, so it is cleared first to drop keys left by an
        // earlier call, such as the share id.
        requestParams.clear();
        requestParams.put("title", title);
        // Page number and size are sent as strings. The title keeps paging and refresh inside the
        // current search.
        requestParams.put("pageNo", pageNo + "");
        requestParams.put("pageSize", pageSize + "");
        HttpManager.getInstance().requestParsed(handler, requestParams,
                "DefinedForDmj", ApiPaths.DEFINED_FOR_DMJ);
    }

    private void loadSelfShare(String id) {
        // The indicator stays up until the share reply reaches onNetworkMessage.
        showLoading();
        requestParams.clear();
        requestParams.put("id", id);
        HttpManager.getInstance().requestJson(handler, requestParams,
                "DefinedSelfShare", ApiPaths.DEFINED_SELF_SHARE);
    }

    private void loadUserInfo() {
        requestParams.clear();
        HttpManager.getInstance().requestParsed(handler, requestParams,
                "GetUserInfo", ApiPaths.GET_USER_INFO);
    }

    private void initRefresh() {
        // The activity itself is the refresh handler, so pulls go to checkCanDoRefresh and
        // onRefreshBegin. The header closes over 700 ms after refreshComplete.
        refreshHeader.setColor(Color.parseColor("#333333"));
        loadMorePtrFrame.setDurationToCloseHeader(700);
        loadMorePtrFrame.setHeaderView(refreshHeader);
        loadMorePtrFrame.addPtrUIHandler(refreshHeader);
        loadMorePtrFrame.setPtrHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class has finished its own teardown.
        ButterKnife.unbind(this);
    }

    @Override
    public void onReceiveMessage(Message msg) {

    }

    @Override
    public void onFailMessage(Message msg) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before the request, so the reply handler appends. The current search
        // text is reused, so the next page matches the same query.
        pageNo++;
        loadGoods(search_edit.getText().toString());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the list rather than the passed content view, so a pull starts a refresh only when
        // the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, dmj_recycler, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        pageNo = 1;
        loadGoods(search_edit.getText().toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @OnClick({R.id.back, R.id.returnTop, R.id.goods_refresh, R.id.search_btn, R.id.search_close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.returnTop:
                returnTop.setVisibility(View.GONE);

                dmj_recycler.scrollToPosition(0);
                break;
            case R.id.goods_refresh:
                // autoRefresh shows the header and leads to onRefreshBegin, which reloads page 1
                // with the current search text.
                pageNo = 1;
                loadMorePtrFrame.autoRefresh();
                break;
            case R.id.search_btn:
                //点击搜索
                pageNo = 1;

                // Search reloads page 1 directly, without the pull-to-refresh header.
                loadGoods(search_edit.getText().toString());
                break;
            case R.id.search_close_btn:
                // Only empties the box; the list keeps its current results until the next search
                // or refresh.
                search_edit.setText("");
                break;
        }
    }

    @Override
    public void openGoodsPreview(DefinedDmjData data) {
        // Only the item id is passed; the preview screen gets nothing else from this list.
        Intent intent = new Intent(DefinedDMJGoodsListActivity.this, DefinedGoodsPreviewActivity.class);
        intent.putExtra("id", data.getId());
        startActivity(intent);
    }

    @Override
    public void onGoodsSelected(DefinedDmjData data) {
        // Starts the share chain: the stored item is used when the JD check later answers 200.
        selectedGoods = data;
        loadUserInfo();
    }


}
