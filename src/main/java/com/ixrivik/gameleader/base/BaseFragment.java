/*
 * Base fragment that caches its root view, so createContentView, initViews and initData run only
 * on the first onCreateView. Later calls detach the cached root from its old parent before
 * returning it, since a view can have only one parent. Page start and end are reported to the
 * analytics agent under the subclass's simple name.
 */
package com.ixrivik.gameleader.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    protected View rootView;

    protected int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // After the first call the cached view is reused and setup is skipped, so initData does
        // not see a later savedInstanceState.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
            initViews(rootView);
            initData(savedInstanceState);
        }

        // Removing the old parent avoids adding a view that is still attached elsewhere.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initViews(View view);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }
}
