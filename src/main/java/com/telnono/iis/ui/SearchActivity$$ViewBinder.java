/*
 * Binds SearchActivity's views: the InnerUnbinder constructor assigns each required view to its
 * field and gives the back arrow, the search button and the delete-history icon debounced click
 * listeners. All three call onViewClicked with the tapped view, which the activity dispatches by
 * id. unbind clears those fields, then the three listeners, then the target, so a second call
 * throws.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;
import com.telnono.iis.widget.LineBreakLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    protected T target;

    /**
     * Each of the three click views keeps its own reference here, because unbind must remove its
     * listener after the activity fields have been nulled.
     */
    private View ivLeftView;

    private View tvSearchView;

    private View ivDelView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is missing; the description names the field and method
      // that needed it, for that error.
      view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
      target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
      ivLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed through so the single onViewClicked can tell the three
          // sources apart by id.
          target.onViewClicked(p0);
        }
      });
      target.edSearch = finder.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
      target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
      tvSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // lbHis is the LineBreakLayout that the activity fills with search-history entries.
      target.lbHis = finder.findRequiredViewAsType(source, R.id.lb_his, "field 'lbHis'", LineBreakLayout.class);
      view = finder.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onViewClicked'");
      target.ivDel = finder.castView(view, R.id.iv_del, "field 'ivDel'");
      ivDelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLeft = null;
      target.edSearch = null;
      target.tvSearch = null;
      target.lbHis = null;
      target.ivDel = null;

      ivLeftView.setOnClickListener(null);
      ivLeftView = null;
      tvSearchView.setOnClickListener(null);
      tvSearchView = null;
      ivDelView.setOnClickListener(null);
      ivDelView = null;

      // The target is cleared last so the check above catches a repeated unbind.
      this.target = null;
    }
  }
}
