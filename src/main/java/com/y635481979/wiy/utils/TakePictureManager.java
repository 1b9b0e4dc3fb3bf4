package com.y635481979.wiy.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an image from the album (asking for the storage permission first), copies it
 * to a file in the app's cache and, when a crop size is set, has it cropped. The activity forwards
 * its onActivityResult and onRequestPermissionsResult here; the result goes to the listener.
 */
public class TakePictureManager {
    /**
     * Request codes (lower 16 bits, as FragmentActivity requires).
     */
    private static final int REQUEST_ALBUM = 0x7A01;
    private static final int REQUEST_CROP = 0x7A02;
    private static final int REQUEST_PERMISSION = 0x7A03;
    /**
     * Error codes passed to failed(): permission refused (the list holds the denied permissions),
     * picking or cropping cancelled, the picked image could not be copied.
     */
    private static final int ERROR_PERMISSION_DENIED = 1;
    private static final int ERROR_CANCELED = 2;
    private static final int ERROR_COPY = 3;

    private Activity activity;
    private takePictureCallBackListener listener;
    /**
     * Crop aspect ratio and output size; all 0 means the picked image is used as it is.
     */
    private int aspectX, aspectY, outputX, outputY;
    private File cropFile;

    public interface takePictureCallBackListener {
        void successful(boolean isCamera, File outFile, Uri outUri);

        void failed(int errorCode, List<String> deniedPermissions);
    }

    public TakePictureManager(Activity activity) {
        this.activity = activity;
    }

    public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
        this.listener = listener;
    }

    public void startTakeWayByAlbum() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty answer means the request was interrupted, which counts as a refusal.
        if (denied.isEmpty() && permissions.length > 0) {
            startTakeWayByAlbum();
        } else {
            fail(ERROR_PERMISSION_DENIED, denied);
        }
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ALBUM) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                fail(ERROR_CANCELED, new ArrayList<String>());
                return;
            }
            File file;
            try {
                file = copyToCache(data.getData());
            } catch (IOException e) {
                fail(ERROR_COPY, new ArrayList<String>());
                return;
            }
            if (aspectX == 0 && aspectY == 0 && outputX == 0 && outputY == 0) {
                succeed(file);
            } else {
                startCrop(file);
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK && cropFile != null && cropFile.length() > 0) {
                succeed(cropFile);
            } else {
                fail(ERROR_CANCELED, new ArrayList<String>());
            }
        }
    }

    /**
     * Copies the picked content into a new file, named after its MIME type (jpg when unknown).
     */
    private File copyToCache(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File file = newCacheFile("album_", extension == null ? "jpg" : extension);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content for " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Hands the copy to the system crop screen; a device without one gets the uncropped image.
     */
    private void startCrop(File source) {
        cropFile = newCacheFile("crop_", "jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            succeed(source);
        }
    }

    private File newCacheFile(String prefix, String extension) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return new File(dir, prefix + System.currentTimeMillis() + "." + extension);
    }

    private void succeed(File file) {
        if (listener != null) {
            listener.successful(false, file, Uri.fromFile(file));
        }
    }

    private void fail(int errorCode, List<String> deniedPermissions) {
        if (listener != null) {
            listener.failed(errorCode, deniedPermissions);
        }
    }
}
