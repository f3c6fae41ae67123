/*
 * Binds the icon and label fields of MenuAdapter.ViewHolder to views looked up by id in the given
 * source, and unbind clears them again. Each binding can be released only once; a second unbind
 * throws because the target has already been nulled.
 */
package com.telnono.iis.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class MenuAdapter$ViewHolder$$ViewBinder<T extends MenuAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MenuAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup fails if the id is missing or has another type. The quoted field name
      // identifies the field in that error.
      target.ivLeft = finder.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
      target.tvMenu = finder.findRequiredViewAsType(source, R.id.tv_menu, "field 'tvMenu'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is set to null below, so this guard catches a repeated unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLeft = null;
      target.tvMenu = null;

      this.target = null;
    }
  }
}
