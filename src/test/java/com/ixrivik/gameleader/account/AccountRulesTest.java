package com.ixrivik.gameleader.account;

import android.support.v4.app.DialogFragment;
import com.google.gson.JsonObject;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.ui.FeedBackActivity;
import com.ixrivik.gameleader.ui.LoginActivity;
import com.ixrivik.gameleader.ui.ModifyNickNameActivity;
import com.ixrivik.gameleader.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Wait;

import static com.ixrivik.gameleader.account.AccountTests.*;
import static org.junit.Assert.*;

/** The rules and server replies the account screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void unregisteredNumberLeadsToRegistrationWithTheNumber() {
        String phone = newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone_num, phone);
        login.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> login.getSupportFragmentManager().findFragmentByTag("PhoneIsRegisteredDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("PhoneIsRegisteredDialogFragment");
        dialog.getView().findViewById(R.id.ok_btn).performClick();
        RegisterActivity register = next(RegisterActivity.class).get();
        assertEquals(phone, text(register.getWindow().getDecorView(), R.id.ed_phone_num));
    }

    @Test
    public void codeAskedAgainTooSoonIsRefused() throws Exception {
        String phone = newPhone();
        registered(phone);
        post("user/loginCode", new JsonObject(), "telephone", phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone_num, phone);
        login.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> "操作过于频繁，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.findViewById(R.id.btn_get_verification_code).isEnabled());
    }

    @Test
    public void registrationNeedsTheAgreementWhichShowsItsText() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.ed_phone_num, newPhone());
        type(register, R.id.ed_pass_word, "123456");
        register.findViewById(R.id.cb_protocol).performClick();
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.tv_related_protocol).performClick();
        register.getSupportFragmentManager().executePendingTransactions();
        DialogFragment protocol = (DialogFragment) register.getSupportFragmentManager().findFragmentByTag("ProtocolDialogFragment");
        assertTrue(text(protocol.getView(), R.id.message).startsWith("用户服务协议"));
    }

    @Test
    public void nicknameOverTwentyFourGbkBytesIsRefused() throws Exception {
        signedIn();
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class).setup().get();
        type(nick, R.id.et_nick_name, "一二三四五六七八九十一二三");
        nick.findViewById(R.id.btn_submit).performClick();
        assertEquals("昵称太长啦", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndAValidPhone() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("没有填写反馈，无法提交", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.ed_feed_back, "好用");
        type(feedback, R.id.ed_phone_num, "12345");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请正确填写手机号", ShadowToast.getTextOfLatestToast());
    }
}
