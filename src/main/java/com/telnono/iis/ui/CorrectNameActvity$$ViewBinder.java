/*
 * Connects the correction screen's eleven views to fields of a CorrectNameActvity and removes
 * those links again. bind creates an InnerUnbinder whose constructor looks up every view by id as
 * required and casts each to its field's type. The back icon, the correct label and the identify
 * label each get a debounced click listener. Each listener passes the clicked view to the single
 * onViewClicked(View), which tells them apart by id. unbind may run once: it nulls each field,
 * detaches the three listeners and clears the target, so a second call throws.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class CorrectNameActvity$$ViewBinder<T extends CorrectNameActvity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CorrectNameActvity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are held here so unbind can remove their listeners after the
     * target's fields are set to null.
     */
    private View ivLeftView;

    private View tvCorrectView;

    private View tvIdentifyView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method, so an error about a missing view says
      // what depended on it.
      view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
      target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
      ivLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
      target.mIvRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'mIvRight'", ImageView.class);
      target.mIvPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_correct, "field 'mTvCorrect' and method 'onViewClicked'");
      target.mTvCorrect = finder.castView(view, R.id.tv_correct, "field 'mTvCorrect'");
      tvCorrectView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // findRequiredViewAsType does the lookup and the cast in one step for views that need no
      // listener.
      target.mBtName = finder.findRequiredViewAsType(source, R.id.bt_name, "field 'mBtName'", Button.class);
      target.mEtInputName = finder.findRequiredViewAsType(source, R.id.et_input_name, "field 'mEtInputName'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_identify, "field 'mTvIdentify' and method 'onViewClicked'");
      target.mTvIdentify = finder.castView(view, R.id.tv_identify, "field 'mTvIdentify'");
      tvIdentifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
      target.mTvAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
      target.mIvResult = finder.findRequiredViewAsType(source, R.id.iv_result, "field 'mIvResult'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvLeft = null;
      target.mTvTitle = null;
      target.mIvRight = null;
      target.mIvPic = null;
      target.mTvCorrect = null;
      target.mBtName = null;
      target.mEtInputName = null;
      target.mTvIdentify = null;
      target.mTvTime = null;
      target.mTvAddress = null;
      target.mIvResult = null;

      // Listeners are removed through the saved view references, because the target fields were
      // already cleared above.
      ivLeftView.setOnClickListener(null);
      ivLeftView = null;
      tvCorrectView.setOnClickListener(null);
      tvCorrectView = null;
      tvIdentifyView.setOnClickListener(null);
      tvIdentifyView = null;

      this.target = null;
    }
  }
}
