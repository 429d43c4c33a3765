/*
 * Builds the introduction tab of the app detail screen. initView finds the views, starts the
 * description collapsed and routes clicks to onClick, where the icon, text and area all toggle one
 * expand state. showDetail then fills in a horizontal strip of screenshots that open a photo
 * browser, a grid of related apps that open their own detail screen, and the HTML description. It
 * ends by starting a request for one native ad. The ad loader reports back through onAdLoadFailed
 * or onAdLoadSuccess; the loaded ad is kept so that a tap on the ad container can be passed to it,
 * and the loader is destroyed in onDestroy.
 */
package com.syrolia.market.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeActionListener;
import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoader;
import com.ak.android.engine.nav.NativeDataListener;
import com.ak.android.shell.AKAD;
import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.activity.PhotoPageBrowseActivity;
import com.syrolia.market.adapter.RecomandGridViewAppAdapter;
import com.syrolia.market.entity.ApkInfo;
import com.syrolia.market.entity.AppDetalData;
import com.syrolia.market.entity.AppInfo;
import com.syrolia.market.entity.PhotoBrowseInfo;
import com.syrolia.market.utils.AppUtil;
import com.syrolia.market.utils.BitmapHelper;
import com.syrolia.market.utils.ClickBinder;
import com.syrolia.market.utils.LogUtil;
import com.syrolia.market.utils.MessageConstants;
import com.syrolia.market.view.RelativeLayoutForGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 详情介绍页面展示
 */
public class AppIntroduceFragment extends BaseFragment implements View.OnClickListener, NativeActionListener, NativeDataListener {

    private ScrollView scrollView;
    /**
     * Its selected state holds the expand state: false means collapsed, true means expanded.
     */
    private ImageView expandIcon;
    private RelativeLayoutForGridView gridView;
    private LinearLayout imageContainer;
    /**
     * Created in showDetail, so it stays null until detail data has arrived.
     */
    RecomandGridViewAppAdapter relatedAdapter;

    private TextView contentText;
    private View expandArea;

    // 广告位
    private RelativeLayout adContainer;
    private NativeAdLoader adLoader;
    private final String tag = "AppIntroduceFragment";
    /**
     * Set only in onAdLoadSuccess to the first ad returned.
     */
    private NativeAd nativeAd;

    @Override
    public final int getLayoutId() {

        return R.layout.fragment_app_introduce;
    }


    @Override
    public final void handleMessage(Message msg) {
    }

    public final ScrollView getScrollView() {

        return scrollView;
    }


    @Override
    public final void initView() {

        adContainer = findView(R.id.native_ad_container);
        gridView = findView(R.id.gv_hot_app);
        imageContainer = findView(R.id.ll_details_of_app);
        scrollView = findView(R.id.sv_details_of_introduction);
        expandIcon = findView(R.id.iv_folding);
        // Starts collapsed so the first click on the icon expands the text.
        expandIcon.setSelected(false);

        expandArea = findView(R.id.rl_folding);
        contentText = findView(R.id.tv_details_of_intro);
        scrollView.smoothScrollTo(0, 0);


        // These four views are the ids that onClick switches on.
        ClickBinder.bind(this, expandIcon, contentText, expandArea, adContainer);

        // Bottom padding is bottomOffset plus 13% of the long side; for example 1920 gives 249.6,
        // and after adding the offset the sum is truncated to int.
        gridView.setPadding(0,
                0,
                0,
                (int) (((AppDetailActivity) getActivity()).bottomOffset + BaseApplication.screenLongSide * 0.13));


    }

