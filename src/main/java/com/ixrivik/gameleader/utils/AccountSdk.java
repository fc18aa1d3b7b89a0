/*
 * Wraps a third-party account SDK so the rest of the app drives login, registration, SMS codes,
 * password and phone changes, profile edits and point or order queries through static calls on one
 * class. Each operation fetches the SDK's silent API (or the main API for exit), returns at once
 * without calling back when that API is null, and otherwise hands the SDK an anonymous listener.
 * For most calls the listener turns the SDK's integer result into the app's two-way callback: code
 * 0 goes to onSuccess and any other code, with its message, goes to onError. The SDK must first be
 * set up through init, which registers the client credentials held in this class.
 */
package com.ixrivik.gameleader.utils;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.unipay.account.AccountAPI;
import com.unipay.account.AccountSilentAPI;
import com.unipay.account.UnipayAccountPlatform;
import com.unipay.account.UserInfo;
import com.unipay.account.UserOrderBiz;

import java.util.List;

/**
 * Description:帐号SDK封装,全部统一用这个类操作帐号登录等。
 */
public final class AccountSdk {

    /**
     * Passed as the first argument to every Logger.d call in this class.
     */
    private static final String TAG = "AccountSdk";

    /**
     * The client id and key are read in exactly two places: the init registration, and
     * getCurrentUserAccount, which sends the same pair again on each lookup.
     */
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_KEY = "YOUR_CLIENT_KEY";

    //不可实例化
    private AccountSdk() {
        //Empty.
    }

    /**
     * 错误码
     */
    public static class ResultCode {
        /**
         * Codes that come back through onError, or through the result parameter of the forwarding
         * callbacks. In this class only SUCCESS is compared against. The others are here so
         * callers can match the code they receive.
         */
        public static final int FAILURE = -1;
        public static final int USER_ORDER_BIZ_NOT_FOUND = -6;
        public static final int LOGIN_TIMEOUT = -7;
        public static final int INVALID_SIM = -10;

        /**
         * The one value every wrapper treats as success. Any other value, negative or positive, is
         * routed to onError or forwarded as-is.
         */
        public static final int SUCCESS = 0;
        public static final int INVALIDPARAM = 1001;
        public static final int INVALID_PAGE_SIZE = 1002;
        public static final int MISS_PARAM = 1998;
        public static final int NOT_AUTHORIZED = 1997;
        public static final int SYSTEM_ERROR = 1999;
        public static final int INVALID_ACCOUNT = 1101;
        public static final int PASSWORD_OR_ACCOUNT_ERROR = 1102;
        public static final int PHONE_AREADY_REGISTERED = 1103;
        public static final int PHONE_NOT_REGISTERED = 1104;
        public static final int INVALID_SMS_CODE = 1105;
        public static final int INVALID_ORIG_PASSWD = 1106;
        public static final int ACCOUNT_NOT_EXIST = 1118;
        public static final int INVALID_CODE = 1112;
        public static final int CODE_ALREADY_USED = 1111;
    }

    /**
     * 通用的一个有错误类型的回调
     */
    private interface ResultCallback {

        /**
         * 错误回调
         *
         * @param result   结果失败。
         * @param errormsg 错误描述。
         */
        void onError(int result, String errormsg);

        /**
         * 成功回调
         */
        void onSuccess();
    }

    /**
     * 初始化回调。注意busyException是特殊情况，也需要处理的
     */
    public interface InitResultCallback extends ResultCallback {

        /**
         * 触发了BusyException
         */
        public void onBusyException();
    }

