package com.ixrivik.gameleader.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.ui.ModifyPhoneNumStep1Activity;
import com.ixrivik.gameleader.ui.ModifyPhoneNumStep2Activity;
import com.ixrivik.gameleader.ui.PersonalInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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

    private static void savePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickedPortraitIsUploadedAndItsUrlSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalInfoActivity info = open(meTab().get(), R.id.mine_header, PersonalInfoActivity.class).get();
        info.findViewById(R.id.fl_header).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        savePng(picture);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the system crop app writes the square picture where it is asked to
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        savePng(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);

        Wait.until(() -> UserInfo.getInstance().getAvatarAddress().contains("/files/portrait/"));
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
        type(step1, R.id.ed_pass_word, ApiServer.lastCode(oldPhone));
        step1.findViewById(R.id.btn_submit).performClick();
        Wait.until(() -> shadowOf(step1).peekNextStartedActivity() != null);

        ModifyPhoneNumStep2Activity step2 = next(ModifyPhoneNumStep2Activity.class).get();
        type(step2, R.id.ed_phone_num, newPhone);
        step2.findViewById(R.id.btn_get_verification_code).performClick();
        Wait.until(() -> ApiServer.lastCode(newPhone) != null);
        type(step2, R.id.ed_pass_word, ApiServer.lastCode(newPhone));
        step2.findViewById(R.id.btn_modify).performClick();
        Wait.until(() -> newPhone.equals(UserInfo.getInstance().getTelephone()));
    }
}