    public final void refreshRelatedItem(String packname) {

        // Until showDetail has created the adapter, this does nothing.
        if (null!=relatedAdapter){
            relatedAdapter.reflashViewItem(packname);
        }
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.iv_folding:
                boolean isFold = v.isSelected();
                // An unselected icon means collapsed, so this branch expands the text to multiple
                // lines.
                if (!isFold) {
                    // 展开
                    expandIcon.setImageResource(R.drawable.fold_intro);
                    contentText.setSingleLine(false);

                } else {
                    // 折叠
                    expandIcon.setImageResource(R.drawable.expand_intro);
                    contentText.setSingleLine(true);

                }
                // Flipping the selection makes the next click take the other branch.
                expandIcon.setSelected(!isFold);
                break;
            case R.id.tv_details_of_intro:
                // The text and the area forward to the icon, so all three toggle exactly the same
                // state.
                expandIcon.performClick();
                break;
            case R.id.rl_folding:
                expandIcon.performClick();
                break;
            case R.id.native_ad_container:
                // Hands the tap to the loaded ad, passing a listener whose callbacks all do
                // nothing.
                nativeAd.onAdClick(getActivity(), v, new NativeActionListener() {
                    @Override
                    public void onLandingPageSystemOpen() {
                    }

                    @Override
                    public void onLandingPageInnerOpen() {
                    }

                    @Override
                    public void onLandingPageExit() {
                    }

                    @Override
                    public void onAlertShow() {
                    }

                    @Override
                    public void onAlertPositiveClicked() {
                    }

                    @Override
                    public void onAlertNegativeClicked() {
                    }

                    @Override
                    public void onAlertDismiss() {
                    }

                });
                break;
        }

    }

    public final void showDetail(AppDetalData detailData) {

        // 获取详情
        try {

            // The detail URLs arrive as one comma-separated string, and each piece becomes one
            // screenshot.
            final String[] imageUrls = detailData.getDetail().getDetailUrls().split(",");
            // Thumbnails are a third of the short side wide, with a 1.78 aspect ratio and a 2.5%
            // margin; a 1080 short side gives 360 by 640 with 27-pixel margins. All the images
            // share this one LayoutParams.
            int width = (int) (0.334 * BaseApplication.screenShortSide);
            int height = (int) (width * 1.78);
            int margin = (int) (0.025 * BaseApplication.screenShortSide);
            LayoutParams layoutParams = new LayoutParams(width, height);
            layoutParams.setMargins(margin, margin, 0, margin);
            // A failure here stops only the remaining screenshots; the related grid, description
            // and ad still go ahead.
            try {
                for (int i = 0; i < imageUrls.length; i++) {
                    ImageView iv = new ImageView(BaseApplication.getAppContext());
                    iv.setLayoutParams(layoutParams);
                    iv.setScaleType(ScaleType.CENTER_CROP);
                    BitmapHelper.display(iv, imageUrls[i], R.drawable.img_placeholder);
                    imageContainer.addView(iv);
                    // The loop index is copied into a final so each listener opens the browser at
                    // its own screenshot, with the full URL list.
                    final int index = i;
                    iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // 打开图片展示界面
                            PhotoBrowseInfo browseInfo = new PhotoBrowseInfo();
                            browseInfo.picturePaths = Arrays.asList(imageUrls);
                            browseInfo.positionCurrDis = index;
                            browseInfo.title = getString(R.string.app_detail_title);
                            PhotoPageBrowseActivity.browsePhoto(getActivity(), browseInfo);

                        }
                    });
                }
            } catch (Exception e) {
            }

            List<ApkInfo> relatedApk = detailData.getRelatedList();
            // 相关推荐
            relatedAdapter = new RecomandGridViewAppAdapter(getActivity(), relatedApk);
            gridView.setAdapter(relatedAdapter);
            gridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                    // The clicked item's tag is read as its AppInfo; an item without a tag does
                    // nothing.
                    AppInfo appInfo = (AppInfo) view.getTag();

                    if (appInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("appinfo", appInfo);
                        intent.putExtras(bundle);

                        // From Lollipop on, the icon is shared with the new detail screen through
                        // a scene transition; older versions start the activity plainly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_recommend_icon);
                            ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                    iv_icon, MessageConstants.TRANSITION_ICON);
                            getActivity().startActivity(intent, activityOptions.toBundle());
                        } else {
                            getActivity().startActivity(intent);
                        }


                    }

                }
            });
            // The description is rendered from HTML into the collapsible text view.
            contentText.setText(Html.fromHtml(detailData.getDetail().getContent()));
            LogUtil.d("","详情介绍"+detailData.getDetail().getContent());
            if ("com.shyz.desktop".equalsIgnoreCase(AppUtil.getPackageName())){
            }
            // The loader is created with this fragment as its data listener, so the result arrives
            // in onAdLoadFailed or onAdLoadSuccess.
            adLoader = AKAD.initNativeAdLoader(BaseApplication.getAppContext(),"",360,120,this);
            // 加载一条广告
            adLoader.loadAds(1);
        } catch (Exception e) {
            // Any failure, such as missing detail fields, is only logged, and the steps after it
            // are skipped.
            LogUtil.d("","详情解释出错"+e.toString());
        }
    }

    @Override
    public void onDestroy() {
        // 销毁信息流加载器
        if (adLoader != null) {
            // adLoader is assigned only once showDetail reaches the ad step, hence the null check.
            adLoader.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onAdLoadFailed(int errorCode, String errorMsg) {
        // With no ad, the container is hidden so it takes no space.
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoadSuccess(ArrayList<NativeAd> adList) {

        if (adList != null && adList.size() > 0) {
            // Only the first ad is used, even if more are returned.
            nativeAd = adList.get(0);
            JSONObject adData = nativeAd.getContent();

            // 将广告的内容填充到View中
            BitmapHelper.display(adContainer, adData.optString("contentimg"), R.drawable.icon_banner_defalt);

            adContainer.setVisibility(View.VISIBLE);

            // 广告曝光通知
            nativeAd.onAdShowed(adContainer);

        }
    }

    /**
     * Landing-page and alert callbacks for this listener are intentionally empty.
     */
    @Override
    public void onLandingPageSystemOpen() {
    }

    @Override
    public void onLandingPageInnerOpen() {
    }

    @Override
    public void onLandingPageExit() {
    }
    @Override
    public void onAlertShow() {
    }

    @Override
    public void onAlertPositiveClicked() {
    }

    @Override
    public void onAlertNegativeClicked() {
    }

    @Override
    public void onAlertDismiss() {
    }
}
