/*
 * Lazily created singleton that builds and shows an AlertDialog with the given message and one
 * positive button labelled by the host's string resource sure. With a null listener, the button
 * only dismisses the dialog.
 */
package com.example.universalsdk.CommonUI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.universalsdk.Resource.MResource;

/**
 * Shows a message with an OK button.
 */
public class NoticeDialog {
    static private NoticeDialog instance = null;

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    //显示提示框
    public void showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(MResource.getIdByName(context, "string", "sure"), listener)
                .show();
    }
}
