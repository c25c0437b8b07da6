/*
 * Drives the preview screen through shared state inherited from BaseActivity: requestParams is one
 * map reused by every request, and pageNo decides whether a list reply replaces or extends the
 * adapter data. Pull-to-refresh, load-more and the search button all set pageNo and then call
 * loadGoodsList, which reads the current search text at call time. The share button starts a chain
 * of replies in onNetworkMessage: user info, then the platform authorisation checks, then the
 * share-info request. The share step uses the title, remark and image kept from the earlier detail
 * reply.
 */
package com.dorrivik.dmhw.activity;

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
import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.adapter.DefinedSelfDetailListAdapter;
import com.dorrivik.dmhw.bean.DefineSelfDetailTop;
import com.dorrivik.dmhw.bean.ShareParams;
import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.defined.BaseActivity;
import com.dorrivik.dmhw.defined.PtrClassicRefreshLayout;
import com.dorrivik.dmhw.network.ApiConstants;
import com.dorrivik.dmhw.network.ApiPaths;
import com.dorrivik.dmhw.network.HttpManager;
import com.dorrivik.dmhw.network.MessageSender;
import com.dorrivik.dmhw.utils.ImageLoader;
import com.dorrivik.dmhw.utils.LayoutManagerFactory;
import com.dorrivik.dmhw.utils.ShareHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview of one custom goods list: a header with cover, author and remark, then a paged goods
 * list that can be filtered by keyword. Every response arrives in onNetworkMessage by message id.
 * Sharing runs as a chain of requests that starts from the share button.
 */
