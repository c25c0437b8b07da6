/*
 * Drives DefinedDMJGoodsListActivity against ApiServer. open saves a UserInfo with the given user
 * id, then builds the screen, which loads its first page of 10 goods. The tests cover paging up to
 * 23 goods and an end row, back-to-top, a pull to refresh, search, and the share chain from a
 * row's share button to the system share sheet. They also cover the MessageSender notices for
 * accounts that may not share, an error reply, the loading dialog after a failed request, and
 * opening a preview.
 */
package com.dorrivik.dmhw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.bean.DefinedDmjData;
import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.network.ApiConstants;
import com.dorrivik.dmhw.network.MessageSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.ApiServer;
import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DefinedDMJGoodsListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Message> notices = new ArrayList<>();

    /**
     * Signs the user in as the app's login would, and opens the goods list with its first page.
     */
    static <T extends android.app.Activity> T open(Class<T> screen, String userId, Intent intent) throws Exception {
        TestHost.startApiServer();
        // The user id decides the replies, as the tests show: u1 may share, u2 and u3 get
        // different refusal notices, and u9 gets an error reply.
        AppPreferences.saveUserInfo(new UserInfo(new JSONObject().put("userid", userId)));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static List<String> titles(List<DefinedDmjData> data) {
        List<String> titles = new ArrayList<>();
        for (DefinedDmjData goods : data) {
            titles.add(goods.getTitle());
        }
        return titles;
    }

    private DefinedDMJGoodsListActivity openList(String userId) throws Exception {
        DefinedDMJGoodsListActivity list = open(DefinedDMJGoodsListActivity.class, userId, null);
        // Waits for the first page, 10 goods.
        assertTrue(TestHost.waitUntil(() -> list.goodsAdapter.getData().size() == 10));
        return list;
    }

    private void click(View view) throws Exception {
        view.performClick();
        // Lets the work posted by the click run before the test goes on.
        TestHost.settle(20);
    }

    @Test
    public void browsesLoadsMorePagesRefreshesAndSearches() throws Exception {
        DefinedDMJGoodsListActivity list = openList("u1");
        assertEquals("家电清单 01", list.goodsAdapter.getData().get(0).getTitle());

        // Each scroll to the last row loads the next page: 10, then 20, then 23, so the third page
        // holds 3 goods.
        for (int size : new int[]{20, 23}) {
            list.dmj_recycler.scrollToPosition(list.goodsAdapter.getItemCount() - 1);
            assertTrue(TestHost.waitUntil(() -> list.goodsAdapter.getData().size() == size));
        }
        assertEquals("家电清单 17", list.goodsAdapter.getData().get(16).getTitle());
        list.dmj_recycler.scrollToPosition(list.goodsAdapter.getItemCount() - 1);
        // The fourth page is empty: the list ends with its end row.
        assertTrue(TestHost.waitUntil(() -> list.goodsAdapter.getItemCount() == 24));
        assertEquals(View.VISIBLE, list.returnTop.getVisibility());

        click(list.returnTop);
        assertEquals(View.GONE, list.returnTop.getVisibility());
        // A pull at the top of the list: the frame asks the screen, which starts again at page 1.
        // (The frame's own scroll animation cannot run on Robolectric's paused clock.)
        assertTrue(list.checkCanDoRefresh(list.loadMorePtrFrame, list.dmj_recycler, null));
        list.onRefreshBegin(list.loadMorePtrFrame);
        assertTrue(TestHost.waitUntil(() -> list.goodsAdapter.getData().size() == 10));

        list.search_edit.setText("零食");
        // Any typed text shows the clear button.
        assertEquals(View.VISIBLE, list.searchCloseBtn.getVisibility());
        click(list.search_btn);
        // The query matches exactly two goods. A query with no match empties the list, and the
        // clear button empties the field and hides itself.
        assertTrue(TestHost.waitUntil(() -> titles(list.goodsAdapter.getData()).equals(List.of("零食清单 08", "零食清单 16"))));
        list.search_edit.setText("没有这样的清单");
        click(list.search_btn);
        assertTrue(TestHost.waitUntil(() -> list.goodsAdapter.getData().isEmpty()));
        click(list.searchCloseBtn);
        assertEquals("", list.search_edit.getText().toString());
        assertEquals(View.GONE, list.searchCloseBtn.getVisibility());
    }

    private View row(DefinedDMJGoodsListActivity list, int position) {
        list.dmj_recycler.scrollToPosition(position);
        // Idling the main looper lets the RecyclerView lay out the scrolled-to row; before that,
        // findViewByPosition finds no view for it.
        shadowOf(Looper.getMainLooper()).idle();
        return list.dmj_recycler.getLayoutManager().findViewByPosition(position);
    }

    private void listen() {
        MessageSender.getInstance().register(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the looper recycles the original Message once
                // handleMessage returns.
                notices.add(Message.obtain(msg));
            }
        });
    }

    @Test
    public void sharingAGoodsRunsTheAuthChainToTheShareSheet() throws Exception {
        DefinedDMJGoodsListActivity list = openList("u1");
        row(list, 0).findViewById(R.id.goods_share).performClick();

        // The chain runs asynchronously and ends with ShareHelper starting a chooser from the
        // application context, so the test waits on the application's started activities.
        assertTrue(TestHost.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent. Its text is the goods' content, a newline,
        // then the share URL, which carries the user id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("家电清单 01", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("精选家电，第 1 期\nhttp://"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/L01?u=u1"));
        // The URL line must equal the static shareUrl of DefinedShareGoodsActivity, set along the
        // way.
        assertEquals(DefinedShareGoodsActivity.shareUrl, share.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
    }

    @Test
    public void anUnauthorizedAccountIsToldInsteadOfSharing() throws Exception {
        listen();
        DefinedDMJGoodsListActivity notAuthorized = openList("u2");
        row(notAuthorized, 0).findViewById(R.id.goods_share).performClick();
        assertTrue(TestHost.waitUntil(() -> !notices.isEmpty()));
        assertEquals(ApiConstants.getMessageId("noAuthSuccessful"), notices.get(0).what);
        // The notice's obj is a JSON string; for u2 its url names the user.
        assertEquals("https://auth.example/u2", new JSONObject((String) notices.get(0).obj).getString("url"));

        notices.clear();
        DefinedDMJGoodsListActivity noPdd = openList("u3");
        row(noPdd, 0).findViewById(R.id.goods_share).performClick();
        assertTrue(TestHost.waitUntil(() -> !notices.isEmpty()));
        // After a short wait u3 has exactly one notice, noPddAuth with code 601, and no share
        // sheet was started.
        TestHost.settle(200);
        assertEquals(1, notices.size());
        assertEquals(ApiConstants.getMessageId("noPddAuth"), notices.get(0).what);
        assertEquals("601", new JSONObject((String) notices.get(0).obj).getString("code"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anErrorReplySavesNoUserAndAFailedRequestClosesTheLoadingDialog() throws Exception {
        listen();
        DefinedDMJGoodsListActivity list = openList("u9");
        row(list, 0).findViewById(R.id.goods_share).performClick();
        TestHost.settle(300);
        // The error reply replaced no saved user and posted no notice.
        assertEquals("u9", AppPreferences.getUserInfo().getUserid());
        assertTrue(notices.isEmpty());

        ApiServer.stop();
        try {
            // With the server stopped, a freshly opened screen's first request fails, and the
            // latest dialog, its loading dialog, must end up closed. The server is restarted in
            // finally.
            Robolectric.buildActivity(DefinedDMJGoodsListActivity.class).setup();
            assertTrue(TestHost.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            TestHost.startApiServer();
        }
    }

    @Test
    public void tappingAGoodsOpensItsPreview() throws Exception {
        DefinedDMJGoodsListActivity list = openList("u1");
        row(list, 1).performClick();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(DefinedGoodsPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the second row opens the preview with that goods' id, L02.
        assertEquals("L02", preview.getStringExtra("id"));
    }
}
