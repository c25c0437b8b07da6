/*
 * Binds six views from the layout into fields of a StartActivity391 and releases them again. bind
 * looks up each id through the Finder, which fails with the quoted field description when the view
 * is absent, then casts it to the field's declared type. unbind sets the same six fields back to
 * null, so after ButterKnife.unbind in onDestroy the activity no longer holds those views.
 */
package com.dorrivik.dmhw.activity;

import butterknife.ButterKnife;

import com.dorrivik.dmhw.R;

public class StartActivity391$$ViewBinder<T extends StartActivity391> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup here is required, so each listed id must exist in activity_start, the
        // layout set just before ButterKnife.bind runs.
        target.splash_container = finder.castView(finder.findRequiredView(source, R.id.splash_container, "field 'splash_container'"), R.id.splash_container, "field 'splash_container'");
        target.splash_logo_csj_layout = finder.castView(finder.findRequiredView(source, R.id.splash_logo_csj_layout, "field 'splash_logo_csj_layout'"), R.id.splash_logo_csj_layout, "field 'splash_logo_csj_layout'");
        target.splash_container_jzt_layout = finder.castView(finder.findRequiredView(source, R.id.splash_container_jzt_layout, "field 'splash_container_jzt_layout'"), R.id.splash_container_jzt_layout, "field 'splash_container_jzt_layout'");
        target.splash_logo_jzt_layout = finder.castView(finder.findRequiredView(source, R.id.splash_logo_jzt_layout, "field 'splash_logo_jzt_layout'"), R.id.splash_logo_jzt_layout, "field 'splash_logo_jzt_layout'");
        target.splash_container_jzt = finder.castView(finder.findRequiredView(source, R.id.splash_container_jzt, "field 'splash_container_jzt'"), R.id.splash_container_jzt, "field 'splash_container_jzt'");
        target.splash_container_public_layout = finder.castView(finder.findRequiredView(source, R.id.splash_container_public_layout, "field 'splash_container_public_layout'"), R.id.splash_container_public_layout, "field 'splash_container_public_layout'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field; a field added to bind needs a matching null here.
        target.splash_container = null;
        target.splash_logo_csj_layout = null;
        target.splash_container_jzt_layout = null;
        target.splash_logo_jzt_layout = null;
        target.splash_container_jzt = null;
        target.splash_container_public_layout = null;
    }
}
