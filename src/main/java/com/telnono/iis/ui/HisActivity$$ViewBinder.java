/*
 * Connects HisActivity's list layout to the activity's fields and sends a tap on the back arrow to
 * onViewClicked. bind creates an InnerUnbinder, and its constructor finds each required view by id
 * and stores it on the target. unbind later nulls those fields, detaches the click listener and
 * drops the target reference.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class HisActivity$$ViewBinder<T extends HisActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HisActivity> implements Unbinder {
    protected T target;

    private View ivLeftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
      target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
      ivLeftView = view;
      // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
      // calls onViewClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      target.lvContent = finder.findRequiredViewAsType(source, R.id.lv_content, "field 'lvContent'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLeft = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.lvContent = null;

      ivLeftView.setOnClickListener(null);
      ivLeftView = null;
      this.target = null;
    }
  }
}
