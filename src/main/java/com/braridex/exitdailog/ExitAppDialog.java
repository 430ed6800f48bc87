/*
 * Builds a confirmation dialog for the given activity, taking the message and both button labels
 * from its string resources.
 */
package com.braridex.exitdailog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.braridex.photoeditorcollagemakerpro.R;

/**
 * Asks before leaving the app: Yes closes the activity, No keeps it.
 */
public class ExitAppDialog extends AlertDialog {

    public ExitAppDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.exit_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.exit_yes), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        // With a null listener, No only dismisses the dialog.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.exit_no), (OnClickListener) null);
    }
}
