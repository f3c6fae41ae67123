/*
 * Binds ShareDialog's eight annotated fields to views inside the inflated share layout and sends
 * clicks on the four icons to its onViewClicked. bind creates InnerUnbinder, whose constructor
 * looks up each icon, stores it and attaches a debounced listener, then looks up the row layout
 * that holds it. unbind nulls every field and detaches the listeners. ShareDialog passes its
 * inflated dlg_share view as the source, so every id must be present there.
 */
package com.telnono.iis.ui.dlg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the four clickable views so unbind can clear their listeners after the dialog's fields
   * are nulled. The row layouts get no listener and so need no such field.
   */
  protected static class InnerUnbinder<T extends ShareDialog> implements Unbinder {
    protected T target;

    private View ivWxView;

    private View ivMapView;

    private View ivQqView;

    private View ivWxpyqView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_wx, "field 'ivWx' and method 'onViewClicked'");
      target.ivWx = finder.castView(view, R.id.iv_wx, "field 'ivWx'");
      ivWxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The row layouts are fetched typed as LinearLayout, so a view of another class under this
      // id fails the bind.
      target.llWx = finder.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_map, "field 'ivMap' and method 'onViewClicked'");
      target.ivMap = finder.castView(view, R.id.iv_map, "field 'ivMap'");
      ivMapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.llMap = finder.findRequiredViewAsType(source, R.id.ll_map, "field 'llMap'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_qq, "field 'ivQq' and method 'onViewClicked'");
      target.ivQq = finder.castView(view, R.id.iv_qq, "field 'ivQq'");
      ivQqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.llQq = finder.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
      // The description names mIvwxpyq, the dialog's actual field, so a missing iv_wxpyq is
      // reported under that field name.
      view = finder.findRequiredView(source, R.id.iv_wxpyq, "field 'mIvwxpyq' and method 'onViewClicked'");
      target.mIvwxpyq = finder.castView(view, R.id.iv_wxpyq, "field 'mIvwxpyq'");
      ivWxpyqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mLlWxpyq = finder.findRequiredViewAsType(source, R.id.ll_wxpyq, "field 'mLlWxpyq'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, so callers must unbind at most once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivWx = null;
      target.llWx = null;
      target.ivMap = null;
      target.llMap = null;
      target.ivQq = null;
      target.llQq = null;
      target.mIvwxpyq = null;
      target.mLlWxpyq = null;

      ivWxView.setOnClickListener(null);
      ivWxView = null;
      ivMapView.setOnClickListener(null);
      ivMapView = null;
      ivQqView.setOnClickListener(null);
      ivQqView = null;
      ivWxpyqView.setOnClickListener(null);
      ivWxpyqView = null;

      // Clearing target last marks this unbinder as used up.
      this.target = null;
    }
  }
}
