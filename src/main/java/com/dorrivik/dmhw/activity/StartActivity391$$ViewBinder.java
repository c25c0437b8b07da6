package com.dorrivik.dmhw.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class StartActivity391$$ViewBinder<T extends StartActivity391> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.splash_container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, 2131299029, "field 'splash_container'"), 2131299029, "field 'splash_container'");
        target.splash_logo_csj_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131299033, "field 'splash_logo_csj_layout'"), 2131299033, "field 'splash_logo_csj_layout'");
        target.splash_container_jzt_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131299031, "field 'splash_container_jzt_layout'"), 2131299031, "field 'splash_container_jzt_layout'");
        target.splash_logo_jzt_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131299034, "field 'splash_logo_jzt_layout'"), 2131299034, "field 'splash_logo_jzt_layout'");
        target.splash_container_jzt = (FrameLayout) finder.castView((View) finder.findRequiredView(source, 2131299030, "field 'splash_container_jzt'"), 2131299030, "field 'splash_container_jzt'");
        target.splash_container_public_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131299032, "field 'splash_container_public_layout'"), 2131299032, "field 'splash_container_public_layout'");
    }

    /**
     * Called from onDestroy through ButterKnife.unbind. After it runs, every bound layout field is
     * null.
     */
    @Override
    public void unbind(T target) {
        target.splash_container = null;
        target.splash_logo_csj_layout = null;
        target.splash_container_jzt_layout = null;
        target.splash_logo_jzt_layout = null;
        target.splash_container_jzt = null;
        target.splash_container_public_layout = null;
    }
}
