/*
 * Shows the user's account page, with login and register buttons when logged out and the nickname
 * and avatar when logged in. Each entry's click handler reports an event through
 * UmengEventManager, then opens the collection, comments, praise, feedback, login, register or
 * personal-info screen. Collection, comments, praise and personal info check UserInfo.isLogin()
 * first. For a logged-out user, the first three show the host BaseActivity's register/login dialog
 * and personal info does nothing. updateLoginState is the one place that syncs the views with
 * UserInfo; onResume, onHiddenChanged and a login-success broadcast receiver all call it. The
 * receiver is registered in initData and unregistered in onDestroy.
 */
package com.ixrivik.gameleader.fragment.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.base.BaseFragment;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.manager.UmengEventManager;
import com.ixrivik.gameleader.ui.FeedBackActivity;
import com.ixrivik.gameleader.ui.LoginActivity;
import com.ixrivik.gameleader.ui.MyCollectionActivity;
import com.ixrivik.gameleader.ui.MyCommentsActivity;
import com.ixrivik.gameleader.ui.MyPraiseActivity;
import com.ixrivik.gameleader.ui.PersonalInfoActivity;
import com.ixrivik.gameleader.ui.RegisterActivity;
import com.ixrivik.gameleader.utils.L;

/**
 * 个人中心
 *
 */
public class MeFragment extends BaseFragment {

    /**
     * Inflates without attaching to the container; the returned view is what initViews receives as
     * rootView.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * View fields are assigned in initViews and later read by setClickListeners and
     * updateLoginState, so both need initViews to have run.
     */
    private TextView nickNameText;
    private RelativeLayout collectionLayout;
    private RelativeLayout reviewLayout;
    private RelativeLayout praiseLayout;
    private RelativeLayout feedbackLayout;

    private ImageView headerImage;

    private Button loginButton;
    private Button registerButton;

    private LinearLayout loginRegisterLayout;

    /**
     * On a login-success broadcast, refreshes the header. unregisterLoginReceiver sets this field
     * to null, so a second unregister call is skipped.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the exact action added in registerLoginReceiver triggers a refresh; empty or
            // other actions are ignored.
            if (!TextUtils.isEmpty(action) && action.equals("com.ixrivik.gameleader.loginsuccess")) {
                updateLoginState();
            }
        }
    };

    /**
     * Registers on the host activity, so unregisterLoginReceiver must unregister through
     * getActivity() as well, because Android pairs the two calls by Context.
     */
    public void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixrivik.gameleader.loginsuccess");
        getActivity().registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each registration here is paired with the unregister in onDestroy.
        registerLoginReceiver();
        L.logInfoTagged("--8899", "initActivity");
    }

    @Override
    public void initViews(View rootView) {
        nickNameText = (TextView) rootView.findViewById(R.id.nick_name);
        collectionLayout = (RelativeLayout) rootView.findViewById(R.id.mine_coll_rl);
        reviewLayout = (RelativeLayout) rootView.findViewById(R.id.mine_review_rl);
        praiseLayout = (RelativeLayout) rootView.findViewById(R.id.mine_parise_rl);
        feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feed_back_rl);

        headerImage = (ImageView) rootView.findViewById(R.id.mine_header);

        loginButton = (Button) rootView.findViewById(R.id.login_btn);
        registerButton = (Button) rootView.findViewById(R.id.register_btn);

        loginRegisterLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_register);

        // Runs after every findViewById above, because each listener is attached to one of those
        // fields.
        setClickListeners();
    }

    private void setClickListeners() {

        collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported before the login check, so it is counted even when the tap
                // ends in the login dialog.
                UmengEventManager.getInstance().reportEvent(activity,"N010");

                // A logged-out user gets the host's register/login dialog instead of the screen;
                // the cast requires the host activity to be a BaseActivity.
                if (!UserInfo.getInstance().isLogin()) {
                    ((BaseActivity) activity).showRegisterLogInDialog();
                } else {
                    Intent i = new Intent(activity, MyCollectionActivity.class);
                    activity.startActivity(i);
                }
            }
        });

        reviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEvent(activity,"N011");

                if (!UserInfo.getInstance().isLogin()) {
                    ((BaseActivity) activity).showRegisterLogInDialog();
                } else {
                    Intent i = new Intent(activity, MyCommentsActivity.class);
                    activity.startActivity(i);
                }
            }
        });

        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEvent(activity,"N012");

                if (!UserInfo.getInstance().isLogin()) {
                    ((BaseActivity) activity).showRegisterLogInDialog();
                } else {
                    Intent i = new Intent(activity, MyPraiseActivity.class);
                    activity.startActivity(i);
                }
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback has no login check, so it opens for logged-out users too.
                UmengEventManager.getInstance().reportEvent(activity,"N013");

                Intent i = new Intent(activity, FeedBackActivity.class);
                activity.startActivity(i);
            }
        });

        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps go through openPersonalInfo, which ignores the tap when logged out.
                openPersonalInfo();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEvent(activity,"N014");

                Intent i = new Intent(activity, LoginActivity.class);

                activity.startActivity(i);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().reportEvent(activity,"N015");

                Intent i = new Intent(activity, RegisterActivity.class);
                activity.startActivity(i);
            }
        });
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in initData.
        unregisterLoginReceiver();
        super.onDestroy();
    }

    /**
     * When logged in, hides the login/register row, shows the nickname and loads the avatar. When
     * logged out, clears the nickname, resets the avatar to the launcher icon and shows the row
     * again.
     */
    private void updateLoginState() {
        if (UserInfo.getInstance().isLogin()) {
            L.logInfoTagged("--8899", "\u5df2\u7ecf\u767b\u5f55");
            loginRegisterLayout.setVisibility(View.GONE);
            nickNameText.setText(UserInfo.getInstance().getNickName());
            // Glide is bound to the application context, so the avatar load follows the
            // application's lifecycle rather than this fragment's.
            final Context context = MyApplication.getInstance();
            // Placeholder and error are both the launcher icon, so a slow or failed avatar load
            // looks the same as the logged-out header.
            Glide.with(context)
                    .load(UserInfo.getInstance().getAvatarAddress())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(headerImage);
        } else {
            L.logInfoTagged("--8899", "\u672a\u767b\u5f55");
            nickNameText.setText("");
            headerImage.setImageResource(R.mipmap.ic_launcher);
            loginRegisterLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openPersonalInfo() {
        // Unlike the collection/comments/praise entries, a logged-out tap here returns silently
        // with no dialog.
        if (!UserInfo.getInstance().isLogin()) {
            return;
        }
        //登录才能打开
        Intent i = new Intent(activity, PersonalInfoActivity.class);
        activity.startActivity(i);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so the header matches UserInfo after returning from any
        // screen this fragment opens.
        updateLoginState();
        L.logInfoTagged("--8899", "onResume");
    }



    /**
     * 注销登陆广播接收器
     */
    private void unregisterLoginReceiver() {
        // The null check plus the reset below make repeated calls harmless: only the first one
        // unregisters.
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is re-shown by a show/hide transaction, onResume does not run, so
        // becoming visible refreshes the header here instead.
        if (!hidden) {
            L.logInfoTagged("--8899", "onHiddenChanged");
            //更新
            updateLoginState();
        }
    }

}
