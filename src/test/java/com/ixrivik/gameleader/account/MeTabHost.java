package com.ixrivik.gameleader.account;

import android.os.Bundle;

import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.fragment.me.MeFragment;

/** Hosts the Me tab on its own, as MainActivity does once it is in the build. */
public class MeTabHost extends BaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
