package com.ixrivik.gameleader.okhttp.remote;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.okhttp.callback.Callback;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests. GL calls post {"header":{userId, sessionId}, "body":{...}} as JSON to the app's
 * server (setting api_base_url); DS calls ask the video server (setting ds_base_url) with query
 * parameters. Replies reach the callback on the main thread with the request id; calls made with a
 * tag can be cancelled by it.
 */
public class HttpApi {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    // ---- account ----

    public static void login(String phone, String code, Callback callback) {
        gl("user/login", callback, "telephone", phone, "code", code);
    }

    public static void getVerificationCodeByLogin(String phone, Callback callback) {
        gl("user/loginCode", callback, "telephone", phone);
    }

    public static void fetchVerificationCodeByLogin(String phone, Callback callback) {
        getVerificationCodeByLogin(phone, callback);
    }

    public static void getVerificationCodeByRegister(String phone, Callback callback) {
        gl("user/registerCode", callback, "telephone", phone);
    }

    public static void register(String phone, String code, Callback callback) {
        gl("user/register", callback, "telephone", phone, "code", code);
    }

    public static void getMyPraise(int page, String userId, int pageSize, Callback callback) {
        gl("user/praises", callback, "page", page, "userId", userId, "pageSize", pageSize);
    }

    public static void fetchMyComments(int page, String userId, int pageSize, Callback callback) {
        gl("user/comments", callback, "page", page, "userId", userId, "pageSize", pageSize);
    }

    public static void fetchMyFavorites(int page, String userId, Callback callback) {
        gl("user/favorites", callback, "page", page, "userId", userId);
    }

    /** Sends the picture as the request body; the user and session go in the query. */
    public static void updatePortrait(String fileName, File file, Callback callback) {
        HttpUrl url = HttpUrl.get(setting(R.string.api_base_url) + "user/portrait").newBuilder()
                .addQueryParameter("fileName", fileName)
                .addQueryParameter("userId", userId())
                .addQueryParameter("sessionId", sessionId()).build();
        send(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build(), 0, callback);
    }

    public static void updateNickname(String nickName, Callback callback) {
        gl("user/nickname", callback, "nickName", nickName);
    }

    public static void fetchAccountAuthCode(String tel, String userId, String sessionId, Callback callback) {
        gl("user/authCode", callback, "telephone", tel, "userId", userId, "sessionId", sessionId);
    }

    public static void verifyOldCode(String tel, String authCode, String userId, String sessionId, Callback callback) {
        gl("user/verifyOldCode", callback, "telephone", tel, "code", authCode, "userId", userId, "sessionId", sessionId);
    }

    public static void verifyNewCode(String newTel, String code, String userId, String sessionId, Callback callback) {
        gl("user/verifyNewCode", callback, "telephone", newTel, "code", code, "userId", userId, "sessionId", sessionId);
    }

    public static void submitFeedback(String userId, String content, String phone, String userName,
                                      String versionCode, String channelId, Callback callback) {
        gl("user/feedback", callback, "userId", userId, "content", content, "telephone", phone,
                "userName", userName, "versionCode", versionCode, "channelId", channelId);
    }

    // ---- news ----

    /** The reply carries requestId as its id; categoryId (or "tag") is the cancel tag. */
    public static void fetchNewsList(int requestId, String categoryId, int page, boolean isNewsHome, Callback callback) {
        send(glRequest("news/list", categoryId == null ? "tag" : categoryId,
                "categoryId", categoryId, "page", page, "isNewsHome", isNewsHome), requestId, callback);
    }

    public static void getNewsList(int requestId, String categoryId, int page, boolean isNewsHome, Callback callback) {
        fetchNewsList(requestId, categoryId, page, isNewsHome, callback);
    }

    public static void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void cancelRequests(Object tag) {
        cancelTag(tag);
    }

    public static void cancelRequest(Object tag) {
        cancelTag(tag);
    }

    public static void fetchSingleCommentList(String newsId, String userId, int page, Callback callback) {
        gl("comment/news", callback, "newsId", newsId, "userId", userId, "page", page);
    }

    public static void fetchSingleVideoCommentList(String videoId, String userId, int page, Callback callback) {
        gl("comment/video", callback, "videoId", videoId, "userId", userId, "page", page);
    }

    public static void fetchWonderfulVideoComments(String videoId, String userId, Callback callback) {
        gl("comment/videoWonderful", callback, "videoId", videoId, "userId", userId);
    }

    /** type 1 praises a news comment, 2 a video comment. */
    public static void praise(String userId, String newsId, String telephone, String commentId, String nickName,
                              String userIcon, int type, String videoId, Callback callback) {
        gl("comment/praise", callback, "userId", userId, "newsId", newsId, "telephone", telephone,
                "commentId", commentId, "nickName", nickName, "userIcon", userIcon, "type", type, "videoId", videoId);
    }

    public static void praiseComment(String userId, String newsId, String telephone, String commentId, String nickName,
                                     String userIcon, int type, String videoId, Callback callback) {
        praise(userId, newsId, telephone, commentId, nickName, userIcon, type, videoId, callback);
    }

    public static void cancelPraise(String userId, String newsId, String telephone, String commentId, int type,
                                    String videoId, Callback callback) {
        gl("comment/cancelPraise", callback, "userId", userId, "newsId", newsId, "telephone", telephone,
                "commentId", commentId, "type", type, "videoId", videoId);
    }

    public static void cancelPraiseComment(String userId, String newsId, String telephone, String commentId, int type,
                                           String videoId, Callback callback) {
        cancelPraise(userId, newsId, telephone, commentId, type, videoId, callback);
    }

