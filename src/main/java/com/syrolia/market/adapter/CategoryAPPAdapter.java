/*
 * Shows the app category page: each row holds a top-level category's icon and name above a grid of
 * its sub-categories. Tapping a sub-category opens CategorySubActivity with the sibling list
 * rotated so the tapped entry comes first. It then reports a statistics event if the tapped name
 * matches one of the known category strings. This adapter is the click listener for every inner
 * grid and finds the tapped grid's data through that grid's SubCategoryAdapter.
 */
package com.syrolia.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.CategorySubActivity;
import com.syrolia.market.entity.Category;
import com.syrolia.market.entity.Category2nd;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StatisticsUtil;
import com.syrolia.market.view.SortGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用分类adapter
 */
public class CategoryAPPAdapter extends ZXBaseAdapter<Category> implements AdapterView.OnItemClickListener {
	
	/**
	 * Canonical class name, written into each statistics debug log line.
	 */
	private final static String CLASSNAME = CategoryAPPAdapter.class.getCanonicalName();
	/**
	 * Log tag shared by all statistics messages.
	 */
	private final static String TAG1 = "STATISTICS";
	
	private String sortName;
	/**
	 * Used to start the sub-category screen and to read the string resources compared in
	 * uploadUmengStatistic.
	 */
	private Context context;

	/**
	 * 应用分类构造方法
	 */
	public CategoryAPPAdapter(Context context, List<Category> list) {
		super(context, list);
		this.context = context;
	}

	/**
	 * 应用分类添加列表的方法
	 */
	public void addList(List<Category> list) {
		// Replaces rather than appends: the current list is cleared before the new items go in.
		this.getList().clear();
		this.add(list);
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.item_sort;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		Category category = (Category) getItem(position);
		ImageView img = holder.obtainView(convertView, R.id.item_sort_img);
		TextView tv = holder.obtainView(convertView, R.id.item_sort_titledes);
		BitmapHelper.display(img, category.getIconUrl(),
				R.drawable.category_item_default);
		tv.setText(category.getClassName());
		SortGridView subGrid = holder
				.obtainView(convertView, R.id.item_sort_detail);
		// Every sub-grid shares this adapter as its listener; onItemClick tells the grids apart by
		// their adapters.
		subGrid.setOnItemClickListener(this);
		// The first category row lays out its sub-categories in three columns, and every other row
		// uses two.
		subGrid.setNumColumns(position == 0 ? 3 : 2);
		// A new sub-adapter is built on each bind, so a recycled row always shows the children of
		// the category now at this position.
		subGrid.setAdapter(new SubCategoryAdapter(position, category));
		return convertView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The parent is the sub-grid that was tapped, so its adapter gives only that row's
		// sub-category list, and position indexes into it.
		SubCategoryAdapter adapter = (SubCategoryAdapter) parent.getAdapter();
		List<Category2nd> list = adapter.getSubCategories();

		list.get(position);
		
		Intent intent = new Intent(context, CategorySubActivity.class);
		// The list is rotated so the tapped item leads, e.g. tapping index 2 of [A, B, C, D] sends
		// [C, D, A, B].
		intent.putParcelableArrayListExtra("extra_titles",reorderArrayList(list,position));
		context.startActivity(intent);
		
		//上报分类名称自定义事件
		if (list.size() != 0 && list != null) {
			
			// Only the tapped sub-category's name is reported.
			uploadUmengStatistic(list.get(position).getClassName());
			
		} else {
			LogUtil.debug(TAG1, "无数据，友盟不上报");
		}
		
	} 
    
