/*
 * Click handler that closes the given dialog and does nothing else, whatever view it is attached
 * to.
 */
package com.mirevan.utils;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    private final Dialog dialog;

    DismissClickListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
