/*
 * Looks up each view the activity needs by resource id, stores it in the matching activity field,
 * and wires click handling, and unbind clears those fields again. Every clickable view gets a
 * debouncing listener that forwards to the single onViewClicked method, which tells the views
 * apart by id.
 */
package com.dorrivik.dmhw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.dmhw.R;

public class DefinedDMJGoodsListActivity$$ViewBinder<T extends DefinedDMJGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is missing from the layout, the finder fails with the quoted
   * description. A layout change that drops any of these ids therefore breaks binding here rather
   * than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener drops a click that arrives right after another, so rapid taps do not
    // run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.returnTop, "field 'returnTop' and method 'onViewClicked'");
    target.returnTop = finder.castView(view, R.id.returnTop, "field 'returnTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loadMorePtrFrame, "field 'loadMorePtrFrame'");
    target.loadMorePtrFrame = finder.castView(view, R.id.loadMorePtrFrame, "field 'loadMorePtrFrame'");
    view = finder.findRequiredView(source, R.id.dmj_recycler, "field 'dmj_recycler'");
    target.dmj_recycler = finder.castView(view, R.id.dmj_recycler, "field 'dmj_recycler'");
    view = finder.findRequiredView(source, R.id.search_btn, "field 'search_btn' and method 'onViewClicked'");
    target.search_btn = finder.castView(view, R.id.search_btn, "field 'search_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'onViewClicked'");
    target.searchCloseBtn = finder.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The refresh control is bound for clicks only, so it has no field and nothing to clear in
    // unbind.
    view = finder.findRequiredView(source, R.id.goods_refresh, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.bar = null;
    target.back = null;
    target.returnTop = null;
    target.loadMorePtrFrame = null;
    target.dmj_recycler = null;
    target.search_btn = null;
    target.search_edit = null;
    target.searchCloseBtn = null;
  }
}
