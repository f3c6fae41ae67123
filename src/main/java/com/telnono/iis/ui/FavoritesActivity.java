/*
 * Lists the user's favorites from the server and opens the result screen for a tapped entry.
 * onCreate creates the backing list before binding views, so setViews can give that same list to
 * the adapter. requestData then posts a getfavorites call; on success it appends the returned
 * entries and notifies the adapter. Taps act only on rows whose view type is
 * FavoritesAdapter.OBJ_TYPE.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.R;
import com.telnono.iis.adapter.FavoritesAdapter;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.FavoritesRes;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritesActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_content)
    ListView lvContent;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    private FavoritesAdapter adapter;

    /**
     * Shared with the adapter by reference, so appending here and then calling
     * notifyDataSetChanged refreshes the list view.
     */
    List<FavoritesRes.FaImageMarker> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_list);
        // Must exist before setViews builds the adapter around it.
        list= new ArrayList<>();
        ButterKnife.bind(this);
        setViews();
        requestData();
    }

    private void requestData() {
        try {
            PostRequest<FavoritesRes> request = OkGo.<FavoritesRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/getfavorites")
                            .create());
            request.execute(new BaseCallback<FavoritesRes>() {
                @Override
                public void onSuccess(FavoritesRes res) {
                    if(res.getT()!=null){
                        List<FavoritesRes.FaImageMarker> list=res.getT().getList();
                        // Qualified with the outer class because the local variable of the same
                        // name shadows the field.
                        FavoritesActivity.this.list.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String msg) {
                    // A failure shows the server's message as a toast and leaves the list as it
                    // was.
                    ToastUtil.showS(msg);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setViews() {
        tvTitle.setText("我的收藏");
        lvContent.setDivider(null);
        adapter=new FavoritesAdapter(context,list);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of any other view type ignore the tap.
                if(adapter.getItemViewType(position)==FavoritesAdapter.OBJ_TYPE){
                    // The item is cast to ImageMarker and sent under the marker key, with fav set
                    // to true.
                    ImageMarker marker= (ImageMarker) adapter.getItem(position);
                    Intent intent=new Intent(context,ResultActivity.class);
                    intent.putExtra("marker",marker);
                    intent.putExtra("fav",true);
                    startActivity(intent);
                }
            }
        });
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
