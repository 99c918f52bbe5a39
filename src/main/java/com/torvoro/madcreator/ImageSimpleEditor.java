/*
 * Lets the user place up to five text captions on a blank 800x600 bitmap, draw them with a white
 * fill and black outline, and save or share the result as a watermarked PNG. onCreate builds the
 * bitmap, five checkboxes and five OverlayItem entries that share an index, so checkbox i selects
 * caption i. The seek bar, text, touch and pre-draw listeners are each given this activity.
 * renderPicture redraws originalBitmap plus every caption into resultBitmap and shows a copy
 * scaled to canvasWidth by canvasHeight. savePicture and sharePicture write resultBitmap to
 * external storage.
 */
package com.torvoro.madcreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public class ImageSimpleEditor extends Activity implements ColorPickListener {

	/**
	 * Start position for new captions; onCreate sets both to 200 before building the OverlayItem
	 * list, so these initial values never reach a caption.
	 */
	int textX = 250;
	int textY = 400;
	int touchX = 0;
	int touchY = 0;

	LinearLayout.LayoutParams photoLayoutParams;
	/**
	 * Full-size output of the last renderPicture call, which the save and share buttons write out;
	 * until the first render it is the same object as originalBitmap.
	 */
	Bitmap resultBitmap;
	DisplayMetrics displayMetrics;
	SeekBar seekBar;
	LinearLayout checkBoxLayout;
	LinearLayout checkBoxLayout2;
	private EditText textField;
	Context appContext;
	/**
	 * Five caption selectors; box i edits textItems entry i, and selectCheckBox checks the clicked
	 * box and clears the rest.
	 */
	CheckBox[] checkBoxes;
	
	/**
	 * Index into both checkBoxes and textItems of the caption being edited; renderPicture writes
	 * the text field into this box's label.
	 */
	int selectedIndex = 0;
	int textSize = 150;

	Bitmap originalBitmap;
	CustomImageView imageView;
	Canvas canvas;
	/**
	 * One OverlayItem per checkbox; renderPicture draws all of them in list order, so later
	 * entries paint over earlier ones where they overlap.
	 */
	ArrayList<OverlayItem> textItems;

	/**
	 * Display size of the rendered picture: 800x600 divided by scale in onCreate.
	 */
	int canvasWidth, canvasHeight;
	/**
	 * Integer divisor picked in onCreate so that 800 / scale fits the screen width; it stays 1 on
	 * screens at least 800 px wide.
	 */
	float scale = 1;
	/**
	 * Path of the last successful save, or empty; sharePicture reads it right after savePicture to
	 * decide whether to send anything.
	 */
	String savedPath = "";
	/**
	 * While true, savePicture skips its confirmation dialog and ad.
	 */
	boolean sharing = false;
	int backgroundColor = Color.BLUE;

	/**
	 * Draws the bitmap into a new ARGB_8888 bitmap of the requested size through a filtered scale
	 * matrix pinned at the origin. Each axis scales on its own, so aspect ratio is not kept:
	 * 800x600 into 400x400 scales x by 0.5 and y by about 0.667. The source bitmap is left
	 * unchanged.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);

		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, 0, 0);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;

	}

	private void setCheckBoxText(int index, String text) {
		checkBoxes[index].setText(text);
	}

	/**
	 * Matches by reference, so only a box from checkBoxes is selected. The matched box's caption
	 * loads its size into the seek bar and its text into the text field. Both setters can notify
	 * the listeners attached in onCreate.
	 */
	final void selectCheckBox(CheckBox theCheckBox) {

		for (int i = 0; i < checkBoxes.length; i++) {

			if (checkBoxes[i] == theCheckBox) {
				checkBoxes[i].setChecked(true);
				selectedIndex = i;
				textSize = textItems.get(selectedIndex)
						.getTextSize();

				seekBar.setProgress(textSize);
				textField
						.setText(textItems.get(selectedIndex)
								.getText());
			} else
				checkBoxes[i].setChecked(false);
		}
	}

	/**
	 * Builds the five boxes, all sharing one LayoutParams with weight 2 and centre gravity, each
	 * with its own EditorCheckBoxListener. Only box 0 starts checked, matching selectedIndex 0.
	 * The boxes are not attached here; onCreate adds boxes 0-2 to the first row and 3-4 to the
	 * second.
	 */
	private void createCheckBoxes() {
		LinearLayout.LayoutParams linLayoutParameters = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 2.0f);
		linLayoutParameters.gravity = Gravity.CENTER;

		// We add checkboxes dynamically to layouts
		checkBoxes = new CheckBox[5];

		checkBoxes[0] = new CheckBox(getApplicationContext());
		// Initially checkbox 1 is checked
		checkBoxes[0].setChecked(true);
		checkBoxes[0].setLayoutParams(linLayoutParameters);
		checkBoxes[0].setOnClickListener(new EditorCheckBoxListener(this));

		checkBoxes[1] = new CheckBox(getApplicationContext());
		checkBoxes[1].setChecked(false);
		checkBoxes[1].setLayoutParams(linLayoutParameters);
		checkBoxes[1].setOnClickListener(new EditorCheckBoxListener(this));


		checkBoxes[2] = new CheckBox(getApplicationContext());
		checkBoxes[2].setChecked(false);
		checkBoxes[2].setLayoutParams(linLayoutParameters);
		checkBoxes[2].setOnClickListener(new EditorCheckBoxListener(this));
    
		checkBoxes[3] = new CheckBox(getApplicationContext());
		checkBoxes[3].setChecked(false);
		checkBoxes[3].setLayoutParams(linLayoutParameters);
		checkBoxes[3].setOnClickListener(new EditorCheckBoxListener(this));


		checkBoxes[4] = new CheckBox(getApplicationContext());
		checkBoxes[4].setChecked(false);
		checkBoxes[4].setLayoutParams(linLayoutParameters);
		checkBoxes[4].setOnClickListener(new EditorCheckBoxListener(this));

	}

	/**
	 * Redraws the whole picture after an edit: the base bitmap, then every caption, then a scaled
	 * copy for display. Each call loads the typeface from assets again and allocates a new
	 * full-size bitmap.
	 */
	final void renderPicture() {

		// The unscaled base is shown first; the scaled result replaces it at the end of this
		// method.
		imageView.setImageDrawable(new BitmapDrawable(getResources(),
				originalBitmap));
		imageView.setBackgroundColor(backgroundColor);

		Typeface tf = Typeface.createFromAsset(appContext.getAssets(),
				"fonts/coda.heavy.ttf");

		Paint stroke = new Paint();
		stroke.setColor(Color.BLACK);
		stroke.setTextAlign(Align.CENTER);
		stroke.setTypeface(tf);
		stroke.setStyle(Style.STROKE);

		Paint fill = new Paint();
		fill.setColor(Color.WHITE);
		fill.setTextAlign(Align.CENTER);
		fill.setTypeface(tf);

		imageView.buildDrawingCache();

		// Create a result bitmap
		Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
				originalBitmap.getHeight(), Config.RGB_565);
		// RGB_565 has no alpha channel, so the result is opaque. This local shadows the field
		// until the last line assigns it, and the canvas field keeps pointing at it.
		canvas = new Canvas(resultBitmap);

		canvas.drawBitmap(originalBitmap, 0f, 0f, null);

		String captionText = textField.getText().toString();

		setCheckBoxText(selectedIndex, captionText);
		textSize= textItems.get(selectedIndex).getTextSize();

		textItems.get(selectedIndex).setTextSize(textSize);
		
		
		
		
		for (int i = 0; i < textItems.size(); i++) {

			int captionSize = textItems.get(i).getTextSize();
			fill.setTextSize(captionSize);
			stroke.setTextSize(captionSize);

			// Outline width is the size divided by 20 with integer division: a 150 px caption gets
			// 7 px, and sizes under 20 get 0, which Paint draws as a hairline.
			stroke.setStrokeWidth(captionSize / 20);

			// Fill is drawn before stroke at the same point, so the black outline lies over the
			// white glyph edges; with Align.CENTER, x is the text's horizontal centre and y its
			// baseline.
			canvas.drawText(
					textItems.get(i)
							.getText(),
					textItems.get(i).getX(),
					textItems.get(i).getY(), fill);
			canvas.drawText(
					textItems.get(i)
							.getText(),
					textItems.get(i).getX(),
					textItems.get(i).getY(), stroke);

		}
		// Only the display copy is scaled; resultBitmap keeps full size for saving, so 800x600 is
		// shown as 400x300 when scale is 2.
		Bitmap scaledBitmap = scaleBitmap(resultBitmap, canvasWidth, canvasHeight);

		imageView.setImageDrawable(new BitmapDrawable(getResources(),
				scaledBitmap));
		
		imageView.setLayoutParams(photoLayoutParams);
		
		imageView.invalidate();
		
		this.resultBitmap = resultBitmap;
	}
	
	
	/**
	 * Builds an interstitial with the same id string used elsewhere in this class and a
	 * MainInterstitialListener, and fetches only when isAdAvailable returns true.
	 */
	protected void showInterstitialAd() {
		MMInterstitial ad = new MMInterstitial(this);
		MMRequest request = new MMRequest();
		ad.setMMRequest(request);
		ad.setApid("176263");
		ad.setListener(new MainInterstitialListener(this,ad));

		if (ad.isAdAvailable()) {
			ad.fetch();
		}
	}
	/**
	 * Fills every pixel of originalBitmap with the picked colour, so the base becomes a solid
	 * colour and the captions are redrawn over it; requestorId is ignored. setPixels works here
	 * because onCreate creates originalBitmap with Bitmap.createBitmap, which returns a mutable
	 * bitmap.
	 */
	@Override
	public void onColorPicked(String requestorId, int color) {
		
		findViewById(R.id.imageViewPictureSelected).setBackgroundColor(color);
		imageView.setBackgroundColor(color);
		backgroundColor = color;
		
		int[] pixels = new int[originalBitmap.getHeight() * originalBitmap.getWidth()];
		originalBitmap.getPixels(pixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		
		for(int i=0;i<originalBitmap.getHeight() * originalBitmap.getWidth();i++) {
			pixels[i] = backgroundColor;
		}
		originalBitmap.setPixels(pixels, 0, originalBitmap.getWidth(), 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
		
		renderPicture();

		imageView.invalidate();
	}
	
	/**
	 * Passes this activity as the listener, so the chosen colour comes back through onColorPicked;
	 * the current background colour is handed in as the starting value.
	 */
	public void changeBackgroundColor(View v) {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		  getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		  
		ColorPickerDialog dialog = new ColorPickerDialog(this, this, "",
				backgroundColor, Color.WHITE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	/**
	 * Request 1 is the share chooser started by sharePicture. On RESULT_OK both bitmaps are
	 * recycled and the activity finishes, so nothing may draw them afterwards. Other request codes
	 * and results only lead to the ad fetch at the top.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		MMInterstitial ad = new MMInterstitial(this);
		MMRequest request = new MMRequest();
		ad.setMMRequest(request);
		ad.setApid("176263");
		ad.setListener(new MainInterstitialListener(this,ad));

		if (ad.isAdAvailable()) {
			ad.fetch();
		}
		
		switch (requestCode) {
                case 1: {	
                        if (resultCode == RESULT_OK) {
                        	
                        	showInterstitialAd();	

							originalBitmap.recycle();
							resultBitmap.recycle();
                            finish();
                        }
                }

		}
	}

	/**
	 * Recycles both bitmaps before finishing, so their pixel memory is freed without waiting for
	 * garbage collection.
	 */
	@Override
	public void onBackPressed() {

		originalBitmap.recycle();
		resultBitmap.recycle();
		finish();
	}

	/**
	 * Order matters: the checkboxes must exist before the textItems loop, which sizes itself from
	 * checkBoxes.length, and both must exist before any listener can call renderPicture or
	 * selectCheckBox.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_simple_editor);
		
		
		
	        displayMetrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			imageView = (CustomImageView) findViewById(R.id.imageViewPictureSelected);
			imageView.setBackgroundColor(Color.rgb(50, 40, 100));

		    textField = (EditText) findViewById(R.id.editTextPicture);
			textField.setBackgroundColor(Color.WHITE);
			
			
			checkBoxLayout = (LinearLayout) findViewById(R.id.linearCheckBoxes);
			checkBoxLayout2 = (LinearLayout) findViewById(R.id.linearCheckBoxes2);

			seekBar = ((SeekBar) findViewById(R.id.seek1));
	
			appContext = this;

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			int widthcheck =800;
			
			int candidateWidth = 800;

			final int screenWidth = metrics.widthPixels;

			final int screenHeight = metrics.heightPixels;

			// Tries 800 / i for i = 1, 2, ... until the width fits. On a 480 px screen it tries
			// 800, then 400, and stops with i = 3, so scale is 2 and the display is 400x300. A
			// screen of 800 px or more never enters the loop and keeps scale 1.
			int i = 1;
			while (candidateWidth > screenWidth) {
				candidateWidth = widthcheck / i;

				i++;
			}

			if (i - 1 != 0) {
				scale = i - 1;
				

			} else
				scale = 1f;

			canvasWidth = (int) (widthcheck / scale);
			canvasHeight = (int) (600 / scale);

			// Setup the list of options for font size
			String[] options = new String[50];
			for (int option = 10; option <= 500; option += 10) {
				options[(option / 10) - 1] = String.valueOf(option);
			}

			seekBar.setOnSeekBarChangeListener(new ImageSimpleEditorSeekBarListener(this));


			
			createCheckBoxes();
			
			for (int i1 = 0; i1 < 3; i1++) {
				checkBoxLayout.addView(checkBoxes[i1]);

			}
			for (int i1 = 3; i1 < 5; i1++) {
				checkBoxLayout2.addView(checkBoxes[i1]);

			}

			getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// The working image is always 800x600, whatever the screen size; caption positions and
			// sizes are in these pixels.
			Bitmap bg = Bitmap.createBitmap(800,
					600, Config.ARGB_8888);
			imageView.setImageBitmap(bg);
			imageView.invalidate();
			originalBitmap = bg;
			
			resultBitmap = originalBitmap;
			
	
			textField.addTextChangedListener(new TextChangeWatcher(this));

            
            
            textX = 200;
            textY = 200; 
            
            // Five empty captions, one per checkbox, all at (200, 200) with size 200; setIndex
            // ties each caption to its checkbox position.
            textItems= new ArrayList<OverlayItem>();
    		for (int i1 = 0; i1 < checkBoxes.length; i1++) {
    			textItems.add(new OverlayItem("",
    					textX, textY));
    			textItems.get(i1)
    					.setIndex(i1);
    			textItems.get(i1)
    					.setTextSize(200);

    		}

			// create a layoutparam
			photoLayoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			photoLayoutParams.gravity = Gravity.CENTER;
			
			imageView.setCustomImageView(imageView);
            // The touch and pre-draw listeners are given this activity and are attached last,
            // after every field set in this method.
            imageView.setOnTouchListener(new EditorTouchListener(this));
            imageView.getViewTreeObserver().addOnPreDrawListener(new EditorPreDrawListener(this));
	    
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The watermark is drawn into a copy of the bitmap that is passed in, so that bitmap never
	 * gets a second one. It is scaled to a quarter of the width and a tenth of the height (800x600
	 * gives 200x60), placed 10 px from the bottom-right corner, and drawn at alpha 100 of 255. The
	 * file name changes only once per hour, so a later save within the same hour gets a number
	 * after it instead of overwriting the earlier file. A failed save is not shared.
	 */
	public void savePicture(Bitmap bitmap) {

		AssetManager as = getAssets();
		InputStream is = null;
		try {
			is = as.open("watermarkcopyright.png");

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Bitmap watermark = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		watermark = scaleBitmap(watermark, bitmap.getWidth() / 4,
				bitmap.getHeight() / 10);

		Paint transparent = new Paint();
		transparent.setAlpha(100);

		bitmap = bitmap.copy(bitmap.getConfig(), true);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth()
				- 10, bitmap.getHeight() - watermark.getHeight() - 10,
				transparent);
		canvas.save();

		FileOutputStream fOut = null;
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd_HH");
		String dateStr = ft.format(new Date());

		dateStr = "MADMAKER_SHOUT_" + dateStr;

		File file = new File(Environment.getExternalStorageDirectory(),
				"MADMAKER");

		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(file, dateStr + ".png");
		// If MADMAKER_SHOUT_<hour>.png exists, the loop tries _1, _2 and so on, and stops at the
		// first free name.
		for (int n = 1; file.exists(); n++) {
			file = new File(file.getParentFile(), dateStr + "_" + n + ".png");
		}
		// Cleared before the write so that a path left over from an earlier save is never read as
		// success.
		savedPath = "";

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				fOut = new FileOutputStream(file, false);

				// savedPath changes only once compress has written the PNG. If opening the stream
				// throws, it stays empty.
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
					savedPath = file.getPath();
				}
				fOut.close();

				// The media scanner broadcast makes the new file visible to gallery apps.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// A failed save says so. While sharing, the confirmation dialog and the ad are
			// suppressed.
			if (savedPath.isEmpty()) {
				Toast.makeText(this, "Cannot save picture.", Toast.LENGTH_SHORT)
						.show();
			} else if (!sharing) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Shout Saved ! \n" + " path: " + savedPath)
						.setTitle("MADMaker").setPositiveButton("OK",
								new ImageEditorDialogListener(this))
						.setCancelable(false).create().show();

				MMInterstitial ad = new MMInterstitial(this);
				MMRequest request = new MMRequest();
				ad.setMMRequest(request);
				ad.setApid("176263");
				ad.setListener(new MainInterstitialListener(this,ad));

				if (ad.isAdAvailable()) {
					ad.fetch();
				}

			}
		} else {
			// Without mounted storage the activity finishes, and captions that were not saved are
			// lost.
			Toast.makeText(this, "Cannot use storage.", Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	/**
	 * Button handler; it saves the bitmap from the last render, or the blank start image if
	 * nothing has been rendered yet.
	 */
	public void savePicture(View v) {

		savePicture(resultBitmap);
	}

	/**
	 * The sharing flag is set around savePicture so that no dialog appears. startActivityForResult
	 * returns at once, so the flag is cleared while the share screen is still open. The result
	 * comes back as request code 1 in onActivityResult. Nothing is shared when the save failed.
	 */
	public void sharePicture(View v) {
		sharing = true;

		Context context = getApplicationContext();
		CharSequence text = "Treatment in progress...";
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();

		CharSequence text2 = "Saving File...";

		Toast toast2 = Toast.makeText(context, text2, duration);
		toast2.show();

		savePicture(resultBitmap);
		if (savedPath.isEmpty()) {
			sharing = false;
			return;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// Intent.setType below clears this data URI, so the chooser works from the image type and
		// the extras alone.
		sendIntent.setData(Uri.parse("sms:"));
		sendIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(savedPath)));
		sendIntent.putExtra(Intent.EXTRA_TEXT,
				"made with MAD Maker © 2014; http://www.app-home.example");
		// Lets the receiving app read the file behind EXTRA_STREAM.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.setType("image/*");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT,
				"made with MAD Maker © 2014; http://www.app-home.example");

		startActivityForResult(sendIntent, 1);

		CharSequence text3 = "Sharing File...";

		Toast toast3 = Toast.makeText(context, text3, duration);
		toast3.show();

		sharing = false;

	}


}
