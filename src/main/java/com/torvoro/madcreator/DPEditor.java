package com.torvoro.madcreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds a framed picture with two captions on an 800x600 canvas. It shows a scaled copy and saves
 * or shares the full-size result.
 */
public class DPEditor extends Activity {
	
	CustomImageView pictureView; // toile
	CustomImageView sourceView; // source
	CustomImageView loadedView; // affichage de l'image

	private EditText  topTextField, bottomTextField; // textes à ajouter

	private int sourceWidth, sourceHeight;

	int maxWidth, maxHeight, frameWidth, frameHeight;

	Context appContext;


	Bitmap baseBitmap, sourceBitmap, resultBitmap;

	int zoomMode = 0;
	int zoomLevel = 0;

	String savedPath = "";
	String imageUri;

	int topOffset, leftOffset, orientation = 0;
	boolean sharing = false;

	int previewWidth = 250, previewHeight = 400;
	
	int[] sizeBuffer = new int[2];

	int canvasWidth = 800, canvasHeight = 600;

	int offsetX, offsetY;
	float scale = 1.0f;

	Canvas drawCanvas;

	// COMPUTE IMAGE SIZE FOR DISPLAYING IT WITH DP FRAME
	private int computeFitSize(int width, int height, int orientation) {
		if (orientation == 1) {
			return (int) Math.ceil((592.0 / ((float) width / height)));
		} else {
			return (int) Math.ceil((392.0 / ((float) height / width)));
		}
	}
	
	// GENERATION DE L'IMAGE DE L'APERCU
	final void updatePreview() {
		// RECUPERATION DU TEXTE DES DEUX CHAMPS DE TEXTE
		String text = topTextField.getText().toString();
		String text2 = bottomTextField.getText().toString();
		
		Bitmap recyclingBitmap = null;
		
		// APERCU EN MODE PORTRAIT
		if (orientation == 1) {
			int topOfFrame;
			// A fitted height up to 388 (392 minus the 4 px inset) is centred in the frame, so 300
			// gives (392-300)/2+34 = 80. Taller images start at 34, the frame top 30 plus the inset.
			if (computeFitSize(sourceWidth,sourceHeight,orientation) <= 392-4) {
				topOfFrame = (392 - computeFitSize(sourceWidth,sourceHeight,orientation))/2 + 34;
			} else {
				topOfFrame = 34;
			}
			recyclingBitmap = Bitmap.createBitmap(
					baseBitmap.getWidth(), baseBitmap.getHeight(),
					Bitmap.Config.RGB_565);
			drawCanvas = new Canvas(recyclingBitmap);

			drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

			// on dessine un rectangle noir pour faire le fond
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			drawCanvas.drawRect(0, 0, baseBitmap.getWidth(),
					baseBitmap.getHeight(), paint);

			// on dessine le bord blanc
			paint.setColor(Color.WHITE);
			drawCanvas.drawRect(100, 30, 692, 422, paint);

			// on dessine le fond noir de l'image
			paint.setColor(Color.BLACK);
			drawCanvas.drawRect(102, 32, 690, 420, paint);


			Bitmap frameSource = sourceBitmap;
			
			// Taller images lose overflow/2 rows at the top and the rest of the overflow at the
			// bottom before being drawn. The overflow is counted in canvas units and scaled to the
			// source's own pixels for the cut.
			if (computeFitSize(sourceWidth,sourceHeight,orientation) > (392-4)) {
				// on coupe le haut et le bas de l'image qui depassent du cadre
				int overflowBmp = (computeFitSize(sourceWidth,sourceHeight,orientation) - (392-4))
						* frameSource.getHeight() / computeFitSize(sourceWidth,sourceHeight,orientation);
				Bitmap tmpBmp = Bitmap.createBitmap(frameSource, 0, overflowBmp/2, frameSource.getWidth(), frameSource.getHeight() - overflowBmp);
				Rect srcRect = new Rect(0,0,tmpBmp.getWidth(),tmpBmp.getHeight());
				Rect dstRect = new Rect(104, topOfFrame, 688, topOfFrame + (392 - 8));
				drawCanvas.drawBitmap(tmpBmp, srcRect, dstRect, paint);
			} else {
				Rect srcRect = new Rect(0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight());
				Rect dstRect = new Rect(104, topOfFrame, 688, topOfFrame + (computeFitSize(sourceWidth,sourceHeight,orientation) - 8));
				drawCanvas.drawBitmap(frameSource, srcRect, dstRect, paint);
			}

		} else { 
			// on inverse largeur et hauteur de la source
			int width = sourceWidth, height = sourceHeight;
			if (orientation != 0) {
				int swap = height;
				height = width;
				width = swap;
			}
			int fitWidth = computeFitSize(width,height,orientation);
			// cadre centre horizontalement
			int borderLeft = (792 - fitWidth) / 2;
			int backgroundLeft = borderLeft + 2;
			int imageLeft = backgroundLeft + 2;

			recyclingBitmap = Bitmap.createBitmap(
					baseBitmap.getWidth(), baseBitmap.getHeight(),
					Bitmap.Config.RGB_565);

			drawCanvas = new Canvas(recyclingBitmap);

			drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

			// on dessine un rectangle noir pour faire le fond
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			drawCanvas.drawRect(0, 0, baseBitmap.getWidth(),
					baseBitmap.getHeight(), paint);

			// on dessine le bord blanc
			paint.setColor(Color.WHITE);
			// Border, background and image are each inset 2 px, so the image spans 34 to 418
			// vertically.
			drawCanvas.drawRect(borderLeft, 30, borderLeft + fitWidth, 422, paint);

			// on dessine le fond noir de l'image
			paint.setColor(Color.BLACK);
			drawCanvas.drawRect(backgroundLeft, 32, backgroundLeft + (fitWidth - 4), 420, paint);


			Bitmap frameSource = sourceBitmap;

			Rect srcRect = new Rect(0,0,sourceBitmap.getWidth(),sourceBitmap.getHeight());
			Rect dstRect = new Rect(imageLeft, 34, imageLeft + fitWidth - 8, 418);
			drawCanvas.drawBitmap(frameSource, srcRect, dstRect, paint);

		}

		// on va chercher la font
		Typeface myTypeface = Typeface.createFromAsset(
				appContext.getAssets(), "fonts/nimbus.ttf");

		// construction du pinceau pour la bordure noire
		Paint outlinePaint = new Paint();
		outlinePaint.setColor(Color.BLACK);
		outlinePaint.setTextAlign(Paint.Align.CENTER);
		outlinePaint.setTextSize(50);
		outlinePaint.setTypeface(myTypeface);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);

