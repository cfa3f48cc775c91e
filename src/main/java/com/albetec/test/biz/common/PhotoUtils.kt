package com.albetec.test.biz.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

object PhotoUtils {
    /**
     * Opens the camera app to take a picture into imageUri; the result comes back to activity
     * under requestCode.
     */
    fun takePicture(activity: Activity, imageUri: Uri?, requestCode: Int) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        activity.startActivityForResult(intent, requestCode)
    }
}
