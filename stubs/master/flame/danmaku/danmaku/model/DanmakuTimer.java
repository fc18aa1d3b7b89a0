package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's DanmakuTimer. */
public class DanmakuTimer {
    public long currMillisecond;
}
