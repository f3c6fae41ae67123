/*
 * Shows a paged list of past recognition results, loading one page at a time from an RPC endpoint.
 * onCreate binds the views, builds the adapter over the shared list and requests the first page.
 * After that, each time scrolling stops with the last row on screen, the next page is requested.
 * index holds the next page number, and isEnd stops further requests once the server reports its
 * last page. Each successful page is appended to list and the adapter redraws; a failed request
 * rolls index back so the same page is asked for again.
 */
package com.telnono.iis.ui;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;
import com.telnono.iis.R;
import com.telnono.iis.adapter.HisAdapterNew;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.HistoryRes;
import com.telnono.iis.pojo.ImageMarker;
import com.telnono.iis.pojo.PageRes;
import com.telnono.utils.logger.Log4AUtil;

import java.util.ArrayList;
import java.util.List;

public class HisActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.lv_content)
    ListView lvContent;
    List<ImageMarker> list;
    HisAdapterNew adapter;
    final static int PAGE_SIZE = 5;
    /**
     * One-based number of the next page to request. It advances when the request is built, not
     * when the reply arrives.
     */
    int index = 1;
    /**
     * Set once the server's page index reaches its page count; from then on requestData returns at
     * once and scrolling to the bottom does nothing.
     */
    boolean isEnd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        // The list must exist before setViews, because the adapter wraps this same instance and
        // later pages are appended to it in place.
        list = new ArrayList<>();
        setViews();
        requestData();
    }

    private void setViews() {
        tvTitle.setText("识别历史");
        adapter = new HisAdapterNew(context, list);
        lvContent.setAdapter(adapter);
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) { //表示停止滚动
                    if (!isEnd) {
                        // True only when the final adapter row is visible. For example, with 10
                        // rows loaded this holds when the last visible position is 9.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            requestData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void requestData() {
        if (isEnd) {
            return;
        }
        try {
            PostRequest req = OkGo.post(GoConfig.postUrl()).cacheMode(CacheMode.NO_CACHE);

            GoConfig.Builder builder = new GoConfig.Builder();
            // Because index is incremented here, a second scroll to the bottom before this reply
            // arrives asks for the following page rather than repeating this one.
            builder.method("com.telnono.iis.service.IisRpcService/history")
                    .put("page_index", String.format("%d", index++))
                    .put("page_size", "" + PAGE_SIZE);
            req.params(builder.create());

            req.execute(new BaseCallback<HistoryRes>() {
                @Override
                public void onSuccess(HistoryRes res) {
                    Log4AUtil.info("-----success" + JSON.toJSONString(res));
                    PageRes<ImageMarker> page = res.getT();
                    int pageIndex = page.getPageIndex();
                    int pageCount = page.getPageCount();
                    int count = page.getList().size();
                    // For example, page 3 of 3 sets isEnd, but the rows of that last page are
                    // still appended below.
                    if (pageIndex >= pageCount) {
                        isEnd = true;
                    }
                    if (count > 0) {
                        list.addAll(page.getList());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(String err) {
                    Log4AUtil.info("-----err" + err);
                    // The page was not loaded, so the next scroll to the end asks for it again.
                    index--;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        finish();
    }
}
