/*
 * ButterKnife binder for HisAdapter.ViewHolder. bind looks up each row view by resource id and
 * stores it in the matching holder field, and unbind clears those fields again. The returned
 * unbinder keeps the holder until unbind is called, and the bound view must contain every listed
 * id.
 */
package com.telnono.iis.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnono.iis.R;

public class HisAdapter$ViewHolder$$ViewBinder<T extends HisAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind call creates a new unbinder, whose constructor does all the lookups at once.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends HisAdapter.ViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws when the id is missing or the view is not of the given
            // class; the quoted field name goes into that error message.
            target.tvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
            target.tvInfo2 = finder.findRequiredViewAsType(source, R.id.tv_info_2, "field 'tvInfo2'", TextView.class);
            target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
            target.ivShareMap = finder.findRequiredViewAsType(source, R.id.iv_share_map, "field 'ivShareMap'", ImageView.class);
            target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
            target.ivShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageButton.class);
            target.ivDel = finder.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageButton.class);
            target.tvName1 = finder.findRequiredViewAsType(source, R.id.tv_name_1, "field 'tvName1'", TextView.class);
            target.tvAlias1 = finder.findRequiredViewAsType(source, R.id.tv_alias_1, "field 'tvAlias1'", TextView.class);
            target.ll1 = finder.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
            target.tvName2 = finder.findRequiredViewAsType(source, R.id.tv_name_2, "field 'tvName2'", TextView.class);
            target.tvAlias2 = finder.findRequiredViewAsType(source, R.id.tv_alias_2, "field 'tvAlias2'", TextView.class);
            target.ll2 = finder.findRequiredViewAsType(source, R.id.ll_2, "field 'll2'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds the target already null and throws, so each unbinder can be
            // unbound only once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.tvInfo = null;
            target.tvInfo2 = null;
            target.ivPic = null;
            target.ivShareMap = null;
            target.tvDate = null;
            target.ivShare = null;
            target.ivDel = null;
            target.tvName1 = null;
            target.tvAlias1 = null;
            target.ll1 = null;
            target.tvName2 = null;
            target.tvAlias2 = null;
            target.ll2 = null;
            // Dropping the reference lets the holder be collected and marks this unbinder as used.
            this.target = null;
        }
    }
}
