/*
 * Binds and releases the five view fields of SplashActivityCommom for ButterKnife. bind looks up
 * each view by id in source and casts it into the matching field. unbind sets the same fields back
 * to null, so the activity must not use them after ButterKnife.unbind.
 */
package com.dorrivik.dmhw.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrivik.dmhw.R;

public class SplashActivityCommom$$ViewBinder<T extends SplashActivityCommom> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only names the field in that error message; it does not affect the
    // lookup.
    view = finder.findRequiredView(source, R.id.push_splash_container, "field 'splash_container'");
    target.splash_container = finder.castView(view, R.id.push_splash_container, "field 'splash_container'");
    view = finder.findRequiredView(source, R.id.push_splash_container_jzt_layout, "field 'splash_container_jzt_layout'");
    target.splash_container_jzt_layout = finder.castView(view, R.id.push_splash_container_jzt_layout, "field 'splash_container_jzt_layout'");
    view = finder.findRequiredView(source, R.id.push_splash_logo_jzt_layout, "field 'splash_logo_jzt_layout'");
    target.splash_logo_jzt_layout = finder.castView(view, R.id.push_splash_logo_jzt_layout, "field 'splash_logo_jzt_layout'");
    view = finder.findRequiredView(source, R.id.push_splash_container_jzt, "field 'splash_container_jzt'");
    target.splash_container_jzt = finder.castView(view, R.id.push_splash_container_jzt, "field 'splash_container_jzt'");
    view = finder.findRequiredView(source, R.id.push_splash_container_public_layout, "field 'splash_container_public_layout'");
    target.splash_container_public_layout = finder.castView(view, R.id.push_splash_container_public_layout, "field 'splash_container_public_layout'");
  }

  @Override
  public void unbind(T target) {
    // ButterKnife.unbind(this) in the activity's onDestroy ends here, so callbacks arriving after
    // destruction see null views.
    target.splash_container = null;
    target.splash_container_jzt_layout = null;
    target.splash_logo_jzt_layout = null;
    target.splash_container_jzt = null;
    target.splash_container_public_layout = null;
  }
}
