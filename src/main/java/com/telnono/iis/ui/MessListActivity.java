/*
 * onCreate creates an empty list and hands it to MessRespAdapter, then requestData refills that
 * same list in place and notifies the adapter. The list object is therefore never replaced,
 * because the adapter keeps a reference to it. The add button starts MessActivity for a result,
 * and onActivityResult calls requestData again when the send succeeded. A failed request keeps the
 * previous rows and the empty note as they were, and only logs and toasts the message.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.telnono.iis.R;
import com.telnono.iis.adapter.MessRespAdapter;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.MessageListRes;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言反馈: the user's messages, each with its first reply, as the server lists them. A new message
 * is written in MessActivity, and the list reloads when that screen reports a successful send.
 */
public class MessListActivity extends BaseActivity {

    /**
     * Request code that ties onActivityResult to the MessActivity started by the add button.
     */
    private static final int REQUEST_MESS = 1;

    private ImageView ivLeft;
    private TextView tvTitle;
    private ListView lvContent;
    private TextView tvEmpty;
    private Button btAdd;

    private List<MessageListRes.MessInfo> list;
    private MessRespAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mess_list);
        // Created before setViews, which passes this same list to the adapter.
        list = new ArrayList<>();
        setViews();
        requestData();
    }

    private void setViews() {
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        lvContent = findViewById(R.id.lv_content);
        tvEmpty = findViewById(R.id.tv_empty);
        btAdd = findViewById(R.id.bt_add);

        tvTitle.setText("留言反馈");
        adapter = new MessRespAdapter(context, list);
        lvContent.setAdapter(adapter);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, MessActivity.class), REQUEST_MESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessActivity sets RESULT_OK only after the message was sent.
        if (requestCode == REQUEST_MESS && resultCode == RESULT_OK) {
            requestData();
        }
    }

    /**
     * Asks for the first 50 messages and replaces the list with them.
     */
    private void requestData() {
        try {
            OkGo.<MessageListRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(new GoConfig.Builder()
                            .method("com.telnono.iis.service.IisRpcService/messagelist")
                            .put("page_index", "1")
                            .put("page_size", "50")
                            .create())
                    .execute(new BaseCallback<MessageListRes>() {
                        @Override
                        public void onSuccess(MessageListRes res) {
                            // Cleared first so that a reload replaces the rows instead of
                            // appending to them. A missing payload or list leaves the list empty,
                            // and then the empty note shows.
                            list.clear();
                            if (res.getT() != null && res.getT().getList() != null) {
                                list.addAll(res.getT().getList());
                            }
                            adapter.notifyDataSetChanged();
                            tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        }

                        @Override
                        public void onFailed(String msg) {
                            // Only logs and, when there is a message, toasts it; the rows already
                            // shown stay.
                            Log4AUtil.info("-----err" + msg);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showS(msg);
                            }
                        }
                    });
        } catch (Exception e) {
            // A request that fails to build is only printed, and the screen keeps its current
            // rows.
            e.printStackTrace();
        }
    }
}
