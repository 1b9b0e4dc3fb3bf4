/*
 * Lets the user submit an article made of a title, a body and one picture. Tapping upload opens
 * the album through TakePictureManager. The activity forwards activity results and permission
 * results to the manager, whose successful callback hands the chosen file to UploadImagesThread.
 * UploadImagesThread posts the file as multipart form data with OkHttp and stores the returned URL
 * in imgUrl. Tapping submit checks title, content and imgUrl in that order and then posts them as
 * JSON with request code SUBMIT_ART. Success for that code shows a toast and closes the screen.
 */
package com.y635481979.wiy.activity.Eincorrupt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.y635481979.wiy.R;
import com.y635481979.wiy.baseModel.ErrorCodeTool;
import com.y635481979.wiy.manager.HttpModel;
import com.y635481979.wiy.model.EntityImgUrl;
import com.y635481979.wiy.utils.HttpRequest;
import com.y635481979.wiy.utils.TakePictureManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.IErrorCodeTool;
import zuo.biao.library.model.EntityBase;
import zuo.biao.library.util.GsonUtil;

/**
 * 文章投稿
 */

public class IncorruptSubmitActivity extends BaseActivity implements View.OnClickListener, TakePictureManager.takePictureCallBackListener {
    private TextView tvHead;
    private ImageView ivLeft;
    private TextView tvUpload;
    private EditText edtTitle;
    private EditText edtContent;
    private TextView tvSubmit;
    //裁剪弹窗
    private TakePictureManager mTakePictureManager;
    /**
     * Stays null until an image upload succeeds. submitArt refuses to send while it is null or
     * empty, so a picture is required.
     */
    private String imgUrl = null;
    private HttpModel<EntityBase> submitArtHttpModel;
    /**
     * Request code matched in Success to recognise the submit reply.
     */
    private final int SUBMIT_ART = 1;

    public static Intent createIntent(Context context) {
        return new Intent(context, IncorruptSubmitActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incorrupt_submit);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        tvHead = findView(R.id.tv_head_title);
        tvHead.setText("文章投稿");

        ivLeft = findView(R.id.iv_left);
        ivLeft.setImageResource(R.mipmap.fanhui);

        edtTitle = findView(R.id.edt_title);
        edtContent = findView(R.id.edt_content);
        tvUpload = findView(R.id.tv_upload);

        // The manager reports back through successful and failed, both of which this activity
        // implements.
        mTakePictureManager = new TakePictureManager(this);
        //设置裁剪
        mTakePictureManager.setTailor(0, 0, 0, 0);
        mTakePictureManager.setTakePictureCallBackListener(this);

        tvSubmit = findView(R.id.tv_submit);
    }

    @Override
    public void initData() {
        submitArtHttpModel = new HttpModel<>(EntityBase.class);
    }

    @Override
    public void initEvent() {
        ivLeft.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_upload:
                // Only the album path is offered. The picked file reaches successful after
                // onActivityResult forwards the result.
                mTakePictureManager.startTakeWayByAlbum();
                break;
            case R.id.tv_submit:
                submitArt();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, TakePictureManager never receives the picker's result and
        // successful is never called.
        mTakePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:

                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the picture manager receives the user's answer to any permission
        // request it made.
        mTakePictureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void successful(boolean isCamera, File file, Uri outUri) {
        // The chosen file is uploaded immediately. isCamera and outUri are not used.
        UploadImagesThread(file);
    }

    /**
     * 上传图片
     */
    public void UploadImagesThread(File imgFile) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imgFile);
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", imgFile.getName(), fileBody)
                .build();

        Request.Builder requestBuilder = new Request.Builder().url(HttpRequest.URL_BASE + "app/submissionController/upload").
                post(requestBody);
        Request request = requestBuilder.build();

        // enqueue runs the call asynchronously, so this method returns before the upload ends, and
        // the callbacks below report the outcome.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On network failure the user is told the upload failed and imgUrl keeps its previous value.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(R.string.uploadFail);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses are closed and dropped without feedback and leave imgUrl unchanged.
                if (response.isSuccessful()) {
                    // The body string is parsed into EntityImgUrl, and its URL is stored before
                    // the UI update is posted.
                    EntityImgUrl model = GsonUtil.getGson().fromJson(response.body().string(), new TypeToken<EntityImgUrl>() {
                    }.getType());
                    imgUrl = model.getUrl();
                    // OkHttp callbacks run off the main thread; views must be updated on it
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvUpload.setText("上传完成");
                            // After one successful upload the button is disabled, so only one
                            // picture can be attached per screen.
                            tvUpload.setEnabled(false);
                            tvUpload.setBackground(getResources().getDrawable(R.drawable.btn_corner_red_white_transparent_shade));
                            showShortToast(R.string.uploadSuccess);
                        }
                    });
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    public void failed(int i, List<String> list) {
        // A picker failure shows the same toast as a failed upload and leaves imgUrl unchanged.
        showShortToast(R.string.uploadFail);
    }


    public void submitArt() {
        // Trimming makes whitespace-only input count as empty. For example, a title of three
        // spaces becomes "" and shows the editTitle toast.
        String title = edtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showShortToast(R.string.editTitle);
            return;
        }
        // The content check runs only once the title has passed, so at most one toast is shown per
        // tap.
        String content = edtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortToast(R.string.editContent);
            return;
        }
        // The image is checked last, so a missing title or missing content is reported before a
        // missing picture.
        if (TextUtils.isEmpty(imgUrl)) {
            showShortToast(R.string.editImg);
            return;
        }
        // The arguments go in the order content, imgUrl, title.
        String jsonStr = HttpRequest.postSubmitArt(content, imgUrl, title);
        submitArtHttpModel.post(jsonStr, HttpRequest.URL_BASE + "app/submissionController/submit", SUBMIT_ART, this);

    }

    @Override
    public IErrorCodeTool getErrorCodeTool() {
        return ErrorCodeTool.getInstance();
    }

    @Override
    public void Success(String url, int requestCode, EntityBase resultModel) {
        // Base handling runs first. Only SUBMIT_ART is handled, by confirming success and closing
        // the screen.
        super.Success(url, requestCode, resultModel);
        switch (requestCode) {
            case SUBMIT_ART:
                showShortToast(R.string.submitSuccess);
                finish();
                break;
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
