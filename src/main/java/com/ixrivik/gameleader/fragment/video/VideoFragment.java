/*
 * Builds the video home screen: a looping banner, four hot-game tiles with a link to the full game
 * list, and a recommended-video list that grows with pull-up load-more. initData sends the banner,
 * hot-game and recommend requests side by side. When no media user id or token is stored, it first
 * starts a login to the media server, and none of these calls waits for another. Each callback
 * writes its result into fields that the view code reads. hotGameResponse feeds the tiles and
 * click handling, while page and recommendVideos drive paging of the recommend list.
 */
package com.ixrivik.gameleader.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.LoopBannerAdapter;
import com.ixrivik.gameleader.adapter.RecommendAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetHotGameDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetIndexRecommendDecryptResponse;
import com.ixrivik.gameleader.bean.response.GetMediaLoginDecryptResponse;
import com.ixrivik.gameleader.bean.response.VideoBannerListResponse;
import com.ixrivik.gameleader.bean.response.callback.GetHotGameCallback;
import com.ixrivik.gameleader.bean.response.callback.GetIndexRecommendCallback;
import com.ixrivik.gameleader.bean.response.callback.GetMediaLoginCallback;
import com.ixrivik.gameleader.bean.response.callback.VideoBannerListCallback;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.ui.AllGameActivity;
import com.ixrivik.gameleader.ui.GameDetailActivity;
import com.ixrivik.gameleader.ui.MyListView;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.utils.TDevice;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

public class VideoFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener {

    private ViewPager bannerPager;
    private ViewGroup indicatorContainer;
    private LoopBannerAdapter bannerAdapter;
    private MyListView recommendList;
    private RecommendAdapter recommendAdapter;

    private ImageView categoryImage1, categoryImage2, categoryImage3, categoryImage4;
    private TextView categoryName1, categoryName2, categoryName3, categoryName4;
    private SwipeToLoadLayout swipeLayout;

    private List<GetIndexRecommendDecryptResponse.ResultDataBean.VideoListBean> recommendVideos;
    private TextView allGameText;
    /**
     * Holds the last hot-game response, stored even when its result code is not "1". It stays null
     * until the first answer arrives, and onClick ignores every tap while it is null.
     */
    private GetHotGameDecryptResponse hotGameResponse = null;

    private GetIndexRecommendDecryptResponse recommendResponse = null;

