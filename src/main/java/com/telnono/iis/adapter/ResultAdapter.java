/*
 * Backs a ListView with the caller's ResultIdentifies list, held by reference and not copied, so
 * changes to that list show after notifyDataSetChanged. getView inflates adapter_result only when
 * the ListView offers no view to recycle. It keeps the four child views in a ViewHolder stored as
 * the view's tag, so recycled rows skip the lookups by id.
 */
package com.telnono.iis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.pojo.ResultIdentifies;

import java.util.List;

/**
 * One row per identification result of a picture: thumbnail, name, subject and similarity.
 */
public class ResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<ResultIdentifies> list;

    public ResultAdapter(Context context, List<ResultIdentifies> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView gets zero rows instead of an exception.
        if (list == null) return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_result, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Every view this adapter creates gets its holder when inflated, so a recycled one
            // always carries it.
            holder = (ViewHolder) convertView.getTag();
        }
        ResultIdentifies item = list.get(position);
        // A null path clears the picture of a recycled row; Picasso refuses an empty one.
        String path = item.getPath();
        Picasso.with(context).load(TextUtils.isEmpty(path) ? null : path).into(holder.ivPic);
        holder.tvName.setText(item.getName());
        holder.tvType.setText(item.getSubjectName());
        // Confidence is a fraction: 0.873 shows as 87.
        holder.tvSimiliar.setText(String.format("相似度%.0f ％", item.getConfidence() * 100));
        return convertView;
    }

    /**
     * Caches one row's child views, found by id once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivPic;
        TextView tvName;
        TextView tvType;
        TextView tvSimiliar;

        ViewHolder(View view) {
            ivPic = view.findViewById(R.id.iv_pic);
            tvName = view.findViewById(R.id.tv_name);
            tvType = view.findViewById(R.id.tv_type);
            tvSimiliar = view.findViewById(R.id.tv_similiar);
        }
    }
}
