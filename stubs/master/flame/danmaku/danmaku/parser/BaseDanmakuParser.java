package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

/** Stand-in for DanmakuFlameMaster's BaseDanmakuParser. */
public abstract class BaseDanmakuParser {
    private IDisplayer displayer;

    /** parse */
    protected abstract IDanmakus a();

    /** getDisplayer */
    public IDisplayer c() {
        return displayer;
    }

    public void setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        a();
    }
}
