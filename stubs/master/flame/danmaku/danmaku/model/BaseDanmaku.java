package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's BaseDanmaku, with the fields this app's code sets. */
public class BaseDanmaku {
    /** text */
    public CharSequence m;
    /** padding */
    public int x;
    /** priority */
    public int y;
    /** isLive */
    public boolean I;
    /** textSize */
    public float v;
    /** textColor */
    public int q;
    /** duration */
    public Duration B;
    private long time;

    /** setTime */
    public void d(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