    /**
     * 初始化SDK
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void init(final Context context, final InitResultCallback callback) {
        // Only BusyException is caught. It is thrown synchronously by UnipayAccountPlatform.init,
        // so busy handling happens on the calling thread, before any listener result could arrive.
        try {
            Logger.d(TAG, "init() clientId:" + CLIENT_ID);
            // The listener below is the only path by which init's onSuccess or onError reaches the
            // caller. A BusyException instead goes to onBusyException, and in that case neither
            // onSuccess nor onError is called for that attempt.
            UnipayAccountPlatform.init(context, CLIENT_ID, CLIENT_KEY, new AccountAPI.OnInitResultListener() {
                public void onResult(int result, String errormsg) {
                    Logger.d(TAG, "init() onResult() code:" + result + ",errmsg:" + errormsg + ",null == callback:" + (null == callback));
                    // A null callback is allowed. The result is then only logged and dropped, and
                    // the same applies in every wrapper below.
                    if (null == callback) {
                        Logger.d(TAG, "init() callback == null");
                        return;
                    }
                    // For example, result 0 calls onSuccess and returns. A result of 1999 skips
                    // that branch and calls onError(1999, errormsg).
                    if (result == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(result, errormsg);
                }
            });
        } catch (AccountAPI.BusyException e) {
            // The BusyException is not rethrown. Callers learn of it only through onBusyException,
            // and only when a callback was given.
            Logger.d(TAG, "init() BusyException");
            if (null != callback) {
                callback.onBusyException();
            }
        }
    }

    /**
     * 退出sdk
     */
    public static void exitSDK() {
        // Exit goes through the main AccountAPI instance, while every other operation in this
        // class uses the silent API.
        AccountAPI api = UnipayAccountPlatform.getInstance();
        Logger.d(TAG, "exitSDK() null == api:" + (null == api));
        // If the platform has no instance, exitSDK does nothing. It has no callback, so the caller
        // cannot tell whether the exit ran.
        if (null == api) {
            return;
        }
        api.exitSDK();
        Logger.d(TAG, "exitSDK() end");
    }

    /**
     * 用最后登陆过的账号登陆的回调
     */
    public interface LoginLastAccountResultCallback extends ResultCallback {
    }

