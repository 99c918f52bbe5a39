/*
 * Gets a source image from a picker (request 1) or the camera (request 2), crops it in CropImage
 * (request 5), and opens an editor with the cropped file's path. The MODE extra from the caller
 * chooses the editor: 1 opens ImageEditor and 2 opens DPEditor, and both go through the same crop
 * step. getRealPathFromUri turns the picker's URI into a file path, because CropImage is given a
 * path rather than a URI. outputFileUri carries the camera's target file from takepicture to
 * onActivityResult.
 */
package com.torvoro.madcreator;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("unused")
public class OptionChooser extends ActionBarActivity {

	/**
	 * Values of the MODE extra; modeCamera is also the camera's request code, and modeGallery is
	 * the default when the extra is absent.
	 */
	private final int modeGallery = 1;
	private final int modeCamera = 2;
	
	private int mode = 0;

    com.millennialmedia.b.a locationHelper;

	private boolean flag = false;

	// The file that the camera is asked to write the photo to.
	private Uri outputFileUri;


	/**
	 * Returns a file system path for the URI, or null. On KitKat and later, document URIs are
	 * resolved by provider; other content URIs are queried for the DATA column, and file URIs give
	 * their own path. For example, an external storage document with id "primary:DCIM/a.jpg"
	 * becomes the external storage root plus "/DCIM/a.jpg", while a non-primary volume gives null.
	 */
	@SuppressLint("NewApi")
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		String result = null;
		int currentapiVersion = Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, contentUri)) {

			if (isExternalStorageDocument(contentUri)) {
				String docId = DocumentsContract.getDocumentId(contentUri);
				String[] split = docId.split(":");
				String type = split[0];

				if ("primary".equalsIgnoreCase(type)) {
					result = Environment.getExternalStorageDirectory() + "/"
							+ split[1];
				}

			}
			// DownloadsProvider
			else if (isDownloadsDocument(contentUri)) {

				String id = DocumentsContract.getDocumentId(contentUri);
				// Only a numeric id is a row of public_downloads; a "raw:" id is the file's path
				// itself, and any other id gives null.
				if (id.startsWith("raw:")) {
					result = id.substring(4);
				} else if (id.matches("\\d+")) {
					Uri downloadsUri = ContentUris.withAppendedId(Uri.parse(
							"content://downloads/public_downloads"), Long.valueOf(id));

					result = getDataColumn(context, downloadsUri, null, null);
				}
			}
			// MediaProvider
			else if (isMediaDocument(contentUri)) {
				String docId = DocumentsContract.getDocumentId(contentUri);
				// An id like "image:42" looks up row _id 42 in the images table. An unknown type
				// leaves mediaUri null.
				String[] split = docId.split(":");
				String type = split[0];

				Uri mediaUri = null;
				if ("image".equals(type)) {
					mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				String selection = "_id=?";
				String[] selectionArgs = new String[] { split[1] };

				result = getDataColumn(context, mediaUri, selection,
						selectionArgs);
			}
		} else if ("content".equalsIgnoreCase(contentUri.getScheme())) {

			// For the photos authority checked by isGooglePhotosUri, the last path segment is
			// returned as is, with no query.
			if (isGooglePhotosUri(contentUri))
				return contentUri.getLastPathSegment();
			result = getDataColumn(context, contentUri, null, null);

		} else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
			result = contentUri.getPath();
		}

		return result;
	}

	/**
	 * Queries only the DATA column and returns the first row's value. It returns null when the
	 * provider gives no cursor or no rows. The finally block closes the cursor on every path,
	 * including the early returns.
	 */
	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String projection[] = { MediaStore.Images.Media.DATA };
		try {
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor == null)
				return null;
			else if (!cursor.moveToFirst())
				return null;
			else {
				return cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public static boolean isExternalStorageDocument(Uri uri) {
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	// DownloadsProvider
	public static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	// MediaProvider
	public static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	// Google Photos
	public static boolean isGooglePhotosUri(Uri uri) {
		return "com.google.android.apps.photos.content".equals(uri.getAuthority());
	}

	/**
	 * Passes CropImage a file path rather than the URI, so a null path from getRealPathFromUri is
	 * passed on unchanged. The cropped result comes back as request 5.
	 */
	private void startCrop(Uri selectedImage) {
	      
	      Intent i = new Intent(this, CropImage.class);
	      

			String path = getRealPathFromUri(getBaseContext(), selectedImage);
	      i.putExtra("image-path", path);
	      i.putExtra("scale", true);
	      i.putExtra("aspectX", 0);
	        i.putExtra("aspectY", 0);
	      startActivityForResult(i, 5);
	   }
	
	/**
	 * setAction replaces ACTION_PICK with ACTION_GET_CONTENT, so the chooser lists any app that
	 * can return an image; the result comes back as request 1.
	 */
	public void fromgallery(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
intent.setType("image/*");  
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"),
				1);
		
	}

	/**
	 * Both source requests go to the crop step whatever the mode; mode is only read when the crop
	 * returns, to pick the editor. ImageEditor gets the path as imgPath and DPEditor as imgUri,
	 * though both hold the same CropImage path string.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {

				Uri selectedImage = imageReturnedIntent.getData();
				if (mode==modeGallery) {
					startCrop(selectedImage);
	    	      }
				
				if (mode == modeCamera) {
					startCrop(selectedImage);
				}

			}
			break;
		}

		case 2: {
			if (resultCode == RESULT_OK) {
				// A camera that wrote the photo to outputFileUri may return no data URI.
				Uri selectedImage = imageReturnedIntent == null
						|| imageReturnedIntent.getData() == null ? outputFileUri
						: imageReturnedIntent.getData();
				if (mode == modeGallery) {
					startCrop(selectedImage);
				}
				if (mode == modeCamera) {
					startCrop(selectedImage);
				}
			}
			break;
		}
		
		case 5: {
			if (resultCode == RESULT_OK) {
				if (mode == modeGallery) {
					Intent intent = new Intent(this, ImageEditor.class);
					String croppedPath = imageReturnedIntent.getStringExtra("image-path");
					Log.d("OptionChooser","AFTER CROP path = "+croppedPath);
					intent.putExtra ("imgPath",croppedPath);
				     startActivity(intent);
				}
				if (mode == modeCamera) {
					Intent intent = new Intent(this, DPEditor.class);
					String croppedPath = imageReturnedIntent.getStringExtra("image-path");
					intent.putExtra ("imgUri",croppedPath);
				     startActivity(intent);
				}
			}
			break;
		}
		}
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option_chooser);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new OptionChooserFragment()).commit();
		}
		
	    // A missing MODE extra falls back to modeGallery, which sends crops to ImageEditor.
	    mode = getIntent().getIntExtra("MODE",modeGallery);

        MMSDK.initialize(this);

        locationHelper = new com.millennialmedia.b.a(this,
                new MainLocationListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.option_chooser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void onPause() {
        super.onPause();
        locationHelper.a();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false result only shows a toast, as in MainActivity.
        if(!locationHelper.a(true)) {
            Toast.makeText(OptionChooser.this, "Unable to start acquiring location, do you have the permissions declared?", Toast.LENGTH_LONG).show();
        }
    }


	/**
	 * Requests a banner on every start; unlike MainActivity, this screen does not hide it when
	 * offline.
	 */
	@Override
	public void onStart() {
		super.onStart();


		// millenial
				MMAdView adview = (MMAdView) findViewById(R.id.adView);
				MMRequest request = new MMRequest();
				adview.setMMRequest(request);
				adview.getAd();
	}

	/**
	 * The photo file is named by date and hour; a later capture within the same hour gets a
	 * number after it. Request code modeCamera (2) is handled in case 2 of onActivityResult.
	 */
	public void takepicture(View view) {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		SimpleDateFormat ft = new SimpleDateFormat("yyyyMMdd_HH");
		String s = ft.format(new Date());

		File file = new File(Environment.getExternalStorageDirectory(), "MADMAKER");
		
		if (!file.exists()) file.mkdirs();
        
		file =new File(file,s+".jpg");
		for (int n = 1; file.exists(); n++) {
			file = new File(file.getParentFile(), s + "_" + n + ".jpg");
		}

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				// Creates an empty file to take the name; a failure is ignored and the camera is
				// still launched.
				file.createNewFile();
			} catch (IOException e) {}
			// dir exists
			outputFileUri = Uri.fromFile(file);
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera is asked to write the full photo to this file, and the URI is kept in
			// outputFileUri for onActivityResult.
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

			startActivityForResult(takePictureIntent, modeCamera);
	
			
			
			
		} else {
			Toast.makeText(this, "Cannot use storage.", Toast.LENGTH_SHORT)
					.show();
			// Without mounted storage this screen closes and no capture starts.
			finish();
		}

	}

}
