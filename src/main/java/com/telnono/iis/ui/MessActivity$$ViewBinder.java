/*
 * Binds MessActivity's views. bind returns an InnerUnbinder whose constructor looks up the back
 * arrow, the title, the right icon, a text view, two inputs and the commit button, and fills the
 * matching activity fields. Only the back arrow and the commit button get click listeners; both
 * call the same onViewClicked(View), which tells them apart by id. Those two views are kept so
 * unbind can detach their listeners, and unbind throws if it is called twice.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class MessActivity$$ViewBinder<T extends MessActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MessActivity> implements Unbinder {
    protected T target;

    private View ivLeftView;

    private View btCommitView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Both the field and the click method depend on this view, so a missing id fails at bind
      // time with a message naming both.
      view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
      target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
      ivLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivRight = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
      // These views are bound by type only and get no listener, so unbind just nulls their fields.
      target.textView = finder.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
      target.editText = finder.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
      target.edTel = finder.findRequiredViewAsType(source, R.id.ed_tel, "field 'edTel'", EditText.class);
      view = finder.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
      target.btCommit = finder.castView(view, R.id.bt_commit, "field 'btCommit'");
      btCommitView = view;
      // The commit button's listener passes p0 so that onViewClicked can send bt_commit to
      // toCommit.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind after target has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivLeft = null;
      target.tvTitle = null;
      target.ivRight = null;
      target.textView = null;
      target.editText = null;
      target.edTel = null;
      target.btCommit = null;

      // Listeners are removed before the references are dropped, so neither view keeps the
      // activity alive through its anonymous listener.
      ivLeftView.setOnClickListener(null);
      ivLeftView = null;
      btCommitView.setOnClickListener(null);
      btCommitView = null;

      this.target = null;
    }
  }
}
