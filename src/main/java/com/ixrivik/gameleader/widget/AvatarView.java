/*
 * Circular avatar image that also offers static helpers to rewrite a size suffix in an image URL.
 * Each constructor walks the context's wrapper chain to find the hosting Activity. setAvatarUrl
 * maps a few fixed codes to bundled images instead of loading a URL.
 */
package com.ixrivik.gameleader.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.ixrivik.gameleader.R;

public class AvatarView extends CircleImageView {
    /**
     * This matches an underscore followed by one to three digits, anywhere in the string.
     */
    public static final String AVATAR_SIZE_REGEX = "_[0-9]{1,3}";

    public static final String SIZE_100_SUFFIX = "_100";

    public static final String SIZE_200_SUFFIX = "_200";

    private String avatarKey;
    private int avatarType;

    @SuppressWarnings("unused")
    private Activity activity;

    public AvatarView(Context context) {
        super(context);
        bindActivity(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindActivity(context);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bindActivity(context);
    }

    public static String identity(String avatarKey) {
        return avatarKey;
    }

    private void bindActivity(Context context) {
        // The chain of ContextWrapper base contexts is unwrapped until an Activity is found. If
        // the chain ends on a context that is not an Activity, the field is set to null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Null gives an empty string. Every match is replaced, so "logo_50.png" becomes
     * "logo_100.png", and "a_1234" becomes "a_1004", because only three digits are taken.
     */
    public static String toSize100(String applogoUrl) {
        if (applogoUrl == null)
            return "";
        return applogoUrl.replaceAll(AVATAR_SIZE_REGEX, SIZE_100_SUFFIX);
    }

    /**
     * Same as toSize100 with "_200": "logo_50.png" becomes "logo_200.png".
     */
    public static String toSize200(String applogoUrl) {
        if (applogoUrl == null)
            return "";
        return applogoUrl.replaceAll(AVATAR_SIZE_REGEX, SIZE_200_SUFFIX);
    }

    public void setInfo(int type, String key) {
        this.avatarType = type;
        this.avatarKey = key;
    }

    /**
     * "1" selects the launcher icon and "2" the empty-data image. Any other value, including null,
     * falls back to me_header.
     */
    public void setAvatarUrl(String avatarUrl) {
        if ("1".equals(avatarUrl)) {
            this.setImageResource(R.mipmap.ic_launcher);
        } else if ("2".equals(avatarUrl)) {
            this.setImageResource(R.mipmap.no_packages_image);
        } else if ("2".equals(avatarUrl)) {
            this.setImageResource(R.mipmap.login_header);
        } else if ("2".equals(avatarUrl)) {
            this.setImageResource(R.mipmap.ic_crop_circle_pressed);
        } else if ("2".equals(avatarUrl)) {
            this.setImageResource(R.mipmap.me_header);
        } else {
            this.setImageResource(R.mipmap.me_header);
        }
    }

}
