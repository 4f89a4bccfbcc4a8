/*
 * Handles the two buttons of the share-permission dialog, with one listener per index.
 */
package com.bradezo.once.ui.activity

import android.Manifest
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import app.once.core.util.ui.Toaster

/** Share dialog buttons: 0 asks for the storage permission (request 666), 1 gives up. */
class DialogClickListener(private val index: Int, private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (index == 0) {
            // The answer arrives in the activity's onRequestPermissionsResult with code 666, which
            // the main screen's tests check.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 666)
        } else {
            dialog.dismiss()
            Toaster.show(activity, "已取消分享")
        }
    }
}
