package com.dorrivik.dmhw.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.defined.PtrClassicRefreshLayout;

/**
 * Binds fields and click handlers by resource id. findRequiredView fails the binding when a view
 * is missing, so every id here must exist in the layout.
 */
public class DefinedGoodsPreviewActivity$$ViewBinder<T extends DefinedGoodsPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296746, "field 'bar'");
    target.bar = (View) view;
    view = finder.findRequiredView(source, 2131296736, "field 'back' and method 'onViewClicked'");
    target.back = (LinearLayout) finder.castView(view, 2131296736, "field 'back'");
    // Debounced, so a rapid repeated tap is dropped. Every clickable view routes to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131298738, "field 'returnTop' and method 'onViewClicked'");
    target.returnTop = (ImageView) finder.castView(view, 2131298738, "field 'returnTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131298167, "field 'loadMorePtrFrame'");
    target.loadMorePtrFrame = (PtrClassicRefreshLayout) finder.castView(view, 2131298167, "field 'loadMorePtrFrame'");
    view = finder.findRequiredView(source, 2131298585, "field 'preview_recycler'");
    target.preview_recycler = (RecyclerView) finder.castView(view, 2131298585, "field 'preview_recycler'");
    view = finder.findRequiredView(source, 2131298831, "field 'search_btn' and method 'onViewClicked'");
    target.search_btn = (TextView) finder.castView(view, 2131298831, "field 'search_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, 2131298837, "field 'search_edit'");
    target.search_edit = (EditText) finder.castView(view, 2131298837, "field 'search_edit'");
    view = finder.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'onViewClicked'");
    target.searchCloseBtn = (LinearLayout) finder.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the only click target with no field. Of the ids in onViewClicked, shareBtn is the
    // one not bound above.
    view = finder.findRequiredView(source, 2131297169, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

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