    public static void postComment(String type, String userId, String newsId, String videoId, String videoTitle,
                                   String telephone, String content, String nickName, String userIcon, Callback callback) {
        gl("comment/post", callback, "type", type, "userId", userId, "newsId", newsId, "videoId", videoId,
                "videoTitle", videoTitle, "telephone", telephone, "content", content, "nickName", nickName,
                "userIcon", userIcon);
    }

    public static void favorite(String userId, String newsId, String telephone, Callback callback) {
        gl("news/favorite", callback, "userId", userId, "newsId", newsId, "telephone", telephone);
    }

    // ---- live ----

    public static void getTopCategory(Callback callback) {
        gl("live/topCategory", callback);
    }

    public static void getSecondCategory(String categoryId, Callback callback) {
        gl("live/secondCategory", callback, "categoryId", categoryId);
    }

    public static void getRListByCategory(String categoryId, String sortType, String offset, String limit, Callback callback) {
        gl("live/rooms", callback, "categoryId", categoryId, "sortType", sortType, "offset", offset, "limit", limit);
    }

    public static void getRoomListByCategory(String categoryId, String sortType, String offset, String limit, Callback callback) {
        getRListByCategory(categoryId, sortType, offset, limit, callback);
    }

    public static void getIndexBannerAndRecom(Callback callback) {
        gl("live/indexBanner", callback);
    }

    public static void getChoiceBanner(Callback callback) {
        gl("live/choiceBanner", callback);
    }

    public static void fetchRoomInfo(String roomId, Callback callback) {
        gl("live/roomInfo", callback, "roomId", roomId);
    }

    // ---- video, flow, start ----

    public static void getVideoBannerList(Callback callback) {
        gl("video/banners", callback);
    }

    public static void fetchFlowChannel(Callback callback) {
        gl("flow/channel", callback);
    }

    public static void fetchOpenAdv(Callback callback) {
        gl("adv/open", callback);
    }

    public static void fetchNewestClient(Callback callback) {
        gl("client/newest", callback, "versionCode", CommonUtils.getVersionCode());
    }

    // ---- video server (AES replies) ----

    public static void loginWithThirdParty(String nickName, String avatarUrl, String id, Callback callback) {
        ds("login", null, callback, "nickName", nickName, "avatar", avatarUrl, "id", id);
    }

    public static void fetchHotGames(int page, String oid, Callback callback) {
        ds("hotGames", null, callback, "page", page, "oid", oid);
    }

    public static void fetchHotGameList(int page, String oid, Callback callback) {
        fetchHotGames(page, oid, callback);
    }

    public static void getIndexRecommend(int page, Callback callback) {
        ds("recommend", null, callback, "page", page);
    }

    /** cid is the cancel tag. */
    public static void getGameList(String cid, int type, int page, String oid, int order, Callback callback) {
        ds("gameList", cid, callback, "cid", cid, "type", type, "page", page, "oid", oid, "order", order);
    }

    public static void fetchGameInfo(String cid, String oid, Callback callback) {
        ds("gameInfo", null, callback, "cid", cid, "oid", oid);
    }

    /** Asks for one video's details (its play URL). */
    public static void fetchGameDetail(String vid, String oid, Callback callback) {
        ds("videoDetail", null, callback, "vid", vid, "oid", oid);
    }

    public static void getLiveList(String size, String page, String type, Callback callback) {
        ds("liveList", null, callback, "size", size, "page", page, "type", type);
    }

    public static void fetchLiveList(String size, String page, String type, Callback callback) {
        getLiveList(size, page, type, callback);
    }

    public static void getAnchorListGame(Callback callback) {
        ds("gameLive", null, callback);
    }

    public static void fetchLiveListByCid(String size, String page, String cid, Callback callback) {
        ds("liveList", null, callback, "size", size, "page", page, "cid", cid);
    }

    public static void entryAnchorHouse(String anchorHouseId, String oid, String card, Callback callback) {
        ds("anchorHouse", null, callback, "anchorHouseId", anchorHouseId, "oid", oid, "card", card);
    }

    // ---- requests ----

    private static void gl(String path, Callback callback, Object... keyValues) {
        send(glRequest(path, null, keyValues), 0, callback);
    }

    private static Request glRequest(String path, Object tag, Object... keyValues) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("userId", userId());
        header.put("sessionId", sessionId());
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("header", header);
        envelope.put("body", body);
        return new Request.Builder().url(setting(R.string.api_base_url) + path).tag(tag)
                .post(RequestBody.create(JSON, new Gson().toJson(envelope))).build();
    }

    private static void ds(String path, Object tag, Callback callback, Object... keyValues) {
        HttpUrl.Builder url = HttpUrl.get(setting(R.string.ds_base_url) + path).newBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            url.addQueryParameter((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        }
        send(new Request.Builder().url(url.build()).tag(tag).get().build(), 0, callback);
    }

    private static void send(final Request request, final int id, final Callback callback) {
        callback.onBefore(request, id);
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, id, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(call, new IOException("Canceled!"), id, callback);
                        return;
                    }
                    if (!callback.validateReponse(response, id)) {
                        fail(call, new IOException("request failed , reponse's code is : " + response.code()), id, callback);
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // a reply that arrives after its tag was cancelled is not handed on
                            if (call.isCanceled()) {
                                callback.onError(call, new IOException("Canceled!"), id);
                            } else {
                                callback.onResponse(result, id);
                            }
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    fail(call, e, id, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final Call call, final Exception e, final int id, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }

    private static String setting(int resId) {
        return MyApplication.getInstance().getString(resId);
    }

    private static String userId() {
        return UserInfo.getInstance().getUserId();
    }

    private static String sessionId() {
        return UserInfo.getInstance().getSessionId();
    }
}
