/*
 * Shows the ad debug settings held by AdDebugConfig: the global and per-type ad switches, the
 * splash timing values, and every ad slot grouped by type. Each slot lists the third-party
 * networks, weights and placement ids mediated behind it. onCreate binds the views and then either
 * shows a no-config view or fills the content. showConfig writes the switch texts, parseAdSlots
 * turns the raw slot map into AdSlotInfo trees sorted into five lists, and refreshSlotLists gives
 * each list an adapter and puts its size into the section title. Each slot row has a test button
 * that hands that slot to APADDebugRunActivity.
 */
package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;
import com.ap.android.trunk.sdk.ad.utils.DrawableFactory;
import com.ap.android.trunk.sdk.core.components.ScrollFitListView;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告SDK的特定测试页
 */
public class APADDebugActivity extends Activity {
    private TextView thirdSdkView;
    private TextView adApiView;
    private TextView adSwitchView;
    private TextView appIdView;
    private TextView splashAdSwitchView;
    private TextView splashTimeoutView;
    private TextView splashShowTimeView;
    private TextView interstitialSwitchView;
    private TextView bannerSwitchView;
    private TextView videoSwitchView;
    private TextView splashTitleView;
    private TextView interstitialTitleView;
    private TextView bannerTitleView;
    private TextView nativeTitleView;
    private TextView videoTitleView;
    private View contentLayout;
    private View noConfigView;
    private TextView nativeSwitchView;

    private ScrollFitListView splashListView;
    private ScrollFitListView interstitialListView;
    private ScrollFitListView bannerListView;
    private ScrollFitListView nativeListView;
    private ScrollFitListView videoListView;

    /**
     * One list per ad type, filled only by parseAdSlots and only ever appended to;
     * refreshSlotLists reads them, so it must run after parsing.
     */
    private List<AdSlotInfo> splashSlots = new ArrayList<AdSlotInfo>();
    private List<AdSlotInfo> interstitialSlots = new ArrayList<AdSlotInfo>();
    private List<AdSlotInfo> bannerSlots = new ArrayList<AdSlotInfo>();
    private List<AdSlotInfo> nativeSlots = new ArrayList<AdSlotInfo>();
    private List<AdSlotInfo> incentivizedSlots = new ArrayList<AdSlotInfo>();

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout and view ids are resolved through IdentifierGetter from resource names rather
        // than from R constants.
        setContentView(IdentifierGetter.getLayoutIdentifier(this, "ap_ad_debug"));
        inflater = getLayoutInflater();

