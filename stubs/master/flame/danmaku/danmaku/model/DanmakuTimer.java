package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's DanmakuTimer (the type of a callback's argument). */
public class DanmakuTimer {
}
