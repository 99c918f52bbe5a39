/*
 * Stand-in for the crop library's crop screen. It shows nothing: it crops the picture at the extra
 * image-path to the largest centred rectangle of aspectX:aspectY (the whole picture when either is
 * 0), writes it as a new PNG in the app's cache folder and finishes with that path in image-path.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");
		Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
		if (picture != null) {
			int aspectX = intent.getIntExtra("aspectX", 0);
			int aspectY = intent.getIntExtra("aspectY", 0);
			int width = picture.getWidth();
			int height = picture.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				if (width * aspectY > height * aspectX) {
					width = height * aspectX / aspectY;
				} else {
					height = width * aspectY / aspectX;
				}
			}
			Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
					(picture.getHeight() - height) / 2, width, height);
			try {
				File file = File.createTempFile("crop", ".png", getCacheDir());
				FileOutputStream out = new FileOutputStream(file);
				cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}
