package cn.sharesdk.wechat.utils;

/** Stand-in for the WeChat "app extend" media: extra info addressed to the app. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;

    public WXAppExtendObject(String extInfo) {
        this.extInfo = extInfo;
    }
}
