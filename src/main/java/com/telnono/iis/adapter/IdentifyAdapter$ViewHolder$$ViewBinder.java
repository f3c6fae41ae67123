/*
 * Connects the identification header holder to its seven views. bind creates InnerUnbinder, which
 * finds each required view by id and assigns it to the holder field, and unbind sets them all back
 * to null. A second unbind throws IllegalStateException because the target is already cleared.
 */
package com.telnono.iis.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class IdentifyAdapter$ViewHolder$$ViewBinder<T extends IdentifyAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends IdentifyAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvAlias = finder.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
      target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
      target.tvLatin = finder.findRequiredViewAsType(source, R.id.tv_latin, "field 'tvLatin'", TextView.class);
      target.tvArea = finder.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
      // The field name and the id differ here, so a layout change must keep iv_anim. The quoted
      // text names the field in the error raised when the view is missing or is not an ImageView.
      target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivPic'", ImageView.class);
      target.ivSpeech = finder.findRequiredViewAsType(source, R.id.iv_speech, "field 'ivSpeech'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvName = null;
      target.tvAlias = null;
      target.tvType = null;
      target.tvLatin = null;
      target.tvArea = null;
      target.ivPic = null;
      target.ivSpeech = null;

      this.target = null;
    }
  }
}
