/*
 * Lets the user claim an award read from the intent extra "award_type". The award type picks which
 * ViewStub is inflated and which controls are wired up. A lottery award asks GetAwardController
 * for ticket details, and the outcome reaches handleMessage, which fills in the award, updates its
 * record and opens RecordActivity. A physical award uses three cascading spinners: each province
 * or city choice sets pendingLevel and requestedParent, then requests child regions, whose reply
 * getRegionsHandler stores and shows on the next spinner. A charge award or a completed address
 * form shows an UpdateDialog and sends the details through feedBackServer.
 */
package com.syrolia.libdrawlottery.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.syrolia.libdrawlottery.R;
import com.syrolia.libdrawlottery.controller.GetAwardController;
import com.syrolia.libdrawlottery.entity.Award;
import com.syrolia.libdrawlottery.entity.Award.AwardType;
import com.syrolia.libdrawlottery.entity.Lottery;
import com.syrolia.libdrawlottery.entity.RegionsBean;
import com.syrolia.libdrawlottery.util.Constants;
import com.syrolia.libdrawlottery.util.ViewUtils;
import com.syrolia.libdrawlottery.view.AwardResultDialog;
import com.syrolia.libdrawlottery.view.UpdateDialog;

import java.util.List;

public class GetAwardActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener{

	private UpdateDialog fbDialog;
	private Award mAward;
	GetAwardController mController;

	private ImageView mImageView;

	private EditText name;
	private EditText adress;
	private String provinceAdress = "";
	private String cityAdress = "";
	private String blockAdress = "";
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner blockSpinner;

	private ImageView provinceIcon;
	private ImageView cityIcon;
	private ImageView blockIcon;
	
	private DisplayImageOptions options;
	List<RegionsBean> provinceNameList;
	List<RegionsBean> cityNameList;
	List<RegionsBean> blockNameList;

	private SpinnerAdapter spinnerAdapter;
	
	/**
	 * Selects the spinner prompts in setPrompt: 0 while loading, 1 after a failure, 2 once any
	 * region list has arrived.
	 */
	int getting = 0;
	/**
	 * Which spinner the next region reply fills: 0 province, 1 city, 2 block.
	 */
	int pendingLevel;
	/** Parent id of the last region request; a reply for another parent is late and dropped. */
	int requestedParent;
	Context context;

