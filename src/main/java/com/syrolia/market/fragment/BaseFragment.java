/*
 * Base for the app's fragments. onCreateView inflates the layout named by getLayoutId, and
 * onViewCreated stores the root view and then calls initView, so findView can be used from
 * initView onward. The handler passes each message to the subclass's handleMessage.
 */
package com.syrolia.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolia.market.utils.LogUtil;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            BaseFragment.this.handleMessage(msg);
        }
    };

    public abstract int getLayoutId();

    public abstract void handleMessage(Message msg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(this ,"fragment onCreateView");
        // Inflating with no parent means the layout's root layout parameters are not applied
        // against the container.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.log(this ,"fragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initView();
    }

    public abstract void initView();

    public final <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails only when the caller uses the
        // result.
        return (T) rootView.findViewById(id);
    }

}
