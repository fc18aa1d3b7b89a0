package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Stand-in for DanmakuFlameMaster's DanmakuFactory. */
public class DanmakuFactory {
    public static final int TYPE_SCROLL_RL = 1;

    /** createDanmaku; only right-to-left scrolling items here */
    public BaseDanmaku a(int type) {
        return type == TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }
}