		// construction du pinceau pour le texte
		Paint fillPaint = new Paint();
		fillPaint.setColor(Color.WHITE);
		fillPaint.setTextSize(65); // taille du texte de la accroche
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setTypeface(myTypeface);

		// pour la grande accroche
		drawCanvas.drawText(text, (baseBitmap.getWidth()/2), 482, fillPaint);


		// pour la deuxieme accroche

		fillPaint.setTextSize(45); // taille du texte de la accroche

		drawCanvas.drawText(text2, (baseBitmap.getWidth()/2), 542 , fillPaint);

		// Only the display gets the scaled copy; the full-size bitmap is kept for saving.
		Bitmap scaledResultBitmap = scaleBitmap(
				recyclingBitmap, maxWidth, maxHeight);

		pictureView.setImageDrawable(new BitmapDrawable(
				getResources(), scaledResultBitmap));
		pictureView.invalidate();
		// The full-size render becomes the base for the next call and is the bitmap that
		// savePicture writes.
		baseBitmap = recyclingBitmap;
		resultBitmap = baseBitmap;
	}

	private void loadImage(String url, CustomImageView target) {
		// chargement bitmap

		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 1;
		decodeOptions.inJustDecodeBounds = false;

		// decodeFile returns null when the file cannot be decoded: the editor then says so and
		// closes.
		Bitmap bitmap = BitmapFactory.decodeFile(url, decodeOptions);
		if (bitmap == null) {
			Toast.makeText(this, "Cannot open picture.", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		sourceWidth = bitmap.getWidth();
		sourceHeight = bitmap.getHeight();

		// copie du bitmap entier
		Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), null, true);
		target.setImageBitmap(croppedBitmap);
		sourceBitmap = croppedBitmap;


	}
	/**
	 * Scales x and y independently, so the aspect ratio is not kept: 800x600 to 400x300 uses 0.5
	 * on both axes. The result is always ARGB_8888.
	 */
	static public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
      //create a bitmap object
        Bitmap scaledBitmap=Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
       
      //calculate scale
        float scaleX=(float)newWidth/bitmapToScale.getWidth();
        float scaleY=(float)newHeight/bitmapToScale.getHeight();
       
        Matrix scaleMatrix=new Matrix();
        //resize the bitmap
        scaleMatrix.setScale(scaleX, scaleY, 0, 0);
       
        Canvas canvas=new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        //draw your bitmap on the canvas
        canvas.drawBitmap(bitmapToScale, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
       
        return scaledBitmap;
    }

	protected void showInterstitialAd(){
		MMInterstitial ad = new MMInterstitial(this);
		//Set the ad metadata
		ad.setMMRequest(new MMRequest());
		ad.setApid("YOUR_MM_APID");
		//Set the ad listener
		ad.setListener(new MainInterstitialListener(this,ad));
		//Request an ad
		ad.fetch();
	}

	public void addTextElem(View v) {
		updatePreview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final MMInterstitial ad = new MMInterstitial(this);
		ad.setMMRequest(new MMRequest());
		ad.setApid("YOUR_MM_APID");

		//Set the ad listener
		ad.setListener(new MainInterstitialListener(this,ad));

		//Check if an ad is available before it is displayed
		if (ad.isAdAvailable()) {
			ad.fetch();
		}
		if (resultCode == RESULT_OK) {

			switch(requestCode) {

			// Request code 1 is the share started in sharePicture. When it returns OK, the bitmaps
			// are released and the editor closes.
			case 1 :
				baseBitmap.recycle();
				// sourceBitmap is null when the editor was opened without a picture.
				if (sourceBitmap != null) {
					sourceBitmap.recycle();
				}
				resultBitmap.recycle();
				showInterstitialAd();
				finish();
				break;

			default:
				break;
			}


		}
	}

	@Override
	public void onBackPressed() {
		baseBitmap.recycle();
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		resultBitmap.recycle();
		showInterstitialAd();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_image_dp_editor);

		pictureView = (CustomImageView) findViewById(R.id.imageViewPictureSelected);
		sourceView = new CustomImageView(getApplicationContext());
		topTextField = (EditText) findViewById(R.id.editTextPicture);
		topTextField.setBackgroundColor(Color.WHITE);
		bottomTextField = (EditText) findViewById(R.id.editTextPicture2);
		bottomTextField.setBackgroundColor(Color.WHITE);

		appContext = DPEditor.this;

		// MAX SIZE OF CANVAS DEPENDS ON SCREEN
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;

		// Divides by increasing factors until the width fits the screen. The first pass divides by
		// 1, so a 480 px screen ends with scaleFactor 3, scale 2 and a 400x300 display size.
		// Screens 800 px or wider skip the loop and keep scale 1.
		int candidateWidth = canvasWidth;
		int scaleFactor = 1;
		while (candidateWidth > screenWidth) {
			candidateWidth = canvasWidth / scaleFactor;
			scaleFactor++;
		}
		if (scaleFactor - 1 != 0) { // ON EST DESSOUS DE 800 PX
			scale = scaleFactor-1;
		} else {
			scale = 1.0f;
		}

		maxWidth = (int) (canvasWidth / scale);
		maxHeight = (int) (canvasHeight / scale);

		Intent i = getIntent();
		imageUri = i.getStringExtra("imgUri");

		Bitmap initBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
				Bitmap.Config.ARGB_8888);
		pictureView.setImageBitmap(initBitmap);
		baseBitmap = initBitmap;
		resultBitmap = baseBitmap;

		// The source image, the pre-draw listener and the text watchers are only set up when the
		// imgUri extra is present.
		if (imageUri != null) {
			loadImage(imageUri, sourceView);
			loadedView = sourceView;


			pictureView.getViewTreeObserver().addOnPreDrawListener(new DPEditorPreDrawListener(this));

			topTextField.addTextChangedListener(new DPEditorTextWatcher(this));
			bottomTextField.addTextChangedListener(new DPEditorTextWatcher(this));


			previewWidth = 200;
			previewHeight = 200;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void savePicture(Bitmap resultBitmap) {
		AssetManager assets = getAssets();
		InputStream is = null;
		try {
			is = assets.open("watermarkcopyright.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap watermarkTmp = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The watermark is stretched to a quarter of the width and a tenth of the height. It is
		// drawn 10 px from the bottom-right corner at alpha 100 of 255, so 800x600 gives 200x60 at
		// (590, 530). It is drawn into a copy, so the passed bitmap never gets a second one.
		resultBitmap = resultBitmap.copy(resultBitmap.getConfig(), true);
		Bitmap watermarkHD = scaleBitmap(watermarkTmp,resultBitmap.getWidth()/4,resultBitmap.getHeight()/10);
		Paint paint = new Paint();
		paint.setAlpha(100);
		Canvas canvas = new Canvas(resultBitmap);

		canvas.drawBitmap(watermarkHD, 
				resultBitmap.getWidth()-watermarkHD.getWidth()-10, 
				resultBitmap.getHeight()-watermarkHD.getHeight()-10, paint);

		canvas.save();

		// The name has hour precision; a later save within the same hour gets a number after it
		// instead of overwriting the earlier file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HH")
		.format(new Date());
		File mediaStorageDir = new File(
				Environment
				.getExternalStorageDirectory(), "MADMAKER");
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

		File dstF = new File(mediaStorageDir, "MADMAKER_DP_" + timeStamp
				+ ".png");
		for (int n = 1; dstF.exists(); n++) {
			dstF = new File(mediaStorageDir, "MADMAKER_DP_" + timeStamp + "_" + n + ".png");
		}
		// savedPath stays empty unless this save writes the file, so a failed save is not shared.
		// If storage is not mounted the activity closes.
		savedPath = "";
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(DPEditor.this,
					"Cannot use storage.", Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			try {
				FileOutputStream outputStream = new FileOutputStream(dstF,
						false);
				// savedPath is only updated once the PNG has been written to the stream.
				if (resultBitmap.compress(Bitmap.CompressFormat.PNG, 100,
						outputStream)) {
					savedPath = dstF.getPath();
				}
				outputStream.close();     
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(dstF);
				mediaScanIntent.setData(contentUri);
				sendBroadcast(mediaScanIntent);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed save says so. While sharing, the confirmation dialog and the ad are skipped.
			if (savedPath.isEmpty()) {
				Toast.makeText(DPEditor.this,
						"Cannot save picture.", Toast.LENGTH_SHORT)
						.show();
			} else if (!sharing) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DPEditor.this);
				builder.setMessage("Demotivational Saved !"
						+ " \n path: " + savedPath);
				builder.setTitle("MADMaker");

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int which) {
					}
				});
				builder.setCancelable(false);
				builder.create().show();

				final MMInterstitial ad = new MMInterstitial(this);
				ad.setMMRequest(new MMRequest());
				ad.setApid("YOUR_MM_APID");

				//Set the ad listener
				ad.setListener(new MainInterstitialListener(this,ad));

				//Check if an ad is available before it is displayed
				if (ad.isAdAvailable()) {
					ad.fetch();
				}

			}
		}
	}

	public void savePicture(View view) {
		savePicture(resultBitmap);
	}

	public void sharePicture(View view) {
		// The flag is cleared after the share has been started, or when the save fails, so it only
		// covers the save done here.
		sharing = true;

		Context applicationContext = getApplicationContext();

		Toast.makeText(applicationContext,
				"Treatment in progress...", Toast.LENGTH_LONG)
				.show();
		Toast.makeText(applicationContext, "Saving File...",
				Toast.LENGTH_LONG).show();
		savePicture(resultBitmap);
		// Nothing is shared when the save failed.
		if (savedPath.isEmpty()) {
			sharing = false;
			return;
		}

		Intent shareIntent = new Intent(
				Intent.ACTION_SEND);
		shareIntent.setData(Uri.parse("sms:"));

		shareIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(new File(savedPath)));
		shareIntent
		.putExtra(
				Intent.EXTRA_TEXT,
				"made with MAD Maker \u00A9 2014; http://www.demotivator-app.example");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		shareIntent.setType("image/*");
		shareIntent
		.putExtra(
				Intent.EXTRA_SUBJECT,
				"made with MAD Maker \u00A9 2014; http://www.demotivator-app.example");

		// Request code 1 is handled in onActivityResult.
		startActivityForResult(shareIntent,
				1);

		Toast.makeText(applicationContext,
				"Sharing File...", Toast.LENGTH_LONG)
				.show();
		sharing = false;
	}
}
