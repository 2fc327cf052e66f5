/*
 * Checks and requests Android runtime permissions for the camera, fine location and external
 * storage. The methods are static, through @JvmStatic, so Java code can call them. Each check
 * compares ContextCompat.checkSelfPermission with PERMISSION_GRANTED, and the camera and
 * combined-storage checks add write storage only when SystemUtils.hasSdk29() is false. Each
 * request builds its permission array with the same hasSdk29 split and passes it to
 * ActivityCompat.requestPermissions. The user's answer reaches the activity's
 * onRequestPermissionsResult under the given requestCode.
 */
package com.calderen.core.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    @JvmStatic
    fun isCameraPermissionGranted(context: Context): Boolean {
        val isCameraGranted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

        //Write permission is only required below SDK 29
        return if (SystemUtils.hasSdk29()) {
            isCameraGranted
        } else {
            // Both must hold: if camera is granted but write storage is denied, the result is
            // false.
            isCameraGranted && isWriteStoragePermissionGranted(context)
        }
    }

    @JvmStatic
    fun isLocationPermissionGranted(context: Context): Boolean {
        // Only fine location is checked, so a grant of coarse location alone returns false.
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isReadStoragePermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun isStoragePermissionsGranted(context: Context): Boolean {
        // Matches the array in requestStoragePermissions: read only when hasSdk29 is true, read
        // plus write otherwise. A false result here and the later request therefore cover the same
        // permissions.
        return if (SystemUtils.hasSdk29()) {
            isReadStoragePermissionGranted(context)
        } else {
            isReadStoragePermissionGranted(context)
                    && isWriteStoragePermissionGranted(context)
        }
    }

    @JvmStatic
    fun isWriteStoragePermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the same set that isCameraPermissionGranted checks, so a false check followed by
     * this request covers every permission that check needs.
     */
    @JvmStatic
    fun requestCameraPermission(activity: Activity, requestCode: Int) {
        //Write permission is only requested below SDK 29
        val permissions = if (SystemUtils.hasSdk29()) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        // Either answer of the rationale check leads to the same requestPermissions call, so no
        // rationale UI is shown here; any explanation has to come from the caller.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(
                activity,
                permissions,
                requestCode)

        } else {

            ActivityCompat.requestPermissions(
                activity,
                permissions,
                requestCode)
        }
    }

    @JvmStatic
    fun requestLocationPermission(activity: Activity, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode)

        } else {

            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                requestCode)
        }
    }

    @JvmStatic
    fun requestReadStoragePermission(activity: Activity, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode)

        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode)
        }
    }

    //Below SDK 29 write permission is requested together with read permission
    @JvmStatic
    fun requestStoragePermissions(activity: Activity, requestCode: Int) {
        val permissions = if (SystemUtils.hasSdk29()) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        // When hasSdk29 is true, the rationale check is skipped and only read storage is
        // requested. Otherwise the rationale check looks at write storage, not read.
        if (SystemUtils.hasSdk29()) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(activity,permissions, requestCode)
        } else {
            ActivityCompat.requestPermissions(activity,permissions, requestCode)
        }
    }

    @JvmStatic
    fun requestWriteStoragePermission(activity: Activity, requestCode: Int) {
        // Returns without making a request, so no onRequestPermissionsResult callback arrives for
        // requestCode when hasSdk29 is true.
        if (SystemUtils.hasSdk29()) {
            return
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode)

        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode)
        }
    }

}
