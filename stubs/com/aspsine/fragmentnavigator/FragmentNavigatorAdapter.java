package com.aspsine.fragmentnavigator;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the FragmentNavigator library's adapter (not served on Maven Central):
 * creates the fragment of a position and names its tag.
 */
public interface FragmentNavigatorAdapter {
    Fragment onCreateFragment(int position);

    String getTag(int position);

    int getCount();
}
