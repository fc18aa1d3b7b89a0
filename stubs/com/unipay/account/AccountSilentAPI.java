package com.unipay.account;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Stand-in for the Unipay account SDK's silent API (a sign-in service that is not served). A plain
 * stand-in: it keeps the signed-in account in memory, takes the SIM's number for the IMSI login
 * (-10 without one), and answers every other call with success (0) or, where it would need the
 * real service, with failure (-1). Listeners are called before the method returns.
 */
public class AccountSilentAPI {
    private static final int SUCCESS = 0;
    private static final int FAILURE = -1;
    private static final int INVALID_SIM = -10;
    private static final String UNSUPPORTED = "不支持";

    private final Context context;
    private UserInfo current;

    AccountSilentAPI(Context context) {
        this.context = context;
    }

    private String simNumber() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private int signIn(String account) {
        if (TextUtils.isEmpty(account)) {
            return FAILURE;
        }
        current = new UserInfo(account);
        return SUCCESS;
    }

    public void loginLastAccount(OnLoginLastAccountResultListener l) {
        l.onResult(current != null ? SUCCESS : FAILURE, "");
    }

    public UserInfo getExternalUserInfo() {
        return null;
    }

    public void externalAccountLogin(OnExternalAccountLoginResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED);
    }

    public void imsiLogin(OnImsiLoginResultListener l) {
        String number = simNumber();
        if (TextUtils.isEmpty(number)) {
            l.onResult(INVALID_SIM, "无效的SIM卡");
        } else {
            l.onResult(signIn(number), "");
        }
    }

    public void accountLogin(String account, String pwd, OnAccountLoginResultListener l) {
        l.onResult(signIn(account), "");
    }

    public void getSMSCodeForLogin(String phone, OnGetSMSCodeResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void smsCodeLogin(String account, String sms, OnSMSCodeLoginResultListener l) {
        l.onResult(signIn(account), "");
    }

    public void autoRegister(OnAutoRegisterResultListener l) {
        String number = simNumber();
        l.onResult(TextUtils.isEmpty(number) ? INVALID_SIM : signIn(number), "");
    }

    public void getSMSCodeForRegister(String phone, OnGetSMSCodeResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void accountRegister(String account, String pwd, String sms, OnAccountRegisterResultListener l) {
        l.onResult(signIn(account), "");
    }

    public void getSMSCodeForResetPasswd(String phone, OnGetSMSCodeResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void resetPasswd(String phone, String pwd, String sms, OnResetPasswdResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void logout(OnLogoutResultListener l) {
        current = null;
        l.onResult(SUCCESS, "");
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public void getOldSMSCodeForBoundNewPhone(OnGetSMSCodeResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void getSMSCodeForBoundPhone(String phone, OnGetSMSCodeResultListener l) {
        l.onResult(SUCCESS, "");
    }

    public void boundNewPhone(String phone, String oldSms, String newSms, String pwd, OnBoundPhoneResultListener l) {
        l.onResult(current != null ? signIn(phone) : FAILURE, "", 0);
    }

    public void refreshAccount(OnRefreshAccountResultListener l) {
        l.onResult(current != null ? SUCCESS : FAILURE, "");
    }

    public UserInfo getCurrentUserInfo() {
        return current;
    }

    public String getCurrentUserAccount(String clientId, String clientKey) {
        return current == null ? null : current.getAccount();
    }

    public void uploadPortrait(byte[] data, OnUploadPortraitResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED, null);
    }

    public void changeNickname(String name, OnChangeNicknameResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED, null);
    }

    public void changePasswd(String oldPwd, String newPwd, OnChangePasswdResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED);
    }

    public void queryPointAddRecords(int pageSize, int pageNo, OnQueryPointAddRecordsResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED, null, null);
    }

    public void queryPointConsumeRecords(int pageSize, int pageNo, OnQueryPointConsumeRecordsResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED, null, null);
    }

    public void queryUserOrderBiz(String bizCode, OnQueryUserOrderBizResultListener l) {
        l.onResult(FAILURE, UNSUPPORTED, null);
    }

    public interface OnResultListener {
        void onResult(int code, String msg);
    }

    public interface OnLoginLastAccountResultListener extends OnResultListener {
    }

    public interface OnExternalAccountLoginResultListener extends OnResultListener {
    }

    public interface OnImsiLoginResultListener extends OnResultListener {
    }

    public interface OnAccountLoginResultListener extends OnResultListener {
    }

    public interface OnGetSMSCodeResultListener extends OnResultListener {
    }

    public interface OnSMSCodeLoginResultListener extends OnResultListener {
    }

    public interface OnAutoRegisterResultListener extends OnResultListener {
    }

    public interface OnAccountRegisterResultListener extends OnResultListener {
    }

    public interface OnResetPasswdResultListener extends OnResultListener {
    }

    public interface OnLogoutResultListener extends OnResultListener {
    }

    public interface OnRefreshAccountResultListener extends OnResultListener {
    }

    public interface OnChangePasswdResultListener extends OnResultListener {
    }

    public interface OnBoundPhoneResultListener {
        void onStateChanged(int state);

        void onResult(int code, String msg, int lastState);
    }

    public interface OnUploadPortraitResultListener {
        void onResult(int code, String msg, String url);
    }

    public interface OnChangeNicknameResultListener {
        void onResult(int code, String msg, String newName);
    }

    public interface OnQueryPointAddRecordsResultListener {
        void onResult(int code, String msg, List<PointAddRecord> records, RecordPagingParam param);
    }

    public interface OnQueryPointConsumeRecordsResultListener {
        void onResult(int code, String msg, List<PointConsumeRecord> records, RecordPagingParam param);
    }

    public interface OnQueryUserOrderBizResultListener {
        void onResult(int code, String msg, List<UserOrderBiz> result);
    }

    public static class PointAddRecord {
    }

    public static class PointConsumeRecord {
    }

    public static class RecordPagingParam {
    }
}
