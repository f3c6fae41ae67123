/*
 * Wires one history-row holder to its views. bind hands the holder and the view source to
 * InnerUnbinder. Its constructor looks up each of the eight required views by resource id and
 * stores each one in the matching holder field, and unbind later clears those fields. The unbinder
 * owns the target reference, so bind must come first and unbind may run at most once.
 */
package com.telnono.iis.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class HisAdapterNew$ViewHolder$$ViewBinder<T extends HisAdapterNew.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HisAdapterNew.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup must succeed. The quoted field text names the field in Butter Knife's error
      // when the id is absent or the view has a different class.
      target.mIvShow = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'mIvShow'", ImageView.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mTvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
      target.mBtDetail = finder.findRequiredViewAsType(source, R.id.bt_detail, "field 'mBtDetail'", Button.class);
      target.mTvOthertypes = finder.findRequiredViewAsType(source, R.id.tv_othertypes, "field 'mTvOthertypes'", TextView.class);
      target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
      target.mIvShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'mIvShare'", ImageView.class);
      target.mIvDel = finder.findRequiredViewAsType(source, R.id.iv_del, "field 'mIvDel'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvShow = null;
      target.mTvName = null;
      target.mTvType = null;
      target.mBtDetail = null;
      target.mTvOthertypes = null;
      target.mTvTime = null;
      target.mIvShare = null;
      target.mIvDel = null;

      this.target = null;
    }
  }
}
