/*
 * Supplies the rows of a menu list. Labels come from a string array resource and icons from the
 * icons array at the same index. getView reuses rows through a ButterKnife-bound ViewHolder stored
 * in the view tag. setNeedUpgrade only stores a flag, which takes effect the next time getView
 * draws row 3.
 */
package com.telnono.iis.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.iis.R;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private String[] menuArray;

    public MenuAdapter(Context context) {
        this.context = context;
        menuArray = context.getResources().getStringArray(R.array.menu_arr);

    }

    @Override
    public int getCount() {
        // The count comes only from the resource array, so that array may hold at most as many
        // entries as icons (five), or icons[i] throws.
        return menuArray.length;
    }

    @Override
    public Object getItem(int i) {
        return menuArray[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Ordered to match the entries of menu_arr by index.
     */
    int[] icons = {R.drawable.ic_his, R.drawable.ic_fav, R.drawable.ic_mess,R.drawable.ic_about,R.drawable.ic_out};

    private Boolean needUpgrade = false;

    /**
     * Does not refresh the list; the caller must trigger a redraw for the dot to change.
     */
    public void setNeedUpgrade(Boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row is inflated and bound once, and recycled rows reuse the holder stored in their
        // tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_menu, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.ivLeft.setImageResource(icons[i]);
        viewHolder.tvMenu.setText(menuArray[i]);
        // Only row index 3 gets the red dot on its right, and only when needUpgrade is true.
        if (i==3 && needUpgrade){
            viewHolder.tvMenu.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.red_circle), null);
        } else {
            // Cleared explicitly because a recycled row may still carry the dot it had as row 3.
            viewHolder.tvMenu.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_left)
        ImageView ivLeft;
        @BindView(R.id.tv_menu)
        TextView tvMenu;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
