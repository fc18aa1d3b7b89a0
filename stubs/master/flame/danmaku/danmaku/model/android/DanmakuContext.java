package master.flame.danmaku.danmaku.model.android;

import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/** Stand-in for DanmakuFlameMaster's DanmakuContext: the settings the view reads. */
public class DanmakuContext {
    /** mDanmakuFactory */
    public final DanmakuFactory u = new DanmakuFactory();
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public Map<Integer, Integer> maximumLines;

    /** create */
    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    /** setDanmakuStyle (strokes are not drawn here) */
    public DanmakuContext a(int style, float... values) {
        return this;
    }

    /** setDuplicateMergingEnabled */
    public DanmakuContext h(boolean enabled) {
        return this;
    }

    /** setScrollSpeedFactor */
    public DanmakuContext c(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize */
    public DanmakuContext b(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** setMaximumLines */
    public DanmakuContext a(Map<Integer, Integer> lines) {
        maximumLines = lines;
        return this;
    }

    /** preventOverlapping (rows never overlap here) */
    public DanmakuContext c(Map<Integer, Boolean> prevent) {
        return this;
    }
}
