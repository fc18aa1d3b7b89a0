package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (not served): a plain View that draws the items it
 * is given as text scrolling from right to left over their duration, each in one of
 * the context's maximum lines.
 */
public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean paused;
    private boolean danmakuVisible = true;
    private long startTime;
    private long pausedAt;

    public DanmakuView(Context c) {
        super(c);
    }

    public DanmakuView(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public boolean b() {
        return paused;
    }

    @Override
    public void e() {
        startTime = SystemClock.uptimeMillis();
        paused = false;
        invalidate();
    }

    @Override
    public void g() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void h() {
        if (paused) {
            paused = false;
            startTime += SystemClock.uptimeMillis() - pausedAt;
            invalidate();
        }
    }

    @Override
    public void i() {
        prepared = false;
        synchronized (items) {
            items.clear();
        }
    }

    @Override
    public void k() {
        danmakuVisible = true;
        invalidate();
    }

    @Override
    public void l() {
        danmakuVisible = false;
        invalidate();
    }

    @Override
    public void a(BaseDanmaku item) {
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    @Override
    public void a(BaseDanmakuParser parser, DanmakuContext danmakuContext) {
        context = danmakuContext;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float g() {
                return density;
            }
        });
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && prepared) {
                    callback.b();
                }
            }
        });
    }

    @Override
    public void a(boolean enable) {
    }

    @Override
    public void setCallback(DrawHandler.Callback c) {
        callback = c;
    }

    @Override
    public long getCurrentTime() {
        return startTime == 0 ? 0 : (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!danmakuVisible || startTime == 0) {
            return;
        }
        long now = getCurrentTime();
        int rows = context != null && context.maximumLines != null && context.maximumLines.get(1) != null
                ? context.maximumLines.get(1) : 8;
        boolean more = false;
        synchronized (items) {
            Iterator<BaseDanmaku> it = items.iterator();
            while (it.hasNext()) {
                BaseDanmaku d = it.next();
                long duration = d.B == null ? 4000 : d.B.value;
                long age = now - d.getTime();
                if (age > duration) {
                    it.remove();
                    continue;
                }
                more = true;
                String text = String.valueOf(d.m);
                paint.setTextSize(d.v * (context == null ? 1f : context.scaleTextSize));
                paint.setColor(d.q);
                float width = paint.measureText(text);
                float x = getWidth() - (getWidth() + width) * Math.max(age, 0) / duration;
                int row = Math.abs(d.hashCode()) % rows;
                canvas.drawText(text, x, (row + 1) * (paint.getTextSize() + d.x), paint);
            }
        }
        if (more && !paused) {
            postInvalidateDelayed(16);
        }
    }
}
