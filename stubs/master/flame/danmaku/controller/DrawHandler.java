package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Stand-in for DanmakuFlameMaster's DrawHandler: its callback. */
public class DrawHandler {
    public interface Callback {
        /** prepared */
        void b();

        /** updateTimer */
        void a(DanmakuTimer timer);

        /** danmakuShown */
        void a(BaseDanmaku danmaku);

        /** drawingFinished */
        void a();
    }
}
