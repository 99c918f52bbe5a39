/*
 * Opens the picture whose path comes in the launching intent's "imgPath" extra, lets the user
 * write up to five captions over it, and saves or shares the result with a watermark. onCreate
 * builds five check boxes and a matching list of five captions. The checked box's index,
 * selectedIndex, picks the caption that the text field, the seek bar and selectCheckBox read and
 * write. renderMeme draws every caption in white with a black outline onto a copy of the decoded
 * picture, keeps that full-size copy as resultBitmap, and shows a copy shrunk to scaledWidth by
 * scaledHeight. savePicture writes resultBitmap as a PNG to external storage; sharePicture runs
 * the same save with the sharing flag set and then sends the file.
 */
package com.torvoro.madcreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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

public class ImageEditor extends Activity implements ColorPickListener {
	
	/**
	 * Stretches src to exactly w by h pixels by scaling each axis on its own, so the aspect ratio
	 * is kept only when w:h matches src. For example, a 400x200 source drawn at 200x200 is halved
	 * horizontally and left unchanged vertically. Filtering smooths the resampled pixels, and the
	 * result is a new ARGB_8888 bitmap.
	 */
	public static Bitmap getScaledBitmap(Bitmap src, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		float scaleWidth = ((float) w) / src.getWidth();
		float scaleHeight = ((float) h) / src.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleHeight, 0, 0);
		Canvas canvas = new Canvas(bitmap);
		canvas.setMatrix(matrix);
		canvas.drawBitmap(src, 0, 0, new Paint(
				android.graphics.Paint.FILTER_BITMAP_FLAG));
		return bitmap;
	}

	private void setCheckBoxText(int id, String value) {
		checkBoxes[id].setText(value);
	}

	/**
	 * Checks only the box identical to cb and unchecks the others. It then loads that box's
	 * caption into the controls: its text size goes to selectedSize and the seek bar, and its text
	 * goes to the input field. If cb is not one of the boxes, all are unchecked and selectedIndex
	 * keeps its old value. captions must already hold one item per box.
	 */
	final void selectCheckBox(CheckBox cb) {
		for (int i = 0; i < checkBoxes.length; i++) {
			if (checkBoxes[i] == cb) {
				checkBoxes[i].setChecked(true);
				selectedIndex = i;
				selectedSize = captions.get(selectedIndex).getTextSize();
				seekBar.setProgress(selectedSize);
				captionInput.setText(captions.get(selectedIndex).getText());
			} else {
				checkBoxes[i].setChecked(false);
			}
		}
	}

	/**
	 * Decodes the whole file at full resolution, stores its size, and derives previewScale and the
	 * display size. scaledBitmap ends up as an ARGB_8888 copy at the decoded size, which is what
	 * renderMeme draws on.
	 */
	private void loadImage(String imagePath, CustomImageView ivPreview) {
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		originalBitmap = BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
		// A picture that cannot be decoded closes the editor with a message.
		if (originalBitmap == null) {
			Toast.makeText(this, "Cannot open picture.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		bmpFactoryOptions.inSampleSize = 1;
		bmpFactoryOptions.inJustDecodeBounds = false;
		bmpFactoryOptions.inScaled = false;
		Bitmap bmpPreview = originalBitmap;
		// decodeFile fills outWidth and outHeight with the decoded picture's size.
		imageWidth = bmpFactoryOptions.outWidth;
		imageHeight = bmpFactoryOptions.outHeight;
		sampleSize = bmpFactoryOptions.inSampleSize;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Divides the width by 1, 2, 3 and so on until it fits the screen, leaving i one past the
		// last divisor used. For example, width 3000 on a 1080 px screen gives 3000, then 1500,
		// then 1000, so i ends at 4 and previewScale is 4. A width that already fits leaves i at
		// 1.
		int i = 1;
		int j = imageWidth;
		while (j > metrics.widthPixels) {
			j = imageWidth / i++;
		}
		if (i - 1 != 0) {
			previewScale = i;
		} else {
			previewScale = 1;
		}
		// Pictures narrower than 500 px use 2, whatever the loop found.
		if (imageWidth < 500) {
			previewScale = 2;
		}
		// Portrait or square pictures take half the screen height and a proportional width, e.g.
		// 1000x2000 on a 1920 px tall screen gives 480x960. Wider pictures take the full screen
		// width, e.g. 3000x2000 on a 1080 px wide screen gives 1080x720. Integer division drops
		// fractions.
		if (imageHeight >= imageWidth) {
			int k = metrics.heightPixels / 2;
			scaledHeight = k;
			scaledWidth = (imageWidth * k) / imageHeight;
		} else if (imageWidth > imageHeight) {
			scaledWidth = metrics.widthPixels;
			scaledHeight = (imageHeight * scaledWidth) / imageWidth;
		}
		// Same size as the decoded picture, so caption x and y are in the picture's own pixel
		// coordinates.
		Bitmap resizedbmp = getScaledBitmap(bmpPreview, imageWidth, imageHeight);
		Bitmap.createBitmap(resizedbmp, 0, 0,
				resizedbmp.getWidth(), resizedbmp.getHeight(), null, true);
		scaledBitmap = resizedbmp;
		ivPreview.setImageBitmap(resizedbmp);
	}

	/**
	 * Builds five boxes with equal weight, with the first checked to match the starting
	 * selectedIndex of 0. onCreate adds them to the layouts afterwards, so this must run before
	 * that.
	 */
	private void createCheckBoxes() {
		LinearLayout.LayoutParams chkbxParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 2.0F);
		chkbxParam.gravity = Gravity.CENTER;
		checkBoxes = new CheckBox[5];
		checkBoxes[0] = new CheckBox(getApplicationContext());
		checkBoxes[0].setChecked(true);
		checkBoxes[0].setLayoutParams(chkbxParam);
		checkBoxes[0].setOnClickListener(new ImageEditorCheckBoxListener(this));
		checkBoxes[1] = new CheckBox(getApplicationContext());
		checkBoxes[1].setChecked(false);
		checkBoxes[1].setLayoutParams(chkbxParam);
		checkBoxes[1].setOnClickListener(new ImageEditorCheckBoxListener(this));
		checkBoxes[2] = new CheckBox(getApplicationContext());
		checkBoxes[2].setChecked(false);
		checkBoxes[2].setLayoutParams(chkbxParam);
		checkBoxes[2].setOnClickListener(new ImageEditorCheckBoxListener(this));
		checkBoxes[3] = new CheckBox(getApplicationContext());
		checkBoxes[3].setChecked(false);
		checkBoxes[3].setLayoutParams(chkbxParam);
		checkBoxes[3].setOnClickListener(new ImageEditorCheckBoxListener(this));
		checkBoxes[4] = new CheckBox(getApplicationContext());
		checkBoxes[4].setChecked(false);
		checkBoxes[4].setLayoutParams(chkbxParam);
		checkBoxes[4].setOnClickListener(new ImageEditorCheckBoxListener(this));
	}

	/**
	 * Redraws from scaledBitmap each time, so earlier caption drawings never pile up. The input
	 * text becomes the selected box's label, and then every caption is drawn: white fill first and
	 * the black stroke on top, with a stroke width of size/20, e.g. 10 px at size 200. Center
	 * alignment makes each caption's x the middle of its text and y its baseline.
	 */
	final void renderMeme() {
		imageView.setImageDrawable(new BitmapDrawable(getResources(),
				scaledBitmap));
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"fonts/coda.heavy.ttf");
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setTextAlign(Paint.Align.CENTER);
		outlinePaint.setTypeface(tf);
		outlinePaint.setStyle(Paint.Style.STROKE);
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTypeface(tf);
		imageView.buildDrawingCache();
		Bitmap bmp = scaledBitmap;
		// RGB_565 keeps no alpha channel; this full-size bitmap is what resultBitmap holds and
		// what gets saved.
		Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
				Bitmap.Config.RGB_565);
		drawCanvas = new Canvas(bitmap);
		drawCanvas.drawBitmap(bmp, 0, 0, null);
		String value = captionInput.getText().toString();
		setCheckBoxText(selectedIndex, value);
		int textSize = captions.get(selectedIndex).getTextSize();
		captions.get(selectedIndex).setTextSize(textSize);
		selectedSize = textSize;
		for (int i = 0; i < captions.size(); i++) {
			textPaint.setTextSize(captions.get(i).getTextSize());
			outlinePaint.setTextSize(captions.get(i).getTextSize());
			outlinePaint.setStrokeWidth(captions.get(i).getTextSize() / 20);
			drawCanvas.drawText(captions.get(i).getText(), captions.get(i)
					.getX(), captions.get(i).getY(), textPaint);
			drawCanvas.drawText(captions.get(i).getText(), captions.get(i)
					.getX(), captions.get(i).getY(), outlinePaint);
		}
		// Only this shrunk copy is displayed, sized to scaledWidth by scaledHeight from loadImage.
		Bitmap renderedBitmap = getScaledBitmap(bitmap, scaledWidth,
				scaledHeight);
		imageView.setImageDrawable(new BitmapDrawable(getResources(),
				renderedBitmap));
		imageView.setLayoutParams(previewParams);
		imageView.invalidate();
		resultBitmap = bitmap;
	}

	/**
	 * Builds an interstitial with a MainInterstitialListener and calls fetch only when
	 * isAdAvailable reports true.
	 */
	protected void showAd() {
		MMInterstitial ad = new MMInterstitial(this);
		ad.setMMRequest(new MMRequest());
		ad.setApid("YOUR_MM_APID");
		ad.setListener(new MainInterstitialListener(this, ad));

		if (ad.isAdAvailable()) {
			ad.fetch();
		}
	}

	/**
	 * The key is ignored. The color becomes the preview's background and captionColor, and then
	 * the meme is redrawn.
	 */
	@Override
	public void onColorPicked(String key, int color) {
		findViewById(R.id.imageViewPictureSelected).setBackgroundColor(color);
		captionColor = color;
		renderMeme();
		imageView.invalidate();
	}

	/**
	 * Request code 1 is the share launched by sharePicture. When it returns OK, both bitmaps are
	 * recycled before finish, so nothing may draw from them afterwards. Any other OK result does
	 * nothing, and a non-OK result shows an ad but keeps the editor open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				scaledBitmap.recycle();
				resultBitmap.recycle();
				showAd();
				finish();
			}
		}else{showAd();}
	}

	/**
	 * Recycles the preview and decoded bitmaps and finishes without calling super; resultBitmap is
	 * not recycled here.
	 */
	@Override
	public void onBackPressed() {
		scaledBitmap.recycle();
		originalBitmap.recycle();
		finish();
	}
	
	/**
	 * The check boxes are created before being split three on top and two below. The captions are
	 * built after loadImage, one per box, so selectCheckBox and renderMeme find a caption at every
	 * index.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_editor);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		imageView = (CustomImageView) findViewById(R.id.imageViewPictureSelected);
		captionInput = (EditText) findViewById(R.id.editTextPicture);
		captionInput.setBackgroundColor(Color.WHITE);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("imgPath");
		sourceBitmap = intent.getParcelableExtra("thebitmap");
		checkBoxLayoutTop = (LinearLayout) findViewById(R.id.linearCheckBoxes);
		checkBoxLayoutBottom = (LinearLayout) findViewById(R.id.linearCheckBoxes2);
		seekBar = (SeekBar) findViewById(R.id.seek1);
		context = this;
		// Holds the strings "10" to "500" in steps of 10, 50 entries in all; i/10-1 maps 10 to
		// index 0 and 500 to index 49.
		String lstFontSizes[] = new String[50];
		for (int i = 10; i <= 500; i += 10) {
			lstFontSizes[i / 10 - 1] = String.valueOf(i);
		}
		seekBar.setOnSeekBarChangeListener(new ImageEditorSeekBarListener(this));
		createCheckBoxes();
		for (int i = 0; i < 3; i++) {
			checkBoxLayoutTop.addView(checkBoxes[i]);
		}
		for (int i = 3; i < 5; i++) {
			checkBoxLayoutBottom.addView(checkBoxes[i]);
		}
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
		loadImage(imagePath, imageView);
		pictureView = imageView;
		captionInput.addTextChangedListener(new CaptionTextWatcher(this));
		// These overwrite the field defaults of 250 and 400, so every caption starts at (200,
		// 200).
		defaultX = 200;
		defaultY = 200;
		captions = new ArrayList<OverlayItem>();
		// One caption per check box
		for (int i = 0; i < checkBoxes.length; i++) {
			captions.add(new OverlayItem("", defaultX, defaultY));
			// Each caption keeps its box index and starts at text size 200.
			captions.get(i).setIndex(i);
			captions.get(i).setTextSize(200);
		}
		previewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		previewParams.gravity = Gravity.CENTER;
		imageView.setOnTouchListener(new ImageEditorTouchListener(this));
		// Empty means no successful save yet.
		savedPath = "";
		imageView.getViewTreeObserver().addOnPreDrawListener(
				new ImageEditorPreDrawListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Writes result with the watermark as a PNG and sets savedPath only on success. When sharing
	 * is set, the saved dialog and ad are skipped so that sharePicture can continue.
	 */
	public void savePicture(Bitmap result) {

		InputStream ims = null;

		AssetManager assets = getAssets();

		try {
			ims = assets.open("watermarkcopyright.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(ims);
		try {
			ims.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		int resultw = result.getWidth() / 4;
		int resulth = result.getHeight() / 10;

		Bitmap watermark = getScaledBitmap(bitmap, resultw, resulth);

		Paint alphaPaint = new Paint();

		alphaPaint.setAlpha(100);

		result = result.copy(result.getConfig(), true);
		Canvas tempCanvas = new Canvas(result);

		// The watermark is drawn into a copy of result, so a later save or share does not add a
		// second one. It is a quarter of the width and a tenth of the height, with a 10 px margin
		// at the bottom right; e.g. 1000x800 gives a 250x80 mark at (740, 710). Alpha 100 of 255
		// keeps it translucent.
		int left = result.getWidth() - watermark.getWidth() - 10;
		int top = result.getHeight() - watermark.getHeight() - 10;

		tempCanvas.drawBitmap(watermark, left, top, alphaPaint);
		tempCanvas.save();

		// The timestamp only resolves to the hour, so a later save within the same hour gets a
		// number after it instead of overwriting the earlier file.
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HH");
		String timestamp = s.format(new Date());
		File dir = new File(Environment.getExternalStorageDirectory(),
				"MADMAKER");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "MADMAKER_MEME_" + timestamp + ".png");
		// Appends _1, _2 and so on to the hour-stamped name until a free name is found.
		for (int n = 1; file.exists(); n++) {
			file = new File(dir, "MADMAKER_MEME_" + timestamp + "_" + n + ".png");
		}
		// savedPath stays empty unless this save writes the file, so a failed save is not shared.
		savedPath = "";

		// Without mounted storage the editor closes and savedPath stays empty.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Cannot use storage.", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {

			try {
				// false truncates rather than appends, though the loop above has already picked an
				// unused name.
				FileOutputStream out = new FileOutputStream(file, false);
				// savedPath is set only once compress has written the PNG.
				if (result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					savedPath = file.getPath();
				}
				out.close();
				// The media scanner is told about the file whenever the stream opened, even if
				// compress returned false.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				this.sendBroadcast(mediaScanIntent);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (savedPath.isEmpty()) {
				Toast.makeText(this, "Cannot save picture.", Toast.LENGTH_SHORT)
						.show();
			} else if (!sharing) {

				// setCancelable(false) means the dialog closes only through the OK button, which
				// goes to ImageEditorDialogListener.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Meme Saved ! \n path: "
						+ savedPath);
				builder.setTitle("MADMaker");
				builder.setPositiveButton("OK",
						new ImageEditorDialogListener(this));
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();

				MMInterstitial ad = new MMInterstitial(this);
				ad.setMMRequest(new MMRequest());
				ad.setApid("YOUR_MM_APID");
				ad.setListener(new MainInterstitialListener(this, ad));

				if (ad.isAdAvailable()) {
					ad.fetch();
				}

			}
		}
	}

	public void savePicture(View v) {
		// resultBitmap is set by renderMeme, which must have run before a save.
		savePicture(resultBitmap);
	}

	/**
	 * sharing stays true during savePicture so that no dialog or ad is shown. The path from that
	 * save becomes the shared stream, and request code 1 is handled in onActivityResult. Nothing
	 * is shared when the save failed.
	 */
	public void sharePicture(View v) {
		sharing = true;
		Context context = getApplicationContext();
		Toast.makeText(context, "Treatment in progress...", Toast.LENGTH_LONG)
				.show();
		Toast.makeText(context, "Saving File...", Toast.LENGTH_LONG).show();
		savePicture(resultBitmap);
		if (savedPath.isEmpty()) {
			sharing = false;
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setData(Uri.parse("sms:"));
		// The file just saved is sent as the stream, with read permission granted to the receiving
		// app.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(savedPath)));
		intent.putExtra(Intent.EXTRA_TEXT,
				"made with MAD Maker \u00a9 2014; http://www.meme-app.example");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				"made with MAD Maker \u00a9 2014; http://www.meme-app.example");
		// Code 1 is the value onActivityResult checks before it recycles the bitmaps and closes.
		startActivityForResult(intent, 1);
		Toast.makeText(context, "Sharing File...", Toast.LENGTH_LONG).show();
		// startActivityForResult does not wait for the share to end, so the flag is cleared right
		// after launch; only the save above needed it.
		sharing = false; 
		
	}

	// Bitmap passed in by the launching intent
	private Bitmap sourceBitmap;

	// Variables utilized when drawing upon the image
	CustomImageView pictureView;
	/**
	 * Same view object as pictureView. renderMeme swaps its drawable and layout params.
	 */
	CustomImageView imageView;
	Bitmap originalBitmap;
	/**
	 * Decoded-size copy from loadImage that renderMeme draws captions over. It is recycled on back
	 * press or after a share.
	 */
	Bitmap scaledBitmap;
	String imagePath;
	Canvas drawCanvas;
	/**
	 * Path of the last successful save, or empty; sharePicture reads it right after savePicture.
	 */
	String savedPath;
	/**
	 * True only while sharePicture runs, so the save shows no dialog or ad.
	 */
	boolean sharing = false;
	/**
	 * Set in loadImage from the screen-fit divisor, or to 2 for pictures under 500 px wide.
	 */
	float previewScale = 1f;
	int captionColor = Color.BLACK;
	int imageWidth, imageHeight; 

	/**
	 * Overwritten with 200 in onCreate before the captions use them.
	 */
	int defaultX = 250; 
	int defaultY = 400;
	/**
	 * Index into both checkBoxes and captions; 0 matches the first box starting checked.
	 */
	int selectedIndex = 0;
	/**
	 * Text size of the selected caption, mirrored on the seek bar.
	 */
	int selectedSize = 200;
	/**
	 * Always 1 once loadImage has run.
	 */
	int sampleSize;

	private EditText captionInput; 								// The text the user enters
	LinearLayout checkBoxLayoutTop; 							// The top check boxes
	LinearLayout checkBoxLayoutBottom; 							// The bottom check boxes
	ArrayList<OverlayItem> captions; 							// The one that holds all the captions
	CheckBox checkBoxes[]; 										// The check boxes
	SeekBar seekBar; 											// Seekbar for letter size of caption
	Bitmap resultBitmap; 										// Bitmap for edited meme
	LinearLayout.LayoutParams previewParams;					// formatting param for displaying the edited meme in the activity
	int screenWidth;
	int screenHeight;
	/**
	 * Display size of the rendered preview, computed in loadImage.
	 */
	int scaledWidth;
	int scaledHeight;
	Context context;
	
}
