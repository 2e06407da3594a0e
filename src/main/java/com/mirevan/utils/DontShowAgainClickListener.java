/*
 * Click handler that stores "dontshowagain" as true and commits it at once, then closes the
 * dialog. A null editor skips the save but the dialog still closes.
 */
package com.mirevan.utils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainClickListener implements View.OnClickListener
{
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    DontShowAgainClickListener(SharedPreferences.Editor editor, Dialog dialog)
    {
        this.editor = editor;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view)
    {
        if (editor != null) 
        {
        	editor.putBoolean("dontshowagain", true);
            editor.commit();
        }
        dialog.dismiss();
    }
}
