/*
 * Backs a list of past image records, where each row shows a thumbnail, the creation time and the
 * first identification result, plus share, detail and delete controls. getView binds a row and
 * attaches click handlers that capture that row's ImageMarker. The share dialog and the delete
 * confirmation route to private methods, each posting one RPC call to GoConfig.postUrl with the
 * record's image_id. Their success callbacks change the shared list or the record's share flag,
 * then call notifyDataSetChanged so the list redraws from the updated data.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.common.ConstantVals;
import com.telnono.iis.model.QQShareHelper;
import com.telnono.iis.model.WXShareHelper;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.Identifies;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.StringRes;
import com.telnono.iis.pojo.WxTryRes;
import com.telnono.iis.ui.ResultActivity;
import com.telnono.iis.ui.dlg.ShareDialog;
import com.telnono.utils.DateFormatUtil;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.util.List;

public class HisAdapterNew extends BaseAdapter {
    /**
     * Used for inflation, image loading, dialogs and starting ResultActivity. The QQ share path
     * casts it to Activity, so there it must be one.
     */
    Context context;
    /**
     * Holds the caller's List object itself rather than a copy, so removals in del also change the
     * caller's list, which must therefore support remove.
     */
    List<ImageMarker> list;

    public HisAdapterNew(Context context, List<ImageMarker> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, and zero rows are reported.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when del removes an earlier record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Recycled rows keep their holder in the view tag, so inflation and view lookup happen
        // only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_history_obj_new, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageMarker imageMarker = (ImageMarker) getItem(position);

        // The thumbnail URL is the small path with the ConstantVals.OSS_QUA_90 suffix appended.
        Picasso.with(context).load(imageMarker.getSmallPath() + ConstantVals.OSS_QUA_90)
                .into(holder.mIvShow);
        holder.mTvTime.setText(DateFormatUtil.formatDate(imageMarker.getCreateTime()));

        // Only the first identification is shown. With none, the name becomes the fixed
        // placeholder and share and detail are hidden. Both branches set every text and
        // visibility, because a recycled row still holds the previous record's values.
        if (imageMarker.getIdentifies() != null && imageMarker.getIdentifies().size() > 0) {
            Identifies identifies = imageMarker.getIdentifies().get(0);
            // The trailing space separates the name from the subject text, which is wrapped in
            // parentheses, so a subject name Y shows as (Y).
            holder.mTvName.setText(identifies.getName() + " ");
            holder.mTvType.setText(String.format("(%s)", identifies.getSubjectName()));
            holder.mTvOthertypes.setText(identifies.getAlias());
            holder.mIvShare.setVisibility(View.VISIBLE);
            holder.mBtDetail.setVisibility(View.VISIBLE);
        } else {
            holder.mTvName.setText("未识别");
            holder.mTvType.setText("");
            holder.mTvOthertypes.setText("");
            holder.mIvShare.setVisibility(View.INVISIBLE);
            holder.mBtDetail.setVisibility(View.INVISIBLE);
        }


        // Listeners are set on every bind rather than only at inflation, so each one captures the
        // ImageMarker now shown in this row and not one from an earlier use of the recycled view.
        holder.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives true while the record's share flag is 0. After a successful
                // map share sets the flag to 1, the next opening receives false.
                boolean isShare = imageMarker.getIsShare() == 0;
                new ShareDialog(context, isShare,
                        new ShareDialog.SelectCallback() {
                            @Override
                            public void onSet(String type) {
                                // Each dialog choice maps to one request. "wx" and "wxpyq" go to
                                // toTryWx with 0 and 1, "map" goes to toShareMap and "qq" goes to
                                // toShareQQ. Any other string does nothing.
                                if ("wx".equals(type)) {
                                    toTryWx(imageMarker, 0);
                                } else if ("map".equals(type)) {
                                    toShareMap(imageMarker);
                                } else if ("qq".equals(type)) {
                                    toShareQQ(imageMarker);
                                } else if ("wxpyq".equals(type)) {
                                    toTryWx(imageMarker, 1);
                                }
                            }
                        }
                ).show();
            }
        });

        holder.mBtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultActivity.class);
                // The whole record travels as the "marker" extra, so ImageMarker must be storable
                // in an Intent.
                intent.putExtra("marker", imageMarker);
                context.startActivity(intent);
            }
        });

        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only through the positive button. The negative button has no
                // listener and just closes the dialog.
                new AlertDialog.Builder(context).setTitle("提示").setMessage("删除该条记录")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                del(imageMarker);
                            }
                        }).setNegativeButton("返回", null)
                        .create().show();

            }
        });


        return convertView;
    }

    /**
     * Requests share text for the record through the share RPC, then opens a QQ web-page share
     * with the thumbnail path and the response's title, content and link. The context is cast to
     * Activity here.
     */
    private void toShareQQ(final ImageMarker imageMarker) {
        try {
            PostRequest<WxTryRes> post = OkGo.<WxTryRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/share")
                    .put("image_id", "" + imageMarker.getImageId());
            post.params(builder.create());

            post.execute(new BaseCallback<WxTryRes>() {
                @Override
                public void onSuccess(WxTryRes res) {
                    Log4AUtil.info("----" + JSON.toJSONString(res));
                    // A response without its payload ends silently, with neither a share nor a
                    // message.
                    WxTryRes.WxTry t = res.getT();
                    if (t != null) {
                        QQShareHelper.get().shareWebPage((Activity) context, imageMarker.getSmallPath(), t.getTitle(), t.getContent(), t.getUrl());
                    }
                }

                @Override
                public void onFailed(String message) {
                    Log4AUtil.info("-----err" + message);
                    ToastUtil.showS("分享失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the sharemap call. On success it sets the record's share flag to 1 locally and
     * redraws, so the dialog's next flag reflects the share without reloading the list. A failure
     * is only logged, with no toast.
     */
    private void toShareMap(final ImageMarker imageMarker) {
        try {
            PostRequest<StringRes> post = OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/sharemap")
                    .put("image_id", "" + imageMarker.getImageId());
            post.params(builder.create());

            post.execute(new BaseCallback<StringRes>() {
                @Override
                public void onSuccess(StringRes res) {
                    Log4AUtil.info("-----success" + JSON.toJSONString(res));
                    ToastUtil.showS("分享地图成功");
                    imageMarker.setIsShare(1);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(String message) {
                    Log4AUtil.info("-----err" + message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same share RPC as the QQ path. type is 0 for "wx" and 1 for "wxpyq", and it is
     * passed unchanged to WXShareHelper along with the thumbnail path and the response's title,
     * content and link.
     */
    private void toTryWx(final ImageMarker imageMarker, final int type) {
        try {
            PostRequest<WxTryRes> post = OkGo.<WxTryRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/share")
                    .put("image_id", "" + imageMarker.getImageId());
            post.params(builder.create());

            post.execute(new BaseCallback<WxTryRes>() {
                @Override
                public void onSuccess(WxTryRes res) {
                    WxTryRes.WxTry t = res.getT();
                    if (t != null) {
                        WXShareHelper.get().shareWebPage(imageMarker.getSmallPath(), t.getTitle(), t.getContent(), t.getUrl(), type);
                    }
                }

                @Override
                public void onFailed(String message) {
                    Log4AUtil.info("-----err" + message);
                    ToastUtil.showS("分享失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes on the server first and touches local data only on success, so a failed request
     * leaves the row in place. Removal from the list goes by the record object captured from the
     * clicked row.
     */
    private void del(final ImageMarker imageMarker) {
        try {
            PostRequest<StringRes> post = OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/delimage")
                    .put("image_id", "" + imageMarker.getImageId());
            post.params(builder.create());

            post.execute(new BaseCallback<StringRes>() {
                @Override
                public void onSuccess(StringRes res) {
                    // notifyDataSetChanged must follow the removal so the ListView drops the row.
                    // Positions of later rows shift down by one.
                    list.remove(imageMarker);
                    notifyDataSetChanged();
                    ToastUtil.showS("删除成功");
                }

                @Override
                public void onFailed(String message) {
                    Log4AUtil.info("-----err" + message);
                    ToastUtil.showS("删除失败");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void toDisShareMap(final ImageMarker imageMarker) {
        try {
            PostRequest<StringRes> post = OkGo.<StringRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE);
            GoConfig.Builder builder = new GoConfig.Builder()
                    .method("com.telnono.iis.service.IisRpcService/delshare")
                    .put("image_id", "" + imageMarker.getImageId());
            post.params(builder.create());

            post.execute(new BaseCallback<StringRes>() {
                @Override
                public void onSuccess(StringRes res) {
                    imageMarker.setIsShare(0);
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed(String message) {
                    Log4AUtil.info("-----err" + message);
                    ToastUtil.showS("取消失败");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's views. ButterKnife.bind fills the annotated fields by id, so each id must
     * exist in adapter_history_obj_new with the declared view class.
     */
    static class ViewHolder {
        @BindView(R.id.iv_show)
        ImageView mIvShow;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_type)
        TextView mTvType;
        @BindView(R.id.bt_detail)
        Button mBtDetail;
        @BindView(R.id.tv_othertypes)
        TextView mTvOthertypes;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv_share)
        ImageView mIvShare;
        @BindView(R.id.iv_del)
        ImageView mIvDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
