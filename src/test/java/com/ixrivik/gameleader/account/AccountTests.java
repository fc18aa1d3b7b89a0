package com.ixrivik.gameleader.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import stubserver.ApiServer;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: the Me tab, the screens it opens, and users made on the stand-in server. */
final class AccountTests {
    private static final Random RANDOM = new Random();

    private AccountTests() {
    }

    /** Servers up and nobody signed in. */
    static void reset() {
        StubServers.startAll();
        UserInfo.getInstance().reset();
        UserInfo.getInstance().save();
    }

    static String newPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** Another device talks to the app's server: the body of its reply. */
    static JsonObject post(String path, JsonObject header, String... body) throws Exception {
        JsonObject b = new JsonObject();
        for (int i = 0; i < body.length; i += 2) b.addProperty(body[i], body[i + 1]);
        JsonObject req = new JsonObject();
        req.add("header", header);
        req.add("body", b);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServers.HTTP_PORT + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(req.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            byte[] all = in.readAllBytes();
            return new JsonParser().parse(new String(all, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("body");
        }
    }

    /** A number registered on the server from elsewhere; returns the reply's data (userId, sessionId, ...). */
    static JsonObject registered(String phone) throws Exception {
        post("user/registerCode", new JsonObject(), "telephone", phone);
        JsonObject body = post("user/register", new JsonObject(), "telephone", phone, "code", ApiServer.lastCode(phone));
        assertEquals("0", body.get("respCode").getAsString());
        return body.getAsJsonObject("data");
    }

    /** The app holds this user's session, as after a login. */
    static JsonObject signedIn() throws Exception {
        JsonObject d = registered(newPhone());
        UserInfo u = UserInfo.getInstance();
        u.setUserId(d.get("userId").getAsString());
        u.setSessionId(d.get("sessionId").getAsString());
        u.setTelephone(d.get("telephone").getAsString());
        u.setNickName(d.get("nickName").getAsString());
        u.setAvatarAddress("");
        u.setLogin(true);
        u.save();
        return d;
    }

    /** The app's start, then the Me tab. */
    static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.tab_llyt)).getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        return next(screen);
    }

    static <T extends Activity> ActivityController<T> next(Class<T> screen) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
