/*
 * Checks and requests the read-photo permission that fits the running Android version, and opens a
 * photo picker only once the permission is held. Both the check and the request use the same
 * permission array, so they always refer to the same permission.
 */
package com.evlatro.common.util

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.evlatro.common.CommonManager

/**
 * Read-photo permission: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before.
 */
object PermissionHelper {

    /**
     * Recomputed on every access and always holds exactly one permission.
     */
    private val readPhotoPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * With one element, this is true exactly when that permission is granted.
     */
    fun isHasReadPhotoPermission(): Boolean = readPhotoPermissions.all {
        ContextCompat.checkSelfPermission(CommonManager.applicationContext, it) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * A property named isHas... would get a JVM getter with the same name as the function, so the
     * getter is renamed.
     */
    @get:JvmName("hasReadPhotoPermissionValue") val isHasReadPhotoPermission get() = isHasReadPhotoPermission()

    /**
     * The launcher's callback decides what follows the answer.
     */
    fun requestReadPhotoPermission(permissionLauncher: ActivityResultLauncher<Array<String>>) {
        permissionLauncher.launch(readPhotoPermissions)
    }

    /**
     * Opens the picker when the permission is held, otherwise asks for it first.
     */
    fun checkReadPhotoPermission(
        photoLauncher: ActivityResultLauncher<String?>,
        permissionLauncher: ActivityResultLauncher<Array<String>>
    ) {
        if (isHasReadPhotoPermission()) {
            // The picker contract receives null as its input.
            photoLauncher.launch(null)
        } else {
            // Nothing opens the picker here after a grant; the permission launcher's callback has
            // to do it.
            requestReadPhotoPermission(permissionLauncher)
        }
    }
}
