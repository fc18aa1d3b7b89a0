package com.ixrivik.gameleader.okhttp.remote;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.news.GetNewsListResponse;
import com.ixrivik.gameleader.bean.response.*;
import com.ixrivik.gameleader.bean.response.callback.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import stubserver.StubServers;
import testutil.Wait;

import static org.junit.Assert.*;

/** HttpApi and the app's reply callbacks against the loopback stand-in (stubserver.ApiServer). */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    /** What a callback received. */
    static class Reply<T> {
        T value;
        Exception error;
        int id = -1;

        T await() {
            Wait.until(() -> value != null || error != null);
            if (error != null) throw new AssertionError(error);
            return value;
        }
    }

    @BeforeClass
    public static void servers() {
        StubServers.startAll();
    }

    @Test
    public void leavingATabCancelsItsRequest() {
        Reply<GetNewsListResponse> reply = new Reply<>();
        HttpApi.fetchNewsList(1, "c2", 1, false, new GetNewsListCallback() {
            public void onError(Call call, Exception e, int id) { reply.error = e; reply.id = id; }
            public void onResponse(Object r, int id) { reply.value = (GetNewsListResponse) r; }
        });
        HttpApi.cancelRequests("c2");
        Wait.until(() -> reply.error != null || reply.value != null);
        assertNull(reply.value);
        assertEquals(1, reply.id);
    }

    @Test
    public void videoServerRepliesAreDecrypted() {
        assertNotNull(MyApplication.ENCRYPT_KEY);
        Reply<GetMediaLoginDecryptResponse> login = new Reply<>();
        HttpApi.loginWithThirdParty("玩家", "", "device-1", new GetMediaLoginCallback() {
            public void onError(Call call, Exception e, int id) { login.error = e; }
            public void onResponse(Object r, int id) { login.value = (GetMediaLoginDecryptResponse) r; }
        });
        assertEquals("1", login.await().getResultCode());
        String oid = login.value.getResultData().getUid();
        Reply<GetGameListDecryptResponse> games = new Reply<>();
        HttpApi.getGameList("g1", 1, 0, oid, 3, new GetGameListCallback() {
            public void onError(Call call, Exception e, int id) { games.error = e; }
            public void onResponse(GetGameListDecryptResponse r, int id) { games.value = r; }
        });
        String vid = games.await().getResultData().getVideoListBean().get(0).getVid();
        assertEquals("v1", vid);
        Reply<GetVideoDetailDecryptResponse> video = new Reply<>();
        HttpApi.fetchGameDetail(vid, oid, new GetVideoDetailCallback() {
            public void onError(Call call, Exception e, int id) { video.error = e; }
            public void onResponse(GetVideoDetailDecryptResponse r, int id) { video.value = r; }
        });
        assertTrue(video.await().getResultData().getVideo_url().endsWith("/video/v1.mp4"));
        Reply<EntryAnchorHouseDecryptResponse> house = new Reply<>();
        HttpApi.entryAnchorHouse("a1", oid, "", new EntryAnchorHouseCallback() {
            public void onError(Call call, Exception e, int id) { house.error = e; }
            public void onResponse(EntryAnchorHouseDecryptResponse r, int id) { house.value = r; }
        });
        assertEquals(1, house.await().getResult_code());
        assertEquals("127.0.0.1", house.value.getResult_data().getXmpp_server());
    }
}
