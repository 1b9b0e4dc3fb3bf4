/*
 * Checks article submission in the 青禾e廉政 area. The first test opens the submit screen from its
 * module and answers the album pick with an 8 by 8 red PNG. It waits for the upload, downloads the
 * stored image back to compare bytes, and then submits. The second test checks the missing-field
 * toasts in the order title, content, image. It also checks that a denied permission and a
 * cancelled pick both toast uploadFail and leave the screen open.
 */
package com.y635481979.wiy.activity.Eincorrupt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitTest extends ScreenTestBase {

    @Test
    public void anArticleWithAnAlbumImageIsUploadedAndSubmitted() throws Exception {
        register("赵投稿", "13930000011", "secret1");
        EincorruptActivity incorrupt = launch(EincorruptActivity.class);
        tap(incorrupt.getWindow().getDecorView(), "文章投稿");
        IncorruptSubmitActivity submit = follow(incorrupt, IncorruptSubmitActivity.class);

        // Granted beforehand, so the tap goes to the album; the second test covers the denied
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = writePng();
        // The picked image comes back as a file URI to the temporary PNG.
        pickFromAlbum(submit, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TextView upload = submit.findViewById(R.id.tv_upload);
        // waitUntil polls the label until it reads 上传完成, for up to ten seconds.
        waitUntil(() -> "上传完成".equals(upload.getText().toString()));
        assertFalse("one image only", upload.isEnabled());
        assertEquals(submit.getString(R.string.uploadSuccess), toast());
        // imgUrl is a private field of the screen, read by reflection; it must hold a URL the
        // stored image can be fetched from.
        String imgUrl = ReflectionHelpers.getField(submit, "imgUrl");
        File stored = File.createTempFile("stored", ".png");
        stored.deleteOnExit();
        // Fetches the stored image and compares it byte for byte with the picked file.
        try (InputStream in = new URL(imgUrl).openStream()) {
            Files.copy(in, stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertArrayEquals("the server holds the picked image",
                Files.readAllBytes(png.toPath()), Files.readAllBytes(stored.toPath()));

        type(submit, R.id.edt_title, "廉洁从我做起");
        type(submit, R.id.edt_content, "清清白白做人，干干净净做事。");
        tap(submit.getWindow().getDecorView(), "提交");
        assertEquals(submit.getString(R.string.submitSuccess), toast());
        assertTrue(submit.isFinishing());
    }

    @Test
    public void missingTitleContentOrImageAndARefusedOrCancelledPickAreReported() {
        register("钱漏填", "13930000012", "secret1");
        IncorruptSubmitActivity submit = launch(IncorruptSubmitActivity.class);
        // Content alone leaves the title missing, which is reported first.
        type(submit, R.id.edt_content, "正文");
        submitAndExpect(submit, R.string.editTitle);
        type(submit, R.id.edt_title, "标题");
        // Once a title is set, spaces-only content counts as missing.
        type(submit, R.id.edt_content, "  ");
        submitAndExpect(submit, R.string.editContent);
        type(submit, R.id.edt_content, "正文");
        // With title and content present, the missing image is reported.
        submitAndExpect(submit, R.string.editImg);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(submit.getWindow().getDecorView(), "上传图片");
        ShadowActivity.PermissionsRequest asked = shadowOf(submit).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The denial is delivered by calling onRequestPermissionsResult directly with the
        // request's own code and permissions.
        submit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(submit.getString(R.string.uploadFail), toast());

        // Clears the recorded toasts, so the uploadFail checked next must come from the cancelled
        // pick and not from the denial.
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickFromAlbum(submit, Activity.RESULT_CANCELED, null);
        assertEquals(submit.getString(R.string.uploadFail), toast());
        // A cancelled pick leaves the upload label at its starting text.
        assertEquals("上传图片", ((TextView) submit.findViewById(R.id.tv_upload)).getText().toString());
        assertFalse(submit.isFinishing());
    }

    private void submitAndExpect(IncorruptSubmitActivity submit, int message) {
        tap(submit.getWindow().getDecorView(), "提交");
        assertEquals(submit.getString(message), toast());
    }

    /** Taps 上传图片 and answers the album screen it opens. */
    private void pickFromAlbum(IncorruptSubmitActivity submit, int result, Intent data) {
        tap(submit.getWindow().getDecorView(), "上传图片");
        // Removes the recorded start-for-result, whose intent must ask for ACTION_PICK.
        Intent album = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // receiveResult hands result and data to the activity's onActivityResult under that
        // start's request code.
        shadowOf(submit).receiveResult(album, result, data);
        settle();
    }

    private static File writePng() throws Exception {
        // Quality 100 has no effect on PNG, which is lossless, so the file decodes to the same red
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = File.createTempFile("album", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
