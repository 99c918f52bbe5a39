/*
 * Home screen: it loads the large layout, adds LargeMainFragment on first creation, starts the ad
 * library and a location helper, and routes three buttons to the editors. Meme and poster open
 * OptionChooser with MODE 1 or 2, and plain text opens ImageSimpleEditor directly. The location
 * helper is created in onCreate and used in onPause and onResume.
 */
package com.torvoro.madcreator;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;

public class MainActivity extends ActionBarActivity {

	/**
	 * showAd fetches without the isAdAvailable check used in the editor, and finish runs straight
	 * after the request is started.
	 */
	@Override
	public void onBackPressed() {
		showAd();
		finish();
	}

	com.millennialmedia.b.a locationHelper;
		private boolean started = false;


	protected void showAd() {
		MMInterstitial ad = new MMInterstitial(this);
		MMRequest request = new MMRequest();
		ad.setMMRequest(request);
		ad.setApid("176263");
		ad.setListener(new MainInterstitialListener(this,ad));
		ad.fetch();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        started = true;

		int screenSize = getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;

		// Both branches load activity_main_large, so every screen size gets the same layout.
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			setContentView(R.layout.activity_main_large);
			break;
        	default: setContentView(R.layout.activity_main_large);
            		 break;

		}
		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new LargeMainFragment()).commit();
		}
		MMSDK.initialize(this);

		locationHelper = new com.millennialmedia.b.a(this,
		        new MainLocationListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		this.getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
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
        // A false result only shows a toast; the activity stays usable.
        if(!locationHelper.a(true)) {
            Toast.makeText(MainActivity.this, "Unable to start acquiring location, do you have the permissions declared?", Toast.LENGTH_LONG).show();
        }
    }

	@Override
	public void onStart() {
		super.onStart();

		// millenial
		MMAdView adview = (MMAdView) findViewById(R.id.adView);
		MMRequest request = new MMRequest();
		adview.setMMRequest(request);
		adview.getAd();
		// Check if we have connectivity.
		final ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The banner is requested on every start but hidden when there is no active network.
		if ((connMgr != null)
				&& (connMgr.getActiveNetworkInfo() != null)) {
			adview.setVisibility(View.VISIBLE);
		} else {
			adview.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * In OptionChooser, MODE 2 sends the cropped image to DPEditor and MODE 1 sends it to
	 * ImageEditor.
	 */
	public void demotivationalposter(View v) {
		Intent intent = new Intent(this, OptionChooser.class);
		intent.putExtra("MODE", 2);
		startActivity(intent);
	}

	public void meme(View v) {
		Intent intent = new Intent(this, OptionChooser.class);
		intent.putExtra("MODE", 1);
		startActivity(intent);
	}

	public void simpleText(View v) {
		Intent intent = new Intent(this, ImageSimpleEditor.class);

		startActivity(intent);
	}

}
