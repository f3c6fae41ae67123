/*
 * Shows the recognition history as rows of image, time and up to two identified names, and wires
 * each row's share, detail and delete actions. Each action posts a method name and the image id to
 * the single RPC URL from GoConfig. On success the callbacks change the ImageMarker or the list
 * shared with the caller, then call notifyDataSetChanged so getView redraws. Rows are recycled
 * through a ViewHolder filled by ButterKnife, so every visibility that any branch changes is reset
 * on each bind.
 */
package com.telnono.iis.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.model.QQShareHelper;
import com.telnono.iis.model.WXShareHelper;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.Identifies;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.ResultIdentifies;
import com.telnono.iis.pojo.StringRes;
import com.telnono.iis.pojo.WxTryRes;
import com.telnono.iis.ui.ResultActivity;
import com.telnono.iis.ui.dlg.ShareDialog;
import com.telnono.utils.DateFormatUtil;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.util.List;

public class HisAdapter extends BaseAdapter {
    Context context;
    /**
     * The same list object the caller passed in; del removes from it, so the caller sees the
     * removal too.
     */
    List<ImageMarker> list;

    public HisAdapter(Context context, List<ImageMarker> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem has no such guard.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates and binds a holder only for a new view; a recycled view reuses the holder kept
        // in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history_obj, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners made below capture this row's marker, not whatever the view shows
        // later.
        final ImageMarker imageMarker = (ImageMarker) getItem(position);

        // 加载图片
        Picasso.with(context).load(imageMarker.getSmallPath()).into(vh.ivPic);
        // 加载时间
        vh.tvDate.setText(DateFormatUtil.formatDate(imageMarker.getCreateTime()));
        // Resets visibilities first, because a recycled view may still carry GONE or INVISIBLE
        // from a row with fewer results.
        vh.ll1.setVisibility(View.VISIBLE);
        vh.ll2.setVisibility(View.VISIBLE);
        vh.ivShare.setVisibility(View.VISIBLE);
        // With two or more results the first two are shown and any further ones are not displayed.
        if (imageMarker.getIdentifies() != null && imageMarker.getIdentifies().size() > 1) {
            // 加载识别对象1
            List<ResultIdentifies> identifies = imageMarker.getIdentifies();
            Identifies o1 = identifies.get(0);
            vh.tvName1.setText("1." + o1.getName() + " ");
            vh.tvAlias1.setText(String.format("(%s)", o1.getAlias()));

            // 加载识别对象2
            Identifies o2 = identifies.get(1);
            vh.tvName2.setText("2." + o2.getName() + " ");
            vh.tvAlias2.setText(String.format("(%s)", o2.getAlias()));
        } else if (imageMarker.getIdentifies() != null && imageMarker.getIdentifies().size() > 0) {
            // 加载识别对象1
            vh.ll1.setVisibility(View.VISIBLE);
            // Exactly one result: the second line is set GONE so it takes no space.
            vh.ll2.setVisibility(View.GONE);

            Identifies o1 = imageMarker.getIdentifies().get(0);
            vh.tvName1.setText("1." + o1.getName() + " ");
            vh.tvAlias1.setText(String.format("(%s)", o1.getAlias()));
        } else {
            // 不显示识别对象
            vh.ll1.setVisibility(View.GONE);
            // No results: both name lines are removed and the share button is hidden but keeps its
            // space; its listener is still set below.
            vh.ll2.setVisibility(View.GONE);
            vh.ivShare.setVisibility(View.INVISIBLE);
        }

        // 分享按钮
        vh.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is set on every bind, replacing the one from the view's previous
                // row. A getIsShare of 0 is passed to the dialog as true; toShareMap sets the
                // value to 1 and toDisShareMap sets it back to 0.
                boolean isShare = imageMarker.getIsShare() == 0;
                ShareDialog shareDialog = new ShareDialog(context, isShare, new ShareDialog.SelectCallback() {
                    @Override
                    public void onSet(String type) {
                        // The dialog's type string picks the action: wx calls toTryWx with 0,
                        // wxpyq calls it with 1, map calls toShareMap and qq calls toShareQQ. Any
                        // other string does nothing.
                        if ("wx".equals(type))
                            toTryWx(imageMarker, 0);
                        else if ("map".equals(type))
                            toShareMap(imageMarker);
                        else if ("qq".equals(type))
                            toShareQQ(imageMarker);
                        else if ("wxpyq".equals(type)) {
                            toTryWx(imageMarker, 1);
                        }

                    }
                });
                shareDialog.show();
            }
        });

        // 跳转至识别结果详情页
        vh.tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This putExtra call compiles only because ImageMarker is Serializable or
                // Parcelable; the detail screen reads it under the key marker.
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("marker", imageMarker);
                context.startActivity(intent);
            }
        });

        // 跳转至识别结果详情页
        vh.tvInfo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("marker", imageMarker);
                context.startActivity(intent);
            }
        });
        // 删除
        vh.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after the positive button; the negative button just closes
                // the dialog.
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("删除该条记录")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                del(imageMarker);
                            }
                        }).setNegativeButton("返回", null).create();
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Fetches share title, text and URL from the server for this image, then shares a web page
     * with the small image through the QQ helper.
     */
    private void toShareQQ(final ImageMarker imageMarker) {
        try {
            OkGo.<WxTryRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/share")
                            .put("image_id", imageMarker.getImageId() + "")
                            .create()
                    )
                    .execute(new BaseCallback<WxTryRes>() {
                        @Override
                        public void onSuccess(WxTryRes wxTryRes) {
                            Log4AUtil.info("----" + JSON.toJSONString(wxTryRes));
                            WxTryRes.WxTry t = wxTryRes.getT();
                            if (t != null) {
                                // The cast needs the adapter's context to be an Activity. A null
                                // payload does nothing and shows no message.
                                QQShareHelper.get().shareWebPage(
                                        (Activity) context,
                                        imageMarker.getSmallPath(),
                                        t.getTitle(),
                                        t.getContent(),
                                        t.getUrl()
                                );
                            }


                        }

                        @Override
                        public void onFailed(String msg) {
                            Log4AUtil.info("-----err" + msg);
                            ToastUtil.showS("分享失败");

                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while building and sending the request, not those in
            // the callbacks, which run later.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to publish this image to the map. On success it marks the marker shared, so
     * the next dialog for this row gets false. Failure is only logged and no toast is shown.
     */
    private void toShareMap(final ImageMarker imageMarker) {
        try {

            OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/sharemap")
                            .put("image_id", imageMarker.getImageId() + "")

                            .create()
                    )
                    .execute(new BaseCallback<StringRes>() {
                        @Override
                        public void onSuccess(StringRes res) {
                            Log4AUtil.info("-----success" + JSON.toJSONString(res));
                            ToastUtil.showS("分享地图成功");
                            imageMarker.setIsShare(1);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String msg) {
                            Log4AUtil.info("-----err" + msg);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same share request as toShareQQ, but the result goes to the WeChat helper with type as the
     * target: 0 from the wx option, 1 from wxpyq.
     */
    private void toTryWx(final ImageMarker imageMarker, final int type) {
        try {

            OkGo.<WxTryRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/share")
                            .put("image_id", imageMarker.getImageId() + "")
                            .create()
                    )
                    .execute(new BaseCallback<WxTryRes>() {
                        @Override
                        public void onSuccess(WxTryRes res) {
                            WxTryRes.WxTry t = res.getT();
                            if (t != null) {
                                WXShareHelper.get().shareWebPage(
                                        imageMarker.getSmallPath(),
                                        t.getTitle(),
                                        t.getContent(),
                                        t.getUrl(),
                                        type

                                );

                            }


                        }

                        @Override
                        public void onFailed(String msg) {
                            Log4AUtil.info("-----err" + msg);
                            ToastUtil.showS("分享失败");

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the image on the server and only then removes the row; on failure the row stays and
     * a toast is shown.
     */
    private void del(final ImageMarker imageMarker) {
        try {

            OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/delimage")
                            .put("image_id", imageMarker.getImageId() + "")

                            .create()
                    )
                    .execute(new BaseCallback<StringRes>() {
                        @Override
                        public void onSuccess(StringRes res) {
                            // Removes the first element equal to this marker from the shared list,
                            // then the refresh drops its row.
                            list.remove(imageMarker);
                            notifyDataSetChanged();
                            ToastUtil.showS("删除成功");
                        }

                        @Override
                        public void onFailed(String msg) {
                            Log4AUtil.info("-----err" + msg);
                            ToastUtil.showS("删除失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes toShareMap on the server, sets isShare back to 0 and refreshes the rows.
     */
    private void toDisShareMap(final ImageMarker imageMarker) {
        try {
            OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/delshare")
                            .put("image_id", imageMarker.getImageId() + "")

                            .create()
                    )
                    .execute(new BaseCallback<StringRes>() {
                        @Override
                        public void onSuccess(StringRes res) {
                            imageMarker.setIsShare(0);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String msg) {
                            Log4AUtil.info("-----err" + msg);
                            ToastUtil.showS("取消失败");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are package-private so the generated binder in this package can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.tv_info_2)
        TextView tvInfo2;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_share_map)
        ImageView ivShareMap;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.iv_share)
        ImageButton ivShare;
        @BindView(R.id.iv_del)
        ImageButton ivDel;
        @BindView(R.id.tv_name_1)
        TextView tvName1;
        @BindView(R.id.tv_alias_1)
        TextView tvAlias1;
        @BindView(R.id.ll_1)
        LinearLayout ll1;
        @BindView(R.id.tv_name_2)
        TextView tvName2;
        @BindView(R.id.tv_alias_2)
        TextView tvAlias2;
        @BindView(R.id.ll_2)
        LinearLayout ll2;

        /**
         * Fills every annotated field from the row view and throws if any id is missing.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
