/*
 * Lets the user type a search term, run it against the search RPC and reuse earlier terms. The
 * history is stored in ACache under his_search as a JSON HisSearchRes, held in memory as
 * hisSearch. setHisViews reloads it and rebuilds the history entries as tappable views. Each
 * change (delete one, clear all, new search) writes the JSON back, and the deletes also rebuild
 * the views. A search runs from the button or the keyboard's search action and shows a loading
 * state. On a non-empty result it opens SearchResultActivity with the list and term, then closes
 * this screen.
 */
package com.telnono.iis.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.telnono.iis.R;
import com.telnono.iis.net.http.BaseCallback;
import com.telnono.iis.net.http.GoConfig;
import com.telnono.iis.pojo.HisSearchRes;
import com.telnono.iis.pojo.PageRes;
import com.telnono.iis.pojo.SearchRes;
import com.telnono.iis.widget.LineBreakLayout;
import com.telnono.utils.ACache;
import com.telnono.utils.ToastUtil;
import com.telnono.utils.logger.Log4AUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lb_his)
    LineBreakLayout lbHis;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    /**
     * Loaded by setHisViews and changed by deletes, clears and searches; setHisViews assigns it in
     * both branches, so it is non-null before toClear or the search callback use it.
     */
    HisSearchRes hisSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setViews();
    }

    /**
     * Focuses the field and asks the window to keep the soft keyboard visible, so the keyboard is
     * up when the screen opens.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setViews() {
        if (getIntent().hasExtra("search")) {
            String search = getIntent().getStringExtra("search");
            // setSelection at the text length puts the cursor after the last character of the
            // pre-filled term.
            edSearch.setText(search);
            edSearch.setSelection(search.length());
        }
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, matching the trim in toSearch, so the
                // button is disabled whenever a search would return at once.
                if (TextUtils.isEmpty(edSearch.getText().toString().trim())) {
                    tvSearch.setEnabled(false);
                } else {
                    tvSearch.setEnabled(true);
                }
            }
        });
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search; returning false leaves the event to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    toSearch();
                }
                return false;
            }
        });
        setHisViews();
        showSoftInputFromWindow(this, edSearch);
    }

    private void setHisViews() {
        // Old entries are removed first, so calling this again after a delete does not stack
        // duplicates.
        lbHis.removeAllViews();
        String his = ACache.get().getAsString("his_search");
        // With no saved history a fresh empty HisSearchRes is used and the clear icon is disabled.
        if (TextUtils.isEmpty(his)) {
            hisSearch = new HisSearchRes();
            ivDel.setEnabled(false);
        } else {
            hisSearch = JSON.parseObject(his, HisSearchRes.class);
            // Entries are built only when the stored count is positive, yet the clear icon is
            // enabled whenever a saved history string exists, even with a count of zero.
            if (hisSearch.getCount() > 0) {
                List<String> list = hisSearch.getList();
                for (int i = 0, size = list.size(); i < size; i++) {
                    View view = LayoutInflater.from(context).inflate(R.layout.textview_search, null);
                    TextView tvText = (TextView) view.findViewById(R.id.tv_text);
                    final String term = list.get(i);
                    tvText.setText(term);
                    // Tapping an entry only fills the field and moves the cursor to its end; it
                    // does not start a search.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edSearch.setText(term);
                            edSearch.setSelection(term.length());
                        }
                    });
                    // Each entry captures its own position so a long press removes exactly that
                    // item.
                    final int index = i;
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Decrements the count, removes the entry at its
                                            // index, saves, and rebuilds every view so the
                                            // captured indices line up with the shortened list
                                            // again.
                                            hisSearch.setCount(hisSearch.getCount() - 1);
                                            hisSearch.getList().remove(index);
                                            ACache.get().put("his_search", JSON.toJSONString(hisSearch));
                                            setHisViews();
                                        }
                                    }).setNegativeButton("取消", null)
                                    .setMessage("确认删除该历史记录")
                                    .show();
                            return true;
                        }
                    });
                    lbHis.addView(view);
                }
            }
            ivDel.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_search, R.id.iv_del, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_search:
                toSearch();
                break;
            case R.id.iv_del:
                //clear
                toClear();
                break;
        }
    }

    /**
     * Resets count and list, saves the empty history and rebuilds, which leaves no entries shown.
     */
    private void toClear() {
        hisSearch.setCount(0);
        hisSearch.getList().clear();
        ACache.get().put("his_search", JSON.toJSONString(hisSearch));
        setHisViews();
    }

    private void toSearch() {
        // Trimmed, so typing '  cat ' searches and saves 'cat'; an empty result stops here with no
        // request.
        final String term = edSearch.getText().toString().trim();
        if (TextUtils.isEmpty(term)) {
            return;
        }
        try {
            showLoading();
            GoConfig.Builder builder = new GoConfig.Builder().method("com.telnono.iis.service.IisRpcService/search")
                    .put("key", term);
            // NO_CACHE forces a fresh request; loading is shown first and each BaseCallback branch
            // hides it again.
            OkGo.<SearchRes>post(GoConfig.postUrl())
                    .cacheMode(CacheMode.NO_CACHE)
                    .params(builder.create())
                    .execute(new BaseCallback<SearchRes>() {
                        @Override
                        public void onSuccess(SearchRes response) {
                            hideLoading();
                            Intent intent = new Intent(context, SearchResultActivity.class);
                            PageRes page = response.getT();
                            List list = page.getList();
                            //当结果集中没有数据时
                            if (list != null && list.size() == 0) {
                                ToastUtil.showS("未搜索到相关结果");
                                return;
                            }
                            // Cast to ArrayList so the list can travel as a Serializable extra.
                            intent.putExtra("list", (ArrayList) list);
                            intent.putExtra("search", term);
                            startActivity(intent);
                            // finish only schedules the close, so the history update below still
                            // runs in this callback.
                            finish();

                            // The count rises on every successful search, but the term is put at
                            // the front and saved only when it is not already in the list.
                            hisSearch.setCount(hisSearch.getCount() + 1);
                            List<String> history = hisSearch.getList();
                            boolean isAdd = false;
                            // Checks every saved term; a match sets isAdd, meaning the term is
                            // already stored and is not added again.
                            for (String saved : history) {
                                if (term.equals(saved)) {
                                    isAdd = true;
                                }
                            }
                            if (!isAdd) {
                                history.add(0, term);
                                ACache.get().put("his_search", JSON.toJSONString(hisSearch));
                            }
                        }

                        @Override
                        public void onFailed(String error) {
                            // A failure only hides loading and logs the error; nothing is shown to
                            // the user.
                            hideLoading();
                            Log4AUtil.info("-----err" + error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
