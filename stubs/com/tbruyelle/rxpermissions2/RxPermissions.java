/*
 * Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2), because no registry here serves
 * that library. It asks Android for the permissions through a headless fragment of the activity and
 * emits the answer on an RxJava 2 Observable.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one Permission for the whole group, named after all of them and granted only when every
     * one is granted. Permissions held already are not asked for again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            // With no permissions this stub emits one granted Permission, unlike RxPermissions,
            // which throws IllegalArgumentException for empty input.
            String name = TextUtils.join(", ", permissions);
            boolean allGranted = true;
            for (String permission : permissions) {
                allGranted &= mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                emitter.onNext(new Permission(name, true));
                emitter.onComplete();
                return;
            }
            FragmentManager manager = mActivity.getFragmentManager();
            RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.request(name, permissions, emitter);
        });
    }

    /** Receives the system's answer to the request it makes. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private String mName;
        private ObservableEmitter<Permission> mEmitter;

        void request(String name, String[] permissions, ObservableEmitter<Permission> emitter) {
            mName = name;
            mEmitter = emitter;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || mEmitter == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Permission> emitter = mEmitter;
            mEmitter = null;
            emitter.onNext(new Permission(mName, granted));
            emitter.onComplete();
        }
    }
}