	/**
	 * 分类名称友盟统计
	 */
	private void uploadUmengStatistic(String categoryName) { 
		// Each branch compares the name with one category string resource, uploads its own event
		// id and logs the match. A null name, or one matching none of the strings, is only logged.
		if (categoryName != null && categoryName.equals(context.getString(R.string.string_category2))) {
			
			StatisticsUtil.uploadEvent(context, "be_mustwork");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click1 be_mustwork");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category3))) {
			
			StatisticsUtil.uploadEvent(context, "be_mustnewer");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click2 be_mustnewer");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category4))) {

			StatisticsUtil.uploadEvent(context, "be_mustgirl");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click3 be_mustgirl");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category5))) {
			StatisticsUtil.uploadEvent(context, "be_mustman");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click4 be_mustman");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category6))) {
			StatisticsUtil.uploadEvent(context, "be_msuthealth");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click5 be_msuthealth");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category7))) {

			StatisticsUtil.uploadEvent(context, "be_musttrave");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click6 be_musttrave");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category8))) {

			StatisticsUtil.uploadEvent(context, "be_apptongxin");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click1 be_apptongxin");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category9))) {
			StatisticsUtil.uploadEvent(context, "be_appzhuti");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click2 be_appzhuti");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category10))) {

			StatisticsUtil.uploadEvent(context, "be_apzhuti03");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click3 be_apzhuti03");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category11))) {
			StatisticsUtil.uploadEvent(context, "be_apzhuti04");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click4 be_apzhuti04");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category12))) {
			StatisticsUtil.uploadEvent(context, "be_gameif");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click1 be_gameif");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category13))) {

			StatisticsUtil.uploadEvent(context, "be_gamesport");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click2 be_gamesport");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category14))) {
			StatisticsUtil.uploadEvent(context, "be_gamesport03");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click3 be_gamesport03");
		} else if (categoryName != null && categoryName.equals(context.getString(R.string.string_category15))) {

			StatisticsUtil.uploadEvent(context, "be_gamesport04");
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click4 be_gamesport04");
		} else {
			LogUtil.debug(TAG1, "className:" + CLASSNAME + " method:onItemClick describe:sort fragment item click   Beyond the scope of statistical");
		}
	}

	/**
	 * 类描述：二级分类网格适配器
	 */
	private class SubCategoryAdapter extends BaseAdapter {
		private Category category;
		/**
		 * Children of the category, taken once at construction; getCount and getView read this
		 * list directly, so it must be non-null.
		 */
		private List<Category2nd> category2nds;
		private int position;

		public SubCategoryAdapter(int position, Category category) {
			this.position = position;
			this.category = category;
			category2nds = category.getC1();
		}

		/**
		 * Lets onItemClick reach the exact list this grid shows, so a click position maps straight
		 * to its entry.
		 */
		public List<Category2nd> getSubCategories() {
			return category2nds;
		}

		@Override
		public int getCount() {
			return category2nds.size();
		}

		@Override
		public Object getItem(int position) {
			return category2nds.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just the positions.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// View recycling: a new row inflates item_sort_tv and stores its Holder as the tag,
			// while a recycled row reads the Holder back instead of calling findViewById again.
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_sort_tv, null);
				holder = new Holder();
				holder.sort_item = (TextView) convertView
						.findViewById(R.id.item_sort_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			holder.sort_item.setText((category2nds.get(position)).getClassName());
			return convertView;
		}

		public final class Holder {
			public TextView sort_item;
		}
	}

	/**
     * 重新调整分类名称 顺序
     * @param category2nds 分类list
     * @param pos 位置
     * @return 重新调整后分类
     */
    public ArrayList<Category2nd> reorderArrayList(List<Category2nd> category2nds, int pos) {
        // subList returns views of the source list, and both parts are copied into a new ArrayList
        // with the back part first. pos must be within 0..size; pos 0 or pos size returns the
        // original order.
        List<Category2nd> front = category2nds.subList(0, pos);
        List<Category2nd> back = category2nds.subList(pos, category2nds.size());
        ArrayList<Category2nd> result = new ArrayList<Category2nd>();
        result.addAll(back);
        result.addAll(front);
        return result;
    }
	
}
