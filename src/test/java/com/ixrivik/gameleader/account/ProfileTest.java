package com.ixrivik.gameleader.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.ui.MainActivity;
import com.ixrivik.gameleader.ui.ModifyPhoneNumStep1Activity;
import com.ixrivik.gameleader.ui.ModifyPhoneNumStep2Activity;
import com.ixrivik.gameleader.ui.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.ApiServer;
import testutil.Wait;

import static com.ixrivik.gameleader.account.AccountTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen opened from the Me tab's avatar: a new portrait and a new phone number. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        reset();
        signedIn();
    }

    private static void savePng(File file, int colour) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour at the centre of what the view shows, once a running fade has ended. */
    private static int centre(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPortraitIsUploadedAndShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MainActivity> main = meTab();
        PersonalInfoActivity info = open(main.get(), R.id.mine_header, PersonalInfoActivity.class).get();
        info.findViewById(R.id.fl_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        savePng(picture, Color.RED);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the system crop app writes the square picture where it is asked to
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        savePng(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), Color.GREEN);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

        Wait.until(() -> UserInfo.getInstance().getAvatarAddress().contains("/files/portrait/"));
        Wait.until(() -> centre(info.findViewById(R.id.iv_header)) == Color.GREEN);
        info.finish();
        main.pause().resume();
        Wait.until(() -> centre(main.get().findViewById(R.id.mine_header)) == Color.GREEN);
    }

    @Test
    public void phoneNumberChangesInTwoSteps() {
        String oldPhone = UserInfo.getInstance().getTelephone();
        String newPhone = newPhone();
        String registerCode = ApiServer.lastCode(oldPhone);
        PersonalInfoActivity info = open(meTab().get(), R.id.mine_header, PersonalInfoActivity.class).get();
        ModifyPhoneNumStep1Activity step1 = open(info, R.id.btn_modify, ModifyPhoneNumStep1Activity.class).get();
        assertEquals(oldPhone, text(step1.getWindow().getDecorView(), R.id.ed_phone_num));
        step1.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> !ApiServer.lastCode(oldPhone).equals(registerCode));
        Wait.until(() -> text(step1.getWindow().getDecorView(), R.id.btn_get_verification_code).endsWith("s"));
        assertFalse(step1.findViewById(R.id.btn_get_verification_code).isEnabled());
        type(step1, R.id.ed_pass_word, ApiServer.lastCode(oldPhone));
        step1.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> shadowOf(step1).peekNextStartedActivity() != null);

        ModifyPhoneNumStep2Activity step2 = next(ModifyPhoneNumStep2Activity.class).get();
        type(step2, R.id.ed_phone_num, newPhone);
        step2.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> ApiServer.lastCode(newPhone) != null);
        Wait.until(() -> text(step2.getWindow().getDecorView(), R.id.btn_get_verification_code).endsWith("s"));
        assertFalse(step2.findViewById(R.id.btn_get_verification_code).isEnabled());
        type(step2, R.id.ed_pass_word, ApiServer.lastCode(newPhone));
        step2.findViewById(R.id.btn_modify).performClick();
        Wait.until(() -> newPhone.equals(UserInfo.getInstance().getTelephone()));
    }
}
