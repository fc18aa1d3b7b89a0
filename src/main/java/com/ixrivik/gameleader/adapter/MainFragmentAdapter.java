/*
 * Maps five navigator positions to their fragments for FragmentNavigator: positions 0 to 4 create
 * the news, live, video, flow and me screens, getCount reports five, and each fragment is tagged
 * with its position as a string.
 */
package com.ixrivik.gameleader.adapter;

import android.support.v4.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.fragment.flow.FlowFragment;
import com.ixrivik.gameleader.fragment.live.LiveFragment;
import com.ixrivik.gameleader.fragment.me.MeFragment;
import com.ixrivik.gameleader.fragment.news.NewsFragment;
import com.ixrivik.gameleader.fragment.video.VideoFragment;

public class MainFragmentAdapter implements FragmentNavigatorAdapter {
    @Override
    public Fragment onCreateFragment(int position) {
        // Stays null for any position outside 0 to 4, so getCount must stay in step with these
        // cases.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new NewsFragment();
                break;
            case 1:
                fragment = new LiveFragment();
                break;
            case 2:
                fragment = new VideoFragment();
                break;
            case 3:
                fragment = new FlowFragment();
                break;
            case 4:
                fragment = new MeFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public String getTag(int position) {
        // The tag is the position itself, for example "2" for the video screen, so each slot gets
        // a distinct tag.
        return String.valueOf(position);
    }
}
