package com.dorrivik.dmhw.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.dmhw.R;

/**
 * Binds the activity's views by resource id. findRequiredView fails when a view is absent from the
 * layout, and the quoted text names the field or method in that error.
 */
public class DefinedDMJGoodsListActivity$$ViewBinder<T extends DefinedDMJGoodsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296746, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, 2131296736, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, 2131296736, "field 'back'");
    // Each clickable view routes to onViewClicked. DebouncingOnClickListener drops a click that
    // arrives right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, 2131298738, "field 'returnTop' and method 'onViewClicked'");
    target.returnTop = finder.castView(view, 2131298738, "field 'returnTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, 2131298167, "field 'loadMorePtrFrame'");
    target.loadMorePtrFrame = finder.castView(view, 2131298167, "field 'loadMorePtrFrame'");
    view = finder.findRequiredView(source, 2131297310, "field 'dmj_recycler'");
    target.dmj_recycler = finder.castView(view, 2131297310, "field 'dmj_recycler'");
    view = finder.findRequiredView(source, 2131298831, "field 'search_btn' and method 'onViewClicked'");
    target.search_btn = finder.castView(view, 2131298831, "field 'search_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, 2131298837, "field 'search_edit'");
    target.search_edit = finder.castView(view, 2131298837, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'onViewClicked'");
    target.searchCloseBtn = finder.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound for its click only, with no field.
    view = finder.findRequiredView(source, 2131297168, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay on the views.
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
