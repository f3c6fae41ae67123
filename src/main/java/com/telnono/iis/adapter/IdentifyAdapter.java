/*
 * Shows one identification as a list, with a header row holding the image, names, type and a speak
 * button, followed by one text row per non-empty descriptive field. The constructor fills map and
 * titleList together in a fixed order, and getCount adds one for the header. getView uses the two
 * view types to inflate or recycle the matching holder. Each header holder creates a TextToSpeech
 * engine that is recorded in engines, and release shuts those engines down.
 */
package com.telnono.iis.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.pojo.Identifies;
import com.telnono.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IdentifyAdapter extends BaseAdapter {
    static final int IMAGE_TYPE = 0;
    static final int CONTENT_TYPE = 1;
    Context context;
    Identifies identify;

    /**
     * Maps each section title to its text. Only non-empty fields get an entry, so its size equals
     * titleList's.
     */
    HashMap<String, String> map;

    /**
     * Fixes the section order, since the HashMap has none. Position p, for p of at least 1, shows
     * titleList.get(p - 1).
     */
    List<String> titleList = new ArrayList<>();

    /**
     * The header holders' speech engines, shut down by release when the screen goes.
     */
    List<TextToSpeech> engines = new ArrayList<>();

    public IdentifyAdapter(Context context, Identifies identify) {
        this.context = context;
        this.identify = identify;
        map = new HashMap<>();
        // identify must not be null. A field that is null or empty is left out entirely, so its
        // section row never appears.
        if (!TextUtils.isEmpty(identify.getFeature())) {
            map.put("形态特征", identify.getFeature());
            titleList.add("形态特征");
        }
        if (!TextUtils.isEmpty(identify.getHabits())) {
            map.put("生活习性", identify.getHabits());
            titleList.add("生活习性");
        }
        if (!TextUtils.isEmpty(identify.getHostRange())) {
            map.put("寄主范围", identify.getHostRange());
            titleList.add("寄主范围");
        }
        if (!TextUtils.isEmpty(identify.getArea())) {
            map.put("分布区域", identify.getArea());
            titleList.add("分布区域");
        }
        if (!TextUtils.isEmpty(identify.getControlProposals())) {
            map.put("防治建议", identify.getControlProposals());
            titleList.add("防治建议");
        }
    }

    @Override
    public int getCount() {
        // One header plus one row per section. With feature, area and proposals present the count
        // is 4, and with no sections it is 1.
        return map.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return IMAGE_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the ListView recycles header and
        // text rows separately and the tag casts below stay valid.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == IMAGE_TYPE) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_identify_image, null);
                holder = new ViewHolder(convertView);
                // The engine is recorded only when a holder is created, because recycled header
                // views reuse the same holder and its engine.
                engines.add(holder.textToSpeech);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Picasso.with(context).load(identify.getPath()).into(holder.ivPic);
            holder.tvName.setText(identify.getName());
            displayLatin(holder.tvLatin, identify.getLatinName());
            holder.tvAlias.setText("别名:" + identify.getAlias());
            holder.tvType.setText(identify.getSubjectName());

        } else {
            ViewHolder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_identify_text, null);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            holder.tvTitle.setText(titleList.get(position - 1));
            // Literal backslash-n pairs in the stored text become real line breaks, so a\nb
            // written with a literal backslash shows on two lines.
            holder.tvContent.setText(map.get(titleList.get(position - 1)).replace("\\n", "\n"));
        }
        return convertView;
    }

    // Italicizes the text before the first upper-case letter after the start.
    private void displayLatin(TextView tvLatin, String latinName) {
        // index stays 0 when no capital follows position 0. "Pieris rapae Linnaeus" gives index
        // 13, so "Pieris rapae " is italic. "Pieris rapae" gets no style, and a null or
        // one-character name is set as is.
        int index = 0;
        if (latinName != null
                && latinName.length() > 1) {
            for (int i = 1; i < latinName.length(); i++) {
                if (latinName.charAt(i) >= 'A' && latinName.charAt(i) <= 'Z'
                        && index == 0) {
                    index = i;
                }
            }
            if (index > 0) {
                SpannableString s = new SpannableString(latinName);
                StyleSpan stylespan = new StyleSpan(Typeface.ITALIC);
                s.setSpan(stylespan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvLatin.setText(s);
                return;
            }
        }
        tvLatin.setText(latinName);
    }

    /**
     * Covers every header holder created so far, since getView added each one's engine when it
     * built the holder.
     */
    public void release() {
        for (TextToSpeech engine : engines) {
            engine.shutdown();
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_alias)
        TextView tvAlias;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_latin)
        TextView tvLatin;
        @BindView(R.id.tv_area)
        TextView tvArea;
        @BindView(R.id.iv_anim)
        ImageView ivPic;
        @BindView(R.id.iv_speech)
        ImageView ivSpeech;
        TextToSpeech textToSpeech;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            // Each header holder creates its own TextToSpeech engine, which release shuts down.
            // Speech works only after onInit reports success, and here the status is only logged.
            textToSpeech = new TextToSpeech(view.getContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    LogUtil.i("identify", "status:" + status);
                }
            });
            ivSpeech.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the name and type text at click time, so it follows whatever record is
                    // currently bound. QUEUE_FLUSH drops any utterance still playing.
                    textToSpeech.speak(tvName.getText().toString() + " " + tvType.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            });
        }
    }

    static class ViewHolder2 {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        ViewHolder2(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
