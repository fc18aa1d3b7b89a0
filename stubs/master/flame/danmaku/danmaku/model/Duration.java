package master.flame.danmaku.danmaku.model;

/** Stand-in for DanmakuFlameMaster's Duration. */
public class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
