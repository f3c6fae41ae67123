/*
 * Binds the main screen's view fields and click handlers, and later undoes that binding. `bind`
 * creates an `InnerUnbinder`, and its constructor does all the work. It looks up each view by id
 * in `source` and stores it in the matching field of `target`. For the menu, search and capture
 * views it also installs a debounced click listener that forwards to `target.onViewClicked`. The
 * unbinder keeps those three views so `unbind` can detach their listeners, then nulls every target
 * field; a second `unbind` throws `IllegalStateException`.
 */
package com.telnono.iis.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.telnono.iis.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {

  /**
   * Binding is finished by the time this returns, because the constructor does every lookup; the
   * returned `Unbinder` is the only handle for reversing it.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound activity plus the three views that carry click listeners, since the activity
   * fields alone are nulled on unbind and could not be used to detach listeners.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so `unbind` can clear this view's listener after the activity field is already
     * null.
     */
    private View ivMenuView;

    private View tvSearchView;

    private View btCapView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup; the quoted field description names the binding in the failure message
      // if the id is missing or the view has another type.
      target.mapView = finder.findRequiredViewAsType(source, R.id.mv_content, "field 'mapView'", MapView.class);
      target.btLocation = finder.findRequiredViewAsType(source, R.id.bt_location, "field 'btLocation'", ImageView.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      target.space = finder.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
      target.ivLogo = finder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
      target.tvUser = finder.findRequiredViewAsType(source, R.id.tv_user, "field 'tvUser'", TextView.class);
      target.lvMenu = finder.findRequiredViewAsType(source, R.id.lv_menu, "field 'lvMenu'", ListView.class);
      target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
      // One lookup serves both the field and the click handler; `castView` converts the same view
      // for the `ivMenu` field.
      view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
      target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
      ivMenuView = view;
      // The debouncing listener drops rapid repeat taps before they reach the activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The id `tv_search` is stored in the field named `ivSearch`; the description strings use
      // the field name.
      view = finder.findRequiredView(source, R.id.tv_search, "field 'ivSearch' and method 'onViewClicked'");
      target.ivSearch = finder.castView(view, R.id.tv_search, "field 'ivSearch'");
      tvSearchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bt_cap, "field 'btCap' and method 'onViewClicked'");
      target.btCap = finder.castView(view, R.id.bt_cap, "field 'btCap'");
      btCapView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // `target` doubles as the bound/unbound flag, so calling `unbind` twice fails loudly instead
      // of silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mapView = null;
      target.btLocation = null;
      target.viewPager = null;
      target.space = null;
      target.ivLogo = null;
      target.tvUser = null;
      target.lvMenu = null;
      target.drawerLayout = null;
      target.ivMenu = null;
      target.ivSearch = null;
      target.btCap = null;

      // Listeners are removed so the views no longer hold the anonymous listeners that capture
      // `target`.
      ivMenuView.setOnClickListener(null);
      ivMenuView = null;
      tvSearchView.setOnClickListener(null);
      tvSearchView = null;
      btCapView.setOnClickListener(null);
      btCapView = null;

      // Cleared last, so a later `unbind` sees null and throws.
      this.target = null;
    }
  }
}