        bindViews();
        // Must follow bindViews, because it writes into the views bound there.
        refreshContentState();
    }

    private void bindViews() {
        thirdSdkView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "thirdSdkView"));
        adApiView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "adAPIView"));
        adSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "adSwitchView"));
        appIdView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "appIDView"));
        splashTitleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "splashTitleView"));
        interstitialTitleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "interstitialTitleView"));
        bannerTitleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "bannerTitleView"));
        nativeTitleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "nativeTitleView"));
        splashAdSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "splashAdSwitchView"));
        splashTimeoutView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "splashTimeoutView"));
        splashShowTimeView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "splashShowTimeView"));
        splashListView = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, "splashListView"));

        interstitialSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "interstitialSwitchView"));
        interstitialListView = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, "interstitialListView"));

        bannerSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "bannerSwitchView"));
        bannerListView = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, "bannerListView"));

        videoSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "videoSwitchView"));
        videoListView = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, "videoListView"));
        videoTitleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "videoTitleView"));

        contentLayout = findViewById(IdentifierGetter.getIDIdentifier(this, "contentLayoutID"));
        noConfigView = findViewById(IdentifierGetter.getIDIdentifier(this, "noConfigViewID"));

        nativeSwitchView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, "nativeSwitchView"));
        nativeListView = (ScrollFitListView) findViewById(IdentifierGetter.getIDIdentifier(this, "nativeListView"));

    }

    /**
     * When the config is empty only noConfigView is visible, and no slots are parsed or shown.
     */
    private void refreshContentState() {
        AdDebugConfig adDebugConfig = AdDebugConfig.getInstance(this);
        if (adDebugConfig.isNotEmpty()) {
            noConfigView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            showConfig(adDebugConfig);
        } else {
            noConfigView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shortens network keys for display. A name starting with 'gdt' has every 'gdt' replaced by
     * 'G$', so 'gdt_native' becomes 'G$_native'. A name starting with 'toutiao' has every
     * 'toutiao_' removed, so 'toutiao_video' becomes 'video'. Any other name is returned
     * unchanged.
     */
    private static String normalizeNetworkName(String name) {
        if (name.startsWith("gdt")) return name.replace("gdt", "G$");
        if (name.startsWith("toutiao")) return name.replace("toutiao_", "");

        return name;
    }

    /**
     * Switch texts read 开启 for on and 关闭 for off; the per-type keys here are 'ad_splash' and the
     * like, not the plain 'splash' values found in the slot map.
     */
    private void showConfig(AdDebugConfig config) {
        adApiView.setText(CoreUtils.getAPI(this, config.getAdApi()));
        adSwitchView.setText((config.isAdEnabled() ? "开启" : "关闭"));
        splashAdSwitchView.setText((config.isAdTypeEnabled("ad_splash") ? "开启" : "关闭"));
        splashTimeoutView.setText(config.getSplashTimeout() + "");
        splashShowTimeView.setText(config.getSplashShowTime() + "");
        interstitialSwitchView.setText(config.isAdTypeEnabled("ad_interstitial") ? "开启" : "关闭");
        bannerSwitchView.setText(config.isAdTypeEnabled("ad_banner") ? "开启" : "关闭");
        videoSwitchView.setText(config.isAdTypeEnabled("ad_incentivized") ? "开启" : "关闭");
        // Native ads have no switch of their own, so a fixed message is shown instead.
        nativeSwitchView.setText("原生广告类型无独立开关配置");
        // Parsing must come before refreshSlotLists, which reads the lists it fills.
        parseAdSlots(config);
        refreshSlotLists();
    }

    private void refreshSlotLists() {
        splashListView.setAdapter(createSlotAdapter(splashSlots));
        interstitialListView.setAdapter(createSlotAdapter(interstitialSlots));
        bannerListView.setAdapter(createSlotAdapter(bannerSlots));
        nativeListView.setAdapter(createSlotAdapter(nativeSlots));
        videoListView.setAdapter(createSlotAdapter(incentivizedSlots));

        // The title's text from the layout serves as the format pattern and the count is passed as
        // a string, so a %s in that text becomes the number of slots; with 3 splash slots, 'Splash
        // (%s)' would read 'Splash (3)'.
        splashTitleView.setText(String.format(splashTitleView.getText().toString(), splashSlots.size() + ""));
        interstitialTitleView.setText(String.format(interstitialTitleView.getText().toString(), interstitialSlots.size() + ""));
        bannerTitleView.setText(String.format(bannerTitleView.getText().toString(), bannerSlots.size() + ""));
        nativeTitleView.setText(String.format(nativeTitleView.getText().toString(), nativeSlots.size() + ""));
        videoTitleView.setText(String.format(videoTitleView.getText().toString(), incentivizedSlots.size() + ""));
    }

    /**
     * Builds a list adapter over one slot list; the row position doubles as the item id.
     */
    private BaseAdapter createSlotAdapter(final List<AdSlotInfo> data) {
        return new BaseAdapter() {

            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the list offers one; otherwise the item layout is
                // inflated without being attached, since the list attaches rows itself.
                View view = convertView;
                if (view == null) {
                    view = inflater.inflate(IdentifierGetter.getLayoutIdentifier(APADDebugActivity.this, "ap_ad_debug_item"), parent, false);
                }
                // The holder is read from the view's tag and is built from the view's children
                // when the tag holds none.
                SlotViewHolder holder = (SlotViewHolder) view.getTag();
                if (holder == null) {
                    holder = new SlotViewHolder(view);
                }
                // currentInfo is final so the click listener below captures this row's slot; the
                // listener is replaced on every bind, so a recycled row opens the slot it now
                // shows.
                final AdSlotInfo currentInfo = (AdSlotInfo) getItem(position);
                holder.slotIdView.setText(currentInfo.getPlacementId());
                holder.weightView.setText(currentInfo.buildDescription());
                holder.testButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(APADDebugActivity.this, APADDebugRunActivity.class);
                        // AdSlotInfo is Serializable, so the whole slot, child networks included,
                        // travels in the 'data' extra.
                        intent.putExtra("data", currentInfo);
                        startActivity(intent);
                    }
                });

                holder.testButton.setBackgroundDrawable(DrawableFactory.createButtonBackground());
                return view;
            }
        };
    }

    /**
     * Expects getAdSlots to map each placement id to a map holding an 'ad_type' value and an
     * 'ad_mediation' map keyed by '<network>_placementid' and '<network>_weight'. A failure on one
     * slot, such as a missing key or a value of the wrong type, is logged and skips only that
     * slot.
     */
    private void parseAdSlots(AdDebugConfig config) {
        Map<String, Object> adSlots = config.getAdSlots();

        LogUtils.i("APADDebugActvity", "adSlots: " + adSlots);
        for (String placementId : adSlots.keySet()) {
            try {
                AdSlotInfo info = new AdSlotInfo();
                Map<String, Object> adInfo = (Map<String, Object>) adSlots.get(placementId);
                info.setPlacementId(placementId);
                info.setAdType(adInfo.get("ad_type").toString());

                Map<String, Object> adMediation = (Map<String, Object>) adInfo.get("ad_mediation");
                Set<String> sets = adMediation.keySet();
                // The HashSet merges the two keys of one network: 'gdt_placementid' and
                // 'gdt_weight' both reduce to 'gdt'.
                Set<String> networkSet = new HashSet<String>();
                // 从 "<network>_placementid" / "<network>_weight" 键中提取渠道名
                for (String k : sets) {
                    if (k.contains("_placementid") || k.contains("_weight")) {
                        networkSet.add(k.replace("_placementid", "").replace("_weight", ""));
                    }
                }

                // A network is kept only when both of its keys exist and its weight parses as an
                // integer. For example, a 'gdt_weight' of "30" gives weight 30. A missing
                // '_placementid' key throws on toString, which drops just that network while the
                // slot is still kept.
                for (String network : networkSet) {
                    Log.i("APADDebugActvity", "loadSlotData: " + network);
                    AdSlotInfo child = new AdSlotInfo();
                    try {
                        child.setAdType(info.getAdType());
                        child.setNetwork(network);
                        child.setPlacementId(adMediation.get(network + "_placementid").toString());
                        child.setWeight(Integer.parseInt(adMediation.get(network + "_weight").toString()));
                        info.addChild(child);
                    } catch (Exception e) {
                        LogUtils.w("APADDebugActvity", e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                }
                // Slots whose ad type is none of these five values are parsed but never shown in
                // any list.
                switch (info.getAdType()) {
                    case "splash":
                        splashSlots.add(info);
                        break;
                    case "interstitial":
                        interstitialSlots.add(info);
                        break;
                    case "banner":
                        bannerSlots.add(info);
                        break;
                    case "native":
                        nativeSlots.add(info);
                        break;
                    case "incentivized":
                        incentivizedSlots.add(info);
                        break;
                }
            } catch (Exception e) {
                LogUtils.w("APADDebugActvity", e.toString());
                CoreUtils.handleExceptions(e);
            }
        }
    }

    /**
     * Holds the three views of one slot row, found by resource name within the row layout.
     */
    class SlotViewHolder {
        TextView slotIdView;
        TextView weightView;

        Button testButton;

        public SlotViewHolder(View view) {
            slotIdView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, "slotIDView"));
            weightView = (TextView) view.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, "thirdSlotIDWeightView"));
            testButton = (Button) view.findViewById(IdentifierGetter.getIDIdentifier(APADDebugActivity.this, "testBtn"));
        }
    }

    /**
     * Serves two levels: a top-level slot uses placementId, adType and children, while each child
     * records one network's placement id and integer weight for the same ad type.
     */
    public static class AdSlotInfo implements Serializable {
        String placementId;
        String network;
        int weight;
        String adType;
        List<AdSlotInfo> children = new ArrayList<AdSlotInfo>();

        public void addChild(AdSlotInfo adSlotInfo) {
            children.add(adSlotInfo);
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public int getWeight() {
            return weight;
        }

        public String getAdType() {
            return adType;
        }

        /**
         * Builds the row text from the children alone. Each child adds a separator line, its
         * shortened network name, its weight and its placement id, with every line ending in a
         * newline. One child 'toutiao_video' with weight 50 and id 'x' yields the separator,
         * 'video：', 'weight: 50' and 'placementid: x'. The final newline is then removed; with no
         * children the text stays empty and the length check skips the deletion.
         */
        public String buildDescription() {
            StringBuilder builder = new StringBuilder();
            for (AdSlotInfo info : children) {
                builder.append("__________________\n");
                builder.append(APADDebugActivity.normalizeNetworkName(info.getNetwork()));
                builder.append("：\n");
                builder.append("weight: ");
                builder.append(info.getWeight());
                builder.append("\n");
                builder.append("placementid: ");
                builder.append(info.getPlacementId());
                builder.append("\n");
            }
            if (builder.toString().length() >= 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getNetwork() {
            return network;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

}
