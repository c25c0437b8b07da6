/*
 * Shows the goods of a custom list in its preview, using the same row layout as the goods list.
 * Each row shows the price where the goods list shows the remark, and the share view is hidden. No
 * taps are handled.
 */
package com.dorrivik.dmhw.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.bean.DefinedDmjData;
import com.dorrivik.dmhw.utils.ImageLoader;

/**
 * The goods of a custom list in its preview.
 */
public class DefinedSelfDetailListAdapter extends BaseQuickAdapter<DefinedDmjData, BaseViewHolder> {
    private final Context context;

    public DefinedSelfDetailListAdapter(Context context) {
        super(R.layout.item_defined_goods);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DefinedDmjData item) {
        helper.setText(R.id.goods_title, item.getTitle());
        // The price string is shown as sent, after a yuan sign: "12.5" becomes "¥12.5", and a
        // missing price gives "¥" alone because optString returns an empty string.
        helper.setText(R.id.goods_remark, "¥" + item.getPrice());
        // GONE also frees the share view's space; the same layout keeps it visible in the goods
        // list.
        helper.getView(R.id.goods_share).setVisibility(View.GONE);
        ImageLoader.load(context, item.getImgUrl(), (ImageView) helper.getView(R.id.goods_image));
    }
}
