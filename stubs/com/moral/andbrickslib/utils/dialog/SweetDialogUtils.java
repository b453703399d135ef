// Stand-in for andbrickslib's SweetDialogUtils, written from this app's callers.
package com.moral.andbrickslib.utils.dialog;

import android.content.Context;

import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

public class SweetDialogUtils {

    /** Builds a progress dialog with the given title and spinner colour (a colour resource); the caller shows it. */
    public static SweetAlertDialog showProgressDialog(Context context, String title, int colorResId) {
        return new SweetAlertDialog(context)
                .setProgressColor(context.getResources().getColor(colorResId))
                .setTitleText(title);
    }
}
