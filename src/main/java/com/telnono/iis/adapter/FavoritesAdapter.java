/*
 * Shows favorite markers as a list grouped by day, with a date header row before each day's
 * markers. The caller hands over the marker list and must call notifyDataSetChanged, which
 * rebuilds the flat row list of Date headers and markers; until then the rows are empty and
 * nothing shows. getItemViewType picks the header or marker layout by whether a row is a Date, and
 * getView fills recycled views of that layout.
 */
package com.telnono.iis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.pojo.FavoritesRes;
import com.telnono.iis.pojo.Identifies;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
    private final Context context;

    public static final int DATE_TYPE = 0;
    public static final int OBJ_TYPE = 1;
    /**
     * Owned by the caller; notifyDataSetChanged sorts it in place, so the caller's list order
     * changes too.
     */
    private List<FavoritesRes.FaImageMarker> markers;
    /**
     * Flat rows rebuilt on each refresh: Date objects for headers, marker objects for entries.
     */
    List<Object> list;

    public FavoritesAdapter(Context context, List<FavoritesRes.FaImageMarker> markers) {
        this.context = context;
        this.markers = markers;
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        if (i < list.size()) {
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        // Out-of-range positions get null from getItem and count as headers, which the divider
        // check in getView relies on when it looks at position + 1 past the end.
        if (item == null) {
            return DATE_TYPE;
        }
        if (item instanceof Date) {
            return DATE_TYPE;
        }

        return OBJ_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;

        int itemViewType = getItemViewType(position);
        if (itemViewType == DATE_TYPE) {
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_favorites_date, null);
            } else {
                view = convertView;
            }
            Date date = (Date) getItem(position);
            TextView tvDate = view.findViewById(R.id.tv_date);
            tvDate.setText(DateFormatUtil.formatDate(date, "yyyy-MM-dd"));

        } else if (itemViewType == OBJ_TYPE) {
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_favorites_obj, null);
            } else {
                view = convertView;
            }
            ImageView ivAnim =  view.findViewById(R.id.iv_anim);
            TextView tvName =  view.findViewById(R.id.tv_name);
            TextView tvAlias =  view.findViewById(R.id.tv_alias);
            TextView tvArea =  view.findViewById(R.id.tv_area);
            final TextView tvType = view.findViewById(R.id.tv_type);
            final TextView tvInfo =  view.findViewById(R.id.tv_info);
            final TextView tvDiv =  view.findViewById(R.id.tv_div);

            ImageMarker item = (ImageMarker) getItem(position);
            Picasso.with(context).load(item.getImagePath() + ConstantVals.OSS_QUA_90).into(ivAnim);
            List<ResultIdentifies> identifies = item.getIdentifies();
            // With no identification result the texts are cleared so a recycled row shows nothing
            // stale, and the info block is hidden but keeps its space.
            if (identifies != null && identifies.size() > 0) {
                Identifies first = identifies.get(0);

                tvName.setText(first.getName());
                tvAlias.setText(first.getAlias());
                tvType.setText("(" + first.getSubjectName() + ")");
                tvArea.setText(first.getArea());
                tvInfo.setVisibility(View.VISIBLE);
            } else {
                tvName.setText("");
                tvAlias.setText("");
                tvType.setText("");
                tvArea.setText("");
                tvInfo.setVisibility(View.INVISIBLE);
            }
            // Hides the divider under the last marker of a day. For rows [header, m1, m2], m1's
            // next row is a marker, so its divider shows. m2's next position is past the end,
            // where getItem gives null and the type is a header, so its divider is hidden.
            if (getItemViewType(position + 1) == DATE_TYPE) {
                tvDiv.setVisibility(View.INVISIBLE);
            } else {
                tvDiv.setVisibility(View.VISIBLE);
            }
        } else {
            view = new TextView(context);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        list.clear();
        // Needs the markers to be Comparable; the sorted order decides the order of the day groups
        // and of markers within each day.
        Collections.sort(markers);
        // Distinct day keys in the order first seen in the sorted markers; markers on days A, B, A
        // give [A, B].
        List<String> days = new ArrayList<>();
        for (FavoritesRes.FaImageMarker marker : markers) {
            String key = DateFormatUtil.formatDate(marker.getFavoriteTime(), "yyyy-MM-dd");
            if (!days.contains(key)) {
                days.add(key);
            }
        }
        // For each day, adds a header parsed back from its key, then every marker with that key.
        // With m1 on day A, m2 on day B and m3 on day A, the rows become [A, m1, m3, B, m2]. All
        // markers are scanned once per day.
        for (String day : days) {
            list.add(DateFormatUtil.parseDate(day, "yyyy-MM-dd"));
            for (FavoritesRes.FaImageMarker marker : markers) {
                String key = DateFormatUtil.formatDate(marker.getFavoriteTime(), "yyyy-MM-dd");
                if (key.equals(day)) {
                    list.add(marker);
                }
            }
        }


        // Called only after the rows are rebuilt, so the list view reads the new count and items.
        super.notifyDataSetChanged();
    }
}
