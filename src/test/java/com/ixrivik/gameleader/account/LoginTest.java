package com.ixrivik.gameleader.account;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.ui.LoginActivity;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.MyCommentsActivity;
import com.ixrivik.gameleader.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import testutil.Wait;

import static com.ixrivik.gameleader.account.AccountTests.*;
import static org.junit.Assert.*;

/** SMS-code login and registration from the Me tab, and a session ended by a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        reset();
    }

    /** Asks for a login code on the login screen and returns the code the stand-in sent. */
    private static String requestCode(LoginActivity login, String phone) {
        String before = ApiServer.lastCode(phone);
        type(login, R.id.ed_phone_num, phone);
        login.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> !ApiServer.lastCode(phone).equals(before));
        return ApiServer.lastCode(phone);
    }

    @Test
    public void loginWithIssuedCodeShowsUserOnMeTab() throws Exception {
        String phone = newPhone();
        String nick = registered(phone).get("nickName").getAsString();
        ActivityController<MainActivity> me = meTab();
        assertEquals(View.VISIBLE, me.get().findViewById(R.id.ll_login_register).getVisibility());

        LoginActivity login = open(me.get(), R.id.login_btn, LoginActivity.class).get();
        me.pause();
        type(login, R.id.ed_pass_word, requestCode(login, phone));
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> UserInfo.getInstance().isLogin());

        me.resume();
        assertEquals(nick, text(me.get().getWindow().getDecorView(), R.id.nick_name));
        assertEquals(View.GONE, me.get().findViewById(R.id.ll_login_register).getVisibility());
    }

    @Test
    public void loginReplyAfterTheScreenWentToTheBackgroundStillSignsIn() throws Exception {
        String phone = newPhone();
        registered(phone);
        ActivityController<LoginActivity> login = open(meTab().get(), R.id.login_btn, LoginActivity.class);
        type(login.get(), R.id.ed_pass_word, requestCode(login.get(), phone));
        login.get().findViewById(R.id.btn_login).performClick();
        login.pause().saveInstanceState(new android.os.Bundle()).stop();
        Wait.until(() -> login.get().getSupportFragmentManager().findFragmentByTag("LoginSuccessDialogFragment") != null);
        assertTrue(UserInfo.getInstance().isLogin());
    }

    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        String phone = newPhone();
        registered(phone);
        LoginActivity login = open(meTab().get(), R.id.login_btn, LoginActivity.class).get();
        String code = requestCode(login, phone);
        type(login, R.id.ed_pass_word, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> "请正确填写验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfo.getInstance().isLogin());
    }

    @Test
    public void registerNewNumber() {
        String phone = newPhone();
        RegisterActivity register = open(meTab().get(), R.id.register_btn, RegisterActivity.class).get();
        type(register, R.id.ed_phone_num, phone);
        register.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> ApiServer.lastCode(phone) != null && !ApiServer.lastCode(phone).isEmpty());
        type(register, R.id.ed_pass_word, ApiServer.lastCode(phone));
        register.findViewById(R.id.btn_register).performClick();
        Wait.until(() -> UserInfo.getInstance().isLogin());
        assertEquals(phone, UserInfo.getInstance().getTelephone());
    }

    @Test
    public void loginElsewhereOpensSessionDialogOnNextCall() throws Exception {
        JsonObject mine = signedIn();
        String phone = mine.get("telephone").getAsString();
        // the same user logs in on another device, which ends this app's session
        post("user/loginCode", new JsonObject(), "telephone", phone);
        post("user/login", new JsonObject(), "telephone", phone, "code", ApiServer.lastCode(phone));

        MyCommentsActivity comments = open(meTab().get(), R.id.mine_review_rl, MyCommentsActivity.class).get();
        Wait.until(() -> comments.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
        DialogFragment tips = (DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment");
        tips.getDialog().findViewById(R.id.left_btn).performClick();
        assertFalse(UserInfo.getInstance().isLogin());
    }

    /** Opens the login dialog from a locked row of the Me tab and fills in the phone and the code the stand-in sent. */
    private static DialogFragment loginDialogFilledIn(MainActivity main, String phone) {
        String registerCode = ApiServer.lastCode(phone);
        main.findViewById(R.id.mine_coll_rl).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RegisterLogInDialogFragment");
        View view = dialog.getView();
        ((android.widget.EditText) view.findViewById(R.id.ed_phone_num)).setText(phone);
        view.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> !ApiServer.lastCode(phone).equals(registerCode));
        ((android.widget.EditText) view.findViewById(R.id.ed_pass_word)).setText(ApiServer.lastCode(phone));
        return dialog;
    }

    @Test
    public void loginDialogFromALockedRowSignsInAndUpdatesTheMeTab() throws Exception {
        String phone = newPhone();
        String nick = registered(phone).get("nickName").getAsString();
        MainActivity main = meTab().get();
        loginDialogFilledIn(main, phone).getView().findViewById(R.id.login_btn).performClick();
        Wait.until(() -> nick.equals(text(main.getWindow().getDecorView(), R.id.nick_name)));
        assertTrue(UserInfo.getInstance().isLogin());
    }

    @Test
    public void loginDialogClosedWhileItsLoginIsOnTheWayStillSignsIn() throws Exception {
        String phone = newPhone();
        String nick = registered(phone).get("nickName").getAsString();
        MainActivity main = meTab().get();
        DialogFragment dialog = loginDialogFilledIn(main, phone);
        dialog.getView().findViewById(R.id.login_btn).performClick();
        dialog.dismiss();
        main.getSupportFragmentManager().executePendingTransactions();
        Wait.until(() -> nick.equals(text(main.getWindow().getDecorView(), R.id.nick_name)));
    }

    @Test
    public void sessionDialogRightButtonOpensTheLoginDialog() throws Exception {
        String phone = signedIn().get("telephone").getAsString();
        post("user/loginCode", new JsonObject(), "telephone", phone);
        post("user/login", new JsonObject(), "telephone", phone, "code", ApiServer.lastCode(phone));

        MyCommentsActivity comments = open(meTab().get(), R.id.mine_review_rl, MyCommentsActivity.class).get();
        Wait.until(() -> comments.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment") != null);
        ((DialogFragment) comments.getSupportFragmentManager().findFragmentByTag("TipsDialogFragment"))
                .getDialog().findViewById(R.id.right_btn).performClick();
        comments.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(comments.getSupportFragmentManager().findFragmentByTag("RegisterLogInDialogFragment"));
    }
}
