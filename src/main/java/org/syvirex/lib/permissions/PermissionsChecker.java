/*
 * Runs a staged runtime-permission request with explanation dialogs, and offers helpers that check
 * whether permissions are already granted. askRequestPermissions picks one of three dialogs using
 * two persisted flags keyed by the first permission name and the in-memory firstIsShowed map. The
 * explanation and ask-again dialogs hand off to requestPermission. Its denial branch updates those
 * flags and calls askRequestPermissions again, so each denial moves the flow one stage forward
 * until the settings dialog is reached. Dialog texts come from getPermissionInfo, and
 * CheckHasPermission maps a numeric type to permission names through getPermissionNameByType.
 */
package org.syvirex.lib.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.belretra.utils.AppUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.Map;

import org.syvirex.lib.R;
import org.syvirex.lib.permissions.core.AbsPermissionInfo;
import org.syvirex.lib.permissions.core.AccessMeidaPermissionInfo;
import org.syvirex.lib.permissions.core.CalendarPermissionInfo;
import org.syvirex.lib.permissions.core.CameraPermissionInfo;
import org.syvirex.lib.permissions.core.ReadPhoneStatePermissionInfo;
import org.syvirex.lib.permissions.core.RecordAudioPermissionInfo;
import org.syvirex.lib.utils.SimplePreference;

public class PermissionsChecker {

    private static final String TAG = "PermissionsChecker";
    /**
     * Appended to the first permission name to form the SimplePreference keys, e.g. CAMERA gives
     * android.permission.CAMERA_first.
     */
    private static final String FIRST_SUFFIX = "_first";
    private static final String SECOND_SUFFIX = "_second";

    /**
     * onGranted gets the name from the combined request result, while both onDenied paths pass
     * permissions[0].
     */
    public interface PermissionsCheckerCallback {
        void onGranted(String permission);
        void onDenied(String permission);
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // Returns true as soon as one permission is not granted; an empty list returns false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Activity activity, String... permissions) {
        Log.d(TAG, "lacksPermissions() called with: activity = [" + activity + "], permissions = [" + permissions + "]");
        // Java picks this overload over the Context one whenever an Activity is passed; the check
        // is the same, and only the logging differs.
        for (String permission : permissions) {
            if (lacksPermission(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(Context context, String permission) {
        Log.d(TAG, "lacksPermission() called with: context = [" + context + "], permission = [" + permission + "]");
        // Any result other than PERMISSION_GRANTED counts as lacking.
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public static void askRequestPermissions(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "askRequestPermissions() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");
        // Every stage reads permissions[0], so at least one permission is required; an empty array
        // throws ArrayIndexOutOfBoundsException here.
        activity.runOnUiThread(() -> {

            //已经弹出两次,引导去设置里面授权
            if (SimplePreference.getBoolean(permissions[0] + SECOND_SUFFIX, false, activity.getApplicationContext())) {
                // The second flag is set, so only the settings dialog remains.
                askToSettings(activity, callback, permissions);
            } else if (SimplePreference.getBoolean(permissions[0] + FIRST_SUFFIX, false, activity.getApplicationContext())) {
                //已经弹出一次了,应该再弹出第二次
                //如果是同一次授权周期中第一次弹出权限确认,则避免在第二次循环中标记成第二次弹出
                if (firstIsShowed.containsKey(permissions[0]) && firstIsShowed.get(permissions[0])) {
                    // The first dialog was shown earlier in this process, so this is the second
                    // request of the same cycle; clearing the entry makes the next denial set the
                    // second flag.
                    firstIsShowed.put(permissions[0], false);
                    secondNote(activity, callback, permissions);
                } else {
                    // The first flag is persisted but the map has no true entry, e.g. after a
                    // process restart, so the explanation is shown again without marking the map;
                    // a denial then sets the second flag directly.
                    firstNote(activity, callback, permissions);
                }
            } else {
                // For a new permission, marking the map keeps the first denial from also setting
                // the second flag.
                firstIsShowed.put(permissions[0], true);
                firstNote(activity, callback, permissions);
            }
        });
    }

    private static void requestPermission(final Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "requestPermission() called with: activity = [" + activity + "], callback = [" + callback + "], permission = [" + permissions + "]");
        // requestEachCombined emits one combined result for the whole set, so granted means every
        // listed permission was granted.
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEachCombined(permissions)
                .subscribe(permission -> {
                    String permissionName = permission.name;
                    Log.d(TAG, "requestPermission: " + permission);
                    if (permission.granted) {
                        callback.onGranted(permissionName);
                    } else {
                        // Flags are keyed only by the first permission, so e.g. the calendar pair
                        // uses READ_CALENDAR's flags.
                        String p = permissions[0];
                        if (!TextUtils.isEmpty(p)) {
                            //标注该权限已经弹出一次
                            SimplePreference.putBoolean(p + FIRST_SUFFIX, true, activity.getApplicationContext());

                            // Trace for a new permission: the first denial sets only _first
                            // because the map entry is true; the recheck shows secondNote and sets
                            // the entry to false; the second denial sets _second; the next recheck
                            // lands in askToSettings.
                            if (!firstIsShowed.containsKey(p) || !firstIsShowed.get(p)) {
                                //标注该权限已经弹出two次
                                SimplePreference.putBoolean(p + SECOND_SUFFIX, true, activity.getApplicationContext());
                            }
                        }
                        //重新检测权限
                        askRequestPermissions(activity, callback, permissions);
                    }
                });
    }

    private static void firstNote(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "firstNote() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");
        // A permission with no info, such as WRITE_CONTACTS from type 1, returns here and neither
        // callback is invoked.
        AbsPermissionInfo permissionInfo = getPermissionInfo(permissions[0]);
        if (permissionInfo == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }

        // This dialog has only a positive button, so from this stage the user can only go on to
        // the system request.
        new AlertDialog.Builder(activity)
                .setTitle(permissionInfo.getRequestPermissionsTitle())
                .setMessage(permissionInfo.getNote())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    requestPermission(activity, callback, permissions);
                    dialog.dismiss();
                }).show();
    }

