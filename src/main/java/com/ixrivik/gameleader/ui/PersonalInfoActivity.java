/*
 * Lets the signed-in user view their profile, log out, open the phone-number and nickname screens,
 * and replace their portrait. A portrait change runs through request codes: the bottom sheet
 * starts either the gallery picker (2) or the camera (1), onActivityResult sends the chosen image
 * to the system cropper (0), and the crop result triggers uploadPortrait. The fields portraitPath,
 * portraitFile and photoUri carry file locations between these asynchronous steps, so the crop
 * target must be created before the upload reads it. onResume reloads the UI from the UserInfo
 * singleton and closes the screen when no user is logged in.
 */
package com.ixrivik.gameleader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixrivik.gameleader.MyApplication;
import com.ixrivik.gameleader.R;
import com.ixrivik.gameleader.base.BaseActivity;
import com.ixrivik.gameleader.bean.UserInfo;
import com.ixrivik.gameleader.bean.response.UpdatePortraitResponse;
import com.ixrivik.gameleader.bean.response.callback.UpdatePortraitCallback;
import com.ixrivik.gameleader.fragment.flow.vpn.VpnSdk;
import com.ixrivik.gameleader.okhttp.remote.HttpApi;
import com.ixrivik.gameleader.utils.CommonUtils;
import com.ixrivik.gameleader.utils.FileUtil;
import com.ixrivik.gameleader.utils.GameLeaderUtils;
import com.ixrivik.gameleader.utils.ImageUtils;
import com.ixrivik.gameleader.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class PersonalInfoActivity extends BaseActivity{
    private final String logTag = "PersonalInfoActivity";

    private TextView titleView;

    private Button leftBtn;

    /** 个人信息成员变量***/
    private ImageView headerImage;
    private TextView nickNameView;
    private TextView accountIdView;
    private TextView phoneNumView ;
    private Button modifyBtn;
    private Button logoutBtn;
    private RelativeLayout headerLayout;
    private FrameLayout headerFrame;

    /**
     * Edge length in pixels of the square crop output, also used as the decode size when the
     * cropped file is checked before upload.
     */
    private static final int CROP_SIZE = 200;

    private Dialog chooseDialog;
    private Uri photoUri;
    /**
     * Cropped portraits are written under external storage in GameLeader/Portrait/.
     */
    private static final String portraitDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+"/GameLeader/Portrait/";
    private String portraitPath;
    private File portraitFile;
    private Bitmap portraitBitmap;

    /**
     * Builds the file the cropper will write to, records it in portraitPath and portraitFile for
     * uploadPortrait, and returns its file Uri, or null with a toast when external storage is not
     * mounted.
     */
    private Uri createCropUri(Uri uri) {

        String state = Environment.getExternalStorageState();
        Uri tempUri = null;
        if (state.equals(Environment.MEDIA_MOUNTED)) {

            File photoPicDir = new File(portraitDir);

            if (!photoPicDir.exists()) {
                photoPicDir.mkdirs();
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(new Date());


            // The source path is resolved first by ImageUtils.getImagePath and, if that gives
            // nothing, by querying through this context, so the crop file can keep the source
            // extension.
            String orig = ImageUtils.getImagePath(uri);
            if (StringUtils.isEmpty(orig)) {
                orig = ImageUtils.queryImagePath(this, uri);
            }

            String fileSuffix = FileUtil.getFileExtension(orig);
            if (StringUtils.isEmpty(fileSuffix)) {//从相机中选择
                fileSuffix = "jpg";
            }

            // For a source ending in .png the target becomes gl_crop_<yyyyMMddHHmmss>.png in
            // portraitDir, so each crop gets a new name down to the second.
            String tempPicName = "gl_crop_" + timeStamp +"." + fileSuffix;
            portraitPath = portraitDir + tempPicName;

            portraitFile = new File(portraitPath);

            tempUri = Uri.fromFile(portraitFile);

        } else {

            Toast.makeText(this, getResources().getString(R.string.save_head_failed), Toast.LENGTH_SHORT).show();

        }

        return tempUri;
    }

    /**
     * Launches the system crop action on the given image, asking for a 1:1 region scaled to
     * CROP_SIZE by CROP_SIZE and written to the Uri from createCropUri; the result comes back to
     * onActivityResult under request code 0.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        Uri tempUri = createCropUri(uri);
        intent.putExtra("output", tempUri);

        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);

        intent.putExtra("scale", true);// 黑边
        intent.putExtra("scaleUpIfNeeded", true);// 黑边

        startActivityForResult(intent, 0);
    }

    /**
     * Builds the pick/take/cancel sheet once and reuses it on later taps; each button dismisses it
     * before starting its action.
     */
    private void showChooseDialog() {
        if (null == chooseDialog) {

            chooseDialog = new Dialog(this, R.style.ActionSheetDialogStyle);

            LayoutInflater inflater = LayoutInflater.from(this);

            View view = inflater.inflate(R.layout.dialog_choose, null);

            Button pickPhotoButton = (Button) view.findViewById(R.id.choosePhoto);
            Button takePhotoButton = (Button) view.findViewById(R.id.takePhoto);
            Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

            pickPhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                    pickImage();
                }
            });

            takePhotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                    takePhoto();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseDialog.dismiss();
                }
            });

            chooseDialog.setContentView(view);
            // The window is pinned to the bottom and stretched to the full screen width so the
            // dialog shows as an action sheet.
            Window dialogWindow = chooseDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = CommonUtils.getScreenWidth(this);
            dialogWindow.setAttributes(lp);

        }

        chooseDialog.show();
    }

    /**
     * Checks that the crop produced a readable image and uploads the file; on success the new
     * avatar address is saved in UserInfo and loaded into headerImage.
     */
    private void uploadPortrait(){
        createProgressDialog("正在上传头像...");
        if(StringUtils.isEmpty(portraitPath)
                || (!portraitFile.exists())){

            dismissProgressDialog();
            Toast.makeText(this, getResources().getString(R.string.upload_head_failed), Toast.LENGTH_SHORT).show();
            return;

        }

        // Decoding at crop size only verifies the file is a usable image; the file itself, not
        // this bitmap, is what gets uploaded, and a failed decode ends the upload without a
        // message.
        portraitBitmap = ImageUtils.decodeBitmap(portraitPath, CROP_SIZE, CROP_SIZE);

        if(null == portraitBitmap){
            dismissProgressDialog();
            return;
        }

        HttpApi.updatePortrait(FileUtil.getFileName(portraitPath), portraitFile, new UpdatePortraitCallback(){
            @Override
            public void onResponse(UpdatePortraitResponse response, int requestId) {
                dismissProgressDialog();
                //仅用作用户有多地登录的情况
                if(null != response){
                    // Either of these two codes shows the same session dialog.
                    String expiredCode = response.getSessionExpiredCode();
                    if(expiredCode.equals("5010")){
                        showSessionExpiredDialog();
                    }else if(expiredCode.equals("5001")){
                        showSessionExpiredDialog();
                    }
                }
                // When the level is "strong" nothing else is processed after the dialog.
                if(response.getSessionExpiredLevel().equals("strong")){
                    return;
                }
                // The success path needs every field down to headUrl; if any is missing the else
                // branch decides between the session dialog and a generic error.
                if(null != response && null != response.getBody()
                        && null != response.getBody().getRespCode()
                        && null != response.getBody().getData()
                        && null != response.getBody().getData().getHeadUrl()){
                    if(response.getBody().getRespCode().equals("0")){//success
                        Logger.t("PersonalInfoActivity").d("upload protrait succeed!");
                        showToast("修改头像成功");

                        // Saving after setting the address persists the new avatar so later
                        // screens and refreshUserInfo show it.
                        UserInfo.getInstance().setAvatarAddress(response.getBody().getData().getHeadUrl());
                        UserInfo.getInstance().save();
                        Logger.t("PersonalInfoActivity").d("update protrait:" + response.getBody().getData().getHeadUrl());
                        Glide.with(MyApplication.getInstance()).load(UserInfo.getInstance().getAvatarAddress())
                                .centerCrop()
                                .placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher)
                                .into(headerImage);
                    }else{
                        showToast("系统异常，请稍后重试");
                    }
                }else{

                    // A respCode of "10001" with no usable data shows the session dialog instead
                    // of the error toast.
                    if(null != response && null != response.getBody() &&
                            null != response.getBody().getRespCode() &&
                            response.getBody().getRespCode().equals("10001")){
                        showSessionExpiredDialog();
                    }else{
                        showToast("系统异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                showToast("系统异常，请稍后重试");
            }
        });
    }

    /**
     * Below API 19 a generic content request is used; on newer versions the MediaStore external
     * images collection is picked from directly. Both return under request code 2 with the image
     * Uri in the result data.
     */
    private void pickImage(){
        Intent intent;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"),
                    2);
        }
    }

    /**
     * Asks the camera to write a new JPEG into GameLeader/Camera; the target Uri is kept in
     * photoUri because the camera result is read from that file, not from the returned Intent.
     */
    private void takePhoto(){

        String state = Environment.getExternalStorageState();
        String photoPicDir = "";

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            photoPicDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "GameLeader"+ File.separator + "Camera";
            File photoPicDirFile = new File(photoPicDir);
            if (!photoPicDirFile.exists()) {
                photoPicDirFile.mkdirs();
            }
        }

        // An empty directory string means storage was not mounted, so no capture is started.
        if(!StringUtils.isEmpty(photoPicDir)){

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dateFormat.format(new Date());

            String tempPicName = "gl_" + timeStamp + ".jpg";
            // A name like gl_<yyyyMMddHHmmss>.jpg keeps each capture separate.
            photoUri = Uri.fromFile(new File(photoPicDir, tempPicName));
            String photoPath = photoPicDir + tempPicName;

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        }else{
            showToast(R.string.save_pic_failed);
        }

    }

    /**
     * 刷新界面的展示
     */
    private void refreshUserInfo() {
        // Runs from onResume, so edits made in the nickname or phone screens show on return, and a
        // logout done elsewhere closes this page.
        if (UserInfo.getInstance().isLogin()) {
            nickNameView.setText(UserInfo.getInstance().getNickName());
            accountIdView.setText(UserInfo.getInstance().getUserId());
            phoneNumView.setText(UserInfo.getInstance().getTelephone());
            Glide.with(MyApplication.getInstance()).load(UserInfo.getInstance().getAvatarAddress()).centerCrop()
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(headerImage);
        } else {
            nickNameView.setText("");
            accountIdView.setText("");
            phoneNumView.setText("");
            headerImage.setImageResource(R.mipmap.ic_launcher);
            // 退出该页面
            finish();
        }
    }

    /**
     * Reset followed by save persists the cleared user before the VPN and flow state are torn
     * down, so onResume elsewhere sees a logged-out user.
     */
    private void logout() {
        UserInfo.getInstance().reset();
        UserInfo.getInstance().save();
        // 关闭VPN
        VpnSdk.closeVpn(this.activity);
        GameLeaderUtils.getInstance().setFlowOrdered(false);
        GameLeaderUtils.getInstance().reset();
        Toast.makeText(this, "退出账号成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Does nothing when no user is logged in.
     */
    private void startModifyPhone() {
        // 检测是否登录了用户
        if (UserInfo.getInstance().isLogin()) {
            Intent intent = new Intent(this, ModifyPhoneNumStep1Activity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Restores the camera target saved in onSaveInstanceState, so a request code 1 result can
        // still be cropped if the activity was recreated while the camera was open.
        if (null != savedInstanceState) {
            photoUri = savedInstanceState.getParcelable("ORIG_URI");
        }

        setContentView(R.layout.activity_personal_info);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("个人资料");
        leftBtn = (Button)findViewById(R.id.left_btn);
        headerImage = (ImageView) findViewById(R.id.iv_header);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        accountIdView = (TextView) findViewById(R.id.tv_account_id);
        phoneNumView = (TextView) findViewById(R.id.tv_phone_num);
        modifyBtn = (Button) findViewById(R.id.btn_modify);
        logoutBtn = (Button) findViewById(R.id.btn_logout);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        headerFrame = (FrameLayout) findViewById(R.id.fl_header);
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startModifyPhone();
            }
        });

        logoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        // This row opens the nickname editor; the portrait change is on headerFrame below.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalInfoActivity.this,
                        ModifyNickNameActivity.class);
                startActivity(intent);
            }
        });

        headerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showChooseDialog();

            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored at every step, so the flow just stops.
        if(Activity.RESULT_OK == resultCode){

            switch (requestCode) {

                case 0: {
                    uploadPortrait();
                    break;
                }
                case 1: {

                    // Camera results are cropped from the file written to photoUri.
                    startCrop(photoUri);

                    break;
                }
                case 2: {
                    // Picker results carry the chosen image Uri in the returned Intent.
                    startCrop(data.getData());
                    break;
                }
                default:
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {

        // Dismissing the sheet here keeps its window from outliving the activity.
        if (null != chooseDialog) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved before super so the camera target survives process or configuration recreation;
        // initView reads the same "ORIG_URI" key.
        outState.putParcelable("ORIG_URI", photoUri);
        super.onSaveInstanceState(outState);
        Logger.t("PersonalInfoActivity").d("onSaveInstanceState!");
    }



}
