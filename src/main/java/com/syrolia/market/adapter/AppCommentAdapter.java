/*
 * Renders user comments in a list, each row showing the commenter's avatar, nickname, text, rating
 * and time from one CommentInfo. getView fills the row view it is given, looking up each child
 * through the supplied ViewHolder's obtainView.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.entity.CommentInfo;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.view.CircleImageView;

import java.util.List;

/**
 * 评论适配器
 */
public class AppCommentAdapter extends ZXBaseAdapter<CommentInfo>
{

	public AppCommentAdapter(Context context, List<CommentInfo> list) {
		super(context, list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_list_comment;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent, ViewHolder holder) {
		// Rows are read straight from mlist by position, so position must be below its size.
		final CommentInfo commentInfo = mlist.get(position);
		CircleImageView header = holder.obtainView(convertView,
				R.id.imgview_header);
		TextView nickName = holder.obtainView(convertView, R.id.tv_nickname);
		TextView commentContent = holder.obtainView(convertView, R.id.tv_commcontent);
		RatingBar ratbar_comment = holder.obtainView(convertView,R.id.ratbar_comment);
		TextView tv_commTime = holder.obtainView(convertView,R.id.tv_commTime);
		// Disabled so the bar only displays the score and cannot be changed by touch.
		ratbar_comment.setEnabled(false);
		// head_default_icon is passed as the drawable to use for the avatar when no image is shown
		// from the URL.
		BitmapHelper.display(header, commentInfo.getImgUrl(),
				R.drawable.head_default_icon);
		nickName.setText(commentInfo.getUname());
		commentContent.setText(commentInfo.getContent());
		ratbar_comment.setRating(commentInfo.getRank());
		tv_commTime.setText(commentInfo.getTime());
		return convertView;
	}


}
