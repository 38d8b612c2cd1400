/*
 * Starts the game on Android and lets the shared game code call back into the platform. onCreate
 * reads the link and share strings from resources, sets up a full-screen immersive libGDX window
 * without accelerometer, compass or wake lock, and starts the game with this activity as its
 * Resolver. resolve uses those stored strings, so it needs onCreate to have run first.
 */
package com.selvero.swaptheglyph.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdView;
import com.selvero.swaptheglyph.SwapTheGlyph;
import com.selvero.swaptheglyph.utils.Resolver;

public class AndroidLauncher extends AndroidApplication implements Resolver {
	private static final boolean ADS = false;
	private AdView adView;

	private String facebook, twitter, market, randombot, appName, googlePlay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate must run before getString and initialize can be used.
		super.onCreate(savedInstanceState);

		//initialization of strings for social networks from the strings.xml file
		facebook  = getString(R.string.facebook );
		twitter   = getString(R.string.twitter  );
		market    = getString(R.string.market   );
		randombot = getString(R.string.randombot);
		appName   = getString(R.string.app_name );
		googlePlay = getString(R.string.google_play );

		//define config for android
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.hideStatusBar = true;
		cfg.useAccelerometer = false;
		cfg.useCompass = false;
		cfg.useImmersiveMode = true;
		cfg.useWakelock = false;

		// Passing this activity gives the game a Resolver for opening links and sharing.
		initialize(new SwapTheGlyph(this), cfg);
	}
	@Override
	protected void onPause() {  super.onPause(); }
	@Override
	protected void onResume() { super.onResume(); }
	@Override
	protected void onDestroy() { super.onDestroy(); }
	@Override
	public void onBackPressed() {  }

	//opens the social URI chosen by data (msg 1) or shows the share chooser (msg 3)
	@Override
	public void resolve(int msg, int data) {
		switch (msg){
			case 1:{//if the msg is about opening an URI, then decides which URI based on the data
				String res = "";
				// Data codes 10, 11, 12 and 13 pick the facebook, twitter, randombot and market
				// strings in that order.
				switch(data){
					case 10: res=facebook;break;
					case 11: res=twitter;break;
					case 12: res=randombot;break;
					case 13: res=market;break;
				}
				Uri myUri = Uri.parse(res);
				Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
				// NO_HISTORY keeps the opened viewer off the back stack once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}break;

			case 3:
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// For example this gives "Let's play " plus the app name, "!", a newline, then the
				// google_play string.
				String shareBody = "Let's play " + appName + "!\n" + googlePlay;
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				// Wrapping the intent in a chooser makes the system show its app picker each time.
				startActivity(Intent.createChooser(sharingIntent, "Share via"));
				break;
		}
	}
}
