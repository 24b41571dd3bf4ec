/*
 * Runs the home screen, where the play, settings and earn images act as buttons. Each button's
 * touch-down plays a press animation. Its touch-up plays a release animation, may play a click
 * sound, and then opens the category or settings screen or a GetJar reward page. The isPause flag
 * links those touch handlers to onPause and onResume, so the shared background music keeps playing
 * while moving to the app's own screens and stops when leaving otherwise. An interstitial ad is
 * loaded on creation and shown on back press, and the nested receiver adds 30 coins to the stored
 * total when a purchase succeeds.
 */
package com.EvdaRo;

import java.util.Iterator;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.Fonts;
import com.helper.SoundManager;

public class HomeActivity extends Activity {
	
	/**
	 * True unless a button has just opened one of the app's screens; onPause stops the music only
	 * while it is true, and onResume sets it back to true.
	 */
	boolean isPause=true;
	
	Fonts font;
	
	ImageView playI;
	ImageView settingsI;
	ImageView earnI;
	
	/**
	 * Fill-after keeps each view in its pressed state until the release animation replaces it.
	 */
	Animation clickDownAnimation;
	Animation clickUpAnimation;
	
	TextView headerT;
	
	GetJarContext mGjContext;
	GetJarPage mRewardPage;
	
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// initialise sound manager
		if(UIAplication.snd==null){
			UIAplication.snd=new SoundManager(getApplicationContext());
		}
		
		// Loading starts here so the ad may be ready by the time back is pressed.
		initialiseInterestial();
		
		font = new Fonts(this);
		
		headerT=findViewById(R.id.headerT);
		headerT.setTypeface(font.fontG);
		
		clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
		clickDownAnimation.setFillAfter(true);
		
		clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
		clickUpAnimation.setFillAfter(true);
		
