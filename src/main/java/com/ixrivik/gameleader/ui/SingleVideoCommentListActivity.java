package com.ixrivik.gameleader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.adapter.SingleVideoCommentListAdapter;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.SingleVideoCommentListResponse;
import com.ixrivik.gameleader.bean.response.callback.SingleVideoCommentListCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.FrameworkUtils;

import java.util.List;

import okhttp3.Call;

public class SingleVideoCommentListActivity extends BaseActivity implements OnLoadMoreListener {
    private SwipeToLoadLayout swipeLayout;
    private TextView titleView;
    private ImageView backView;
    private ListView listView;
    private SingleVideoCommentListAdapter commentAdapter;
    private List<SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean> commentList;
    private int pageIndex = 1;
    private Context context;
    private View emptyView;
    private String videoId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_listview);
        context = this;
        videoId=getIntent().getStringExtra("videoId");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        titleView = (TextView) findViewById(
                R.id.title_tv);
        backView = (ImageView) findViewById(
                R.id.back_iv);
        listView = (ListView) findViewById(
                R.id.swipe_target);
        listView.setDividerHeight(7);
        emptyView = findViewById(R.id.list_empty_view);
        commentAdapter = new SingleVideoCommentListAdapter(context);
        listView.setAdapter(commentAdapter);
        titleView.setText(R.string.all_com);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setOnLoadMoreListener(this);
        loadComments();
    }

    private void loadComments() {
        SingleVideoCommentListCallback callback=new SingleVideoCommentListCallback() {
            public void handleResponse(SingleVideoCommentListResponse response, int id) {
                if (response!=null) {
                    String code = response.getSessionExpiredCode();
                    if (code.equals("5010")) {
                        showSessionExpiredDialog();
                    } else if (code.equals("5001")) {
                        showSessionExpiredDialog();
                    }
                }
                if (response.getSessionExpiredLevel().equals("strong")) {
                    updateEmptyView();
                }else {
                    try {
                        if ("0".equals(response.getBody().getRespCode())) {
                            List<SingleVideoCommentListResponse.BodyBean.DataBean.CommentListBean> newAdds =
                                    response.getBody().getData().getCommentList();
                            if(swipeLayout.isLoadingMore()){
                                pageIndex++;
                            }
                            if(pageIndex==1){
                                commentList = newAdds;
                            }else{
                                commentList.addAll(newAdds);
                            }
                            commentAdapter.setComments(commentList);
                            commentAdapter.setVideoId(videoId);
                            if(swipeLayout.isLoadingMore()){
                                swipeLayout.setLoadingMore(false);
                            }
                            swipeLayout.setLoadMoreEnabled(FrameworkUtils.isOverPageLimit(response.getBody().getData().getTotal(), pageIndex));
                        }else{
                            Toast.makeText(context,context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                    swipeLayout.setLoadingMore(false);
                    updateEmptyView();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context,context.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
                swipeLayout.setLoadingMore(false);
                updateEmptyView();

            }

            @Override
            public void onResponse(SingleVideoCommentListResponse response, int id) {
                handleResponse(response, id);
            }
        };

        HttpApi.fetchSingleVideoCommentList(videoId, UserInfo.getInstance().getUserId(), swipeLayout.isLoadingMore() ? pageIndex + 1 : pageIndex,callback);

    }

    private void updateEmptyView(){
        if(null==commentList||commentList.size()==0){
            showEmptyView();
        }
        else{
            hideEmptyView();
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        loadComments();
    }
}
