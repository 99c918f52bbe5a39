/*
 * Robolectric tests of the picture chooser. A gallery pick in mode 1 and a camera shot in mode 2
 * each go through the crop screen to the meme or the poster editor. getRealPathFromUri is checked
 * on file, media content and document URIs, and Take picture closes the screen when storage is
 * unmounted. A small media provider, registered under the MediaStore authority, answers the camera
 * and content-URI cases.
 */
package com.torvoro.madcreator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptionChooserTest {

	/**
	 * Starts the chooser with MODE set: 1 leads to the meme editor and 2 to the poster editor in
	 * the test below.
	 */
	private static OptionChooser chooser(int mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OptionChooser.class);
		return Robolectric.buildActivity(OptionChooser.class, intent.putExtra("MODE", mode))
				.setup().get();
	}

	/**
	 * Hands the gallery's or camera's result back to the chooser, runs the crop screen it starts
	 * and hands its result back too; returns the editor the chooser then opens.
	 */
	private static Intent pickAndCrop(OptionChooser chooser, int requestCode, Intent result) {
		// The chooser must already have started the gallery or the camera for a result under
		// requestCode.
		IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(requestCode, pick.requestCode);
		shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, result);
		IntentForResult crop = shadowOf(chooser).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
		// The crop screen really runs on the picked image, and its own result code and data are
		// fed back, so the crop's output is what the editor gets.
		CropImage cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
		shadowOf(chooser).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(),
				shadowOf(cropScreen).getResultIntent());
		return shadowOf(chooser).getNextStartedActivity();
	}

	@Test
	public void galleryLeadsToTheMemeEditorAndCameraToThePosterEditor() throws Exception {
		File picture = Helpers.picture(120, 80, Color.RED);

		OptionChooser memes = chooser(1);
		Helpers.click(memes, "From gallery");
		Intent meme = pickAndCrop(memes, 1, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(ImageEditor.class.getName(), meme.getComponent().getClassName());
		BitmapFactory.Options cropped = new BitmapFactory.Options();
		// Cropping a 120x80 picture leaves it at 120x80.
		BitmapFactory.decodeFile(meme.getStringExtra("imgPath"), cropped);
		assertEquals(120, cropped.outWidth);
		assertEquals(80, cropped.outHeight);

		// The camera path needs mounted storage and the media provider before the chooser starts,
		// since Take picture otherwise closes the screen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		OptionChooser posters = chooser(2);
		Helpers.click(posters, "Take picture");
		// The camera writes the photo where it is asked to and hands back no data.
		Uri output = shadowOf(posters).peekNextStartedActivityForResult().intent
				.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Copying the picture into EXTRA_OUTPUT's file plays the camera's part before the result
		// is returned.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Intent poster = pickAndCrop(posters, 2, null);
		assertEquals(DPEditor.class.getName(), poster.getComponent().getClassName());
		assertEquals(120, BitmapFactory.decodeFile(poster.getStringExtra("imgUri")).getWidth());
	}

	/** A media provider that has one picture, row 42, and scans a file as its own URI. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * Answers the scan call by returning the given path as a file URI under EXTRA_STREAM.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String sortOrder) {
			// There is a single DATA column, and only id 42 yields a row; any other id gives an
			// empty cursor.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (uri.getLastPathSegment().equals("42")) {
				cursor.addRow(new Object[] { "/sdcard/DCIM/42.jpg" });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void realPathOfFileContentAndDocumentUris() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("/sdcard/a.png",
				OptionChooser.getRealPathFromUri(context, Uri.parse("file:///sdcard/a.png")));

		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		assertEquals("/sdcard/DCIM/42.jpg", OptionChooser.getRealPathFromUri(context,
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42")));
		// Row 7 is absent, so the empty cursor must yield null rather than a path.
		assertNull(OptionChooser.getRealPathFromUri(context,
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));

		String storage = "com.android.externalstorage.documents";
		String downloads = "com.android.providers.downloads.documents";
		// Registering both authorities as document providers makes the package manager report
		// them, so the URIs built below count as document URIs.
		for (String authority : new String[] { storage, downloads }) {
			ResolveInfo documents = new ResolveInfo();
			documents.providerInfo = new ProviderInfo();
			documents.providerInfo.authority = authority;
			shadowOf(context.getPackageManager()).addResolveInfoForIntent(
					new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
		}
		// A primary volume id maps under the external storage directory, and any other volume id,
		// such as 1234-ABCD, gives null.
		assertEquals(Environment.getExternalStorageDirectory() + "/Pictures/a.png",
				OptionChooser.getRealPathFromUri(context,
						DocumentsContract.buildDocumentUri(storage, "primary:Pictures/a.png")));
		assertNull(OptionChooser.getRealPathFromUri(context,
				DocumentsContract.buildDocumentUri(storage, "1234-ABCD:Pictures/a.png")));
		// Downloads on newer devices: a raw path, or an id that is no row number.
		assertEquals("/sdcard/Download/a.png", OptionChooser.getRealPathFromUri(context,
				DocumentsContract.buildDocumentUri(downloads, "raw:/sdcard/Download/a.png")));
		// An id with the raw: prefix is already a path, while msf:12 is neither raw nor a row
		// number, so the result is null.
		assertNull(OptionChooser.getRealPathFromUri(context,
				DocumentsContract.buildDocumentUri(downloads, "msf:12")));
	}

	@Test
	public void takePictureWithStorageUnmountedCloses() {
		// Storage stays unmounted here, so Take picture shows the storage toast and finishes
		// instead of starting the camera.
		Helpers.assertClosesForStorage(chooser(2), "Take picture");
	}
}