		playI=findViewById(R.id.playI);
		playI.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on ACTION_DOWN is what lets the view receive the later ACTION_UP;
				// every other action returns false.
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					playI.startAnimation(clickDownAnimation);
					return true;
				}

				case MotionEvent.ACTION_UP:{
					playI.startAnimation(clickUpAnimation);

					// The sound setting is stored under "sound_" plus the package name and counts
					// as on when it has never been saved.
					if(UIAplication.mPrefs.getBoolean("sound_"+HomeActivity.this.getPackageName(), true)){
						UIAplication.snd.play(UIAplication.button); 
					}

					Intent i = new Intent(HomeActivity.this, CategoryActivity.class);
					i.putExtra("start", true);
					// Cleared before startActivity because onPause runs as the new screen comes
					// up; this keeps the music playing across the switch.
					isPause=false;
					startActivity(i);

					return true;
				}

				}
				return false;
			}
		});

		settingsI=findViewById(R.id.settingsI);
		settingsI.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					settingsI.startAnimation(clickDownAnimation);
					return true;
				}

				case MotionEvent.ACTION_UP:{
					settingsI.startAnimation(clickUpAnimation);

					if(UIAplication.mPrefs.getBoolean("sound_"+HomeActivity.this.getPackageName(), true)){
						UIAplication.snd.play(UIAplication.button); 
					}

					Intent i = new Intent(HomeActivity.this, SettingActivity.class);
					i.putExtra("start", true);
					isPause=false;
					startActivity(i);					
					return true;
				}
				}
				return false;
			}
		});
		
		earnI=findViewById(R.id.earnI);
		earnI.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					earnI.startAnimation(clickDownAnimation);
					return true;
				}

				case MotionEvent.ACTION_UP:{
					earnI.startAnimation(clickUpAnimation);

					if(UIAplication.mPrefs.getBoolean("sound_"+HomeActivity.this.getPackageName(), true)){
						UIAplication.snd.play(UIAplication.button); 
					}
					
					// The context is created with a RewardsReceiverMain, which receives the
					// purchase result. Any exception during setup is caught, so the touch is still
					// consumed.
					try{
					mGjContext = GetJarManager.createContext
	                        ("YOUR_GETJAR_APP_TOKEN",
	                                "YOUR_GETJAR_PUBLIC_KEY", 
	                                HomeActivity.this,
	                                new RewardsReceiverMain(HomeActivity.this));
	 
	            mRewardPage = new GetJarPage(mGjContext);
	            mRewardPage.setConsumableProduct("30", "30 coins", "Earn coins to play with superpowers", 30);
	 
	            mRewardPage.showPage();
					}catch(Exception e){}
					return true;
				}
				}
				return false;
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reached with true only when the pause was not caused by one of the buttons above.
		if(isPause){
			UIAplication.mediaPlayer.stop();
		}
	}
	
	
	@Override
	protected void onResume() {
		
		isPause=true;
		// When music is off and the music setting (default on) allows it, the old player is
		// released and a fresh looping one is created and started. This avoids restarting a
		// stopped MediaPlayer, which would need preparing again.
		if(!UIAplication.mediaPlayer.isPlaying()){
			if(UIAplication.mPrefs.getBoolean("music_"+this.getPackageName(), true)){
				UIAplication.mediaPlayer.release();
				UIAplication.mediaPlayer=MediaPlayer.create(getApplicationContext(), R.raw.pesma3);
	    		UIAplication.mediaPlayer.setLooping(true);
	    		UIAplication.mediaPlayer.setVolume(100, 100);
	    		UIAplication.mediaPlayer.start();
			}
		}
		super.onResume();
	}
	
	
	void initialiseInterestial(){
		
		// Create the interstitial.
	    interstitialAd = new InterstitialAd(this);
	    // The ad unit id comes from a string resource.
	    interstitialAd.setAdUnitId(getString(R.string.interstitialNum));

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitialAd.loadAd(adRequest);
	    
	    // Set IntialiseListener of interstitial
		interstitialAd.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		    }

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// will be called if the ad fails to load
			}

			@Override
			public void onAdOpened() {
				// will be called when a full-screen banner ad is opened
			}

			@Override
			public void onAdClosed() {
				// will be called when full-screen banner ad is closed
			}

			@Override
			public void onAdLeftApplication() {
				// will be called when ad click leads to a new app
			}
		});
	}
	
	
	@Override
	public void onBackPressed() {
	    // A loaded ad is shown; otherwise a new load starts for the next press. Either way
	    // super.onBackPressed runs, so the activity still closes.
	    if (interstitialAd != null) {
	        if (interstitialAd.isLoaded()) {
	            interstitialAd.show();
	        }else{
	        	AdRequest adRequest = new AdRequest.Builder().build();
	    		interstitialAd.loadAd(adRequest);
	        }
	    }
	    super.onBackPressed();
	}
	
 
	public class RewardsReceiverMain extends ResultReceiver
	{
	    public RewardsReceiverMain(HomeActivity _activity) {
	        // A null handler means onReceiveResult runs on whichever thread sends the result,
	        // which is why the toast below is posted to the UI thread.
	        super(null);
	    }
	 
	    @Override
	    protected void onReceiveResult(int resultCode, Bundle resultData) {
	        // Every value in the bundle is checked, and each PurchaseSucceededResponse adds 30. A
	        // stored 50 becomes 80, and a missing key counts as 0, so it becomes 30.
	        Iterator<String> it = resultData.keySet().iterator();
	        while(it.hasNext())
	        {
	            String key = it.next();
	            Object resultObject = resultData.get(key);
	            if (resultObject instanceof PurchaseSucceededResponse)
	            {
					// checking if user earn coins 
	            	// adding earned coins to currenCoins;
	            	UIAplication.editor.putInt("coins_"+HomeActivity.this.getPackageName(), 
							(UIAplication.mPrefs.getInt("coins_"+HomeActivity.this.getPackageName(), 0) + 30));
					
					// commit writes the new total synchronously before the toast is posted.
					UIAplication.editor.commit();
					
					//show we got coins
					HomeActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(HomeActivity.this, "You get extra coins", Toast.LENGTH_SHORT).show();
						}
					});
	            }
	 
	        }
	    }
	}

}
