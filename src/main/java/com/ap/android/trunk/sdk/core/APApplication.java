/*
 * Hooks the SDK into the host Application's lifecycle: attachBaseContext, onCreate and onTerminate
 * forward to static methods that record the app context in APCore and drive a shared list of
 * IApplicationLifecycle objects. The list is rebuilt at attach time and then receives each create
 * and terminate call, so onApplicationAttachBaseContext must run before the other two.
 */
package com.ap.android.trunk.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.base.channel.ChannelManager;
import com.ap.android.trunk.sdk.core.base.lifecycle.IApplicationLifecycle;
import com.ap.android.trunk.sdk.core.others.ThirdParams;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.Tools;

import java.util.HashMap;
import java.util.LinkedList;

public class APApplication extends Application {
    /**
     * Static and created lazily by onApplicationAttachBaseContext; it stays null until then.
     */
    private static LinkedList<IApplicationLifecycle> lifecycles;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        onApplicationAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        onApplicationTerminate(this);
    }

    private static void setupLifecycles(Context context) {
        // Cleared first so that a repeated attach does not add the channel lifecycle twice.
        lifecycles.clear();
        if (ChannelManager.exists(context)) {
            addChannelLifecycle();
            loadThirdPartyParams(context);
            initChannelManager(context);
        }
    }

    private static void addChannelLifecycle() {
        try {
            @SuppressWarnings("unchecked")
            Class<IApplicationLifecycle> c = (Class<IApplicationLifecycle>)
                    Class.forName("com.ap.android.trunk.sdk.channel.application.ChannelApplication");
            lifecycles.add(c.newInstance());
        } catch (Exception e) {
            // A missing or uninstantiable class is only logged; setupLifecycles still loads the
            // third-party params and the channel manager afterwards.
            LogUtils.w("APApplication", "", e);
        }
    }

    private static void loadThirdPartyParams(Context context) {
        // Reads key-value pairs from the third_config.properties asset and hands them to Tools as
        // developer info.
        HashMap<String, String> devSettings = Tools.getAssetsPropConfig(context, "third_config.properties");
        ThirdParams params = new ThirdParams(devSettings);
        Tools.setDevInfo(params);
    }

    private static void initChannelManager(Context context) {
        ChannelManager.init(context).load();
    }

    @Keep
    public static Context getBaseContext(Context ctx) {
        try {
            // Walks down through nested wrappers to the innermost context that is not a wrapper;
            // any exception stops the walk and returns the context reached so far.
            while (ctx instanceof ContextWrapper) {
                ctx = ((ContextWrapper) ctx).getBaseContext();
            }
        } catch (Exception e) {
        }
        return ctx;
    }

    @Keep
    public static void onApplicationAttachBaseContext(Context baseContext, Application application) {
        // A null application skips the context update, but the lifecycle list is still prepared.
        if (application != null) {
            APCore.setContext(application.getApplicationContext());
        }
        if (lifecycles == null) {
            lifecycles = new LinkedList<>();
        }
        setupLifecycles(baseContext);
    }

    @Keep
    public static void onApplicationCreate(Application application) {
        if (application != null) {
            APCore.setContext(application.getApplicationContext());
        }
        // Requires onApplicationAttachBaseContext to have run first; otherwise lifecycles is still
        // null and iterating it throws NullPointerException.
        for (IApplicationLifecycle lifecycle : lifecycles) {
            lifecycle.onProxyCreate(application);
        }
    }

    @Keep
    public static void onApplicationTerminate(Application application) {
        for (IApplicationLifecycle lifecycle : lifecycles) {
            lifecycle.onProxyTerminate(application);
        }
    }
}