    /**
     * 用最后登陆过的账号登陆
     *
     * @param callback 回调
     */
    public static void loginLastAccount(final LoginLastAccountResultCallback callback) {
        // Every operation from here down starts by fetching the silent API. When it is null the
        // method returns without invoking the callback, so a caller waiting on onSuccess or
        // onError will never hear back.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "loginLastAccount() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // Attempts a login with whichever account last logged in, as tracked by the SDK. The
        // outcome comes back only through the listener.
        api.loginLastAccount(new AccountSilentAPI.OnLoginLastAccountResultListener() {
            public void onResult(int result, String errormsg) {
                Logger.d(TAG, "loginLastAccount() onResult() code:" + result + ",errmsg:" + errormsg + ",null == callback:" + (null == callback));
                // Unlike init, which checks for null and returns early, this listener nests the
                // dispatch inside a null check. The behaviour is the same: with no callback the
                // result is only logged.
                if (null != callback) {
                    if (result == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(result, errormsg);
                }
            }
        });
    }

    /**
     * 获取外部用户信息
     *
     * @return 外部用户信息
     */
    public static UserInfo getExternalUserInfo() {
        // Synchronous getter: it returns the SDK's value directly, with no callback.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getExternalUserInfo() null == api:" + (null == api));
        // A null return means either the silent API is missing or the SDK itself returned null.
        // The two cases cannot be told apart from the return value.
        if (null == api) {
            return null;
        }
        Logger.d(TAG, "getExternalUserInfo() end");
        // The "end" log line is written before the SDK call, so it appears even if that call
        // throws.
        return api.getExternalUserInfo();
    }

    /**
     * Marker interface. It inherits onSuccess and onError from ResultCallback and adds nothing of
     * its own, like the other empty callback interfaces in this class.
     */
    public static interface ExternalAccountLoginResultCallback extends ResultCallback {
    }

    /**
     * 使用用户外部信息进行游戏帐号登录
     *
     * @param callback 回调
     */
    public static void externalAccountLogin(final ExternalAccountLoginResultCallback callback) {
        // Logs in with the external user information held by the SDK, the same information
        // getExternalUserInfo returns. No arguments are passed in from the app.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "externalAccountLogin() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // The SDK names its result parameter code here, where init and loginLastAccount use
        // result. The dispatch is the same: 0 goes to onSuccess and anything else to onError.
        api.externalAccountLogin(new AccountSilentAPI.OnExternalAccountLoginResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "externalAccountLogin() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for the IMSI-based login. A failure arrives through onError, for example with
     * INVALID_SIM (-10) if the SDK reports that code.
     */
    public static interface ImsiLoginResultCallback extends ResultCallback {
    }

    /**
     * 使用IMSI登录
     *
     * @param callback 回调
     */
    public static void imsiLogin(final ImsiLoginResultCallback callback) {
        // Takes no phone or account argument. The IMSI is obtained inside the SDK.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "imsiLogin() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        api.imsiLogin(new AccountSilentAPI.OnImsiLoginResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "imsiLogin() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for logging in with an account name, which may be a phone number, user name or
     * email.
     */
    public static interface AccountLoginResultCallback extends ResultCallback {
    }

    /**
     * 使用手机号或者用户名或者邮箱登陆
     *
     * @param account  用户名或者邮箱或者手机号
     * @param password 密码
     * @param callback 回调
     */
    public static void accountLogin(String account, String password, final AccountLoginResultCallback callback) {
        // The account string is written to the debug log, while the password is passed only to the
        // SDK.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "accountLogin() null == api:" + (null == api) + ",account:" + account);
        if (null == api) {
            return;
        }
        // The account and password are forwarded unchanged. Neither this method nor the listener
        // checks them, so empty or null values are left for the SDK to handle.
        api.accountLogin(account, password, new AccountSilentAPI.OnAccountLoginResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "accountLogin() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for requesting a login SMS code. onSuccess means only that the request succeeded;
     * the code itself is never returned to the app.
     */
    public static interface GetSMSCodeForLoginResultCallback extends ResultCallback {
    }

    /**
     * 使用短信验证码登陆前获取验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public static void getSMSCodeForLogin(String phone, final GetSMSCodeForLoginResultCallback callback) {
        // First step of an SMS login: request a code for the phone, then pass that code to
        // smsCodeLogin.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getSMSCodeForLogin() null == api:" + (null == api) + ",phone:" + phone);
        if (null == api) {
            return;
        }
        api.getSMSCodeForLogin(phone, new AccountSilentAPI.OnGetSMSCodeResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "getSMSCodeForLogin() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for the second step of the SMS login flow.
     */
    public static interface SMSCodeLoginResultCallback extends ResultCallback {
    }

    /**
     * 使用短信验证码登陆
     *
     * @param account  手机号或者用户名或者邮箱
     * @param smsCode  手机验证码
     * @param callback 回调
     */
    public static void smsCodeLogin(String account, String smsCode, final SMSCodeLoginResultCallback callback) {
        // Takes an account string and the SMS code the user received after getSMSCodeForLogin.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "smsCodeLogin() null == api:" + (null == api) + ",account:" + account);
        if (null == api) {
            return;
        }
        api.smsCodeLogin(account, smsCode, new AccountSilentAPI.OnSMSCodeLoginResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "smsCodeLogin() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for creating a new user automatically, without the app supplying any credentials.
     */
    public static interface AutoRegisterResultCallback extends ResultCallback {
    }

    /**
     * 自动注册一个新用户
     *
     * @param callback 回调
     */
    public static void autoRegister(final AutoRegisterResultCallback callback) {
        // The SDK is given only a listener, so any identity for the new account is produced inside
        // the SDK.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "autoRegister() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        api.autoRegister(new AccountSilentAPI.OnAutoRegisterResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "autoRegister() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for requesting the SMS code that accountRegister needs.
     */
    public static interface GetSMSCodeForRegisterResultCallback extends ResultCallback {
    }

    /**
     * 获取短信注册的验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public static void getSMSCodeForRegister(String phone, final GetSMSCodeForRegisterResultCallback callback) {
        // Registration is a two-step flow: call this for the phone first, then pass the code the
        // user received to accountRegister as smsCode.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getSMSCodeForRegister() null == api:" + (null == api) + ",phone:" + phone);
        if (null == api) {
            return;
        }
        api.getSMSCodeForRegister(phone, new AccountSilentAPI.OnGetSMSCodeResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "getSMSCodeForRegister() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for account registration. PHONE_AREADY_REGISTERED and INVALID_SMS_CODE are among
     * the codes a caller may receive through onError.
     */
    public static interface AccountRegisterResultCallback extends ResultCallback {
    }

    /**
     * 使用账号注册
     *
     * @param account  用户名
     * @param password 密码
     * @param smsCode  验证码
     * @param callback 回调
     */
    public static void accountRegister(String account, String password, String smsCode, final AccountRegisterResultCallback callback) {
        // The account, password and SMS code are forwarded as given. Only the account is logged.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "accountRegister() null == api:" + (null == api) + ",account:" + account);
        if (null == api) {
            return;
        }
        api.accountRegister(account, password, smsCode, new AccountSilentAPI.OnAccountRegisterResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "accountRegister() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for requesting the SMS code used by resetPassword.
     */
    public static interface GetSMSCodeForResetPasswdCallback extends ResultCallback {
    }

    /**
     * 修改密码,获取手机验证码
     */
    public static void getSMSCodeForResetPasswd(String phone, final GetSMSCodeForResetPasswdCallback callback) {
        // This method writes no log lines. Beyond that, it follows the same pattern as the others:
        // no silent API means no SDK call and no callback.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        // The null check wraps the SDK call here rather than returning early, which gives the same
        // result as the early-return form used elsewhere.
        if (null != api) {
            api.getSMSCodeForResetPasswd(phone, new AccountSilentAPI.OnGetSMSCodeResultListener() {
                @Override
                public void onResult(int code, String errormsg) {
                    if (null != callback) {
                        if (code == ResultCode.SUCCESS) {
                            callback.onSuccess();
                            return;
                        }
                        callback.onError(code, errormsg);
                    }
                }
            });
        }
    }

    /**
     * Callback for resetting a password with a phone number, a new password and an SMS code.
     */
    public static interface ResetPasswordResultCallback extends ResultCallback {
    }

    /**
     * 修改密码接口
     */
    public static void resetPassword(String phone, String password, String smsCode, final ResetPasswordResultCallback callback) {
        // Should follow getSMSCodeForResetPasswd, so that smsCode holds the code sent to the same
        // phone.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "resetPassword() null == api:" + (null == api) + ",phone:" + phone);
        if (null == api) {
            return;
        }
        // The SDK method is named resetPasswd, and the log tag inside the listener uses that name
        // as well.
        api.resetPasswd(phone, password, smsCode, new AccountSilentAPI.OnResetPasswdResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "resetPasswd() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for logging out the current account.
     */
    public static interface LogoutResultCallback extends ResultCallback {
    }

    /**
     * 注销当前帐号
     *
     * @param callback 返回注销结果的回调
     */
    public static void logout(final LogoutResultCallback callback) {
        // After a successful logout, the SDK decides what getCurrentUserInfo and
        // getCurrentUserAccount return. This wrapper keeps no login state of its own.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "logout() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // The message parameter is named msg here, but it is passed on unchanged as onError's
        // errormsg.
        api.logout(new AccountSilentAPI.OnLogoutResultListener() {
            @Override
            public void onResult(int code, String msg) {
                Logger.d(TAG, "logout() onResult() code:" + code + ",errormsg:" + msg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * 获取SDK版本号
     *
     * @return sdk版本号
     */
    public static String getSDKVersion() {
        // Returns the SDK's version string directly, or null when the silent API is unavailable.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getSDKVersion() null == api:" + (null == api));
        if (null == api) {
            return null;
        }
        // The value is stored in a local variable before it is returned, so that the "end" log is
        // written only after the SDK call has returned normally.
        String version = api.getSDKVersion();
        Logger.d(TAG, "getSDKVersion() end");
        return version;
    }

    /**
     * Callback for the first step of changing the bound phone: sending a code to the phone that is
     * currently bound.
     */
    public static interface GetOldSMSCodeForBoundNewPhoneResultCallback extends ResultCallback {
    }

    /**
     * 获取发送到旧手机上的验证码.
     *
     * @param callback 回调
     */
    public static void getOldSMSCodeForBoundNewPhone(final GetOldSMSCodeForBoundNewPhoneResultCallback callback) {
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getOldSMSCodeForBoundNewPhone() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // No phone number is passed. The SDK sends the code to the phone already bound to the
        // current account.
        api.getOldSMSCodeForBoundNewPhone(new AccountSilentAPI.OnGetSMSCodeResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "getOldSMSCodeForBoundNewPhone() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * Callback for sending a code to the new phone that is to be bound.
     */
    public static interface GetSMSCodeForBoundPhoneResultCallback extends ResultCallback {
    }

    /**
     * 获取发送到新手机上的验证码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    public static void getSMSCodeForBoundPhone(String phone, final GetSMSCodeForBoundPhoneResultCallback callback) {
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getSMSCodeForBoundPhone() null == api:" + (null == api) + ",phone:" + phone);
        if (null == api) {
            return;
        }
        // Second SMS step of rebinding. The code the new phone receives becomes boundNewPhone's
        // newSmsCode, and the code from getOldSMSCodeForBoundNewPhone becomes oldSmsCode.
        api.getSMSCodeForBoundPhone(phone, new AccountSilentAPI.OnGetSMSCodeResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "getSMSCodeForBoundPhone() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * 绑定新手机的回调
     */
    public static interface BoundNewPhoneResultCallback {
        /**
         * Named progress states for a caller to compare against. The wrapper forwards the SDK's
         * state integers unchanged, without mapping them onto these constants.
         */
        public static final int STATE_BOUNDING = 1;
        public static final int STATE_REFRESHING = 2;

        /**
         * @param state 状态：{STATE_BOUNDING} 或 {STATE_REFRESHING}
         */
        public void onStateChanged(int state);

        /**
         * @param result    结果。各种错误码。
         * @param errormsg  错误描述.
         * @param lastState 最后结束的状态
         */
        public void onResult(int result, String errormsg, int lastState);
    }

    /**
     * 绑定新手机。
     *
     * @param phone      手机号
     * @param oldSmsCode 旧手机号收到的验证码
     * @param newSmsCode 新手机号收到验证码
     * @param password   密码
     * @param callback   回调
     */
    public static void boundNewPhone(String phone, String oldSmsCode, String newSmsCode, String password, final BoundNewPhoneResultCallback callback) {
        // Does not take a ResultCallback. Both progress reports and the final result are forwarded
        // as they arrive, with no branching on result codes, so the caller must check result
        // itself, for example against ResultCode.SUCCESS.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "boundNewPhone() null == api:" + (null == api) + ",phone:" + phone);
        if (null == api) {
            return;
        }
        // The listener has two methods. onStateChanged may fire while the bind is in progress, and
        // onResult carries the final code together with the state the operation ended in.
        api.boundNewPhone(phone, oldSmsCode, newSmsCode, password, new AccountSilentAPI.OnBoundPhoneResultListener() {
            @Override
            public void onStateChanged(int state) {
                // Each state change is logged even when there is no callback to receive it.
                Logger.d(TAG, "boundNewPhone() onStateChanged() state:" + state + ",null == callback:" + (null == callback));
                if (null != callback) {
                    callback.onStateChanged(state);
                }
            }

            @Override
            public void onResult(int result, String errormsg, int lastState) {
                // lastState tells the caller which stage the operation had reached when it
                // finished, so a failure can be tied to binding or to refreshing.
                Logger.d(TAG, "boundNewPhone() onResult() code:" + result + ",errormsg:" + errormsg + ",lastState:" + lastState + ",null == callback:" + (null == callback));
                if (null != callback) {
                    callback.onResult(result, errormsg, lastState);
                }
            }
        });
    }

    /**
     * Callback for refreshing the current account's data from the server.
     */
    public interface RefreshAccountResultCallback extends ResultCallback {
    }

    /**
     * 刷新一下当前账号信息。后续从{@link #getCurrentUserInfo()}中获取到的信息，就是最新信息。使用之前需要先调用{@link #init(Context, InitResultCallback)}。
     *
     * @param callback 回调。
     */
    public static void refreshAccount(final RefreshAccountResultCallback callback) {
        // A successful refresh is what makes a later getCurrentUserInfo return current data. That
        // getter reads only what the SDK already holds.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "refreshAccount() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // onSuccess is called only when result is 0. On failure, previously cached user
        // information is all that getCurrentUserInfo can return.
        api.refreshAccount(new AccountSilentAPI.OnRefreshAccountResultListener() {

            @Override
            public void onResult(int result, String errmsg) {
                Logger.d(TAG, "refreshAccount() onResult() code:" + result + ",errormsg:" + errmsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (result == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(result, errmsg);
                }
            }
        });
    }

    /**
     * 获取该账号信息。
     *
     * @return 账户信息，如果需要更新用户信息，则需要先执行{@link #refreshAccount(RefreshAccountResultCallback)}
     */
    public static UserInfo getCurrentUserInfo() {
        // Synchronous read of the SDK's current user info. Call refreshAccount first if the values
        // must be up to date.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getCurrentUserInfo() null == api:" + (null == api));
        if (null == api) {
            return null;
        }
        // userInfo may be null even when the API is present, for example when no one is logged in.
        // The log line records whether that happened.
        UserInfo userInfo = api.getCurrentUserInfo();
        Logger.d(TAG, "getCurrentUserInfo() end null == userInfo:" + (null == userInfo));
        return userInfo;
    }

    /**
     * 获得当前账号。
     *
     * @return 账号字符串，api不可用时返回null
     */
    public static String getCurrentUserAccount() {
        // Of all the lookups in this class, only this one sends the client id and key again. The
        // SDK receives them each time instead of relying only on the init registration.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "getCurrentUserAccount() null == api:" + (null == api));
        if (null == api) {
            return null;
        }
        // Returns the SDK's result directly. A null return can therefore come either from a
        // missing silent API or from the SDK itself.
        return api.getCurrentUserAccount(CLIENT_ID, CLIENT_KEY);
    }

    /**
     * 上传头像的回调
     */
    public static interface UploadPortraitResultCallback {
        /**
         * 回调结果
         *
         * @param result   结果
         * @param errormsg 错误描述
         * @param url      链接
         */
        void onResult(int result, String errormsg, String url);
    }

    /**
     * 上传头像
     *
     * @param data     二进制的数据。通常是图片的数据
     * @param callback 回调
     */
    public static void uploadPortrait(byte[] data, final UploadPortraitResultCallback callback) {
        // The callback takes a URL as its third argument, so this does not use the success/error
        // split. The raw code is forwarded, and the caller must check it against
        // ResultCode.SUCCESS.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        // The byte count is appended to the log label only when data is present. For a 2048-byte
        // image the label becomes "data.length:2048"; for null data it stays "data.length:".
        String dataString = "data.length:";
        if (null != data) {
            dataString += data.length;
        }
        Logger.d(TAG, "uploadPortrait() null == api:" + (null == api) + ",data == null:" + (null == data) + dataString);
        // Logging happens before this check, so even a call that goes nowhere records the data
        // size.
        if (null == api) {
            return;
        }
        // The byte array is handed to the SDK as is. This method does not check it for size or
        // format.
        api.uploadPortrait(data, new AccountSilentAPI.OnUploadPortraitResultListener() {
            public void onResult(int code, String errormsg, String url) {
                Logger.d(TAG, "uploadPortrait() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                // With no callback, the returned URL is only visible in the log.
                if (null == callback) {
                    return;
                }
                callback.onResult(code, errormsg, url);
            }
        });
    }

    /**
     * 修改昵称的回调
     */
    public static interface ChangeNicknameResultCallback {
        /**
         * 修改昵称后的回调
         *
         * @param result   结果。
         * @param errormsg 错误描述。
         * @param newName  新名字。
         */
        void onResult(int result, String errormsg, String newName);
    }

    /**
     * 修改昵称
     *
     * @param nickname 昵称
     * @param callback 回调
     */
    public static void changeNickname(String nickname, final ChangeNicknameResultCallback callback) {
        // The nickname is logged and forwarded. The callback receives the name the SDK reports,
        // which the caller can compare with the name it asked for.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "changeNickname() null == api:" + (null == api) + ",nickname:" + nickname);
        if (null == api) {
            return;
        }
        // The result code is not turned into success or failure here. It is forwarded together
        // with errormsg and the new name.
        api.changeNickname(nickname, new AccountSilentAPI.OnChangeNicknameResultListener() {
            @Override
            public void onResult(int result, String errormsg, String newNickName) {
                Logger.d(TAG, "changeNickname() onResult() code:" + result + ",errormsg:" + errormsg + ",newNickName:" + newNickName + ",null == callback:" + (null == callback));
                // The newNickName value reported by the SDK is passed through unchanged, including
                // when the result code signals failure.
                if (null != callback) {
                    callback.onResult(result, errormsg, newNickName);
                }
            }
        });
    }

    /**
     * Callback for changing the password of the logged-in account. INVALID_ORIG_PASSWD is one of
     * the codes a caller may receive through onError.
     */
    public static interface ChangePasswordCallback extends ResultCallback {
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    回调
     */
    public static void changePassword(String oldPassword, String newPassword, final ChangePasswordCallback callback) {
        // Neither password is written to the log. Only whether the API is present and the outcome
        // are logged.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "changePassword() null == api:" + (null == api));
        if (null == api) {
            return;
        }
        // The app-facing name is changePassword, but the SDK method and listener are named
        // changePasswd.
        api.changePasswd(oldPassword, newPassword, new AccountSilentAPI.OnChangePasswdResultListener() {
            @Override
            public void onResult(int code, String errormsg) {
                Logger.d(TAG, "changePassword() onResult() code:" + code + ",errormsg:" + errormsg + ",null == callback:" + (null == callback));
                if (null != callback) {
                    if (code == ResultCode.SUCCESS) {
                        callback.onSuccess();
                        return;
                    }
                    callback.onError(code, errormsg);
                }
            }
        });
    }

    /**
     * 查询积分增加历史记录的回调
     */
    public interface QueryPointAddRecordsResultCallback {
        /**
         * Receives one page of point-gain records plus the SDK's paging parameters. The result
         * code is forwarded without being checked.
         */
        public void onResult(int result, String errormsg, List<AccountSilentAPI.PointAddRecord> infoList, AccountSilentAPI.RecordPagingParam param);
    }

    /**
     * 查询积分增加的记录。
     *
     * @param pageSize 每页的记录数量
     * @param pageNo   查询的页序号
     * @param callback 回调
     */
    public static void queryPointAddRecords(int pageSize, int pageNo, final QueryPointAddRecordsResultCallback callback) {
        // pageSize and pageNo go to the SDK unchanged. A value the SDK rejects would come back as
        // a result code such as INVALID_PAGE_SIZE (1002).
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "queryPointAddRecords() null == api:" + (null == api) + ",pageSize:" + pageSize + ",pageNo:" + pageNo);
        if (null == api) {
            return;
        }
        // The callback is called with the SDK's list and paging object exactly as received, so
        // callers must check result before using infoList.
        api.queryPointAddRecords(pageSize, pageNo, new AccountSilentAPI.OnQueryPointAddRecordsResultListener() {
            public void onResult(int result, String errormsg, List<AccountSilentAPI.PointAddRecord> infoList, AccountSilentAPI.RecordPagingParam param) {
                Logger.d(TAG, "queryPointAddRecords() onResult() code:" + result + ",errormsg:" + errormsg + ",result:" + infoList + ",param:" + param + ",null == callback:" + (null == callback));
                // Calls made for several pages are not linked here. Each call gets its own
                // listener and its own callback.
                if (null != callback) {
                    callback.onResult(result, errormsg, infoList, param);
                }
            }
        });
    }

    /**
     * Like QueryPointAddRecordsResultCallback, but the list holds point-consumption records.
     */
    public static interface QueryPointConsumeRecordsResultCallback {
        public void onResult(int result, String errormsg, List<AccountSilentAPI.PointConsumeRecord> infoList, AccountSilentAPI.RecordPagingParam param);
    }

    /**
     * 查询记录信息
     *
     * @param pageSize 每页的数量
     * @param pageNo   查询的页码
     * @param callback 回调
     */
    public static void queryPointConsumeRecords(int pageSize, int pageNo, final QueryPointConsumeRecordsResultCallback callback) {
        // Same paging contract as queryPointAddRecords. The parameters are logged and then
        // forwarded unchanged.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "queryPointConsumeRecords() null == api:" + (null == api) + ",pageSize:" + pageSize + ",pageNo:" + pageNo);
        if (null == api) {
            return;
        }
        api.queryPointConsumeRecords(pageSize, pageNo, new AccountSilentAPI.OnQueryPointConsumeRecordsResultListener() {
            public void onResult(int result, String errormsg, List<AccountSilentAPI.PointConsumeRecord> infoList, AccountSilentAPI.RecordPagingParam param) {
                Logger.d(TAG, "queryPointConsumeRecords() onResult() code:" + result + ",errormsg:" + errormsg + ",result:" + infoList + ",param:" + param + ",null == callback:" + (null == callback));
                // The null check returns early here, while the add-records listener nests its
                // dispatch inside the check. The outcome is the same.
                if (callback == null) {
                    return;
                }
                callback.onResult(result, errormsg, infoList, param);
            }
        });
    }

    /**
     * Receives the SDK's result code, message and list of order entries. There is no success/error
     * split, so a code such as USER_ORDER_BIZ_NOT_FOUND (-6) arrives together with whatever list
     * the SDK supplies.
     */
    public static interface QueryUserOrderBizResultCallback {
        public void onResult(int code, String errormsg, List<UserOrderBiz> result);
    }

    /**
     * 查询充值记录
     *
     * @param bizCode  业务编号
     * @param callback 回调
     */
    public static void queryUserOrderBiz(String bizCode, final QueryUserOrderBizResultCallback callback) {
        // bizCode is forwarded as given and picks which business's orders the SDK queries.
        AccountSilentAPI api = UnipayAccountPlatform.getSilentAPI();
        Logger.d(TAG, "queryUserOrderBiz() null == api:" + (null == api) + ",bizCode:" + bizCode);
        if (null == api) {
            return;
        }
        // The listener logs the whole list and then hands the code, message and list to the caller
        // together.
        api.queryUserOrderBiz(bizCode, new AccountSilentAPI.OnQueryUserOrderBizResultListener() {
            @Override
            public void onResult(int code, String errormsg, List<UserOrderBiz> result) {
                Logger.d(TAG, "queryUserOrderBiz() onResult() code:" + code + ",errormsg:" + errormsg + ",result:" + result + ",null == callback:" + (null == callback));
                // Without a callback, the only record of the query result is the debug log.
                if (null != callback) {
                    callback.onResult(code, errormsg, result);
                }
            }
        });
    }
}
