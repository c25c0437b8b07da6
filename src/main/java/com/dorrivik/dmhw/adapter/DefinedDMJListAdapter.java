/*
 * Binds each goods entry to an item_defined_goods row that shows its title, remark and image, and
 * turns two kinds of tap into calls on the listener. A tap on the whole row asks the listener to
 * open that entry's preview, and a tap on the share view asks it to select the entry. With no
 * listener set, both taps do nothing.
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
 * The goods list: a tap opens the goods, its share button selects it for sharing.
 */
public class DefinedDMJListAdapter extends BaseQuickAdapter<DefinedDmjData, BaseViewHolder> {

    public interface OnGoodsClickListener {
        void openGoodsPreview(DefinedDmjData data);

        void onGoodsSelected(DefinedDmjData data);
    }

    private final Context context;
    /**
     * Null until setOnGoodsClickListener is called. The click handlers read it when the tap
     * happens, not when the row is bound, so a listener set after binding still hears taps on rows
     * that are already shown.
     */
    private OnGoodsClickListener listener;

    public DefinedDMJListAdapter(Context context) {
        super(R.layout.item_defined_goods);
        this.context = context;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final DefinedDmjData item) {
        helper.setText(R.id.goods_title, item.getTitle());
        helper.setText(R.id.goods_remark, item.getRemark());
        ImageLoader.load(context, item.getImgUrl(), (ImageView) helper.getView(R.id.goods_image));
        // Handlers are set again on every bind because a recycled row still holds the previous
        // entry's handlers. Each new handler captures this binding's item, which is why item is
        // final.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openGoodsPreview(item);
                }
            }
        });
        helper.getView(R.id.goods_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGoodsSelected(item);
                }
            }
        });
    }
}
