/*
 * Shown after a stage is cleared: it plays the correct-answer sound, shows
 * UIAplication.stageCompleted as the reward text, and begins loading an interstitial ad as soon as
 * it is created. Both the next button and back try to show that ad if it has loaded, or request
 * another load if not, and then close the screen. isPause is set on resume and cleared before
 * leaving, so onPause stops the shared music only when the app itself is left.
 */
package com.EvdaRo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.Fonts;

public class StagePassActivity extends Activity {
	Animation clickDownAnimation,clickUpAnimation;
	Fonts font;
	TextView coinsRewardT;
	ImageView nextI;
	boolean isPause = true;
	InterstitialAd interstitialAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelpass);
		// The ad request starts at creation to give it time to load before the user taps next.
		initialiseInterestial();
		if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
    		UIAplication.snd.play(UIAplication.trueA);
		
		font = new Fonts(this);
		nextI = findViewById(R.id.nextI);

		coinsRewardT = findViewById(R.id.coinsRewardT);
		// The value is shown exactly as stored, with no formatting.
		coinsRewardT.setText(String.valueOf(UIAplication.stageCompleted));
		coinsRewardT.setTypeface(font.fontG);
		
		clickDownAnimation = AnimationUtils.loadAnimation(this,R.anim.click_down);
		clickDownAnimation.setFillAfter(true);
		
		clickUpAnimation = AnimationUtils.loadAnimation(this,R.anim.click_up);
		clickUpAnimation.setFillAfter(true);
		
		nextI = findViewById(R.id.nextI);
		nextI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					nextI.startAnimation(clickDownAnimation);
					return true;
				}
				case MotionEvent.ACTION_UP:{
					nextI.startAnimation(clickUpAnimation);
        			
	    			if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
	    				UIAplication.snd.play(UIAplication.button);

	    			// Cleared before finishing so the onPause from closing keeps the music going.
	    			isPause = false;
        			// If the ad has not loaded yet, another load is requested instead of showing
        			// it.
        			if (interstitialAd != null) {
        				if (interstitialAd.isLoaded()) {
        					interstitialAd.show();
        				}else{
        					interstitialAd.loadAd(new AdRequest.Builder().build());
        				}
        			}
			            // Finishing returns to the screen below this one.
			            finish();
			            return true;
		            }
		            default:
		            	return false;
		            }
		        }
		    });

	}
	
	@Override
	protected void onResume() {
    	// Set on every resume so that leaving the app stops the music.
    	isPause = true;
    	
    	if(!UIAplication.mediaPlayer.isPlaying()){
    		if( UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true)) {
	    		// A stopped player cannot be restarted, so a new looping one is built when music
	    		// is enabled and nothing is playing.
	    		UIAplication.mediaPlayer.release();
	    		UIAplication.mediaPlayer = MediaPlayer.create(
	    				getApplicationContext(), R.raw.pesma3);
	    		UIAplication.mediaPlayer.setLooping(true);
	    		UIAplication.mediaPlayer.setVolume(100, 100);
	    		UIAplication.mediaPlayer.start();
    		}
    	}
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {

		if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
    		UIAplication.snd.play(UIAplication.button);

		isPause = false;
		// Back follows the same ad steps as the next button before the default back handling
		// closes the screen.
		if (interstitialAd != null) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}else{
				interstitialAd.loadAd(new AdRequest.Builder().build());
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(isPause)
			UIAplication.mediaPlayer.stop();
	}
	
	void initialiseInterestial(){
		interstitialAd = new InterstitialAd(StagePassActivity.this);
		// The ad unit id comes from a string resource.
		interstitialAd.setAdUnitId(getString(R.string.interstitialNum));

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);

		// Every callback here is empty, so load failures and closing the ad trigger no action.
		interstitialAd.setAdListener(new AdListener() {

			public void onAdClosed() {
			}

			public void onAdFailedToLoad(int errorCode) {

			}

			public void onAdLeftApplication() {

			}

			public void onAdLoaded() {
			}

			public void onAdOpened() {
			}
		});
	}
}
