/*
 * Shows topic rows, each a banner image loaded through BitmapHelper with the default_bg_big
 * placeholder plus a title, with the banner height tied to the screen's long side.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.entity.SpecialInfo;
import com.syrolia.market.utils.BitmapHelper;

import java.util.List;

public class ListTopicAdapter extends ZXBaseAdapter<SpecialInfo> {


	public ListTopicAdapter(Context context,List<SpecialInfo> list){
		super(context,list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_specical;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		SpecialInfo data = mlist.get(position);
		ImageView pic = holder.obtainView(convertView, R.id.iv_specialImg);
		TextView title = holder.obtainView(convertView, R.id.tv_specialTitle);
		BitmapHelper.display(pic, data.getSpecImgUrl(), R.drawable.default_bg_big);
		title.setText(data.getClassName());

		if( pic!= null)
		{
			// The height is 17.2% of the longer screen edge, so the banner scales with the device.
			// For example, 1920 px gives 330 px, since 1920 × 0.172 = 330.24 and the cast
			// truncates it. The width is left to the layout.
			pic.getLayoutParams().height = (int) (BaseApplication.screenLongSide * 0.172f);
		}

		return convertView;
	}
}
