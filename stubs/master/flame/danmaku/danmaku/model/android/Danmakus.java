package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Stand-in for DanmakuFlameMaster's Danmakus (an empty list to start from). */
public class Danmakus implements IDanmakus {
}
