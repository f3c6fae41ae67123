/*
 * Connects the five views of the identification result layout to IdentifyResultFragment's fields.
 * The constructor looks up each view by id within source, the view the fragment inflated, and
 * casts it to the field's type. unbind nulls every field and the target reference, and a second
 * call throws.
 */
package com.telnono.iis.ui;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class IdentifyResultFragment$$ViewBinder<T extends IdentifyResultFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IdentifyResultFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mTvSimiliar = finder.findRequiredViewAsType(source, R.id.tv_similiar, "field 'mTvSimiliar'", TextView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mTvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
      target.mIvImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
      target.mTvDetail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so unbind cannot run twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvSimiliar = null;
      target.mTvName = null;
      target.mTvType = null;
      target.mIvImage = null;
      target.mTvDetail = null;

      this.target = null;
    }
  }
}
