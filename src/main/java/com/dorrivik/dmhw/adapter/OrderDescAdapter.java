/*
 * Adapter that shows one order description per row from item_order_desc. Each row shows the
 * description text and adds a right arrow when the item has a long description or a URL. A tap
 * shows the long description in a TextDialog, or else opens the URL in WebViewActivity. The
 * context passed to the constructor is used both for resources and for that dialog.
 */
package com.dorrivik.dmhw.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrivik.dmhw.AppConstants;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.activity.WebViewActivity;
import com.dorrivik.dmhw.bean.Order;
import com.dorrivik.dmhw.dialog.TextDialog;

import helpers.text.check.StringUtils;

public class OrderDescAdapter extends BaseQuickAdapter<Order.OrderList.OrderDescBean, BaseViewHolder> {
    private Context context;

    public OrderDescAdapter(Context context) {
        super(R.layout.item_order_desc);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Order.OrderList.OrderDescBean item) {
        TextView tv_desc = helper.itemView.findViewById(R.id.tv_desc);
        tv_desc.setText(item.getOrderDesc());
        // The arrow is cleared explicitly because rows are recycled; a row reused from one that
        // had an arrow would otherwise keep it.
        if (StringUtils.isEmpty(item.getTextDescriptionUrl()) && StringUtils.isEmpty(item.getTextLongDescription())){
            tv_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else {
            //从资源文件读取并设置右侧箭头
            Drawable right = context.getResources().getDrawable(R.mipmap.youjiantou);
            tv_desc.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            // The padding is 4 raw pixels, not dp.
            tv_desc.setCompoundDrawablePadding(4);//间距
        }
        //不管有没有箭头，都能点击
        helper.itemView.findViewById(R.id.tv_desc).setOnClickListener(view -> {
            // When both fields are set, the long description wins. When neither is set, the tap
            // does nothing.
            if (!StringUtils.isEmpty(item.getTextLongDescription())) {
                // This cast requires the adapter to be built with an Activity context, otherwise
                // it throws ClassCastException.
                new TextDialog((Activity) context).show(item.getTextLongDescription());
            }else if (!StringUtils.isEmpty(item.getTextDescriptionUrl())){
                //如果长描述为空，则点击后跳转如何操作
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(AppConstants.WEB_URL, item.getTextDescriptionUrl());
                intent.putExtra("isTitle", false);
                context.startActivity(intent);
            }
        });
    }
}
