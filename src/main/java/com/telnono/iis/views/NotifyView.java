/*
 * Compound bar item that inflates notify_view into itself and shows an icon, a label and a count
 * badge, styled from the NV attributes. The three-argument constructor reads the attributes, sizes
 * and fills the views, and then writes the initial label and badge text. After that, setText,
 * setNum and setNumStr update the label and badge.
 */
package com.telnono.iis.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnono.iis.R;
import com.telnono.utils.DensityUtils;

/*
	1.setImageResource()
	2.setText()
*/

public class NotifyView extends RelativeLayout {

	@BindView(R.id.bar_iv)
	ImageView barIv;

	@BindView(R.id.bar_tv)
	TextView barTv;

	@BindView(R.id.bar_num)
	TextView barNum;


	String text;
	/*
	导航图标高度
	 */
	int ivHeight;
	int num = 0;
	String numStr = "...";

	public NotifyView(Context context) {
		this(context, null);
	}

	public NotifyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.notify_view, this, true);
		// With attachToRoot true, inflate returns this view, so binding it fills the fields above;
		// they stay null until this call.
		ButterKnife.bind(layout);

		//获取自定义属性bar_src ,默认为0#00000000,font_color默认为0#ff000000,font_size默认为10,text
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NV);
		int ivId = a.getResourceId(R.styleable.NV_nv_image, 0);
		float fontSize = a.getDimension(R.styleable.NV_nv_font_size, 10);
		int fontColor = a.getColor(R.styleable.NV_nv_font_color, Color.BLACK);
		text = a.getString(R.styleable.NV_nv_text);
		// The icon height defaults to 50dp converted to pixels; only the height is overridden
		// below, and the width stays as the layout sets it.
		ivHeight = (int) a.getDimension(R.styleable.NV_nv_image_height, DensityUtils.dip2px(context, 50));
		a.recycle();

		ViewGroup.LayoutParams params = barIv.getLayoutParams();
		params.height = ivHeight;
		barIv.setLayoutParams(params);

		barIv.setImageResource(ivId);
		barTv.setTextColor(fontColor);
		// getDimension yields pixels, so the size is converted back to sp for setTextSize; with no
		// nv_font_size, the 10 is treated as pixels.
		barTv.setTextSize(DensityUtils.px2sp(context, fontSize));
		setText(text);
		setNumStr(numStr);
	}

	public void setNum(int n) {
		if (n > 0) {
			barNum.setText("" + n);
			barNum.setVisibility(VISIBLE);
		} else {
			// Zero or negative hides the badge, but INVISIBLE keeps its space, so the layout does
			// not shift.
			barNum.setVisibility(INVISIBLE);
		}
	}

	public void setNumStr(String str) {
		numStr = str;
		barNum.setVisibility(VISIBLE);
		barNum.setText(str);
	}

	public void setText(String str) {
		text = str;
		barTv.setText(str);
	}
	public ImageView getBarIv(){
		return barIv;
	}


}
