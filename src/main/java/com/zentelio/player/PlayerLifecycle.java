/*
 * Takes a one-time pixel snapshot of a SurfaceView and shows it as a plain View that can be
 * layered over a container, on API 24 and above. When built with an Activity, it registers for
 * app-wide activity callbacks and weakly remembers the last resumed activity. copy takes the
 * snapshot only when that activity is not its own, meaning another activity has resumed since.
 * unregisterLifecycle must be called to drop the registration.
 */
package com.zentelio.player;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

final class PlayerLifecycle implements Application.ActivityLifecycleCallbacks {

    private Activity activity;

    PlayerLifecycle(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            this.activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Holds the most recently resumed activity of the whole app without keeping it alive; it
     * starts empty.
     */
    private WeakReference reference = new WeakReference<>(null);

    public final void unregisterLifecycle() {
        if (this.activity != null) {
            this.activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    private View view = null;
    @TargetApi(Build.VERSION_CODES.N)
    public final void copy(SurfaceView container) {
        if (Build.VERSION.SDK_INT >= 24) {
            // With a non-Activity context, activity stays null and nothing is registered, so
            // reference.get() is also null and copy always returns here.
            if (reference.get() == activity) {
                return;
            }

            // The snapshot view is created once and not cleared in this class, so later copy calls
            // keep the first image.
            if (view == null) {
                PixelCopyView pixelCopyView = new PixelCopyView(activity);
                pixelCopyView.requestCopy(container);
                view = pixelCopyView;
            }
        }
    }

    public final void addView(ViewGroup container) {
        // The getParent checks make adding twice, or removing an unattached view, do nothing.
        // bringChildToFront draws the snapshot above the container's other children.
        if (view != null && view.getParent() == null) {
            container.addView(view);
            container.bringChildToFront(view);
        }
    }

    public final void removeView(ViewGroup container) {
        if (view != null && view.getParent() != null) {
            container.removeView(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    class PixelCopyView extends View implements PixelCopy.OnPixelCopyFinishedListener {

        PixelCopyView(Context context) {
            super(context);
        }

        Bitmap bitmap;

        @TargetApi(Build.VERSION_CODES.N)
        public final void onPixelCopyFinished(int result) {
            if (result == PixelCopy.SUCCESS) {
                // Opaque black sits under the bitmap so transparent pixels show black; on failure
                // no background is set.
                ColorDrawable drawBlack = new ColorDrawable(0xff000000);
                BitmapDrawable drawBitmapTop = new BitmapDrawable(getResources(), bitmap);
                Drawable[] layers = { drawBlack, drawBitmapTop };
                setBackground(new LayerDrawable(layers));
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void requestCopy(SurfaceView surfaceView) {
            // The bitmap takes the surface's current size, so the surface must already be laid
            // out, because createBitmap rejects a zero width or height. The result is delivered on
            // the main looper, so setBackground runs on the UI thread.
            bitmap = Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888);
            Handler handler = new Handler(Looper.getMainLooper());
            PixelCopy.request(surfaceView, bitmap, this, handler);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, final Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Every resumed activity in the app overwrites this, including the one this instance was
        // built with.
        reference = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {}

    @Override
    public void onActivityStopped(final Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(final Activity activity) {}

}
