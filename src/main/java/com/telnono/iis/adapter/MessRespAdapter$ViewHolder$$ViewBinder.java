/*
 * Binds the seven views of MessRespAdapter.ViewHolder (content, reply text, both timestamps, the
 * two reply rows and the status label) to views found by id in the given source. unbind nulls them
 * all and clears the target, so it may run only once per binding.
 */
package com.telnono.iis.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class MessRespAdapter$ViewHolder$$ViewBinder<T extends MessRespAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MessRespAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails if the id is absent or the view has another type. The quoted
      // name labels the field in that error.
      target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
      target.mTvResp = finder.findRequiredViewAsType(source, R.id.tv_resp, "field 'mTvResp'", TextView.class);
      target.mTvResptime = finder.findRequiredViewAsType(source, R.id.tv_resptime, "field 'mTvResptime'", TextView.class);
      target.mTvMesstime = finder.findRequiredViewAsType(source, R.id.tv_messtime, "field 'mTvMesstime'", TextView.class);
      target.mLlRespContent = finder.findRequiredViewAsType(source, R.id.ll_resp_content, "field 'mLlRespContent'", LinearLayout.class);
      target.mLlRespTime = finder.findRequiredViewAsType(source, R.id.ll_resp_time, "field 'mLlRespTime'", LinearLayout.class);
      target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target is cleared at the end of unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvContent = null;
      target.mTvResp = null;
      target.mTvResptime = null;
      target.mTvMesstime = null;
      target.mLlRespContent = null;
      target.mLlRespTime = null;
      target.mTvInfo = null;

      this.target = null;
    }
  }
}
