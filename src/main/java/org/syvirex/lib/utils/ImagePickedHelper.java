/*
 * Lets the game pick an image from the gallery or take a photo, optionally crop it with UCrop, and
 * save it as a PNG at a path the caller gives. The outcome is reported through
 * CommonNatives.OnImagePickedCatch, with 0 for success and negative codes for failures. Call
 * bindActivity first, then showImagePicker; on Android 10 and later it first asks for
 * ACCESS_MEDIA_LOCATION. The host activity must forward onActivityResult calls for which
 * isImagePickedAction is true to onImagePickedResult. The singleton keeps the target path, crop
 * settings and temp file between these calls, and each new request overwrites the previous
 * request's state.
 */
package org.syvirex.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.belretra.utils.AppUtils;
import cn.belretra.utils.ExtStorageUtils;
import cn.belretra.utils.thread.ThreadHelper;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.permissions.PermissionsChecker;

public class ImagePickedHelper {

    private static final String TAG = "ImagePickedHelper";
    private static volatile ImagePickedHelper mInstance;
    private Activity mActivity;
    /**
     * These are the request codes passed to startActivityForResult; onImagePickedResult and
     * isImagePickedAction switch on them and on UCrop.REQUEST_CROP.
     */
    public  final static int PHOTO_REQUEST_GALLERY  = 123   ;
    public  final static int SELECT_CAMER = 124;
    /**
     * Destination of the final PNG; handleImagePicker sets it for each request, and the IO-thread
     * writers read it later.
     */
    private String s_imagePickerImagePath = null;
    /**
     * Recreated empty for each request. Through mTempImageUri, the camera writes its photo here
     * and UCrop writes its cropped output here.
     */
    private File tempFile; // 缓存图片

    private Uri mTempImageUri;
    /**
     * Crop flag and target width and height from the last request; cropImage uses the two sizes as
     * both the aspect ratio and the maximum output size.
     */
    private boolean mCrop;
    private int mCropX;
    private int mCropY;

    private ImagePickedHelper() {

    }

    public static ImagePickedHelper getInstance() {
        if (mInstance == null) {
            synchronized (ImagePickedHelper.class) {
                if (mInstance == null) {
                    mInstance = new ImagePickedHelper();
                }
            }
        }
        return mInstance;
    }

    public void bindActivity(Activity act) {
        mActivity = act;
    }

    public void unBindActivity() {
        mActivity = null;
    }

