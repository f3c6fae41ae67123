/*
 * Shows one recognition result (image, name, taxon and similarity percentage) with a detail link
 * that opens IdentifyActivity. newInstance stores the result in the arguments Bundle, onCreate
 * reads it back into mItem, and onCreateView inflates the layout, binds the views and fills them
 * from mItem. Tapping the detail text forwards the same object to IdentifyActivity as the
 * "identify" extra.
 */
package com.telnono.iis.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.telnono.iis.R;
import com.telnono.iis.pojo.ResultIdentifies;

public class IdentifyResultFragment extends Fragment {

    @BindView(R.id.tv_similiar)
    TextView mTvSimiliar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    private ResultIdentifies mItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The arguments Bundle is kept when the fragment is recreated, so mItem is restored
            // from it rather than passed through a constructor.
            mItem = (ResultIdentifies) getArguments().getSerializable("identify");
        }
    }

    public static IdentifyResultFragment newInstance(ResultIdentifies item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("identify", item);
        IdentifyResultFragment fragment = new IdentifyResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are ignored; this
        // line requires container to be non-null because its context is used.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_identify_result, null);
        ButterKnife.bind(this, view);
        initView();
        mTvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), IdentifyActivity.class);
                intent.putExtra("identify", mItem);
                getContext().startActivity(intent);
            }
        });
        return view;
    }

    private void initView() {
        // When no result was supplied, the views keep their layout defaults.
        if (mItem != null) {
            Picasso.with(getContext()).load(mItem.getPath()).into(mIvImage);
            mTvName.setText(String.format("%s", mItem.getName()));
            mTvType.setText(mItem.getSubjectName());
            // Confidence is a fraction scaled to a percentage. For example, 0.876 becomes 87.6,
            // which %.0f prints as 88.
            mTvSimiliar.setText(String.format("相似度%.0f ％", mItem.getConfidence()*100));
        }
    }
}
