/*
 * Shows a list of messages, each with its content and creation time. If a message has at least one
 * reply, the first reply's text and time appear in two extra rows and the status label shows the
 * replied state on an orange background. Otherwise those rows are hidden and the label shows the
 * unanswered state on green. Rows are reused through a ButterKnife ViewHolder kept in the view
 * tag.
 */
package com.telnono.iis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.iis.R;
import com.telnono.iis.pojo.MessageListRes;
import com.telnono.utils.DateFormatUtil;

import java.util.Date;
import java.util.List;

public class MessRespAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept as passed. A null list yields zero rows, but getItem then throws.
     */
    private List<MessageListRes.MessInfo> mMessInfos;

    public MessRespAdapter(Context context, List<MessageListRes.MessInfo> messInfos) {
        this.mContext = context;
        this.mMessInfos = messInfos;
    }

    @Override
    public int getCount() {
        if (mMessInfos == null) return 0;
        return mMessInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; position must lie within the list.
        return mMessInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_message_back, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageListRes.MessInfo messInfo = mMessInfos.get(position);
        // Concatenating with an empty string turns any value into text, including null, which
        // shows as "null".
        viewHolder.mTvContent.setText("" + messInfo.getContent());
        // The creation time is passed to Date(long), so it is taken as milliseconds since the
        // epoch.
        viewHolder.mTvMesstime.setText("" + DateFormatUtil.formatDate(
                new Date(messInfo.getCreateTime())));
        // Both branches set visibility, background and label, because a recycled row would
        // otherwise keep the previous message's state. Only reply 0 is ever shown, even when there
        // are several.
        if (messInfo.getReplays() == null || messInfo.getReplays().size() <= 0) {
            viewHolder.mLlRespContent.setVisibility(View.GONE);
            viewHolder.mLlRespTime.setVisibility(View.GONE);
            viewHolder.mTvInfo.setBackgroundResource(R.drawable.bg_green);
            viewHolder.mTvInfo.setText("未回复");
        } else {
            viewHolder.mTvResp.setText("" + messInfo.getReplays().get(0).getContent());
            viewHolder.mTvResptime.setText("" + DateFormatUtil.formatDate(
                    new Date(messInfo.getReplays().get(0).getCreateTime())));
            viewHolder.mLlRespContent.setVisibility(View.VISIBLE);
            viewHolder.mLlRespTime.setVisibility(View.VISIBLE);
            viewHolder.mTvInfo.setBackgroundResource(R.drawable.bg_orange);
            viewHolder.mTvInfo.setText("已回复");
        }
        return convertView;
    }

    /**
     * The fields are package-private so that the generated binder can assign and clear them.
     */
    static class ViewHolder {
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_resp)
        TextView mTvResp;
        @BindView(R.id.tv_resptime)
        TextView mTvResptime;
        @BindView(R.id.tv_messtime)
        TextView mTvMesstime;
        @BindView(R.id.ll_resp_content)
        LinearLayout mLlRespContent;
        @BindView(R.id.ll_resp_time)
        LinearLayout mLlRespTime;
        @BindView(R.id.tv_info)
        TextView mTvInfo;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
