/*
 * Logs the current user into a remote service and stores the returned id, token and login type in
 * GameLeaderUtils. loginDaShen picks an identity and sends it, with the user's nickname and
 * avatar, through HttpApi.loginWithThirdParty. The asynchronous callback then reports the outcome
 * to the optional listener set with setListener.
 */
package com.ixrivik.gameleader.manager;

import android.text.TextUtils;

import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.GetMediaLoginDecryptResponse;
import com.ixrivik.gameleader.bean.response.callback.GetMediaLoginCallback;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.L;
import com.ixrivik.gameleader.utils.TDevice;

import okhttp3.Call;

public class DaShenManager {
    private static DaShenManager instance = null;
    private OnDaShenManagerListener listener;

    public void loginDaShen() {
        String loginId;
        // Final so the anonymous callback can capture it; it is stored only once the login
        // succeeds.
        final int loginType;
        // A non-empty user id logs in as type 0 with that id. Otherwise type 1 uses the device
        // UUID, so a user without an id still gets a session tied to the device.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            loginType = 0;
            loginId = UserInfo.getInstance().getUserId();

        } else {
            loginType = 1;
            loginId = TDevice.getDeviceUuid();
        }
        HttpApi.loginWithThirdParty(UserInfo.getInstance().getNickName(), UserInfo.getInstance().getAvatarAddress(), loginId, new GetMediaLoginCallback() {
            // Success needs a non-null response, non-null result data and result code "1". A null
            // response, null data or any other code reports failure, and the stored values change
            // only on success.
            public void handleLoginResponse(GetMediaLoginDecryptResponse getMediaResponse, int id) {
                if (getMediaResponse != null && getMediaResponse.getResultData() != null) {
                    if ("1".equals(getMediaResponse.getResultCode())) {
                        String oid = getMediaResponse.getResultData().getUid();
                        String token = getMediaResponse.getResultData().getToken();
                        GameLeaderUtils.getInstance().setUserIdDashen(oid);
                        GameLeaderUtils.getInstance().setToken(token);
                        GameLeaderUtils.getInstance().setLoginType(loginType);
                        // The listener is optional, so every notification checks it for null.
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                        L.logDebugTagged("--22--", "oid:" + oid);
                    } else {
                        if (listener != null) {
                            listener.onLoginFailed();
                        }
                        L.logDebugTagged("--22--", "登陆大神服务器失败：" + getMediaResponse.getResultCode());
                    }
                } else {
                    if (listener != null) {
                        listener.onLoginFailed();
                    }
                }
            }

            // Transport errors report failure to the listener the same way as a rejected login.
            @Override
            public void onError(Call call, Exception e, int id) {
                L.logDebugTagged("--22--","登陆大神服务器onError");
                if (listener != null) {
                    listener.onLoginFailed();
                }
            }

            @Override
            public void onResponse(GetMediaLoginDecryptResponse response, int id) {
                handleLoginResponse(response, id);
            }
        });

    }

    public void setListener(OnDaShenManagerListener listener) {
        this.listener = listener;
    }

    public interface OnDaShenManagerListener {

        public void onLoginSuccess();

        public void onLoginFailed();
    }
}
