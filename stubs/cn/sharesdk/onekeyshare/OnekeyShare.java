package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's one-key share panel. No social platform accounts exist here, so
 * {@link #show(Context)} runs the customize callback for the platform {@link #PLATFORM} and hands
 * the title, text and link to the system share sheet (ACTION_SEND chooser).
 */
public class OnekeyShare {
    public static final String PLATFORM = "System";

    private final Platform.ShareParams params = new Platform.ShareParams();
    private String titleUrl;
    private String comment;
    private String siteUrl;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() { ssoDisabled = true; }
    public void setTitle(String title) { params.setTitle(title); }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { params.setText(text); }
    public void setUrl(String url) { params.setUrl(url); }
    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }
    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }
    public void setComment(String comment) { this.comment = comment; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        if (customizeCallback != null) {
            customizeCallback.onShare(new Platform(PLATFORM), params);
        }
        String url = params.getUrl() != null ? params.getUrl() : titleUrl;
        StringBuilder text = new StringBuilder(params.getText() == null ? "" : params.getText());
        if (!TextUtils.isEmpty(url) && text.indexOf(url) < 0) {
            text.append(' ').append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        Intent chooser = Intent.createChooser(send, params.getTitle());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
