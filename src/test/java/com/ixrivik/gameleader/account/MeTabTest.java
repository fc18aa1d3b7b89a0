package com.ixrivik.gameleader.account;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.ui.FeedBackActivity;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.MainPlayerActivity;
import com.ixrivik.gameleader.ui.ModifyNickNameActivity;
import com.ixrivik.gameleader.ui.MyCommentsActivity;
import com.ixrivik.gameleader.ui.MyPraiseActivity;
import com.ixrivik.gameleader.ui.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testutil.Wait;

import static com.ixrivik.gameleader.account.AccountTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's rows for a signed-in user: profile, my comments, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void changedNicknameShowsOnMeTab() throws Exception {
        signedIn();
        ActivityController<MainActivity> me = meTab();
        PersonalInfoActivity info = open(me.get(), R.id.mine_header, PersonalInfoActivity.class).get();
        me.pause();
        ModifyNickNameActivity nick = open(info, R.id.rl_header, ModifyNickNameActivity.class).get();
        type(nick, R.id.et_nick_name, " 新昵称 ");
        nick.findViewById(R.id.btn_submit).performClick();
        Wait.until(nick::isFinishing);

        me.resume();
        assertEquals("新昵称", text(me.get().getWindow().getDecorView(), R.id.nick_name));
    }

    @Test
    public void myCommentsListsACommentPostedEarlier() throws Exception {
        JsonObject user = signedIn();
        JsonObject header = new JsonObject();
        header.addProperty("userId", user.get("userId").getAsString());
        header.addProperty("sessionId", user.get("sessionId").getAsString());
        assertEquals("0", post("comment/post", header, "type", "1", "newsId", "n1", "content", "写得真好").get("respCode").getAsString());

        MyCommentsActivity comments = open(meTab().get(), R.id.mine_review_rl, MyCommentsActivity.class).get();
        ListView list = (ListView) comments.findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("写得真好", text(list.getAdapter().getView(0, null, list), R.id.commentContent));
    }

    @Test
    public void myPraiseListsAPraisedVideoCommentWhoseRowOpensThePlayer() throws Exception {
        JsonObject user = signedIn();
        JsonObject header = new JsonObject();
        header.addProperty("userId", user.get("userId").getAsString());
        header.addProperty("sessionId", user.get("sessionId").getAsString());
        assertEquals("0", post("comment/praise", header, "commentId", "k2").get("respCode").getAsString());

        MyPraiseActivity praise = open(meTab().get(), R.id.mine_parise_rl, MyPraiseActivity.class).get();
        ListView list = (ListView) praise.findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.newsTitle).performClick();
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v1", player.getStringExtra("vid"));
        assertFalse(player.getBooleanExtra("live", true));
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedBackActivity feedback = open(meTab().get(), R.id.feed_back_rl, FeedBackActivity.class).get();
        type(feedback, R.id.ed_feed_back, "希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        Wait.until(feedback::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }
}
