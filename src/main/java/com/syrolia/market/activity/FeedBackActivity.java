/*
 * Feedback form: on submit the text must be at least 8 characters after trimming, otherwise a
 * toast appears and nothing is sent. Valid input hides the keyboard, shows a loading dialog and
 * POSTs email, contents and SDK level as query parameters through HttpHelper. A JSON reply with
 * status 200 leads to onSubmitSuccess, which toasts and closes the screen; any other reply or a
 * transport failure leads to onSubmitFailed, which toasts and keeps the form. Both dismiss the
 * dialog first.
 */
package com.syrolia.market.activity;

import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.syrolia.market.R;
import com.syrolia.market.entity.BaseResponseData;
import com.syrolia.market.http.HttpHelper;
import com.syrolia.market.http.HttpHelper.HttpCallBack;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.GjsonUtil;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.ToastUtil;
import com.syrolia.market.view.InputCountter;
import com.syrolia.market.view.LoadingDialog;

/***
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {
	private Button submitButton;
	private TextView tipView;
	private EditText emailEdit;
	private InputCountter inputCounter;
	private LoadingDialog loadingDialog;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public final void initViews() {
		setTopBarTitle(R.string.more_feed_back);
		inputCounter = (InputCountter) findViewById(R.id.et_feedback);
		emailEdit = (EditText) findViewById(R.id.et_email);
		submitButton = (Button) findViewById(R.id.btn_submit);
		tipView = (TextView) findViewById(R.id.tv_tip);
		LogUtil.log(this, "ddd"+getString(R.string.feedback_tip));
		tipView.setText(Html.fromHtml(getString(R.string.feedback_tip)));
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The length test uses trimmed text but the untrimmed text is sent; seven letters padded
		// with spaces still fail.
		if (inputCounter.getText().toString().trim().length() < 8) {
			ToastUtil.showToast(this);
		} else {
			final String content = inputCounter.getText().toString();
			final String email = emailEdit.getText().toString();
			// 收起键盘并显示提交状态
			AppUtil.hideSoftInput(this);
			// The dialog is created once and shown again on later submits.
			if(loadingDialog == null){
				loadingDialog = LoadingDialog.show(this, getString(R.string.uploading));
			}else{
				loadingDialog.show();
			}
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("email", email);
			params.addQueryStringParameter("contents", content);
			params.addQueryStringParameter("sdk_ver", getSdkVersion());
			HttpHelper.send(HttpMethod.POST, "http://feedback.example/Feedback/SaveFeedBack", params,
					new HttpCallBack() {

						@Override
						public void onSuccess(String result) {
							BaseResponseData response = GjsonUtil.json2Object(result,BaseResponseData.class);
							// A reply that does not parse gives null and counts as a failure.
							if (response != null && response.getStatus() == 200) {
								onSubmitSuccess();
							}else{
								onSubmitFailed();
							}

						}

						@Override
						public void onFailure(HttpException ex, String msg) {
							onSubmitFailed();
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		AppUtil.hideSoftInput(this);
		super.onBackPressed();
	}

	/** 反馈失败 */
	public final void onSubmitFailed() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		Toast.makeText(this, getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
	}

	/** 反馈成功 */
	public final void onSubmitSuccess() {
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		Toast.makeText(this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * Returns the API level as a decimal string, e.g. 19 becomes "19".
	 */
	private static String getSdkVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException ex) {
		}
		return version + "";
	}
}
