/*
 * Binds LoginActivity's two text inputs and six clickable views. Each of the six click listeners
 * calls the single onViewClicked(View) and passes the tapped view, so the activity can choose the
 * action by id. The constructor stores the clickable views in private fields. unbind first nulls
 * the activity's fields, then detaches and clears these stored views, then drops the target, so a
 * second unbind throws.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View tvAcceptView;

    private View cbAgreeView;

    private View tvUserProView;

    private View btLoginView;

    private View btLoginWxView;

    private View btLoginQqView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The two inputs are bound by type only and get no click handler, so no View reference is
      // kept for them.
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etYzm = finder.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
      // If the layout lacks tv_accept, findRequiredView throws with this description, naming the
      // field and the method that needed it.
      view = finder.findRequiredView(source, R.id.tv_accept, "field 'tvAccept' and method 'onViewClicked'");
      target.tvAccept = finder.castView(view, R.id.tv_accept, "field 'tvAccept'");
      tvAcceptView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // p0 is the clicked view; onViewClicked switches on its id, so sharing one method here
          // is what routes tv_accept to the code request.
          target.onViewClicked(p0);
        }
      });
      // cb_agree is a CheckBox but is wired as a plain click. The handler reads isChecked after
      // the box has toggled itself.
      view = finder.findRequiredView(source, R.id.cb_agree, "field 'cbAgree' and method 'onViewClicked'");
      target.cbAgree = finder.castView(view, R.id.cb_agree, "field 'cbAgree'");
      cbAgreeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_user_pro, "field 'tvUserPro' and method 'onViewClicked'");
      target.tvUserPro = finder.castView(view, R.id.tv_user_pro, "field 'tvUserPro'");
      tvUserProView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onViewClicked'");
      target.btLogin = finder.castView(view, R.id.bt_login, "field 'btLogin'");
      btLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The field name mBtLoginWx does not match the id's spelling. The description strings use
      // the field names, so error messages name the Java field.
      view = finder.findRequiredView(source, R.id.bt_login_wx, "field 'mBtLoginWx' and method 'onViewClicked'");
      target.mBtLoginWx = finder.castView(view, R.id.bt_login_wx, "field 'mBtLoginWx'");
      btLoginWxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_login_qq, "field 'mBtLoginQq' and method 'onViewClicked'");
      target.mBtLoginQq = finder.castView(view, R.id.bt_login_qq, "field 'mBtLoginQq'");
      btLoginQqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    /**
     * Restores the activity to its unbound state. It must be called at most once, since it needs
     * target and every stored view to be non-null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etPhone = null;
      target.etYzm = null;
      target.tvAccept = null;
      target.cbAgree = null;
      target.tvUserPro = null;
      target.btLogin = null;
      target.mBtLoginWx = null;
      target.mBtLoginQq = null;

      // Each listener is cleared before its reference is dropped; otherwise the view would keep
      // the anonymous listener and, through it, the activity.
      tvAcceptView.setOnClickListener(null);
      tvAcceptView = null;
      cbAgreeView.setOnClickListener(null);
      cbAgreeView = null;
      tvUserProView.setOnClickListener(null);
      tvUserProView = null;
      btLoginView.setOnClickListener(null);
      btLoginView = null;
      btLoginWxView.setOnClickListener(null);
      btLoginWxView = null;
      btLoginQqView.setOnClickListener(null);
      btLoginQqView = null;

      // Clearing target last makes the null check at the top reject any later call.
      this.target = null;
    }
  }
}
