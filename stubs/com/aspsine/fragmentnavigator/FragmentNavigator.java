package com.aspsine.fragmentnavigator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the FragmentNavigator library (not served on Maven Central): shows the fragment of
 * a position in one container, hiding the others, so each keeps its views and state; remembers the
 * current position across instance-state saves.
 */
public class FragmentNavigator {
    private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

    private final FragmentManager fragmentManager;
    private final FragmentNavigatorAdapter adapter;
    private final int containerViewId;
    private int currentPosition = -1;
    private int defaultPosition;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, int containerViewId) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        this.containerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
        if (currentPosition == -1) {
            currentPosition = defaultPosition;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(EXTRA_CURRENT_POSITION, defaultPosition);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CURRENT_POSITION, currentPosition);
    }

    public void showFragment(int position) {
        showFragment(position, false, false);
    }

    /**
     * @param reset             drop the position's fragment and build it anew
     * @param allowingStateLoss commit even after the activity's state was saved
     */
    public void showFragment(int position, boolean reset, boolean allowingStateLoss) {
        currentPosition = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(adapter.getTag(i));
            if (fragment == null) {
                continue;
            }
            if (i == position && reset) {
                transaction.remove(fragment);
            } else if (i != position) {
                transaction.hide(fragment);
            }
        }
        Fragment shown = reset ? null : fragmentManager.findFragmentByTag(adapter.getTag(position));
        if (shown == null) {
            transaction.add(containerViewId, adapter.onCreateFragment(position), adapter.getTag(position));
        } else {
            transaction.show(shown);
        }
        if (allowingStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
        fragmentManager.executePendingTransactions();
    }
}
