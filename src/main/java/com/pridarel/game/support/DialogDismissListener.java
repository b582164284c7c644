/*
 * Button listener that only dismisses the dialog it belongs to; DialogHelper.showAlert attaches it
 * to the alert's button.
 */
package com.pridarel.game.support;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
