package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakuView (the pre-0.6 library is not served), under the
 * member names this app's code calls.
 */
public interface IDanmakuView {
    /** isPrepared */
    boolean a();

    /** isPaused */
    boolean b();

    /** start */
    void e();

    /** pause */
    void g();

    /** resume */
    void h();

    /** release */
    void i();

    /** show */
    void k();

    /** hide */
    void l();

    /** addDanmaku */
    void a(BaseDanmaku item);

    /** prepare */
    void a(BaseDanmakuParser parser, DanmakuContext context);

    /** enableDanmakuDrawingCache */
    void a(boolean enable);

    void setCallback(DrawHandler.Callback callback);

    long getCurrentTime();

    boolean isShown();

    void setVisibility(int visibility);
}