    private static void secondNote(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "secondNote() called with: activity = [" + activity + "], permissions = [" + permissions + "], callback = [" + callback + "]");
        AbsPermissionInfo permissionInfo = getPermissionInfo(permissions[0]);
        if (permissionInfo == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(permissionInfo.getPermissionDeniedTitle())
                .setMessage(permissionInfo.getOneDenied())
                .setPositiveButton(permissionInfo.getAskAgain(), (dialog, which) -> {
                    requestPermission(activity, callback, permissions);
                    dialog.dismiss();
                })
                .setNegativeButton(permissionInfo.getContinue(), (dialog, which) -> {
                    // Continue ends the flow with onDenied for the first permission and leaves the
                    // persisted flags as they are.
                    callback.onDenied(permissions[0]);
                    dialog.dismiss();
                }).show();
    }

    private static void askToSettings(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "askToSettings() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");
        AbsPermissionInfo permissionInfo = getPermissionInfo(permissions[0]);
        if (permissionInfo == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle(permissionInfo.getPermissionDeniedTitle())
                .setMessage(permissionInfo.getTowDenied())
                .setPositiveButton(R.string.ask_to_settings, (dialog, which) -> {
                    // Opens this app's details page in system settings; neither callback fires on
                    // this path.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                    dialog.dismiss();
                }).setNegativeButton(permissionInfo.getContinue(), (dialog, which) -> {
            callback.onDenied(permissions[0]);
            dialog.dismiss();
        }).show();
    }

