/*
 * Robolectric tests that open the goods preview screen for a list id and check its header fields,
 * paging, keyword search, hidden goods count and share action. Both tests go through the preview
 * helper. That helper opens the screen as user u1 through the list test's open helper and waits
 * until the header and first page have loaded. This is why the share text is expected to end with
 * that user.
 */
package com.dorrivik.dmhw.activity;

import static com.dorrivik.dmhw.activity.DefinedDMJGoodsListActivityTest.open;
import static com.dorrivik.dmhw.activity.DefinedDMJGoodsListActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dorrivik.dmhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class DefinedGoodsPreviewActivityTest {

    /**
     * The list id travels under the "id" extra. The helper returns only once the time text is
     * filled and the adapter holds goods, so callers see a loaded screen. A timeout makes
     * waitUntil return false, which fails the assertTrue.
     */
    private static DefinedGoodsPreviewActivity preview(String listId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefinedGoodsPreviewActivity.class).putExtra("id", listId);
        DefinedGoodsPreviewActivity preview = open(DefinedGoodsPreviewActivity.class, "u1", intent);
        assertTrue(TestHost.waitUntil(() -> preview.timeText.getText().length() > 0 && !preview.adapter.getData().isEmpty()));
        return preview;
    }

    @Test
    public void showsTheHeadAndPagesTheGoodsByKeyword() throws Exception {
        DefinedGoodsPreviewActivity preview = preview("L01");
        assertEquals("达人1", preview.nickText.getText().toString());
        assertEquals("2026-11-01", preview.timeText.getText().toString());
        assertEquals("家电清单 01", preview.titleText.getText().toString());
        assertEquals("精选家电，第 1 期", preview.remarkText.getText().toString());
        assertEquals(View.VISIBLE, preview.goodsNumText.getVisibility());
        assertEquals("种草了12件好物", preview.goodsNumText.getText().toString());
        assertEquals(10, preview.adapter.getData().size());

        // The first page holds 10 of the 12 counted goods. Scrolling to the last loaded item
        // should fetch the next page and add the remaining 2.
        preview.preview_recycler.scrollToPosition(preview.adapter.getItemCount() - 1);
        assertTrue(TestHost.waitUntil(() -> preview.adapter.getData().size() == 12));

        // The search replaces the loaded goods rather than appending to them. Only the four titles
        // containing "好物 1" (1, 10, 11 and 12) remain, in that order.
        preview.search_edit.setText("好物 1");
        preview.search_btn.performClick();
        assertTrue(TestHost.waitUntil(() -> titles(preview.adapter.getData())
                .equals(List.of("家电好物 1", "家电好物 10", "家电好物 11", "家电好物 12"))));

        // List L02 carries no goods count, so its count text is expected to be GONE rather than
        // empty.
        DefinedGoodsPreviewActivity noCount = preview("L02");
        assertEquals(View.GONE, noCount.goodsNumText.getVisibility());
    }

    @Test
    public void theShareButtonRunsTheShareChain() throws Exception {
        DefinedGoodsPreviewActivity preview = preview("L03");
        preview.findViewById(R.id.shareBtn).performClick();

        // The share click starts a chooser whose inner share intent rides under EXTRA_INTENT. Its
        // subject is the list title, and its text ends with the share path built from the list id
        // and the user.
        assertTrue(TestHost.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("母婴清单 03", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/L03?u=u1"));
    }
}
