/*
 * Builds one page view per image marker in advance and hands them to a ViewPager by position. The
 * constructor and notifyDataSetChanged both run setViews, which rebuilds the whole page list from
 * the shared markers list. Each page shows the marker image loaded through Glide and one or two
 * result panels. getItemPosition returns POSITION_NONE, so each notify makes the pager drop its
 * pages and instantiate them again from the new list. A tap on the panel that shows details calls
 * the Callback with the page index and its marker.
 */
package com.telnono.iis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.util.LogUtils;
import com.telnono.iis.R;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.pojo.Identifies;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ResultIdentifies;

import java.util.ArrayList;
import java.util.List;

public class MarkerPageAdapter extends PagerAdapter {
    /**
     * Pages indexed in step with markers; they stay aligned only if setViews has run since markers
     * last changed.
     */
    private List<View> views;
    /**
     * Kept as the caller passed it and must be non-null when the adapter is built, because
     * setViews reads its size.
     */
    private List<ImageMarker> markers;
    private Context context;
    private Callback callback;

    public interface Callback {
        void onClick(int pos, ImageMarker imageMarker);
    }

    public MarkerPageAdapter(Context context, List<ImageMarker> markers, Callback callback) {
        this.markers = markers;
        this.context = context;
        this.callback = callback;
        views = new ArrayList<>();
        setViews(markers);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuild before the super call so that the instantiateItem calls this triggers pick up
        // the new pages.
        setViews(markers);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (markers != null)
            return markers.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page View itself, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // The tag is set again on every attach, so it follows the marker now at this index.
        view.setTag(markers.get(position).getImageId());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LogUtils.v("------------destroy--pos=" + position);
        // The page shown is the object the pager hands back; after a rebuild views holds new pages.
        container.removeView((View) object);
    }

    /**
     * Discards all pages and inflates a fresh one per marker. Results map to panels as follows:
     * none puts a placeholder in ll_1 with nothing clickable; one shows it in ll_1 with info, and
     * ll_1 is clickable; two or more put result 1 in ll_1 and result 0 in ll_2 with info, and only
     * ll_2 is clickable. Results past index 1 are never shown.
     */
    public void setViews(List<ImageMarker> markersNew) {
        views.clear();
        int markNum = markersNew.size();
        for (int i = 0; i < markNum; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_main_marker, null);
            ImageView iv_show = view.findViewById(R.id.iv_show);
            // Final copies are captured by the click listeners and report the index as it was at
            // build time.
            final int pos = i;
            final ImageMarker marker = markersNew.get(pos);

            // The image URL is the marker path with the quality suffix constant appended.
            Glide.with(context).load(marker.getImagePath() + ConstantVals.OSS_QUA_90).fitCenter().into(iv_show);
            List<ResultIdentifies> identifies = marker.getIdentifies();
            LinearLayout ll_1 = view.findViewById(R.id.ll_1);
            LinearLayout ll_2 = view.findViewById(R.id.ll_2);
            ll_1.setOnClickListener(null);
            ll_2.setOnClickListener(null);
            ll_2.setVisibility(View.GONE);
            if (identifies == null || identifies.isEmpty()) {
                ll_2.setVisibility(View.GONE);
                setLayout(ll_1, null, false);
            } else {
                // Example: with results [A, B], ll_1 shows B without info and ll_2 shows A with
                // info, and tapping ll_2 reports the marker.
                if (identifies.size() > 1) {
                    ll_2.setVisibility(View.VISIBLE);
                    setLayout(ll_1, identifies.get(1), false);
                    setLayout(ll_2, identifies.get(0), true);
                    ll_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.onClick(pos, marker);
                        }
                    });
                } else {
                    ll_2.setVisibility(View.GONE);
                    ll_1.setVisibility(View.VISIBLE);
                    setLayout(ll_1, identifies.get(0), true);
                    ll_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.onClick(pos, marker);
                        }
                    });
                }
            }
            views.add(view);
        }
    }

    /**
     * A null result puts the placeholder text in the type field and blanks the other fields.
     * Otherwise the name line is formatted as "name (latinName)", for example "Rose (Rosa)", and
     * String.format writes null parts as "null".
     */
    private void setLayout(LinearLayout ll, Identifies identifies, boolean isShowInfo) {
        TextView tv_name = ll.findViewById(R.id.tv_name);
        TextView tv_type = ll.findViewById(R.id.tv_type);
        TextView tv_alias = ll.findViewById(R.id.tv_alias);
        TextView tv_area = ll.findViewById(R.id.tv_area);
        TextView tv_info = ll.findViewById(R.id.tv_info);
        tv_info.setVisibility(isShowInfo ? View.VISIBLE : View.GONE);
        if (identifies == null) {
            tv_name.setText("");
            tv_type.setText("无匹配科目");
            tv_alias.setText("");
            tv_area.setText("");
        } else {
            tv_name.setText(String.format("%s (%s)", identifies.getName(), identifies.getLatinName()));
            tv_type.setText(identifies.getSubjectName());
            tv_area.setText(identifies.getArea());
            tv_alias.setText(identifies.getAlias());
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page count as changed, so the pager recreates all pages after a rebuild and
        // none of the discarded views stay attached.
        return POSITION_NONE;
    }

    /**
     * Linear search using equals, returning the first match or -1 when none matches. The marker
     * must be non-null.
     */
    public int getPosition(ImageMarker marker) {
        int num = markers.size();
        for (int i = 0; i < num; i++) {
            if (marker.equals(markers.get(i)))
                return i;
        }
        return -1;
    }
}
