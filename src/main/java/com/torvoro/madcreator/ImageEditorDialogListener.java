package com.torvoro.madcreator;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The saved dialog's OK button: the dialog closes by itself, so there is nothing more to do.
 */
public class ImageEditorDialogListener implements DialogInterface.OnClickListener {

	public ImageEditorDialogListener(Context context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