	@SuppressLint("HandlerLeak")
	private Handler getRegionsHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{	
			switch(msg.what)
			{
				case 0:
				{
					// Example: the user picks a province with id 11, then one with id 12 before
					// 11's reply arrives; requestedParent is now 12, so the reply carrying arg1 11
					// is skipped.
					if (msg.arg1 != requestedParent) {
						break;
					}
					getting = 2;
					@SuppressWarnings("unchecked")
					List<RegionsBean> list = (List<RegionsBean>)msg.obj;
					// The list is kept per level so that onItemSelected can map a spinner position
					// back to a region id and name.
					if(pendingLevel == 0){
						provinceNameList = list;
					}else if(pendingLevel == 1){
						cityNameList = list;
					}else{
						blockNameList = list;
					}
					setRegions(list, pendingLevel);
					setPrompt();
					break;
				}
				case 1:
				{
					// A failure changes only the prompts; the lists and adapters already loaded
					// stay in place.
					getting = 1;
					setPrompt();
					break;
				}
			}
		}
	};

	private void doInitView()
	{
		initTopBar();
		initViewStub();
	}

	private void doLoadData()
	{
	}

	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 0: {
				if (mAward.getAwardType() == AwardType.lottery) {
					// For a lottery award the success payload is cast to Lottery; its credentials
					// are copied into mAward before updateAwardRecord, so the saved record carries
					// them.
					final Lottery lottery = (Lottery) message.obj;
					final String account = lottery.getUsername();
					final String password = lottery.getPassword();
					final String url = lottery.getUrl();

					// Only the view updates are skipped while finishing; the award is still
					// updated and the record screen is still opened.
					if (!isFinishing()) {
						((TextView)findViewById(R.id.tv_ticket_sub_account)).setText("  " + account);
						((TextView)findViewById(R.id.tv_ticket_sub_password)).setText("  " + password);
						((TextView)findViewById(R.id.tv_ticket_sub_web)).setText("  " + url);
					}
					mAward.setAccount(account);
					mAward.setPassword(password);
					mAward.setLotteryNet(url);
					mAward.setApkDownloadInfo(lottery.getApkItemDto());

				} else {
					ViewUtils.show(context, getString(R.string.award_dialog_text4), true);
					// fbDialog is only created by the submit clicks, so this dismiss relies
					// on that dialog having been shown.
					fbDialog.dismiss();
				}
				// Updates the record first, then brings RecordActivity to the front
				// (REORDER_TO_FRONT reuses an instance already in the task), sets
				// Constants.isDelayWrite and closes this screen.
				mController.updateAwardRecord(mAward);
				Intent intent = new Intent(context, RecordActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
				Constants.isDelayWrite = true;
				finish();

				break;
			}
			case 1: {
				if (mAward.getAwardType() == AwardType.lottery) {
					((TextView)findViewById(R.id.tv_ticket_sub_account)).setText(getString(R.string.award_dialog_text5));
					((TextView)findViewById(R.id.tv_ticket_sub_password)).setText(getString(R.string.award_dialog_text5));
					((TextView)findViewById(R.id.tv_ticket_sub_web)).setText(getString(R.string.award_dialog_text5));
					// On a lottery failure the dialog's positive button leads to the record
					// screen; otherwise the user stays here.
					showCustomDialog(getString(R.string.award_dialog_text6),false);
				} else {
					ViewUtils.show(context, getString(R.string.award_dialog_text7));
					fbDialog.dismiss();
				}
				break;
			}
			case 2: {
				if (mAward.getAwardType() == AwardType.lottery) {
					if (message.arg1 == 1) {
						ViewUtils.show(context, getString(R.string.award_dialog_text8));
					} else {
						((TextView)findViewById(R.id.tv_ticket_sub_account)).setText(getString(R.string.award_dialog_text5));
						((TextView)findViewById(R.id.tv_ticket_sub_password)).setText(getString(R.string.award_dialog_text5));
						((TextView)findViewById(R.id.tv_ticket_sub_web)).setText(getString(R.string.award_dialog_text5));
					}
				} else {
					ViewUtils.show(context, getString(R.string.award_dialog_text7));
					fbDialog.dismiss();
				}
				break;
			}
			default:
				break;
		}
	}

	private void initViewStub()
	{
		// Only lottery, charge and thing have a layout; any other type inflates nothing, and
		// initSubView wires nothing for it.
		switch (mAward.getAwardType())
		{
			case lottery:
				final ViewStub ticketView = (ViewStub) findViewById(R.id.vs_award_ticket);
				ticketView.inflate();
				break;
			case charge:
				final ViewStub callView = (ViewStub) findViewById(R.id.vs_award_call);
				callView.inflate();
				break;
			case thing:
				final ViewStub prizeView = (ViewStub) findViewById(R.id.vs_award_prize);
				prizeView.inflate();
				break;
			default:
				break;
		}
		// Must run after inflation, because the ids it looks up exist only inside the inflated
		// layout.
		initSubView();
	}

	private void initSubView() {
		switch (mAward.getAwardType()) {
			case lottery:
				mImageView = (ImageView) findViewById(R.id.tv_ticket_icon);
				ImageLoader.getInstance().displayImage(mAward.getLittleImage(), mImageView, options);
				((TextView) findViewById(R.id.tv_ticket_award)).setText(mAward.getPrizeName());


				findViewById(R.id.bt_ticket_create).setOnClickListener(this);
				break;
			case charge:
				mImageView = (ImageView) findViewById(R.id.tv_call_icon);
				ImageLoader.getInstance().displayImage(mAward.getLittleImage(), mImageView, options);
				((TextView) findViewById(R.id.tv_call_award)).setText(mAward.getPrizeName());
				findViewById(R.id.bt_call_submit).setOnClickListener(this);
				break;
			case thing:
				provinceSpinner = (Spinner) findViewById(R.id.et_prize_province);
				citySpinner = (Spinner) findViewById(R.id.et_prize_city);
				blockSpinner = (Spinner) findViewById(R.id.et_prize_block);

				provinceIcon = (ImageView) findViewById(R.id.et_prize_province_icon);
				cityIcon = (ImageView) findViewById(R.id.et_prize_city_icon);
				blockIcon = (ImageView) findViewById(R.id.et_prize_block_icon);

				name = (EditText)findViewById(R.id.et_prize_name);
				adress = (EditText)findViewById(R.id.et_prize_address);

				provinceSpinner.setOnItemSelectedListener(this);
				citySpinner.setOnItemSelectedListener(this);
				blockSpinner.setOnItemSelectedListener(this);

				provinceIcon.setOnClickListener(this);
				cityIcon.setOnClickListener(this);
				blockIcon.setOnClickListener(this);

				findViewById(R.id.bt_prize_later2).setOnClickListener(this);
				findViewById(R.id.bt_prize_submit).setOnClickListener(this);

				// getting is still 0, so the spinners show the loading prompt until the first
				// reply arrives.
				setPrompt();

				// Parent id 0 asks for the top level. pendingLevel is still 0, so the reply fills
				// provinceNameList.
				mController.getRegions(0, getRegionsHandler);
				break;
			default:
				break;
		}
	}

	//获取地址为空时设置提示
	final void setPrompt(){
		if(getting == 0){
			provinceSpinner.setPrompt("正在获取中,请稍后...");
			citySpinner.setPrompt("正在获取中,请稍后...");
			blockSpinner.setPrompt("正在获取中,请稍后...");
		}else if(getting == 1){
			provinceSpinner.setPrompt("获取地址信息失败");
			citySpinner.setPrompt("获取地址信息失败");
			blockSpinner.setPrompt("获取地址信息失败");
		}else{
			provinceSpinner.setPrompt("省份:");
			citySpinner.setPrompt("城市:");
			blockSpinner.setPrompt("地区:");

		}
	}

	final void setRegions(List<RegionsBean> regionsList, int level){
		// Each call builds a new adapter for one level; a level outside 0 to 2 builds it but
		// attaches it nowhere.
		spinnerAdapter = new SpinnerAdapter(this, regionsList);
		if(level == 0){
			provinceSpinner.setAdapter(spinnerAdapter);
			// Selecting the first item lets onItemSelected take its name and request the next
			// level, so the lower spinners fill in one after another.
			provinceSpinner.setSelection(0);
		}else if(level == 1){
			citySpinner.setAdapter(spinnerAdapter);
			citySpinner.setSelection(0);
		}else if(level == 2){
			blockSpinner.setAdapter(spinnerAdapter);
			blockSpinner.setSelection(0);
		}
	}


	/**
	 * Styles the shared top bar for this screen and routes its back button to onClick.
	 */
	private void initTopBar()
	{

		final View view = findViewById(R.id.get_award_top_bar);
		view.setBackgroundColor(getResources().getColor(R.color.top_bar_bg));
		final ImageButton backBtn = (ImageButton) findViewById(R.id.top_bar_back);
		final TextView titleTv = (TextView) findViewById(R.id.top_bar_title);
		backBtn.setImageResource(R.drawable.top_bar_whiteback);
		titleTv.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.top_bar_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Only a physical award closes on the back button; for other types the button does nothing
		// here.
		if (viewId == R.id.top_bar_back) {
			switch (mAward.getAwardType()){
				case thing:
					finish();
					break;
				default:
					break;
			}
		} else if (viewId == R.id.et_prize_block_icon) {
			blockSpinner.performClick();
		} else if (viewId == R.id.et_prize_city_icon) {

			citySpinner.performClick();
		} else if (viewId == R.id.et_prize_province_icon) {

			provinceSpinner.performClick();
		} else if (viewId == R.id.bt_prize_later2) {
			// Opens the record screen unless the award's password is "999999"; either way this
			// screen closes.
			if (mAward!=null && !"999999".equals(mAward.getPassword())) {
				Intent intent = new Intent(context, RecordActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
			finish();
		} else if (viewId == R.id.bt_prize_submit) {
			String userName = name.getText().toString().trim();
			String addressDetail = adress.getText().toString().trim();
			// Only the first empty field is flagged on each click: the name is checked before the
			// detail address.
			if (TextUtils.isEmpty(userName)) {
				name.setBackgroundResource(R.drawable.red_edit_bg);
			} else if (TextUtils.isEmpty(addressDetail)) {
				adress.setBackgroundResource(R.drawable.red_edit_bg);
			} else {
				mAward.setUserName(userName);
				// The parts are joined with no separators: province "A", city "B", block "C" and
				// detail "D" give "ABCD".
				mAward.setAddress(provinceAdress + cityAdress + blockAdress + addressDetail);
				// This dialog is dismissed by the non-lottery branches of handleMessage once the
				// controller answers.
				fbDialog = new UpdateDialog(context, R.style.dialog, context.getString(R.string.feedback_submit_tip));
				fbDialog.show();
				feedBackServer();
			}
		} else if (viewId == R.id.bt_ticket_create) {
			// The result comes back through handleMessage; for lottery awards no progress dialog
			// is shown.
			mController.getLottery(String.valueOf(mAward.getLogId()));
		} else if (viewId == R.id.bt_call_submit) {
			fbDialog = new UpdateDialog(context, R.style.dialog, context.getString(R.string.feedback_submit_tip));
			fbDialog.show();
			feedBackServer();
		}
	}

	private void getFromIntent()
	{
		// getSerializableExtra returns null when the extra is missing; the view setup then calls
		// getAwardType on it.
		mAward = (Award) getIntent().getSerializableExtra("award_type");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);

	}

	private void showCustomDialog(String msg, boolean isShowIcon) {
		// The positive button goes to the record screen and closes this one; the negative button
		// leaves the user here.
		new AwardResultDialog(this, msg,
				new UpdateDialog.DialogInterface() {
					@Override
					public void doOnPositiveButton() {
						Intent intent = new Intent(context, RecordActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						context.startActivity(intent);
						finish();
					}

					@Override
					public void doOnNegativeButton() {

					}
				}
		).show();
	}


	private void feedBackServer() {
		// For a charge award the name and address are sent exactly as the award already holds
		// them, since this screen sets them only for physical awards.
		mController.feedbackServer(String.valueOf(mAward.getLogId()), mAward.getUserName(), mAward.getAddress(), mAward.getMobileNum());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_award);
		// The controller, context and options are set up before doInitView, because initSubView
		// uses mController, options and mAward.
		mController = new GetAwardController(this);
		context = this;
		initOptions();
		getFromIntent();
		doInitView();
	}
	
	//initialize the loading image displayer
	private void initOptions(){
		// Shows the launcher icon both while an image loads and when it fails; EXACTLY scales the
		// image to the target view's size.
		DisplayImageOptions.Builder cacheBuilder = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.libic_launcher)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.libic_launcher);

		cacheBuilder.cacheOnDisk(true);

		options = cacheBuilder.build();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if(parent == provinceSpinner)
		{
			// Lower-level names are cleared so that a city or block from an earlier province never
			// reaches the assembled address.
			int parentId = provinceNameList.get(position).getId();
			provinceAdress = provinceNameList.get(position).getName();
			cityAdress = blockAdress = "";
			
			// pendingLevel is set before the request so the reply is stored in cityNameList.
			pendingLevel = 1;//省级列表标示
			
			getRegions(parentId);
		}
		else if(parent == citySpinner)
		{
			int parentId = cityNameList.get(position).getId();
			cityAdress = cityNameList.get(position).getName();
			blockAdress = "";
			
			pendingLevel = 2;
			
			getRegions(parentId);
		}
		else if(parent == blockSpinner)
		{
			// A block is the lowest level, so choosing one only records its name and requests
			// nothing.
			blockAdress = blockNameList.get(position).getName();
		}
		
	}

	private void getRegions(int parentId){
		// Recorded before the request so that getRegionsHandler can tell this reply from earlier
		// ones.
		requestedParent = parentId;
		mController.getRegions(parentId, getRegionsHandler);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{

	}

	// Shows region names in the address spinners
	private class SpinnerAdapter extends BaseAdapter {
		private final Context adapterContext;
		private final List<RegionsBean> regions;

		SpinnerAdapter(Context adapterContext, List<RegionsBean> regions) {
			this.adapterContext = adapterContext;
			this.regions = regions;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows instead of throwing.
			return regions == null ? 0 : regions.size();
		}

		@Override
		public Object getItem(int position) {
			return regions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position; region ids are read from the lists in
			// onItemSelected.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when it is a TextView, so scrolling does not create a new
			// view for each row.
			TextView textView = convertView instanceof TextView
					? (TextView) convertView
					: new TextView(adapterContext);
			textView.setText(regions.get(position).getName());
			return textView;
		}
	}
}