    /**
     * Always returns true, because the real result arrives later through OnImagePickedCatch. Type
     * 1 opens the gallery and type 2 the camera; any other value launches nothing.
     */
    public boolean showImagePicker(String targetImagePath, int type, boolean crop, final int cropImageWidth, final int cropImageHeight) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
            //安卓10需要申请  访问图片地址的权限
            checkPermission(Manifest.permission.ACCESS_MEDIA_LOCATION, targetImagePath, type, crop, cropImageWidth, cropImageHeight);
        } else {
            handleImagePicker(targetImagePath, type, crop, cropImageWidth, cropImageHeight);
        }

        return true;
    }

    /**
     *  Android 10需要访问相册权限，
     */
    private void checkPermission(final String permissionStr,
                                 final String targetImagePath, final int type, final boolean crop, final int cropImageWidth, final int cropImageHeight) {
        // 权限有了 正常走下去即可
        if (checkPermission(permissionStr)) {
            handleImagePicker(targetImagePath, type, crop, cropImageWidth, cropImageHeight);
            return;
        }

        // If the user grants the permission, the pick continues with the same arguments. On denial
        // only a toast is shown, and native code receives no result code.
        PermissionsChecker.PermissionsCheckerCallback callback = new PermissionsChecker.PermissionsCheckerCallback() {
            @Override
            public void onGranted(String permission) {
                // 同意所有权限, 正常开始游戏
                Log.d(TAG, "同意所有权限, 正常开始游戏, " + permissionStr);
                handleImagePicker(targetImagePath, type, crop, cropImageWidth, cropImageHeight);
            }

            @Override
            public void onDenied(String permission) {
                // 权限拒绝，自己打开设置
                Log.d(TAG, "权限拒绝，自己打开设置, " + permissionStr);
                ToastCompat.makeText(AppUtils.getApplication(), "Please open read and write permissions", Toast.LENGTH_LONG).show();
            }
        };
        // The permission is requested through the game activity from AppUtils, not through the
        // activity given to bindActivity.
        PermissionsChecker.askRequestPermissions(AppUtils.getGameActivity(), callback, permissionStr);
    }

    /**
     * 判断权限是否允许
     */
    protected boolean checkPermission(String permission) {

        // True when the game activity already holds the permission.
        boolean burst = !PermissionsChecker.lacksPermissions(AppUtils.getGameActivity(),
                new String[]{permission});
        return burst;
    }

    private void handleImagePicker(String targetImagePath, int type, boolean crop, final int cropImageWidth, final int cropImageHeight){

        Log.i(TAG, "ShowImagePicker: " + targetImagePath);
        // Replaces the state of any earlier request before anything is launched, so the result
        // handlers read this request's settings.
        s_imagePickerImagePath = targetImagePath;
        this.mCrop = crop;
        this.mCropX = cropImageWidth;
        this.mCropY = cropImageHeight;

        tempFile = new File(ExtStorageUtils.getExternalStorageDirectory(AppUtils.getApplication()), "tempImage.jpg");

        // Deleting and then creating the file leaves it empty, so a stale image from an earlier
        // request is not read back. If this throws, -4005 is reported and the launch below still
        // goes ahead.
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CommonNatives.OnImagePickedCatch(-4005);

        }
        mTempImageUri = Uri.fromFile(tempFile);
        if (type == 1) {
            Log.i(TAG, "ShowImagePicker():1 ");
            Intent photo_gallery = new Intent(Intent.ACTION_PICK);
            photo_gallery.setType("image/*");
            // When no app handles ACTION_PICK, nothing is launched and no result code is ever
            // reported.
            if (photo_gallery.resolveActivity(mActivity.getPackageManager()) != null) {
                Log.i(TAG, "ShowImagePicker():2 ");
                ActivityCompat.startActivityForResult(mActivity, photo_gallery, PHOTO_REQUEST_GALLERY, null);
            }
        } else if (type == 2) {
            Log.i(TAG, "ShowImagePicker(): 3");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Log.i(TAG, "ShowImagePicker():4 ");
            // The camera writes the full photo to the temp file instead of returning only a small
            // bitmap in the result.
            camera.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
            ActivityCompat.startActivityForResult(mActivity, camera, SELECT_CAMER, null);
        }
    }


    /**
     * Routes the result by request code. Any result other than RESULT_OK, including a cancelled
     * crop, returns without calling OnImagePickedCatch.
     */
    public void onImagePickedResult(int requestCode, int resultCode, Intent data){

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                // resultUri is only logged; the cropped image is read from tempFile, which
                // cropImage set as UCrop's output.
                Uri resultUri = UCrop.getOutput(data);
                Log.d(TAG, "onActivityResult: resultUri = " + resultUri);

                // tempFile stays null until handleImagePicker has run at least once in this
                // process.
                if(this.tempFile == null){
                    return;
                }

                Bitmap bit = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                if(null != bit){
                    OnImagePickedByBitmap(bit);
                }else{
                    // A failed decode ends the flow without any callback to native code.
                    Log.i(TAG, "bitmap is null");
                }

                break;

            case PHOTO_REQUEST_GALLERY:
                // data is dereferenced here; cancelled picks have already returned above.
                final Uri selectedImage = data.getData();
                Log.d(TAG, "selectedImage = " + selectedImage);
                Log.d(TAG, "mCrop = " + mCrop);
                // A gallery pick is either cropped into the temp file, with a later REQUEST_CROP
                // result, or copied straight from its content URI.
                if (mCrop) {
                    cropImage(selectedImage);
                } else {
                    OnImagePicked(selectedImage);
                }
                break;

            case SELECT_CAMER:

                // With crop on, the full photo written to the temp file is cropped; without it
                // the temp file is read, falling back to the intent's "data" bitmap.
                if (mCrop && mTempImageUri != null) {
                    cropImage(mTempImageUri);
                } else {
                    Bitmap bitmap = tempFile != null ? BitmapFactory.decodeFile(tempFile.getAbsolutePath()) : null;
                    Bundle extras = data != null ? data.getExtras() : null;
                    if (bitmap == null && extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                    }
                    // If neither the temp file nor the extras yield a bitmap, nothing is reported.
                    if (bitmap != null) {
                        OnImagePickedByBitmap(bitmap);
                    }
                }
                break;
        }

    }

    /**
     * UCrop reads from sourceUri and writes to mTempImageUri, and its result comes back with
     * UCrop.REQUEST_CROP. For a camera photo, the input and the output are the same temp file.
     */
    private void cropImage(Uri sourceUri){
        Log.d(TAG, "cropImage() called with: sourceUri = [" + sourceUri + "]");
        UCrop.of(sourceUri, mTempImageUri)
                .withAspectRatio(mCropX, mCropY)
                .withMaxResultSize(mCropX, mCropY)
                .start(mActivity);
    }

    //Pick a image asynchronously after pick ended.
    private void OnImagePicked(final Uri i_data) {
        // Runs on an IO thread. The image is decoded through a file descriptor from the content
        // resolver rather than from a file path.
        ThreadHelper.executeIO(() -> {
            if (i_data == null) {
                return;
            }

            Log.i(TAG, "@OnImagePicked: " + i_data.toString());

            // Reported codes: -4001 if opening the descriptor throws, -4002 if creating the output
            // or compressing throws (this includes a null bitmap), and 0 on success. -4003 is
            // reported if closing fails, and it can follow an earlier 0.
            try {

                // android 10 需要 MediaStore读取
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(mActivity.getContentResolver().openFileDescriptor(i_data,"r").getFileDescriptor());

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(s_imagePickerImagePath);
                    // The PNG format ignores the quality argument, so 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    CommonNatives.OnImagePickedCatch(0);
                }catch (Exception ex){
                    CommonNatives.OnImagePickedCatch(-4002);
                }
                finally {
                    try{
                        if(out != null){
                            out.close();
                            out = null;
                        }
                    }catch (IOException ioEx){
                        CommonNatives.OnImagePickedCatch(-4003);
                    }
                }
            }catch (Exception ex){
                CommonNatives.OnImagePickedCatch(-4001);
            }
        });
    }

    //Pick a image asynchronously after tacking photos is finished.
    private void OnImagePickedByBitmap(final Bitmap i_data) {
        ThreadHelper.executeIO(() -> {
            try {

                // mkdir creates only the last directory level. The output file below is built from
                // s_imagePickerImagePath, not from this directory.
                File dir = new File(AppUtils.getDataDir() + "/data/http/photo");
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileOutputStream out = null;

                File objFile = new File(s_imagePickerImagePath);
                // Any earlier file at the target path is deleted before writing.
                if (objFile.exists()) {
                    objFile.delete();
                }

                try {
                    Log.i("kekeke", "@OnImagePickedByBitmap new FileOutputStream");
                    out = new FileOutputStream(objFile);
                    Log.i("kekeke", "@OnImagePickedByBitmap new end");
                    // A false return from compress reports -4004, and an exception while opening
                    // or writing reports -4002.
                    if (i_data.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        out.flush();
                        Log.i("kekeke", "@OnImagePickedByBitmap compress end");
                        CommonNatives.OnImagePickedCatch(0);
                    }else{
                        CommonNatives.OnImagePickedCatch(-4004);
                    }
                }catch (Exception ex){
                    Log.e(TAG, "OnImagePickedByBitmap doInBackground(): 1", ex);
                    CommonNatives.OnImagePickedCatch(-4002);
                }
                finally {
                    try{
                        if(out != null){
                            out.close();
                            out = null;
                        }
                    }catch (IOException ioEx){
                        Log.e(TAG, "OnImagePickedByBitmap doInBackground(): 2", ioEx);
                        CommonNatives.OnImagePickedCatch(-4003);
                    }
                }
            }catch (Throwable t){
                // Because Throwable is caught, errors such as running out of memory also reach
                // native code, as -4001.
                Log.e(TAG, "doInBackground(): ", t);
                CommonNatives.OnImagePickedCatch(-4001);
            }

        });
    }

    /**
     * Lets the host activity route onActivityResult here. The value is compared with the gallery,
     * camera and UCrop request codes, so it is a request code.
     */
    public boolean isImagePickedAction(final int i_resultCode){
        if(i_resultCode == PHOTO_REQUEST_GALLERY || i_resultCode == SELECT_CAMER || i_resultCode == UCrop.REQUEST_CROP){
            return true;
        }
        return false;
    }
}
