/*
 * Shows and edits the logged-in member's profile: nickname, sex, birthday and avatar. On creation
 * it reads the login key from the application object and fetches the current profile to fill the
 * text views. Edits only change those views and the shared fields. The confirm button reads the
 * views back and posts them, with the chosen avatar file, in one multipart request. Nickname and
 * sex come back from child activities through onActivityResult, the birthday from a bottom popup
 * date picker, and the avatar from the camera or a cropping gallery pick, both writing into the
 * file that file and imageUri point at.
 */
package com.teldabex.silingnongpin.ui.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.teldabex.silingnongpin.R;
import com.teldabex.silingnongpin.common.AnimateFirstDisplayListener;
import com.teldabex.silingnongpin.common.MyShopApplication;
import com.teldabex.silingnongpin.common.SystemHelper;
import com.teldabex.silingnongpin.custom.CircularImage;
import com.teldabex.silingnongpin.http.RemoteDataHandler;
import com.teldabex.silingnongpin.http.ResponseData;
import com.teldabex.silingnongpin.util.SharePreUtils;
import com.teldabex.silingnongpin.util.SysoUtils;
import com.teldabex.silingnongpin.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名: AcountSettingActivity
 * 类描述: 账户设置界面
 */
public class AcountSettingActivity extends Activity implements View.OnClickListener {

