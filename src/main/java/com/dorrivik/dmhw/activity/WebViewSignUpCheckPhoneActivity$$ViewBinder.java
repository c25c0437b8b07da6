/*
 * Binds the sign-up phone-check screen's views to the activity's fields through ButterKnife's
 * Finder, and sends clicks on back, phoneCodeBtnText and phoneBtn to the activity's single
 * onViewClicked handler. unbind clears the same seven fields. bind needs the layout to be set
 * already, so that each id can be found in source.
 */
package com.dorrivik.dmhw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.dmhw.R;

public class WebViewSignUpCheckPhoneActivity$$ViewBinder<T extends WebViewSignUpCheckPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // If an id is missing from source, findRequiredView fails with an error naming the field, so
    // the layout must contain every id bound here.
    target.bar = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.phoneCodeEdit = finder.castView(finder.findRequiredView(source, R.id.phoneCodeEdit, "field 'phoneCodeEdit'"), R.id.phoneCodeEdit, "field 'phoneCodeEdit'");
    view = finder.findRequiredView(source, R.id.phoneCodeBtnText, "field 'phoneCodeBtnText' and method 'onViewClicked'");
    target.phoneCodeBtnText = finder.castView(view, R.id.phoneCodeBtnText, "field 'phoneCodeBtnText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.phoneBtnText = finder.castView(finder.findRequiredView(source, R.id.phoneBtnText, "field 'phoneBtnText'"), R.id.phoneBtnText, "field 'phoneBtnText'");
    view = finder.findRequiredView(source, R.id.phoneBtn, "field 'phoneBtn' and method 'onViewClicked'");
    target.phoneBtn = finder.castView(view, R.id.phoneBtn, "field 'phoneBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tv_content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'"), R.id.tv_content, "field 'tv_content'");
  }

  @Override
  public void unbind(T target) {
    // After the references are cleared, the activity must not touch these fields again.
    target.bar = null;
    target.back = null;
    target.phoneCodeEdit = null;
    target.phoneCodeBtnText = null;
    target.phoneBtnText = null;
    target.phoneBtn = null;
    target.tv_content = null;
  }
}
