/*
 * Shows an app's comments in a load-more list inside AppDetailActivity. initView sets up the list,
 * its empty view and its padding. showComments then installs the first page, the header with the
 * comment count and, when more pages exist, a load-more footer. Each further page is requested
 * through the activity's controller, and the results come back through onCommentsLoaded. That
 * method reuses the list, adapter and activity that showComments stored, so it must come after a
 * showComments call with a non-empty list.
 */
package com.syrolia.market.fragment;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolia.market.R;
import com.syrolia.market.activity.AppDetailActivity;
import com.syrolia.market.activity.BaseApplication;
import com.syrolia.market.adapter.AppCommentAdapter;
import com.syrolia.market.entity.CommentData;
import com.syrolia.market.entity.CommentInfo;
import com.syrolia.market.view.LoadMoreListener;
import com.syrolia.market.view.LoadmoreListView;

import java.util.List;

public class AppCommentFragment extends BaseFragment {

    private LoadmoreListView listView;
    private View emptyView;
    private View headerView;
    private List<CommentInfo> commentList;// 评论集合
    private AppCommentAdapter adapter;
    AppDetailActivity activity;

    @Override
    public final int getLayoutId() {

        return R.layout.fragment_app_comments;
    }

    @Override
    public final void handleMessage(Message msg) {

    }

    @Override
    public final void initView() {

        listView = findView(R.id.lv_details_of_comments);
        emptyView = findView(R.id.layout_no_comments);
        listView.setEmptyView(emptyView);

        // Bottom padding is the activity's bottomOffset plus 10% of the screen's long side,
        // truncated to int; for example a long side of 1920 adds 192 pixels, so the last comment
        // is not hidden behind the bottom bar.
        listView.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_detg_content),
                0,
                getResources().getDimensionPixelSize(R.dimen.padding_detg_content),
                (int) (((AppDetailActivity) getActivity()).bottomOffset + BaseApplication.screenLongSide * 0.1));

    }

    public final ListView getListView() {

        return listView;
    }

    public final void showComments(List<CommentInfo> commentList) {

        // A null or empty list changes nothing, so the adapter and activity fields stay
        // unassigned.
        if (commentList != null && commentList.size() != 0) {

            this.commentList = commentList;// 评论集合
            adapter = new AppCommentAdapter(getActivity(), this.commentList);

            activity = (AppDetailActivity) getActivity();
            // The footer and load listener are attached only while the controller reports further
            // pages.
            if (!activity.controller.isLastPage()) {
                listView.addFootView(getActivity());
                listView.setOnLoadListener(new LoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Load-more and reload both call loadCommentData with true, so a failed
                        // page is retried the same way it was first requested.
                        activity.controller.loadCommentData(activity.appInfo.getPackName(), true);
                    }

                    @Override
                    public void onReload() {

                        activity.controller.loadCommentData(activity.appInfo.getPackName(), true);
                    }
                });

            }

            // The header is inflated only once, so repeated calls don't stack headers; its count
            // text is still refreshed on every call.
            if (headerView == null) {
                headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_detgeneral_listhead, null);

                listView.addHeaderView(headerView);
            }
            ((TextView) headerView.findViewById(R.id.commentcount)).setText(String.format(getString(
                    R.string.commentcount),
                    activity.controller.getCommentCount()));

            listView.setAdapter(adapter);
        }

    }

    public final void onCommentsLoaded(CommentData data) {

        // New comments are appended to the same list the adapter was built with, which is why
        // notifyDataSetChanged is enough to show them.
        commentList.addAll(data.getApkList());

        adapter.notifyDataSetChanged();
        // On the last page the footer switches to its full state; otherwise it is reset so that
        // the next page can be requested.
        if (activity.controller.isLastPage()) {
            listView.loadFull();
        } else {
            listView.onLoadComplete();
        }
    }

}