    private TextView tv_nickname;
    private TextView tv_sex;
    private TextView tv_birthday;
    private RelativeLayout rl_nickname, rl_Sex, rl_birthday, rl_portrait;
    private CircularImage img_portrait;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper
            .getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private MyShopApplication application;
    /**
     * Login key read once in initView and sent with both the profile fetch and the submit; it is
     * not re-read while this screen stays open.
     */
    private String key;
    /**
     * Last decoded, subsampled avatar preview; it is only used to set the portrait view.
     */
    private Bitmap bitmap;
    /**
     * Request codes for the cropping gallery pick and for the crop step after a camera shot. The
     * second switch in onActivityResult matches these against requestCode, while nickname and sex
     * results are matched by result code.
     */
    private static final int SELECT_PIC = 123;
    private static final int CROP_PIC = 125;
    /**
     * Avatar file in the aaaa folder on external storage, replaced each time a source is chosen in
     * the dialog. submitAccountSettings uploads whatever it points at, and it stays null until the
     * user picks the camera or the gallery.
     */
    private File file;
    /**
     * The URI form of file once a source is chosen; the value set in onCreate points at the
     * storage root and is overwritten before any image result is read.
     */
    private Uri imageUri;// 要存储图片的位置
    /**
     * Sex code sent to the server: 1 for 男, 2 for 女, 3 for 保密, following the label mapping in
     * getData and submitAccountSettings.
     */
    private String flag = "3";// 性别
    /**
     * Birthday as yyyy-MM-dd, updated by the date picker's change listener and copied to the
     * birthday view only on confirm; it keeps its last value between popups.
     */
    String date = "1991-01-01";// 生日
    /**
     * Last nickname returned by ModifyNameActivity; the submit only logs it, since the request
     * reads the nickname view instead.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountsetting);
        // Initial target in the storage root, named by getPhotoFileName; both dialog buttons
        // replace it, together with file, before starting the camera or gallery.
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                getPhotoFileName()));
        initView();
    }

    /**
     * Must run after setContentView because it looks views up; it ends by starting the fetch, so
     * every view exists before the callback fills them.
     */
    private void initView() {
        application = (MyShopApplication) getApplicationContext();
        key = application.getLoginKey();
        rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        rl_Sex = (RelativeLayout) findViewById(R.id.rl_Sex);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        img_portrait = (CircularImage) findViewById(R.id.img_portrait);
        ImageView image = (ImageView) findViewById(R.id.imageBack);
        rl_portrait = (RelativeLayout) findViewById(R.id.rl_portrait);
        TextView textOKID = (TextView) findViewById(R.id.textOKID);
        image.setOnClickListener(this);
        textOKID.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_Sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_portrait.setOnClickListener(this);

        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取个人帐户资料
     */
    private void getData() {
        // Posts the login key to the member information endpoint. The callback parses the reply
        // only when the handler reports code 200; otherwise the views stay as laid out.
        String url = "https://www.farmshop.example/mobile/index.php?act=member_information&op=index";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", key);
        SysoUtils.syso("获取个人账户信息的url是：" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, map, application,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            SysoUtils.syso("获取个人账户资料的json是：" + json);
                            try {
                                JSONObject obj = new JSONObject(json);
                                // A JSON null nickname shows as empty text; isNull is also true
                                // for a missing key, which getString would throw on.
                                String nickName = obj.isNull("nicheng") ? "" : obj.getString("nicheng");
                                tv_nickname.setText(nickName);
                                // org.json's getString turns a JSON null into the text null, hence
                                // this comparison; a missing birthday key throws and skips the sex
                                // and avatar fields below.
                                String birthday = obj.getString("birthday").equals("null") ? "" : obj
                                        .getString("birthday");
                                tv_birthday.setText(birthday);
                                String sex = obj.getString("member_sex");
                                String memberAvatar = obj.getString("member_avatar");
                                imageLoader.displayImage(memberAvatar,
                                        img_portrait, options, animateFirstListener);
                                // Codes map to labels as 1 男, 2 女, and 3 or anything else 保密;
                                // submitAccountSettings reverses this from the label text.
                                if (sex.equals("3")) {
                                    tv_sex.setText("保密");
                                } else if (sex.equals("1")) {
                                    tv_sex.setText("男");
                                } else if (sex.equals("2")) {
                                    tv_sex.setText("女");
                                } else {
                                    tv_sex.setText("保密");
                                }
                                obj.getString("member_avatar");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageBack:
                finish();
                break;
            case R.id.textOKID:// 确定按钮
                submitAccountSettings();
                break;
            case R.id.rl_portrait:// 头像
                callPhotoAlbumAndCamera();
                break;
            case R.id.rl_nickname:// 昵称
                // The nickname and sex editors are started with 99 and 88, and onActivityResult
                // compares those same numbers with the returned result code, so the child
                // activities must set their result to them.
                Intent nameintent = new Intent(this, ModifyNameActivity.class);
                startActivityForResult(nameintent, 99);
                break;
            case R.id.rl_Sex:// 性别
                Intent sexIntent = new Intent(this, ModifySexActivity.class);
                startActivityForResult(sexIntent, 88);
                break;
            case R.id.rl_birthday:// 生日
                showDatePopWindow();
                break;
            default:
                break;
        }

    }

    /**
     * 提交帐户设置
     */
    private void submitAccountSettings() {
        // A new client per submit with a 50000 ms (50 s) timeout; adding a File below makes the
        // request multipart.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(50000); // 设置链接超时

        RequestParams param = new RequestParams();
        // The sex code is rebuilt from the label rather than taken from flag, so labels set by
        // getData or by the sex editor both submit; for example 女 gives 2, and any unrecognised
        // text gives 3.
        String seetext = tv_sex.getText().toString().trim();
        if (seetext.equals("保密")) {
            flag = "3";
        } else if (seetext.equals("男")) {
            flag = "1";
        } else if (seetext.equals("女")) {
            flag = "2";
        } else {
            flag = "3";
        }
        String url = "https://www.farmshop.example/mobile/index.php?act=member_information&op=member";
        SysoUtils.syso("提交账户设置的url是：" + url);
        param.put("key", key);
        param.put("member_sex", flag);
        // Nickname and birthday are sent as shown in their views after trimming; an empty view
        // sends an empty string.
        param.put("nicheng", tv_nickname.getText().toString().trim());
        param.put("birthday", tv_birthday.getText().toString().trim());
        try {
            // RequestParams checks the file as it is added; a FileNotFoundException is only
            // printed, and the post below is still sent.
            param.put("avatar", file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        SysoUtils.syso("sex~" + flag + "~birthday~" + date + "~nickname~" + name);
        client.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Body decoded with the platform default charset. Only code 200 with datas equal
                // to 1 closes the screen; code 201 toasts only for that exact failure message, and
                // any other reply leaves the screen open without feedback.
                String result = new String(arg2);
                SysoUtils.syso(result);
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 200) {
                        String datas = obj.getString("datas");
                        SysoUtils.syso("datas是：" + datas);
                        if (datas.equals("1")) {
                            AcountSettingActivity.this.finish();
                        }
                    } else if (obj.getInt("code") == 201) {
                        String string = obj.getString("datas");
                        SysoUtils.syso("datas是：" + string);
                        if (string.equals("修改失败")) {
                            ToastUtil.show(AcountSettingActivity.this, string);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network failures do nothing, so the screen stays open and confirm can be pressed
            // again.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                  Throwable arg3) {
            }
        });
    }

    /**
     * 选择日期的窗口
     */
    private void showDatePopWindow() {
        // Builds a new popup on every call, full screen width and content height; the last
        // constructor argument makes it focusable, so it takes input while shown.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pop_date_select, null);
        // 获取窗口管理者
        WindowManager manager = this.getWindowManager();
        // 创建一个空的显示对象
        DisplayMetrics dm = new DisplayMetrics();
        // 获取当前的默认对象
        manager.getDefaultDisplay().getMetrics(dm);
        // 获取宽度
        int screenWidth = dm.widthPixels;
        // 创建一个popWindow的对象
        final PopupWindow popWindow = new PopupWindow(contentView, screenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popWindow.setContentView(contentView);
        // 设置可触摸
        popWindow.setTouchable(true);

        // 从布局上获得各个控件
        TextView date_cancel = (TextView) contentView
                .findViewById(R.id.date_cancel);
        TextView date_commit = (TextView) contentView
                .findViewById(R.id.date_commit);
        DatePicker datePicker = (DatePicker) contentView
                .findViewById(R.id.datePicker);
        // 设置日期的显示
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // 按钮的点击事件
        date_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // Confirm copies the shared date field, not the picker's current value. Because date only
        // changes when the picker reports a change, confirming without touching the picker writes
        // the last picked date, or 1991-01-01.
        date_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_birthday.setText(date);
                SysoUtils.syso("确定被点击了，date是："+date);
                popWindow.dismiss();
            }
        });

        // 日历的控件设置
        datePicker.init(1991, 0, 1, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                // For example, picking 5 March 2000 reports monthOfYear 2, and the format yields
                // 2000-03-05; the current time of day that getInstance keeps is dropped by the
                // pattern.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                date = format.format(calendar.getTime());
            }
        });

        // Returning false leaves every touch to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 设置背景
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popWindow.setBackgroundDrawable(cd);
        // 添加进入和退出的动画
        popWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 在底部居中弹出
        popWindow.showAtLocation((View) findViewById(R.id.tv_birthday), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first switch reads resultCode and the second requestCode, so one result passes
        // through both. A cancelled picker returns RESULT_CANCELED (0), which matches neither 99
        // nor 88, and fails the RESULT_OK checks below.
        SysoUtils.syso("requestCodes是" + requestCode + "~~~~resultCode是：" + resultCode);
        switch (resultCode) {
            case 99: // 修改名字
                // The nickname is shown and saved in shared preferences under nickname; it reaches
                // the server only when confirm is pressed.
                name = data.getStringExtra("name");
                tv_nickname.setText(name);
                SharePreUtils.saveString(AcountSettingActivity.this, "nickname", name);
                break;
            case 88:// 修改性别
                // Sex code from ModifySexActivity; a code other than 1, 2 or 3 leaves the view
                // unchanged and saves null under sex.
                flag = data.getStringExtra("sex");
                SysoUtils.syso("传回来的性别是：" + flag);
                String sex = null;
                if (flag.equals("3")) {
                    tv_sex.setText("保密");
                    sex = "保密";
                } else if (flag.equals("1")) {
                    tv_sex.setText("男");
                    sex = "男";
                } else if (flag.equals("2")) {
                    tv_sex.setText("女");
                    sex = "女";
                }
                SharePreUtils.saveString(AcountSettingActivity.this, "sex", sex);
                break;
        }
        switch (requestCode) {
            case SELECT_PIC:// 相册
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // 相册没有把图片写进给它的文件、只回传了所选图片的地址时，把那张图存进这个文件
                        if (file.length() == 0 && data != null && data.getData() != null) {
                            InputStream picked = getContentResolver().openInputStream(data.getData());
                            OutputStream out = new FileOutputStream(file);
                            IoUtils.copyStream(picked, out, null);
                            picked.close();
                            out.close();
                        }
                        // 缩放小的比例
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        // The decoder subsamples each side by about this factor, so a 600-pixel
                        // crop decodes to roughly 100 pixels, or 150 if the decoder rounds down to
                        // a power of two.
                        bitmapOptions.inSampleSize = 6;
                        // Reads back through imageUri, the URI of file, so it sees either the
                        // picker's crop or the copy made above; any failure is swallowed and the
                        // old portrait stays.
                        InputStream in = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
                        in.close();
                        SysoUtils.syso("相册裁剪的图片名称是：" + file.getName());
                        img_portrait.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }
                }
                break;
            case CROP_PIC:
                // Reached after a camera shot was cropped in place, since the crop reads from and
                // writes to the same imageUri.
                if (resultCode == RESULT_OK) {
                    try {
                        // 缩放小的比例
                        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                        bitmapOptions.inSampleSize = 6;
                        InputStream in = getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
                        in.close();
                        img_portrait.setImageBitmap(bitmap);

                        SysoUtils.syso("拍去照片的名称是：" + file.getName());
                    } catch (Exception e) {
                    }
                }
                break;
            case CAMERA_RESULT:// 拍照并且得到文件
                // The camera wrote the full photo to imageUri; it is then cropped to 600 by 600
                // into the same file, and the CROP_PIC branch decodes the result.
                if (resultCode == Activity.RESULT_OK) {

                    /** 进行图片的裁剪,调用系统自带的图片裁剪的方法 */
                    cropImageUri(imageUri, 600, 600, CROP_PIC);
                }
                break;
        }
    }

    /** 得到系统年月日时分秒来作为照片的名称 */
    private String getPhotoFileName() {
        // Builds the literal IMG, an underscore, then date and time to the second, plus .jpg; two
        // calls in the same second return the same name and so the same file.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Request code for the camera capture; its result starts the crop step rather than decoding
     * directly.
     */
    public static final int CAMERA_RESULT = 8888;

    /**
     * Offers camera or gallery. Each button creates the aaaa folder if absent and points file and
     * imageUri at a new time-named file there before launching, so the result handlers read the
     * file of the latest choice.
     */
    public void callPhotoAlbumAndCamera() {
        AlertDialog.Builder build = new AlertDialog.Builder(AcountSettingActivity.this);
        build.setMessage("请选择");
        // The negative button is the camera. It passes only EXTRA_OUTPUT, so the photo lands in
        // file uncropped until cropImageUri runs.
        build.setNegativeButton("照相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 拍照
                Intent intent = new Intent();
                String APPLY_DIR_NAME = Environment.getExternalStorageDirectory()
                        .toString() + "/aaaa";
                SysoUtils.syso("相册的路径是：" + APPLY_DIR_NAME);
                File outDir = new File(APPLY_DIR_NAME);
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                // 调用相机时的文件
                file = new File(outDir, getPhotoFileName());
                imageUri = Uri.fromFile(file);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, CAMERA_RESULT);
            }
        });

        // The gallery pick asks the picker to crop to 1:1 and write a 600 by 600 JPEG into
        // imageUri instead of returning bitmap data; if nothing is written there, the copy in
        // onActivityResult supplies the file.
        build.setPositiveButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 相册选择
                Intent intent = new Intent();
                String APPLY_DIR_NAME = Environment.getExternalStorageDirectory()
                        .toString() + "/aaaa";
                SysoUtils.syso("相册的路径是：" + APPLY_DIR_NAME);
                File outDir = new File(APPLY_DIR_NAME);
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }
                // 裁剪后保存的文件
                file = new File(outDir, getPhotoFileName());
                SysoUtils.syso("调用相册时的文件是：" + file.getName());
                imageUri = Uri.fromFile(file);
                SysoUtils.syso("调用相册时的uri是：" + imageUri.toString());
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");// 设置Intent所处理的数据类型
                intent.putExtra("crop", "true"); // 设置要开启的应用，为“可裁剪”
                intent.putExtra("aspectX", 1); // X,Y表示剪切框的宽度比例
                intent.putExtra("aspectY", 1);// 即src和dst的宽高比例
                intent.putExtra("outputX", 600); // X,Y表示输出图片的宽高
                intent.putExtra("outputY", 600);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false); // 是否返回图片的数据
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
                intent.putExtra("noFaceDetection", true); // no face detection
                startActivityForResult(intent, SELECT_PIC);// 并且设置了回掉，为了返回剪切后的数据
            }
        });

        build.show();
    }

    /**
     * Sends the image at uri to the system crop action with a square frame and an outputX by
     * outputY JPEG written back to the same uri, so the source photo is replaced by its crop; the
     * result arrives under requestCode.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// 设置要裁剪的图片
        intent.putExtra("crop", "true"); // 设置要开启的应用，为“可裁剪”
        intent.putExtra("aspectX", 1); // X,Y表示剪切框的宽度比例
        intent.putExtra("aspectY", 1);// 即src和dst的宽高比例
        intent.putExtra("outputX", outputX); // X,Y表示输出图片的宽高
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);// 并且设置了回掉，为了返回剪切后的数据
    }
}