    /**
     * Recommend page last requested, starting at 0. onLoadMore raises it before requesting and
     * onError lowers it again, so a failed page is requested again on the next pull.
     */
    private int page = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recommendVideos = new ArrayList<>();
        // The login runs only when the stored media user id or the token is empty. Its answer may
        // arrive after loadHotGames has already sent its request, and that request then uses the
        // fallback id.
        if (TextUtils.isEmpty(GameLeaderUtils.getInstance().getUserIdDashen()) || TextUtils.isEmpty(GameLeaderUtils.getInstance().getToken())) {
            loginMediaServer();
        }
        loadHotGames();
        loadRecommend();
        loadBanners();
    }

    @Override
    public void initViews(View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        // Only pull-up load-more is used on this screen; pull-down refresh is turned off.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(true);
        swipeLayout.setOnLoadMoreListener(this);
        categoryImage1 = (ImageView) view.findViewById(R.id.game_im_01);
        categoryImage1.setOnClickListener(this);
        categoryImage2 = (ImageView) view.findViewById(R.id.game_im_02);
        categoryImage2.setOnClickListener(this);
        categoryImage3 = (ImageView) view.findViewById(R.id.game_im_03);
        categoryImage3.setOnClickListener(this);
        categoryImage4 = (ImageView) view.findViewById(R.id.game_im_04);
        categoryImage4.setOnClickListener(this);
        categoryName1 = (TextView) view.findViewById(R.id.game_tv_01);
        categoryName2 = (TextView) view.findViewById(R.id.game_tv_02);
        categoryName3 = (TextView) view.findViewById(R.id.game_tv_03);
        categoryName4 = (TextView) view.findViewById(R.id.game_tv_04);
        allGameText = (TextView) view.findViewById(R.id.all_game);
        allGameText.setOnClickListener(this);

        bannerPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicatorContainer = (ViewGroup) view.findViewById(R.id.indicators);
        // The adapter serves as both the pager's adapter and its page-change listener, and it also
        // receives the indicator container.
        bannerAdapter = new LoopBannerAdapter(bannerPager, indicatorContainer);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);

        bannerPager.setFocusable(true);
        bannerPager.setFocusableInTouchMode(true);
        bannerPager.requestFocus();

        recommendList = (MyListView) view.findViewById(R.id.recommend_lv);
        recommendAdapter = new RecommendAdapter(getActivity());
        recommendList.setAdapter(recommendAdapter);
    }

    @Override
    public void onClick(View v) {

        // Taps are ignored until the hot-game response arrives. Tile taps also need result code
        // "1" and entries at indexes 0 to 3.
        if (hotGameResponse == null) {
            return;
        }
        if (v.getId() != R.id.all_game && !hasHotGames()) {
            return;
        }
        switch (v.getId()) {
            case R.id.game_im_01:
                // Each tile reports event "N009" with its game's category name, then opens
                // GameDetailActivity with the entry's id under "cid". Tile n reads list index n -
                // 1.
                UmengEventManager.getInstance().reportEventWithTitle(this.getContext(),"N009",hotGameResponse.getResultData().getVideoListBean().get(0).getCatName());
                Intent intent1 = new Intent(getContext(), GameDetailActivity.class);
                intent1.putExtra("cid", hotGameResponse.getResultData().getVideoListBean().get(0).getId());
                getContext().startActivity(intent1);
                break;

            case R.id.game_im_02:
                UmengEventManager.getInstance().reportEventWithTitle(this.getContext(),"N009",hotGameResponse.getResultData().getVideoListBean().get(1).getCatName());
                Intent intent2 = new Intent(getContext(), GameDetailActivity.class);
                intent2.putExtra("cid", hotGameResponse.getResultData().getVideoListBean().get(1).getId());
                getContext().startActivity(intent2);
                break;

            case R.id.game_im_03:
                UmengEventManager.getInstance().reportEventWithTitle(this.getContext(),"N009",hotGameResponse.getResultData().getVideoListBean().get(2).getCatName());
                Intent intent3 = new Intent(getContext(), GameDetailActivity.class);
                intent3.putExtra("cid", hotGameResponse.getResultData().getVideoListBean().get(2).getId());
                getContext().startActivity(intent3);
                break;

            case R.id.game_im_04:
                UmengEventManager.getInstance().reportEventWithTitle(this.getContext(),"N009",hotGameResponse.getResultData().getVideoListBean().get(3).getCatName());
                Intent intent4 = new Intent(getContext(), GameDetailActivity.class);
                intent4.putExtra("cid", hotGameResponse.getResultData().getVideoListBean().get(3).getId());
                getContext().startActivity(intent4);
                break;

            case R.id.all_game:
                //跳转全部游戏页面
                Intent intent5 = new Intent(getActivity(), AllGameActivity.class);
                // The full-list page needs only a non-null response, not four entries, and
                // receives the whole response under "obj".
                intent5.putExtra("obj", hotGameResponse);
                getActivity().startActivity(intent5);
                break;
        }
    }

    /**
     * True only for result code "1" with a non-null list of at least four entries, which covers
     * the indexes 0 to 3 that the tiles read. With three entries it returns false, so the tiles
     * keep what they showed and tile taps do nothing.
     */
    private boolean hasHotGames() {
        return "1".equals(hotGameResponse.getResultCode()) && hotGameResponse.getResultData() != null
                && hotGameResponse.getResultData().getVideoListBean() != null
                && hotGameResponse.getResultData().getVideoListBean().size() >= 4;
    }

    private void loadBanners() {
        HttpApi.getVideoBannerList(new VideoBannerListCallback() {
            public void handleResponse(VideoBannerListResponse response, int id) {
                if (response != null) {
                    String sessionExpiredCode = response.getSessionExpiredCode();
                    // Codes "5010" and "5001" both show the session-expired dialog on the host
                    // activity. The host must be a BaseActivity for the cast to succeed.
                    if (sessionExpiredCode.equals("5010")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    } else if (sessionExpiredCode.equals("5001")) {
                        ((BaseActivity) getActivity()).showSessionExpiredDialog();
                    }
                }
                // A "strong" expiry level leaves the banners as they were. Any other level still
                // shows the banner list, even after the dialog has appeared.
                if (response == null || response.getSessionExpiredLevel().equals("strong")) {
                    return;
                }
                bannerAdapter.setBanners(response.getBody().getData().getVideoBannerList());
            }

            // A failed banner request leaves the banner adapter unchanged.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((VideoBannerListResponse) response, id);
            }
        });
    }

    /**
     * 请求大神服务器
     */
    private void loginMediaServer() {
        String id;
        final int position;
        // A logged-in user logs in with their user id and login type 0; otherwise the device UUID
        // is used with type 1. position is final so the callback can store it.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            id = UserInfo.getInstance().getUserId();
            position = 0;
        } else {
            //没登录时使用设备ID，position 标识用户ID的来源
            position = 1;
            id = TDevice.getDeviceUuid();
        }


        HttpApi.loginWithThirdParty(
                UserInfo.getInstance().getNickName(),
                UserInfo.getInstance().getAvatarAddress(),
                id,
                new GetMediaLoginCallback() {
                    public void handleResponse(GetMediaLoginDecryptResponse response, int id) {
                        if (response != null && response.getResultData() != null) {
                            // Only result code "1" stores the returned uid as the media user id,
                            // along with the token and the login type. A null response or null
                            // result data changes nothing.
                            if ("1".equals(response.getResultCode())) {
                                //成功登录
                                String oid = response.getResultData().getUid();
                                String token = response.getResultData().getToken();
                                GameLeaderUtils.getInstance().setUserIdDashen(oid);
                                GameLeaderUtils.getInstance().setToken(token);
                                GameLeaderUtils.getInstance().setLoginType(position);
                                L.logInfoTagged("--22--", "oid:" + oid);
                            } else {
                                L.logInfoTagged("--22--", "登陆大神服务器失败：" + response.getResultCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.logInfoTagged("--22--", "登陆大神服务器onError");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((GetMediaLoginDecryptResponse) response, id);
                    }

                });
    }

    private void loadHotGames() {
        // Uses the stored media user id, or a fixed fallback id while that is empty, so this
        // request can go out before loginMediaServer answers.
        HttpApi.fetchHotGames(0, TextUtils.isEmpty(GameLeaderUtils.getInstance().getUserIdDashen()) ? "11458600" : GameLeaderUtils.getInstance().getUserIdDashen(), new GetHotGameCallback() {
            public void handleResponse(GetHotGameDecryptResponse response, int id) {
                // The response is kept whatever its result code, so onClick can still open the
                // full-list page with it.
                hotGameResponse = response;
                renderHotGames();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // An error leaves hotGameResponse untouched, so taps stay ignored if no earlier
                // answer arrived.
                L.logInfoTagged("--22--", "getHotGame#onError");
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((GetHotGameDecryptResponse) response, id);
            }

        });
    }


    private void renderHotGames() {
        if (hotGameResponse == null) {
            return;
        }
        L.logInfoTagged("--22--", "getResultCode:" + hotGameResponse.getResultCode());


        // Tiles are filled only when hasHotGames holds. Images load through the application
        // context, cropped to circles, with the banner placeholder shown while they load.
        if (hotGameResponse!=null&&hasHotGames()) {
            Glide.with(MyApplication.getInstance())
                    .load(hotGameResponse.getResultData().getVideoListBean().get(0).getCatSmallImage()).placeholder(R.mipmap.banner_default).bitmapTransform(new CropCircleTransformation(getActivity())).into(categoryImage1);
            Glide.with(MyApplication.getInstance())
                    .load(hotGameResponse.getResultData().getVideoListBean().get(1).getCatSmallImage()).placeholder(R.mipmap.banner_default).bitmapTransform(new CropCircleTransformation(getActivity())).into(categoryImage2);
            Glide.with(MyApplication.getInstance())
                    .load(hotGameResponse.getResultData().getVideoListBean().get(2).getCatSmallImage()).placeholder(R.mipmap.banner_default).bitmapTransform(new CropCircleTransformation(getActivity())).into(categoryImage3);
            Glide.with(MyApplication.getInstance())
                    .load(hotGameResponse.getResultData().getVideoListBean().get(3).getCatSmallImage()).placeholder(R.mipmap.banner_default).bitmapTransform(new CropCircleTransformation(getActivity())).into(categoryImage4);
            categoryName1.setText(hotGameResponse.getResultData().getVideoListBean().get(0).getCatName());
            categoryName2.setText(hotGameResponse.getResultData().getVideoListBean().get(1).getCatName());
            categoryName3.setText(hotGameResponse.getResultData().getVideoListBean().get(2).getCatName());
            categoryName4.setText(hotGameResponse.getResultData().getVideoListBean().get(3).getCatName());
        }

    }

    private void loadRecommend() {
        //首页获取推荐不需要 userid
        HttpApi.getIndexRecommend(page, new GetIndexRecommendCallback() {
            public void handleResponse(GetIndexRecommendDecryptResponse response, int id) {
                recommendResponse = response;
                if (response != null && response.getResultData() != null) {
                    if (response.getResultData().getVideoListBean() != null) {
                        // Page 0 clears the old entries first, so a first load replaces the list
                        // and later pages append. For example, page 0 with 10 entries gives 10
                        // items, and page 1 with 10 more gives 20.
                        if (page == 0) {
                            recommendVideos.clear();
                        }
                        //将数据填充回去
                        recommendVideos.addAll(response.getResultData().getVideoListBean());
                        recommendAdapter.replaceVideoList(recommendVideos);
                        //如果是最后一页了，则禁止上拉加载了
                        if (recommendVideos.size() >= response.getResultData().getCount()) {
                            stopLoadingMore();
                            swipeLayout.setLoadMoreEnabled(false);
                        }
                    }
                }
                // The spinner is cleared on every answer, including a null response or a missing
                // list. Those add nothing and leave load-more enabled.
                stopLoadingMore();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the page is stepped back and the spinner is cleared. Load-more stays
                // enabled so the user can pull again.
                if (page > 0) {
                    page--;
                }
                stopLoadingMore();
            }

            @Override
            public void onResponse(Object response, int id) {
                handleResponse((GetIndexRecommendDecryptResponse) response, id);
            }
        });

    }

    /**
     * Clears the load-more spinner only if it is running.
     */
    private void stopLoadingMore() {
        if (swipeLayout.isLoadingMore()) {
            swipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onLoadMore() {
        // The page increment and the request run in a message posted to a Handler on the calling
        // thread's looper. They happen after onLoadMore returns, not inside the callback itself.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                page++;
                L.logInfoTagged("--99--", "page=" + page);
                loadRecommend();
            }
        });
    }

}
