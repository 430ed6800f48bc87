package com.solnelin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {
    /**
     * Request codes passed to requestPermissions; the permission result callback receives the same
     * value back.
     */
    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 2;

    public static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Helper method to check if the app has been granted the required dangerous
     * permission and issue a request if not and/or display a dialog explaining
     * why the permission is required otherwise. This method only takes care of
     * dangerous permissions, of course.
     * @param activity to request permissions and display the dialog
     * @param permission to check and request
     * @param requestCode request code of the permission
     * @param message explaining why the permission is required
     * @param cancelListener to execute if the user doesn't accept the permission
     * @return true if the app has been granted the required permission
     */
    public static boolean
    checkAndRequest(@NonNull final Activity activity,
                    @NonNull final String permission,
                    final int requestCode,
                    final String message,
                    DialogInterface.OnClickListener cancelListener)
    {
        // Permission already granted
        if (ContextCompat.checkSelfPermission(activity, permission)== PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // We had permission, but got denied,
        // let's inform the user what that means
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // The request is sent only if the user taps OK. Cancel runs cancelListener, which may
            // be null.
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton("Cancel", cancelListener)
                    .show();
        } else {
            // Don't explain, let's just request the permission
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        // False means a dialog or a request is pending. The user's answer arrives later in the
        // activity's permission result callback, not here.
        return false;
    }

}
