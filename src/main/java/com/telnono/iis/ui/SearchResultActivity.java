/*
 * Shows a list of search results handed over by the starting Intent and lets the user open one
 * result or go back to searching. onCreate inflates the layout and binds the views. setViews then
 * reads the "search" string and the serialized "list" extra, fills the ListView through
 * SearchResultAdapter, and opens IdentifyActivity for a tapped row.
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

import com.telnono.iis.R;
import com.telnono.iis.adapter.SearchResultAdapter;
import com.telnono.iis.pojo.Identifies;

import java.util.List;

public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_content)
    ListView lvContent;

    String search;
    List<Identifies> identifies;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        setViews();
    }
    private void setViews(){
        search = getIntent().getStringExtra("search");
        tvSearch.setText(search);
        // The extra is cast without checks. The adapter and the click handler both use this same
        // list, so a tapped position picks the row the adapter drew; for example, position 2 sends
        // the third item.
        identifies = (List) getIntent().getSerializableExtra("list");
        SearchResultAdapter adapter = new SearchResultAdapter(context,identifies);
        lvContent.setAdapter(adapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,IdentifyActivity.class);
                intent.putExtra("identify",identifies.get(position));
                startActivity(intent);
            }
        });
    }
    @OnClick({R.id.iv_left, R.id.tv_search})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Going back to SearchActivity passes the current query back under "search" and
            // finishes this screen, so it is not left underneath the new one.
            case R.id.tv_search:
                intent = new Intent(context,SearchActivity.class);
                intent.putExtra("search",search);
                startActivity(intent);
                finish();
                break;
        }
    }
}
