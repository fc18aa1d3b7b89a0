package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's IDisplayer. */
public interface IDisplayer {
    /** getDensity */
    float g();
}