public class DefinedGoodsPreviewActivity extends BaseActivity implements PtrHandler, BaseQuickAdapter.RequestLoadMoreListener
        , TextWatcher {
    @Bind(R.id.bar)
    View bar;
    @Bind(R.id.back)
    LinearLayout back;
    @Bind(R.id.returnTop)
    ImageView returnTop;
    @Bind(R.id.loadMorePtrFrame)
    PtrClassicRefreshLayout loadMorePtrFrame;
    @Bind(R.id.preview_recycler)
    RecyclerView preview_recycler;
    @Bind(R.id.search_btn)
    TextView search_btn;
    @Bind(R.id.search_edit)
    EditText search_edit;
    @Bind(R.id.search_close_btn)
    LinearLayout searchCloseBtn;

    /**
     * The header layout is inflated by hand in onCreate and given to the adapter as its header
     * row. The views below are looked up inside it rather than bound by ButterKnife, so the
     * ViewBinder never clears them.
     */
    private View headerView;
    ImageView coverImage;
    ImageView avatarImage;
    TextView nickText;
    TextView timeText;
    TextView goodsNumText;
    TextView titleText;
    TextView remarkText;
    LinearLayout contentLayout;
    DefinedSelfDetailListAdapter adapter;

    /**
     * Read from the "id" intent extra and sent with the detail, list and share requests.
     */
    private String listId;
    /**
     * These start empty, so a share reply that arrives before the detail reply still builds
     * ShareParams from empty strings rather than nulls.
     */
    private String shareTitle = "";
    private String shareImageUrl = "";
    private String shareRemark = "";

    /**
     * Each request helper clears the shared requestParams first. Without that, keys left from an
     * earlier request, such as pageNo or keyword, would be sent along.
     */
    private void loadUserInfo() {
        requestParams.clear();
        HttpManager.getInstance().requestParsed(handler, requestParams, "GetUserInfo", ApiPaths.GET_USER_INFO);
    }

    /**
     * Callers must set pageNo before calling. An empty search box sends an empty keyword.
     */
    private void loadGoodsList() {
        requestParams.clear();
        requestParams.put("customListId", listId);
        requestParams.put("pageNo", pageNo + "");
        requestParams.put("pageSize", pageSize + "");
        requestParams.put("keyword", search_edit.getText().toString());
        HttpManager.getInstance().requestParsed(handler, requestParams, "DefineSelfDetailList", ApiPaths.DEFINE_SELF_DETAIL_LIST);
    }

    private void loadGoodsDetail() {
        requestParams.clear();
        requestParams.put("id", listId);
        HttpManager.getInstance().requestParsed(handler, requestParams, "DefineSelfDetail", ApiPaths.DEFINE_SELF_DETAIL);
    }

    /**
     * Called only from the JD authorisation reply with code "200". Its reply is handled under
     * DEFINED_SELF_SHARE.
     */
    private void loadShareInfo() {
        requestParams.clear();
        requestParams.put("id", listId);
        HttpManager.getInstance().requestParsed(handler, requestParams, "DefinedSelfShare", ApiPaths.DEFINED_SELF_SHARE);
    }

    /**
     * Must run after ButterKnife.bind because it uses loadMorePtrFrame. refreshHeader is
     * registered both as the header view and as a UI handler, so it follows the pull state as it
     * changes.
     */
    private void initRefresh() {
        refreshHeader.setColor(Color.parseColor("#333333"));
        loadMorePtrFrame.setDurationToCloseHeader(700);
        loadMorePtrFrame.setHeaderView(refreshHeader);
        loadMorePtrFrame.addPtrUIHandler(refreshHeader);
        loadMorePtrFrame.setPtrHandler(this);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, preview_recycler, header);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().equals("")) {
            searchCloseBtn.setVisibility(View.GONE);
        } else {
            searchCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveMessage(Message msg) {

    }

    @Override
    public void onFailMessage(Message msg) {

    }

    @Override
    public void onNetworkMessage(Message msg) {
        if (msg.what == ApiConstants.MSG_DEFINE_SELF_DETAIL_LIST) {//商品列表
            // Stops the refresh spinner for every list reply, load-more pages included.
            loadMorePtrFrame.refreshComplete();
            ArrayList list = (ArrayList) msg.obj;
            // On page 1 a reply replaces the data, and on later pages it is appended. An empty
            // reply ends load-more; on page 1 it also swaps in the empty list, so the results of a
            // previous keyword disappear. For example, a search reset to page 1 that returns
            // nothing clears the list. When page 3 returns nothing, pages 1 and 2 stay shown.
            if (list.size() > 0) {
                if (pageNo > 1) {
                    adapter.addData(list);
                } else {
                    adapter.setNewData(list);
                }
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
                if (pageNo == 1) {
                    adapter.setNewData(list);
                }
            }
        }
        if (msg.what == ApiConstants.MSG_DEFINE_SELF_DETAIL) {//商品列表头部信息
            DefineSelfDetailTop detailInfo = (DefineSelfDetailTop) msg.obj;
            ImageLoader.load(this, detailInfo.getImgUrl(), coverImage);
            ImageLoader.loadRounded(this, detailInfo.getHeadImgUrl(), avatarImage, 20);
            nickText.setText(detailInfo.getUserNick());
            timeText.setText(detailInfo.getPublishTime());
            // The count line is hidden when goodsNum is null or empty. Otherwise the count is
            // inserted into the fixed text.
            if (detailInfo.getGoodsNum() == null) {
                goodsNumText.setVisibility(View.GONE);
            } else {
                if (detailInfo.getGoodsNum().equals("")) {
                    goodsNumText.setVisibility(View.GONE);
                } else {
                    goodsNumText.setVisibility(View.VISIBLE);
                    goodsNumText.setText("种草了" + detailInfo.getGoodsNum() + "件好物");
                }
            }
            titleText.setText(detailInfo.getTitle().trim());
            if (detailInfo.getRemark().equals("")) {
                remarkText.setVisibility(View.GONE);
            } else {
                remarkText.setVisibility(View.VISIBLE);
                remarkText.setText(detailInfo.getRemark());
            }
            contentLayout.setBackgroundResource(R.drawable.bg_preview_content);//加载背景
            // Kept for the share step, which runs later under DEFINED_SELF_SHARE.
            shareTitle = detailInfo.getTitle();
            shareRemark = detailInfo.getRemark();
            shareImageUrl = detailInfo.getImgUrl();
        }

        // The returned shareUrl is stored in a static field of DefinedShareGoodsActivity and then
        // read back as the share link, so both activities see the same value.
        if (msg.what == ApiConstants.DEFINED_SELF_SHARE) {//分享
            JSONObject jsonObject = (JSONObject) msg.obj;
            DefinedShareGoodsActivity.shareUrl = jsonObject.optString("shareUrl");
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(shareTitle);
            shareParams.setContent(shareRemark);
            shareParams.setThumbData(shareImageUrl);
            shareParams.setShareTag(3);
            shareParams.setUrl(DefinedShareGoodsActivity.shareUrl);
            ShareHelper.getInstance(4).share(shareParams, 1);
        }

        // Code "601" clears the PDD flag, stores the reply and broadcasts it. Code "200" calls
        // continueAuthCheck before setting pddAuthorized to true, so anything that call reads
        // synchronously still sees the old flag. Any other code changes nothing.
        if (msg.what == ApiConstants.PDD_IS_BIND_AUTH) {//拼多多二次授权
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.optString("code").equals("601")) {
                    AppConfig.pddAuthorized = false;
                    AppConfig.pddAuthInfo = json.toString();
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noPddAuth"), AppConfig.pddAuthInfo, 0);
                } else if (json.optString("code").equals("200")) {
                    continueAuthCheck();
                    AppConfig.pddAuthorized = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Same handling as the PDD check, keyed on "801" and the WPH flag and info fields.
        if (msg.what == ApiConstants.WPH_IS_BIND_AUTH) {//唯品会二次授权
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.optString("code").equals("801")) {
                    AppConfig.wphAuthorized = false;
                    AppConfig.wphAuthInfo = json.toString();
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noWphAuth"), AppConfig.wphAuthInfo, 0);
                } else if (json.optString("code").equals("200")) {
                    continueAuthCheck();
                    AppConfig.wphAuthorized = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Here "200" leads on to loadShareInfo. Code "701" only broadcasts the reply and sets no
        // AppConfig flag.
        if (msg.what == ApiConstants.JD_IS_BIND_AUTH) {//京东二次授权
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.optString("code").equals("701")) {
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noJDAuth"), json.toString(), 0);
                } else if (json.optString("code").equals("200")) {
                    loadShareInfo();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The share button's request lands here first. When isauth is "1" the chain continues with
        // the PDD check. Any other value broadcasts a message carrying the authorisation URL, and
        // the share chain stops there. The user info is saved in both cases.
        if (msg.what == ApiConstants.GET_USER_INFO) {//二次授权跳转加载信息
            userInfo = (UserInfo) msg.obj;
            if (userInfo.getIsauth().equals("1")) {
                requestParams.clear();
                HttpManager.getInstance().requestParsed(handler, requestParams, "PDDIsBindAuth", ApiPaths.PDD_IS_BIND_AUTH);
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("msgstr", "淘宝账号授权后,自己下单和分享商品都能获得佣金哦!");
                    json.put("url", userInfo.getAuthurl());
                    MessageSender.getInstance().send(ApiConstants.getMessageId("noAuthSuccessful"), json.toString(), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            AppPreferences.saveUserInfo(userInfo);
        }
        hideLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_defined_goods_preview);
        ButterKnife.bind(this);
        headerView = View.inflate(DefinedGoodsPreviewActivity.this, R.layout.defined_goods_preview_header, null);
        // Both checks run independently: below Lollipop the spacer is hidden, and whenever the
        // stored status bar height is positive it becomes the spacer's height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bar.setVisibility(View.GONE);
        }
        if (AppConfig.statusBarHeight > 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            params.height = (AppConfig.statusBarHeight);
            bar.setLayoutParams(params);
        }
        initRefresh();
        listId = getIntent().getStringExtra("id");
        // These lookups search the inflated header, not the activity layout, because the header is
        // not yet attached to any window.
        coverImage = headerView.findViewById(R.id.coverImage);
        avatarImage = headerView.findViewById(R.id.image);
        nickText = headerView.findViewById(R.id.title);
        timeText = headerView.findViewById(R.id.time);
        goodsNumText = headerView.findViewById(R.id.goodsNum);
        titleText = headerView.findViewById(R.id.content);
        remarkText = headerView.findViewById(R.id.remark);
        contentLayout = headerView.findViewById(R.id.contentLayout);
        titleText.getPaint().setFakeBoldText(true);
        preview_recycler.setLayoutManager(LayoutManagerFactory.getInstance().createLayoutManager(this, false));
        adapter = new DefinedSelfDetailListAdapter(this);
        adapter.setHeaderView(headerView);
        preview_recycler.setAdapter(adapter);
        preview_recycler.setNestedScrollingEnabled(false);
        // Load-more fires when the list comes within five items of its end.
        // disableLoadMoreIfNotFullPage stops it from firing when a page does not fill the screen.
        adapter.setPreLoadNumber(5);//上拉加载
        adapter.setOnLoadMoreListener(this, preview_recycler);
        adapter.disableLoadMoreIfNotFullPage();
        preview_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = preview_recycler.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获取最后一个可见的ItemPosition
                    linearManager.findLastVisibleItemPosition();
                    //获取第一个可见的ItemPosition
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    // Positions are adapter positions, and the header row counts as one of them.
                    // The back-to-top button appears once position 7 or later is the first visible
                    // row.
                    if (firstVisibleItem >= 7) {
                        returnTop.setVisibility(View.VISIBLE);
                    } else {
                        returnTop.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The detail request and the first list request go out together. Their replies may come
        // back in either order, since each one fills separate views.
        loadInitialData();
        loadGoodsDetail();
        loadGoodsList();
        // The search listener is added only after the initial requests have been sent.
        search_edit.addTextChangedListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields that the ViewBinder set, after the superclass teardown.
        ButterKnife.unbind(this);
    }


    @Override
    public void onLoadMoreRequested() {
        // pageNo is incremented before the request so that loadGoodsList asks for the next page.
        // An empty reply leaves pageNo advanced and ends load-more.
        pageNo++;
        loadGoodsList();
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Going back to page 1 makes the reply replace the adapter data. The current keyword is
        // kept.
        pageNo = 1;
        loadGoodsList();
    }

    @OnClick({R.id.back, R.id.shareBtn, R.id.returnTop, R.id.search_close_btn, R.id.search_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.shareBtn:
                // Sharing starts with the user-info request. The share info itself is requested
                // only after the authorisation replies allow it.
                loadUserInfo();
                break;
            case R.id.returnTop:
                returnTop.setVisibility(View.GONE);
                // The button is hidden at once rather than waiting for the scroll listener to hide
                // it.
                preview_recycler.scrollToPosition(0);
                break;
            case R.id.search_btn:
                // A search restarts paging at page 1, so its results replace the list instead of
                // being appended.
                pageNo = 1;
                loadGoodsList();
                break;
            case R.id.search_close_btn:
                search_edit.setText("");
                break;
        }
    }
}
