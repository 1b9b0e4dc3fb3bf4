/*
 * Checks the home scan entry. Tapping 扫一扫 in the home "more" popup starts CaptureActivity for a
 * result with request code 48 when CAMERA is granted. Without the grant, it first requests CAMERA
 * with code 49, toasts on denial and starts the scanner on a grant. A synthetic NV21 preview frame
 * holding a QR code is pushed through the scanner camera's preview callback. The scanner must then
 * finish with RESULT_OK and the code's text in the "result" extra, while a blank frame must leave
 * it open.
 */
package com.y635481979.wiy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.y635481979.wiy.R;
import com.y635481979.wiy.ScreenTestBase;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends ScreenTestBase {

    /**
     * Encoded into the QR frame and expected back unchanged in the scanner's "result" extra.
     */
    private static final String TEXT = "https://www.example.org/party/member?id=1394000";
    /**
     * The application's shadow supplies both permission grants and the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the home "more" popup and taps 扫一扫 in it. */
    private void tapScan(MainActivity home) {
        // iv_right opens the popup, and the shadow of the application hands back the latest one
        // shown.
        home.findViewById(R.id.iv_right).performClick();
        PopupWindow more = shadowOf(app).getLatestPopupWindow();
        assertTrue("the more popup is shown", more.isShowing());
        more.getContentView().findViewById(R.id.btn_scan).performClick();
        // settle lets the popup's dismissal run before its state is checked.
        settle();
        assertFalse("the popup closes", more.isShowing());
    }

    /** An NV21 640x480 preview frame, white, holding a 400x400 QR code of text at (120, 40); or blank. */
    private static byte[] frame(String text) throws Exception {
        // 640*480 luma bytes plus half as many chroma bytes give 460800; filling all with 255
        // makes the frame white.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    // The module at (0, 0) lands at 40*640+120 = 25720 and the one at (399, 399)
                    // at 439*640+519 = 281479, below 307200, so only the luma plane is darkened.
                    if (code.get(x, y)) frame[(40 + y) * 640 + 120 + x] = 0;
                }
            }
        }
        return frame;
    }

    private static CaptureActivity scanner(Intent intent) {
        // setup drives the scanner through create and resume before its camera field is read.
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void scanWithCameraDecodesAQrFrameAndReturnsItsText() throws Exception {
        // With CAMERA granted before the tap, home starts the scanner directly with no permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = launch(MainActivity.class);
        tapScan(home);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(48, started.requestCode);

        CaptureActivity capture = scanner(started.intent);
        // The scanner's private camera field is read reflectively so its shadow can deliver a
        // frame as the preview would.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(frame(TEXT));
        assertTrue("the scanner closes", capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(TEXT, result.getStringExtra("result"));

        // The result goes back to home with the original intent; home must stay open afterwards.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void cameraIsAskedForDenialToastsGrantScansAndABlankFrameKeepsScanning() throws Exception {
        // No permission is granted here, so the tap must ask for CAMERA first.
        MainActivity home = launch(MainActivity.class);
        tapScan(home);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(49, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The recorded request-permissions intent must be the only activity started.
        Intent dialog = shadowOf(home).getNextStartedActivity();
        assertEquals("only the system's permission dialog opens", PackageManager.ACTION_REQUEST_PERMISSIONS,
                dialog.getAction());

        // The permission result is fed straight to home, first as a denial and then as a grant.
        home.onRequestPermissionsResult(49, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("系统拒绝打开摄像头，请到系统设置-权限管理中，打开此权限", toast());
        // A denial toasts the settings hint and starts no scanner.
        assertTrue(shadowOf(home).getNextStartedActivity() == null);

        home.onRequestPermissionsResult(49, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(48, started.requestCode);

        CaptureActivity capture = scanner(started.intent);
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // null builds an all-white frame with no code in it.
        shadowOf(camera).invokePreviewCallback(frame(null));
        assertFalse("a frame without a code keeps the scanner open", capture.isFinishing());
        // Backing out of the scanner finishes it with RESULT_CANCELED.
        capture.onBackPressed();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
    }
}
