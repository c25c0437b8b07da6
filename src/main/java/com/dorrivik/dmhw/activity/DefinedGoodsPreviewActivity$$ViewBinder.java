/*
 * Connects the preview activity to its layout. bind finds each view by id in the source, casts it
 * to the field's type and stores it on the target. It also gives five views click listeners that
 * all forward to the target's onViewClicked, which then branches on the view id. unbind clears the
 * stored fields, so it belongs after bind, and the activity should not read these fields once it
 * has run.
 */
package com.dorrivik.dmhw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.dmhw.R;

public class DefinedGoodsPreviewActivity$$ViewBinder<T extends DefinedGoodsPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the given description, when the id is absent from the source.
    // Every id listed here must therefore exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener drops taps that come in quick succession, so one tap does not fire
    // onViewClicked, and the request it starts, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.returnTop, "field 'returnTop' and method 'onViewClicked'");
    target.returnTop = finder.castView(view, R.id.returnTop, "field 'returnTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadMorePtrFrame, "field 'loadMorePtrFrame'");
    target.loadMorePtrFrame = finder.castView(view, R.id.loadMorePtrFrame, "field 'loadMorePtrFrame'");
    view = finder.findRequiredView(source, R.id.preview_recycler, "field 'preview_recycler'");
    target.preview_recycler = finder.castView(view, R.id.preview_recycler, "field 'preview_recycler'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onViewClicked'");
    target.search_btn = finder.castView(view, R.id.search_btn, "field 'search_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'onViewClicked'");
    target.searchCloseBtn = finder.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The share button gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.shareBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.bar = null;
    target.back = null;
    target.returnTop = null;
    target.loadMorePtrFrame = null;
    target.preview_recycler = null;
    target.search_btn = null;
    target.search_edit = null;
    target.searchCloseBtn = null;
  }
}
