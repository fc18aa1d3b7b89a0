/*
 * Shows one game's detail page: initView inflates the layout, binds the header views and reads the
 * "cid" intent extra, and initData then uses that cid both for a network fetch of the game's info
 * and for building the tab pages. The fetch callback fills the header asynchronously with two
 * rounded images and the game name, while initCategories builds the two tabs right away without
 * waiting for the response. Each tab is a GameDetailFragment given its CategoryBean and the same
 * cid, shown through a ViewPager linked to the TabLayout.
 */
package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.MyCollectionAdapter;
import com.ixrivik.gameleader.adapter.NewsCategoryFragmentPagerAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.news.CategoryBean;
import com.ixrivik.gameleader.bean.response.GetGameDetailDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetGameDetailCallback;
import com.ixrivik.gameleader.fragment.video.GameDetailFragment;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameDetailActivity extends BaseActivity {
    private static final String TAG = "GameDetailActivity";
    private ListView listView;
    private SwipeToLoadLayout swipeLayout;
    private TextView subtitleText;
    private LinearLayout container;
    private MyCollectionAdapter collectionAdapter;
    private ImageView backView;
    private ImageView publicityImage;
    private ImageView catSmallImage;
    private TextView gameNameText;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    // 分类集合
    private List<CategoryBean> categories;
    // 分类fragment
    private NewsCategoryFragmentPagerAdapter pagerAdapter;
    private Context context;
    private String cid;
    /**
     * Number of tabs built by initCategories; only indices 0 and 1 get a name there, so any larger
     * count would add categories with no name set.
     */
    private final int categoryCount = 2;
    // 分类是否被加载
    private boolean categoriesLoaded;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_game_detail);
        this.context = this;
        backView = (ImageView) findViewById(R.id.back_iv);
        publicityImage = (ImageView) findViewById(R.id.game_publicity_img);
        catSmallImage = (ImageView) findViewById(R.id.game_catsmall_img);
        gameNameText = (TextView) findViewById(R.id.game_name);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        categories = new ArrayList<>();
        // Null if the launching intent carries no "cid" extra; the value goes as is to the info
        // fetch and to every tab fragment.
        cid = getIntent().getStringExtra("cid");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //网络请求
        HttpApi.fetchGameInfo(cid, GameLeaderUtils.getInstance().getUserIdDashen(), new GetGameDetailCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(GetGameDetailDecryptResponse response, int id) {
                // Glide is bound to the application context, so this load follows the app's
                // lifetime rather than this activity's; list_default shows while loading and on
                // failure.
                Glide.with(getApplicationContext()).load(response.getResultData().getpublicityImage())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.list_default)
                        .error(R.mipmap.list_default)
                        .into(new BitmapImageViewTarget(publicityImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the decoded bitmap in a drawable with 4 dp rounded corners
                                // instead of letting the target set the plain bitmap; the small
                                // image below gets the same treatment.
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                drawable.setCornerRadius(CommonUtils.dpToPx(context, 4));
                                publicityImage.setImageDrawable(drawable);
                            }
                        });
                Glide.with(getApplicationContext()).load(response.getResultData().getCatSmallImage())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.mipmap.list_default)
                        .error(R.mipmap.list_default)
                        .into(new BitmapImageViewTarget(catSmallImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                drawable.setCornerRadius(CommonUtils.dpToPx(context, 4));
                                catSmallImage.setImageDrawable(drawable);
                            }
                        });
                Logger.t(TAG).i("response.getResultData().getpublicityImage():" + response.getResultData().getpublicityImage());
                Logger.t(TAG).i("response.getResultData().getCatSmallImage():" + response.getResultData().getCatSmallImage());
                gameNameText.setText(response.getResultData().getCatName());
            }
        });
        initCategories();
    }

    public void initCategories() {
        // Index 0 becomes the "hot" tab and index 1 the "new" tab; the list is not cleared first,
        // so each call appends categoryCount more entries.
        for (int i = 0; i < categoryCount; i++) {
            CategoryBean category = new CategoryBean();
            if (i == 0) {
                category.setCategoryName(getString(R.string.game_detail_hot));
            } else if (1 == i) {
                category.setCategoryName(getString(R.string.game_detail_new));
            }
            category.setId(i);
            categories.add(category);
        }

        categoriesLoaded = true;
        List<Fragment> fragments = new ArrayList<Fragment>();
        // 创建对应的fragment
        for (int i = 0; i < categories.size(); i++) {
            // Ids are reassigned by position, so the ids run 0, 1, 2, and so on in the same order
            // as the fragments built here.
            categories.get(i).setId(i);
            fragments.add(GameDetailFragment.newInstance(categories.get(i), cid));
        }
        // The first call creates the adapter and links the tabs to the pager; later calls hand the
        // new fragment and category lists to updateData so the existing pager is reused.
        if (pagerAdapter == null) {
            pagerAdapter = new NewsCategoryFragmentPagerAdapter(this.getSupportFragmentManager(), fragments, categories);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.updateData(fragments, categories);
        }
    }
}
