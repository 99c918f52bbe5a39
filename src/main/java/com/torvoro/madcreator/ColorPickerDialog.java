package com.torvoro.madcreator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Lets the user pick a colour from a few solid swatches, the initial colour marked with a tick,
 * or the default colour with a button. A pick is told to the listener under the key, and closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

	private static final int[] SWATCHES = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
			Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };

	private final ColorPickListener listener;
	private final String key;

	public ColorPickerDialog(Context context, ColorPickListener listener, String key,
			int initialColor, int defaultColor) {
		super(context);
		this.listener = listener;
		this.key = key;
		setTitle(R.string.pick_color);
		int swatchHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < SWATCHES.length; i++) {
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				layout.addView(row);
			}
			Button swatch = new Button(context);
			swatch.setBackgroundColor(SWATCHES[i]);
			// The tick takes the opposite colour, so it shows on every swatch.
			swatch.setTextColor(~SWATCHES[i] | Color.BLACK);
			swatch.setText(SWATCHES[i] == initialColor ? "\u2713" : "");
			swatch.setTag(SWATCHES[i]);
			swatch.setOnClickListener(this);
			row.addView(swatch, new LinearLayout.LayoutParams(0, swatchHeight, 1));
		}
		Button defaultButton = new Button(context);
		defaultButton.setText(R.string.default_color);
		defaultButton.setTag(defaultColor);
		defaultButton.setOnClickListener(this);
		layout.addView(defaultButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		listener.onColorPicked(key, (Integer) v.getTag());
		dismiss();
	}
}
