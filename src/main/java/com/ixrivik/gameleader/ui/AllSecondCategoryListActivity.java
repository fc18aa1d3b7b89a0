/*
 * Shows second-level categories in a four-column vertical grid. The list is decoded with Gson from
 * a JSON string in the "obj" extra. The header shows a fixed title and hides the collection, share
 * and split-line views. Tapping a cell copies that category's id, icon and name into a
 * SecondCategoryBean, reports event "N007" with the name, and opens RoomListActivity with the
 * bean.
 */
package com.ixrivik.gameleader.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.AllSecondCategoryListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.SecondCategoryBean;
import com.ixrivik.gameleader.bean.live.GetIndexBannerAndRecomResponse;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class AllSecondCategoryListActivity extends BaseActivity {
    private ImageView backIv;
    private TextView titleTv;
    private ImageView collectionIv;
    private ImageView shareIv;
    private ImageView splitLineIv;
    private RecyclerView recyclerView;

    private AllSecondCategoryListAdapter adapter;
    private ArrayList<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean> categoryList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_category_list);

        backIv = (ImageView) findViewById(R.id.back);
        backIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        titleTv = (TextView) findViewById(R.id.title);
        titleTv.setText("游 戏");


        collectionIv = (ImageView) findViewById(R.id.collection);
        collectionIv.setVisibility(View.GONE);

        shareIv = (ImageView) findViewById(R.id.share);
        shareIv.setVisibility(View.GONE);


        splitLineIv = (ImageView) findViewById(R.id.split_line);
        splitLineIv.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Gson gson = new Gson();
        String strJson = getIntent().getStringExtra("obj");
        // An anonymous TypeToken keeps the generic element type, so Gson builds ListBean objects
        // rather than generic maps.
        java.lang.reflect.Type listType = new TypeToken<List<GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean>>() {
        }.getType();
        // For a List type Gson creates an ArrayList, which the cast depends on.
        categoryList = (ArrayList) gson.fromJson(strJson, listType);
        adapter = new AllSecondCategoryListAdapter(this, categoryList);

        adapter.setOnItemClickLitener(new AllSecondCategoryListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes categoryList, the same list the adapter was built from.
                GetIndexBannerAndRecomResponse.BodyBean.DataBean.CategoryListBean.ListBean item = categoryList.get(position);
                Intent intent = new Intent(AllSecondCategoryListActivity.this, RoomListActivity.class);
                SecondCategoryBean category = new SecondCategoryBean();
                category.setCategoryId(item.getCategoryId());
                category.setCategoryIcon(item.getCategoryIcon());
                category.setCategoryName(item.getCategoryName());
                intent.putExtra("obj", category);
                // The event is reported before the next screen opens.
                UmengEventManager.getInstance().reportEventWithTitle(AllSecondCategoryListActivity.this, "N007", category.getCategoryName());
                startActivity(intent);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Gives each cell 8.5dp on the left and right, 15dp on top and none at the bottom, converted
     * to pixels with CommonUtils.dpToPx. Two neighbouring cells therefore sit 8.5 + 8.5 = 17dp
     * apart, and rows are 15dp apart.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = CommonUtils.dpToPx(activity, 8.5f);
            outRect.right = CommonUtils.dpToPx(activity, 8.5f);
            outRect.top = CommonUtils.dpToPx(activity, 15f);

            outRect.bottom = 0;
        }
    }

}
