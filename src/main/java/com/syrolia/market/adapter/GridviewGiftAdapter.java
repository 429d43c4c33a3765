/*
 * Fills a grid of gifts, each cell showing the gift's icon, with gift_default as the fallback
 * drawable, and its name.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.utils.BitmapHelper;

import java.util.List;

public class GridviewGiftAdapter extends ZXBaseAdapter<GiftInfo> {
	
	public GridviewGiftAdapter(Context context, List<GiftInfo> list) {
		super(context,list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_gift_giftgrid;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {

		GiftInfo giftInfo = (GiftInfo) getItem(position);
		
		ImageView iconView = holder.obtainView(convertView, R.id.gift_giftIco);
		TextView nameView = holder.obtainView(convertView, R.id.gift_giftName);
		
		BitmapHelper.display(iconView, giftInfo.getIcon(), R.drawable.gift_default);

		// trim is called directly on the name, so the name must be non-null; surrounding
		// whitespace is removed before display.
		nameView.setText(giftInfo.getName().trim());
		
		
		
		return convertView;
	}
}
