/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.ixrivik.gameleader.adapter;

public class VideoViewPagerAdapter {
}
