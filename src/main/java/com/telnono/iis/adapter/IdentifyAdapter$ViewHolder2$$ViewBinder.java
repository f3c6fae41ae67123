/*
 * Connects the text-section holder to its title and content views. bind's InnerUnbinder finds both
 * required views by id and stores them in the holder, and unbind clears them along with its own
 * target reference. Binding must come first, and a repeated unbind throws IllegalStateException
 * because the target is already null.
 */
package com.telnono.iis.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class IdentifyAdapter$ViewHolder2$$ViewBinder<T extends IdentifyAdapter.ViewHolder2> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IdentifyAdapter.ViewHolder2> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvContent = null;

      this.target = null;
    }
  }
}