    /**
     * 各类权限的申请说明文案
     */
    public static String[] permissionDetailStr = new String[]{
            "请求相机访问权限，用于扫一扫加好友，拍摄头像功能",
            "请求通讯录权限，用于寻找手机中的游戏好友",
            "请求定位权限，用于发现周边的好友，与周边好友完成组队，发现周边的好玩地图。",
            "请求相册权限，用于将密码保存到相册；从相册中选取您想要的图片作为头像；保存您游戏中的高光时刻到相册，分享本应用时候更好的保存分享图片到相册",
            "请求电话权限",
            "请求麦克风权限，用于语音聊天功能",
            "请求日历权限，用于提醒您及时参与活动，领取奖励",
    };

    /**
     * 判断是否已授予全部权限
     *
     * @param permission 一组需要检查的权限名称
     * @return true 只有当所有权限全部授权才会返回true，否则会返回false
     */
    public static boolean grantedAllPermissions(Activity activity, String... permission) {
        // Returns true only if every permission is granted; an empty list returns true.
        for (String s : permission) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 校验是否有权限
     *
     * @param type 校验的权限类型
     * @return 校验结果
     */
    public static boolean CheckHasPermission(int type) {
        Log.i(TAG, "CheckHasPermission():type  " + type);
        //推送权限的检查
        if (type == 7) {
            // Type 7 checks whether notifications are enabled rather than a runtime permission,
            // and it does so before the API-level check.
            return NotificationManagerCompat
                    .from(AppUtils.getApplication())
                    .areNotificationsEnabled();
        }
        //6.0之下直接返回false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 the result is false whatever the grant state.
            return false;
        }
        // 根据type类型判断需要检查的权限
        String[] permissions = getPermissionNameByType(type);
        // 检查是否已拥有这一组权限
        boolean result = !lacksPermissions(AppUtils.getGameActivity(), permissions);
        Log.i(TAG, "CheckHasPermission result = " + (result ? "true" : "false"));
        return result;
    }

    /**
     * 根据类型获取权限名称
     *
     * @param type 权限类型
     * @return {@link String}
     */
    public static String[] getPermissionNameByType(int type) {
        String[] permissions;
        // This default applies to every type not listed below, so e.g. types 2, 7 or -1 map to
        // storage write.
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //请求相机权限
        if (type == 0) {
            permissions = new String[]{Manifest.permission.CAMERA};
        }
        //请求通讯录权限
        else if (type == 1) {
            permissions = new String[]{Manifest.permission.WRITE_CONTACTS};
        }
        // 请求存储权限
        else if (type == 3) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        // 请求电话权限
        else if (type == 4) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        // 请求麦克风权限，用于语音聊天功能
        else if (type == 5) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        } else if (type == 6) {
            // The calendar pair starts with READ_CALENDAR, which getPermissionInfo matches.
            permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        }
        return permissions;
    }

    /**
     * 记录每个权限在本次申请周期中是否刚弹出过第一次提示
     */
    private static Map<String, Boolean> firstIsShowed = new HashMap<>();



    private static AbsPermissionInfo getPermissionInfo(String permission) {
        Log.d(TAG, "getPermissionInfo() called with: permission = [" + permission + "]");
        // This substring check runs before the exact switch, so it also matches any longer name
        // that contains READ_CALENDAR.
        if (permission.contains(Manifest.permission.READ_CALENDAR)) {
            return new CalendarPermissionInfo();
        }

        // Each call returns a new info object. Names not listed, such as WRITE_CONTACTS or
        // READ_EXTERNAL_STORAGE, give null, and then every dialog stage returns without showing
        // anything.
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                return new CalendarPermissionInfo();

            case Manifest.permission.READ_PHONE_STATE:
                return new ReadPhoneStatePermissionInfo();

            case Manifest.permission.CAMERA:
                return new CameraPermissionInfo();

            case Manifest.permission.ACCESS_MEDIA_LOCATION:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new AccessMeidaPermissionInfo();

            case Manifest.permission.RECORD_AUDIO:
                return new RecordAudioPermissionInfo();

            default:
                return null;
        }
    }
}
