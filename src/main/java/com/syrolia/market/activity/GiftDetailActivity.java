/*
 * Gift detail screen driven by GiftDetailControler, which answers through the
 * GiftDetailCallbackView methods. A GiftInfo passed under "giftinfo" is shown at once when it
 * already has content, which sets hasLocalData, and a detail request is sent either way.
 * hasLocalData then decides whether errors replace the page or only change the small reload text.
 * Loaded details and claimed codes are posted on EventBus, while incoming TargetHolder and String
 * events retry loading or feed the code dialog.
 */
package com.syrolia.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrolia.market.R;
import com.syrolia.market.adapter.GridviewGiftAdapter;
import com.syrolia.market.entity.GiftDetailData;
import com.syrolia.market.entity.GiftsListData.GiftInfo;
import com.syrolia.market.holder.TargetHolder;
import com.syrolia.market.model.GiftDetailCallbackView;
import com.syrolia.market.model.GiftDetailControler;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.StringUtil;
import com.syrolia.market.view.CommenLoadingView;
import com.syrolia.market.view.ConfirmDialog;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public class GiftDetailActivity extends BaseActivity implements View.OnClickListener,GiftDetailCallbackView {

	/**
	 * True once a passed-in gift with content was bound; errors then leave the page in place.
	 */
	private boolean hasLocalData;
	private GiftInfo giftInfo;
	CommenLoadingView loadingView;

	private TextView nameView;
	private TextView endDateView;
	private TextView startDateView;
	private ProgressBar progressBar;
	private TextView remainView;
	private ImageView iconView;
	private Button getGiftButton;
	private TextView contentView;
	private TextView remarkView;
	private TextView reloadView;
	private GridView relatedGrid;

	/**
	 * Built with this activity as its callback view, so request results return through the
	 * overridden methods below.
	 */
	private GiftDetailControler controller=new GiftDetailControler(this);
	private ConfirmDialog giftCodeDialog;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_giftdetail;
	}

	@Override
	public final void initViews() {
		// Registered here and unregistered in onDestroy, which back also reaches.
		EventBus.getDefault().register(this);
		setTopBarTitle(R.string.gift_detail);
		loadingView = (CommenLoadingView) findViewById(R.id.loading_view);
		iconView = (ImageView) findViewById(R.id.iv_gift_icon);
		nameView = (TextView) findViewById(R.id.tv_gift_name);
		endDateView = (TextView) findViewById(R.id.tv_gift_time_end);
		progressBar = (ProgressBar) findViewById(R.id.pb_gift_remain);
		remainView = (TextView) findViewById(R.id.tv_gift_percent);
		getGiftButton = (Button) findViewById(R.id.btn_gift_geting);
		startDateView = (TextView) findViewById(R.id.tv_gift_time_start);
		contentView = (TextView) findViewById(R.id.tv_gift_content);
		remarkView = (TextView) findViewById(R.id.tv_gift_instruction);
		relatedGrid = (GridView) findViewById(R.id.gv_related_gifts);
		reloadView = (TextView) findViewById(R.id.tv_gift_reloading);
		Bundle  extras=this.getIntent().getExtras();
		if(extras!=null&&extras.containsKey("giftinfo")){
			giftInfo=(GiftInfo) extras.getSerializable("giftinfo");
			// Without content text the page waits behind the loading view for the server detail.
			if(StringUtil.isEmpty(giftInfo.getContent())){
				loadingView.setVisibility(View.VISIBLE);
			}else{
				bindGiftInfo(giftInfo);
				hasLocalData=true;
			}
		}
		// Sent even with local data so it gets refreshed; giftInfo must have been passed in.
		controller.loadGiftDetailData(giftInfo.getId() );
		getGiftButton.setOnClickListener(this);
		reloadView.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Marks the controller finished before the activity goes away.
		controller.setFinish(true);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Button state comes first from status and key, then the icon and text fields.
	 */
	private void bindGiftInfo(GiftInfo info) {
		updateButtonState(info);	
		BitmapHelper.display(iconView, info.getIcon(), R.drawable.icon_empty_gift);
		nameView.setText(info.getName());
		endDateView.setText(getString(R.string.gift_end_time,info.getEndDate()));
		startDateView.setText(getString(R.string.gift_start_time,info.getStartDate(),info.getEndDate()));
		contentView.setText(info.getContent());
		remarkView.setText(info.getRemark());
	}



	/**
	 * With local data only the reload text shows an error; otherwise the loading view switches to
	 * its empty state.
	 */
	@Override
	public void showEmptyView() {
		if(hasLocalData){
			reloadView.setText(R.string.txt_error);
		}else{
			loadingView.showEmptyDataView();
		}
	}

	@Override
	public void showRequestErro() {
		Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		showEmptyView();
	}

	/**
	 * Without local data a full no-network view offers a retry that shows loading and repeats the
	 * request for the same gift id.
	 */
	@Override
	public void showNoNetwork() {
		if(hasLocalData){
			reloadView.setText(R.string.txt_error);
		}else{
			loadingView.showNoNetView();
			loadingView.reloading(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.log(GiftDetailActivity.this, "reloading--->");
					loadingView.showLoadingView();
					controller.loadGiftDetailData(giftInfo.getId());
				}
			});
		}
	}

	/**
	 * The server detail replaces giftInfo and is posted on EventBus before binding. The loading
	 * view is hidden only when it was shown, that is without local data. An empty related list
	 * leaves an error in the reload text; otherwise the grid is shown and the reload text hidden.
	 */
	@Override
	public void showGiftDetailData(GiftDetailData data) {
		this.giftInfo=data.getDetail();
		EventBus.getDefault().post(giftInfo);
		bindGiftInfo(giftInfo);
		if(!hasLocalData){
			loadingView.hide();
		}
		if(StringUtil.isEmpty(data.getRelatedList())){
			reloadView.setText(R.string.txt_error);
		}else{
			GridviewGiftAdapter adapter=new GridviewGiftAdapter(this,data.getRelatedList());
			relatedGrid.setVisibility(View.VISIBLE);
			relatedGrid.setAdapter(adapter);
			reloadView.setVisibility(View.GONE);
			relatedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each related item opens a new instance of this screen with that item under
					// "giftinfo", so the grid items must be Serializable GiftInfo objects.
					Intent intent=new Intent(GiftDetailActivity.this, GiftDetailActivity.class);
					//用Bundle携带数据
					Bundle bundle=new Bundle();
					bundle.putSerializable("giftinfo", (Serializable) parent.getItemAtPosition(position));
					intent.putExtras(bundle);
					GiftDetailActivity.this.startActivity(intent);
				}
			});
		}
	}


	/**
	 * Copies only key, remark and status into the current giftInfo, keeping its other fields. An
	 * empty key means no code was issued, and status 1 gets a different toast from other statuses.
	 * A key opens the code dialog unless the activity is finishing, and the updated gift is posted
	 * on EventBus in every case.
	 */
	@Override
	public void getGiftCodeSuccess(GiftInfo data) {
		this.giftInfo.setKey( data.getKey());
		this.giftInfo.setRemark(data.getRemark());
		this.giftInfo.setStatus(data.getStatus());
		updateButtonState(giftInfo);
		if(StringUtil.isEmpty(data.getKey())){

			if(data.getStatus()==1){
				Toast.makeText(this, R.string.gift_key_not_enough, Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, R.string.gift_key_remain_zero, Toast.LENGTH_SHORT).show();
			}
		}else{
			try{
				if(this.isFinishing()){
					return;
				}
			if(giftCodeDialog==null){
				giftCodeDialog=new ConfirmDialog(this);
				giftCodeDialog.setCanceledOnTouchOutside(true);
			}
			giftCodeDialog.showGiftInfo(giftInfo );
			}catch(Exception e){
			}

		}
		EventBus.getDefault().post(giftInfo);
	}

	@Override
	public void getGiftCodeFail() {
		// Restores the button text, which was switched to the fetching label when the request
		// started.
		updateButtonState(giftInfo);
		Toast.makeText(this, R.string.gift_key_get_erro, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Retries loading only while the related grid has no adapter, that is before a detail with
	 * related gifts has arrived.
	 */
	public void onEventMainThread(TargetHolder h){
		if(relatedGrid.getAdapter()==null){
			if(!hasLocalData){
				loadingView.showLoadingView();
			}
			controller.loadGiftDetailData(giftInfo.getId());
		}
	}
	
	/**
	 * Key strings reach the dialog only while it is on screen.
	 */
	public void onEventMainThread(String key){
		if(giftCodeDialog!=null&&giftCodeDialog.isShowing()){
			giftCodeDialog.handleEvent(this,key);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_gift_reloading:
			// The reload text also guards against repeated requests: while it reads the reloading
			// label, further taps do nothing.
			if(!reloadView.getText().equals(getString(R.string.gift_reloading))){
				reloadView.setText(R.string.gift_reloading);
				controller.loadGiftDetailData(giftInfo.getId());
			}
			
			break;
		case R.id.btn_gift_geting:
			// Without a key a code is requested and the button shows the fetching label; with one,
			// the held code is shown in the dialog.
			if(StringUtil.isEmpty(giftInfo.getKey())){
				LogUtil.log(this, "click gift_geting_online");
				getGiftButton.setText(R.string.gift_key_geting);
				controller.getGiftCode(giftInfo.getId());
			}else{
				if(giftCodeDialog==null){
					giftCodeDialog=new ConfirmDialog(this);
					giftCodeDialog.setCanceledOnTouchOutside(true);
				}
				giftCodeDialog.showGiftInfo(giftInfo );
				
			}
			break;
			case R.id.bt_sure:
				giftCodeDialog.dismiss();
				break;
		}
	}

	/**
	 * Status 0 enables the button, as a view-code button when a key is held and as a fetch button
	 * otherwise, and shows the remaining percentage. Statuses 1 and 2 show 0% and disable the
	 * button unless a key is held, in which case it views the code. Any other status leaves the
	 * views as they were.
	 */
	private void updateButtonState(GiftInfo info) {
		switch(info.getStatus()){
		case 0:
			if(StringUtil.isEmpty(info.getKey())){
				getGiftButton.setText(R.string.gift_geting_online);
				getGiftButton.setBackgroundResource(R.drawable.gift_button_bg);
			}else{
				getGiftButton.setBackgroundResource(R.drawable.gift_button_red);
				getGiftButton.setText(R.string.gift_key_view);

			}
			
			remainView.setTextColor(getResources().getColor(R.color.gift_percent_on));
			progressBar.setProgress(info.getRemainPercent());
			remainView.setText(getString(R.string.gift_remain, info.getRemainPercent()));
			getGiftButton.setEnabled(true);

			break;
		case 1:
		case 2:
			if(StringUtil.isEmpty(info.getKey())){
				getGiftButton.setBackgroundResource(R.drawable.gift_button_unavailable);
				getGiftButton.setText(R.string.gift_geting_un_online);
				getGiftButton.setEnabled(false);
			}else{
				getGiftButton.setBackgroundResource(R.drawable.gift_button_red);
				getGiftButton.setText(R.string.gift_key_view);
				getGiftButton.setEnabled(true);	
			}
			remainView.setTextColor(getResources().getColor(R.color.gift_percent_off));
			progressBar.setProgress(0);
			remainView.setText(getString(R.string.gift_remain, 0));
			break;
		}
	}
}
