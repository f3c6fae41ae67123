/*
 * Generated ButterKnife binder for NotifyView. bind creates an InnerUnbinder, whose constructor
 * looks up the three bar views in source and assigns them to the target's package-private fields.
 * unbind later clears those fields.
 */
package com.telnono.iis.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class NotifyView$$ViewBinder<T extends com.telnono.iis.views.NotifyView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.telnono.iis.views.NotifyView> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from source, and the quoted field name
      // appears in that error.
      target.barIv = finder.findRequiredViewAsType(source, R.id.bar_iv, "field 'barIv'", android.widget.ImageView.class);
      target.barTv = finder.findRequiredViewAsType(source, R.id.bar_tv, "field 'barTv'", android.widget.TextView.class);
      target.barNum = finder.findRequiredViewAsType(source, R.id.bar_num, "field 'barNum'", android.widget.TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call reaches this throw, because target is nulled below on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.barIv = null;
      target.barTv = null;
      target.barNum = null;

      this.target = null;
    }
  }
}
