package cn.sharesdk.wechat.utils;

/** Stand-in for the WeChat message that ShareSDK hands to the app: its media object. */
public class WXMediaMessage {
    /** The media a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
