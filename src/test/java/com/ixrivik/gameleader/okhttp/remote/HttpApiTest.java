package com.ixrivik.gameleader.okhttp.remote;

import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.news.GetNewsListResponse;
import com.ixrivik.gameleader.bean.response.*;
import com.ixrivik.gameleader.bean.response.callback.*;
import com.ixrivik.gameleader.bean.live.GetTopCategoryResponse;
import com.ixrivik.gameleader.okhttp.callback.Callback;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ApiServer;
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

    /** Leaves no signed-in user behind for other tests. */
    @After
    public void signOut() {
        UserInfo.getInstance().setUserId(null);
        UserInfo.getInstance().setSessionId(null);
    }

    /** Registers a new phone number with its SMS code and makes it the signed-in user. */
    private static RegisterResponse register(String phone) {
        Reply<GetVerificationCodeByRegisterResponse> sent = new Reply<>();
        HttpApi.getVerificationCodeByRegister(phone, new GetVerificationCodeByRegisterCallback() {
            public void onError(Call call, Exception e, int id) { sent.error = e; }
            public void onResponse(GetVerificationCodeByRegisterResponse r, int id) { sent.value = r; }
        });
        assertEquals("0", sent.await().getBody().getRespCode());
        Reply<RegisterResponse> reply = new Reply<>();
        HttpApi.register(phone, ApiServer.lastCode(phone), new RegisterCallback() {
            public void onError(Call call, Exception e, int id) { reply.error = e; }
            public void onResponse(RegisterResponse r, int id) { reply.value = r; }
        });
        RegisterResponse r = reply.await();
        assertEquals("0", r.getBody().getRespCode());
        UserInfo.getInstance().setUserId(r.getBody().getData().getUserId());
        UserInfo.getInstance().setSessionId(r.getBody().getData().getSessionId());
        return r;
    }

    private static LoginResponse login(String phone, String code) {
        Reply<LoginResponse> reply = new Reply<>();
        HttpApi.login(phone, code, new LoginCallback() {
            public void onError(Call call, Exception e, int id) { reply.error = e; }
            public void onResponse(LoginResponse r, int id) { reply.value = r; }
        });
        return reply.await();
    }

    private static String sendLoginCode(String phone) {
        Reply<GetVerificationCodeByLoginResponse> sent = new Reply<>();
        HttpApi.fetchVerificationCodeByLogin(phone, new GetVerificationCodeByLoginCallback() {
            public void onError(Call call, Exception e, int id) { sent.error = e; }
            public void onResponse(Object r, int id) { sent.value = (GetVerificationCodeByLoginResponse) r; }
        });
        return sent.await().getBody().getRespCode();
    }

    @Test
    public void loginChecksTheSmsCode() {
        assertEquals("5006", sendLoginCode("13912340001"));
        register("13912340001");
        assertEquals("0", sendLoginCode("13912340001"));
        assertEquals("5009", sendLoginCode("13912340001"));
        assertEquals("5002", login("13912340001", "x" + ApiServer.lastCode("13912340001")).getBody().getRespCode());
        LoginResponse ok = login("13912340001", ApiServer.lastCode("13912340001"));
        assertEquals("0", ok.getBody().getRespCode());
        assertEquals("13912340001", ok.getBody().getData().getTelephone());
    }

    @Test
    public void newerLoginEndsTheOlderSession() {
        String older = register("13912340002").getBody().getData().getSessionId();
        sendLoginCode("13912340002");
        String newer = login("13912340002", ApiServer.lastCode("13912340002")).getBody().getData().getSessionId();
        assertNotEquals(older, newer);

        UserInfo.getInstance().setSessionId(older);
        Reply<ModifyNickNameResponse> ended = new Reply<>();
        HttpApi.updateNickname("旧会话", new ModifyNickNameCallback() {
            public void onError(Call call, Exception e, int id) { ended.error = e; }
            public void onResponse(Object r, int id) { ended.value = (ModifyNickNameResponse) r; }
        });
        assertEquals("5010", ended.await().getSessionExpiredCode());
        assertEquals("strong", ended.value.getSessionExpiredLevel());

        UserInfo.getInstance().setSessionId(newer);
        Reply<ModifyNickNameResponse> changed = new Reply<>();
        HttpApi.updateNickname("新昵称", new ModifyNickNameCallback() {
            public void onError(Call call, Exception e, int id) { changed.error = e; }
            public void onResponse(Object r, int id) { changed.value = (ModifyNickNameResponse) r; }
        });
        assertEquals("0", changed.await().getBody().getRespCode());
        assertEquals("", changed.value.getSessionExpiredCode());
    }

    @Test
    public void phoneChangeNeedsTheNewNumbersCode() {
        RegisterResponse user = register("13912340003");
        String userId = user.getBody().getData().getUserId();
        String sessionId = user.getBody().getData().getSessionId();
        Reply<GetAccountAuthCodeResponse> sent = new Reply<>();
        HttpApi.fetchAccountAuthCode("13912340004", userId, sessionId, new GetAccountAuthCodeCallback() {
            public void onError(Call call, Exception e, int id) { sent.error = e; }
            public void onResponse(Object r, int id) { sent.value = (GetAccountAuthCodeResponse) r; }
        });
        sent.await();
        Reply<VerifyNewCodeResponse> wrong = new Reply<>();
        HttpApi.verifyNewCode("13912340004", "000000x", userId, sessionId, new VerifyNewCodeCallback() {
            public void onError(Call call, Exception e, int id) { wrong.error = e; }
            public void onResponse(Object r, int id) { wrong.value = (VerifyNewCodeResponse) r; }
        });
        assertEquals("10002", wrong.await().getBody().getRespCode());
        Reply<VerifyNewCodeResponse> right = new Reply<>();
        HttpApi.verifyNewCode("13912340004", ApiServer.lastCode("13912340004"), userId, sessionId, new VerifyNewCodeCallback() {
            public void onError(Call call, Exception e, int id) { right.error = e; }
            public void onResponse(Object r, int id) { right.value = (VerifyNewCodeResponse) r; }
        });
        assertEquals("0", right.await().getBody().getRespCode());
        assertEquals("5006", sendLoginCode("13912340003"));
    }

    @Test
    public void newsPagesEndAndCarryTheRequestId() {
        Reply<GetNewsListResponse> first = new Reply<>();
        HttpApi.fetchNewsList(3, null, 1, true, new GetNewsListCallback() {
            public void onError(Call call, Exception e, int id) { first.error = e; }
            public void onResponse(Object r, int id) { first.value = (GetNewsListResponse) r; first.id = id; }
        });
        first.await();
        assertEquals(3, first.id);
        assertEquals(20, first.value.getBody().getData().getTotalList().getNewsList().size());
        assertEquals(23, first.value.getBody().getData().getNewsListTotal());
        assertEquals("c1", first.value.getBody().getData().getTotalList().getCategory().get(0).getCategoryId());

        Reply<GetNewsListResponse> last = new Reply<>();
        HttpApi.fetchNewsList(0, "c1", 2, false, new GetNewsListCallback() {
            public void onError(Call call, Exception e, int id) { last.error = e; }
            public void onResponse(Object r, int id) { last.value = (GetNewsListResponse) r; }
        });
        assertEquals(3, last.await().getBody().getData().getTotalList().getNewsList().size());
        assertNull(last.value.getBody().getData().getTotalList().getCategory());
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
    public void commentsKeepTheirPraiseAndFavouritesAreListed() {
        register("13912340005");
        Reply<CommentResponse> posted = new Reply<>();
        HttpApi.postComment("2", UserInfo.getInstance().getUserId(), "", "v2", "打野路线详解", "13912340005",
                "讲得很清楚", "", "", new CommentCallback() {
                    public void onError(Call call, Exception e, int id) { posted.error = e; }
                    public void onResponse(CommentResponse r, int id) { posted.value = r; }
                });
        assertEquals("评论成功", posted.await().getBody().getData().getUserDesc());

        Reply<SingleVideoCommentListResponse> list = new Reply<>();
        HttpApi.fetchSingleVideoCommentList("v2", UserInfo.getInstance().getUserId(), 1, new SingleVideoCommentListCallback() {
            public void onError(Call call, Exception e, int id) { list.error = e; }
            public void onResponse(SingleVideoCommentListResponse r, int id) { list.value = r; }
        });
        SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean mine = list.await().getBody().getData().getCommentList().get(0);
        assertEquals("讲得很清楚", mine.getCommentContent());
        assertEquals("玩家0005", mine.getUserName());

        Reply<CommonResponse> praised = new Reply<>();
        HttpApi.praiseComment(UserInfo.getInstance().getUserId(), "", "13912340005", mine.getCommentId(), "", "", 2, "v2",
                new CommonCallback() {
                    public void onError(Call call, Exception e, int id) { praised.error = e; }
                    public void onResponse(CommonResponse r, int id) { praised.value = r; }
                });
        assertEquals("0", praised.await().getBody().getRespCode());
        Reply<SingleVideoWonderfulCommentsResponse> best = new Reply<>();
        HttpApi.fetchWonderfulVideoComments("v2", UserInfo.getInstance().getUserId(), new SingleVideoWonderfulCommentsCallback() {
            public void onError(Call call, Exception e, int id) { best.error = e; }
            public void onResponse(SingleVideoWonderfulCommentsResponse r, int id) { best.value = r; }
        });
        SingleVideoWonderfulCommentsResponse.BodyBean.DataBean.CommentListBean top = best.await().getBody().getData().getCommentList().get(0);
        assertEquals(1, top.getPraiseCount());
        assertEquals("1", top.getIsPraise());

        Reply<FavoriteResponse> fav = new Reply<>();
        HttpApi.favorite(UserInfo.getInstance().getUserId(), "n5", "13912340005", new FavoriteCallback() {
            public void onError(Call call, Exception e, int id) { fav.error = e; }
            public void onResponse(Object r, int id) { fav.value = (FavoriteResponse) r; }
        });
        fav.await();
        Reply<GetMyFavoritesResponse> favs = new Reply<>();
        HttpApi.fetchMyFavorites(1, UserInfo.getInstance().getUserId(), new GetMyFavoritesCallback() {
            public void onError(Call call, Exception e, int id) { favs.error = e; }
            public void onResponse(Object r, int id) { favs.value = (GetMyFavoritesResponse) r; }
        });
        assertEquals("n5", favs.await().getBody().getData().getFavoriteList().get(0).getNewsId());
    }

    @Test
    public void portraitIsServedBack() throws Exception {
        register("13912340006");
        File file = File.createTempFile("portrait", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        Reply<UpdatePortraitResponse> reply = new Reply<>();
        HttpApi.updatePortrait("me.png", file, new UpdatePortraitCallback() {
            public void onError(Call call, Exception e, int id) { reply.error = e; }
            public void onResponse(UpdatePortraitResponse r, int id) { reply.value = r; }
        });
        String url = reply.await().getBody().getData().getHeadUrl();
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, served);
    }

    @Test
    public void liveCategoriesLeadToARoomsStream() {
        Reply<GetTopCategoryResponse> top = new Reply<>();
        HttpApi.getTopCategory(new GetTopCategoryResponseCallback() {
            public void onError(Call call, Exception e, int id) { top.error = e; }
            public void onResponse(GetTopCategoryResponse r, int id) { top.value = r; }
        });
        String topId = top.await().getBody().getData().getCategoryList().get(0).getCategoryId() + "";
        Reply<GetSecondCategoryResponse> second = new Reply<>();
        HttpApi.getSecondCategory(topId, new GetSecondCategoryCallback() {
            public void onError(Call call, Exception e, int id) { second.error = e; }
            public void onResponse(Object r, int id) { second.value = (GetSecondCategoryResponse) r; }
        });
        String subId = second.await().getBody().getData().getCategoryList().get(0).getCategoryId();
        Reply<GetRListByCategoryResponse> rooms = new Reply<>();
        HttpApi.getRoomListByCategory(subId, "1", "0", "20", new GetRListByCategoryCallback() {
            public void onError(Call call, Exception e, int id) { rooms.error = e; }
            public void onResponse(GetRListByCategoryResponse r, int id) { rooms.value = r; }
        });
        String roomId = rooms.await().getBody().getData().getRoomList().get(0).getRoomId();
        assertEquals("101", roomId);
        Reply<GetRoomInfoResponse> info = new Reply<>();
        HttpApi.fetchRoomInfo(roomId, new GetRoomInfoCallback() {
            public void onError(Call call, Exception e, int id) { info.error = e; }
            public void onResponse(GetRoomInfoResponse r, int id) { info.value = r; }
        });
        assertTrue(info.await().getBody().getData().getLiveUrl().endsWith("/live/101.flv"));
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

    @Test
    public void startScreenReplies() {
        Reply<OpenAdvResponse> adv = new Reply<>();
        HttpApi.fetchOpenAdv(new OpenAdvCallback() {
            public void onError(Call call, Exception e, int id) { adv.error = e; }
            public void onResponse(OpenAdvResponse r, int id) { adv.value = r; }
        });
        assertTrue(adv.await().getBody().getData().getPicUrl().endsWith(".png"));
        Reply<ClientUpdateResponse> update = new Reply<>();
        Callback callback = new ClientUpdateCallback() {
            public void onError(Call call, Exception e, int id) { update.error = e; }
            public void onResponse(Object r, int id) { update.value = (ClientUpdateResponse) r; }
        };
        HttpApi.fetchNewestClient(callback);
        assertEquals(ResponseCode.SUCCESS.getValue(), update.await().getBody().getRespCode());
        assertTrue(update.value.getBody().getData().getUrls().get(0).endsWith(".apk"));
    }
}
