/*
 * Shows the result of one answered question and hands play back to the question screen. onCreate
 * reads the game parameters from the launching intent, shows the pass count, the stage number and
 * the stored coin balance, and marks the answer correct or wrong with images and an optional
 * sound. The next button sends the same parameters unchanged to MainActivity and closes this
 * screen. The coins button opens a GetJar page, and its results come back through the inner
 * receiver, which adds to the coin balance in the shared preferences. The isPause flag links the
 * lifecycle methods: onResume sets it, and in-app navigation clears it so onPause keeps the shared
 * music playing.
 */
package com.EvdaRo;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.getjar.sdk.response.PurchaseSucceededResponse;
import com.helper.AutoResizeTextView;
import com.helper.Fonts;

public class RewardActivity extends Activity {
	Animation clickDownAnimation,clickUpAnimation;
	RelativeLayout mainR;
	AutoResizeTextView descT;
	Fonts fonts;
	TextView passT,stageT,coinsT;
	ImageView nextI,coinsI,resultI,resultFlagI;
	/**
	 * These defaults only last until onCreate: Bundle.getInt returns 0 for a missing key, so a
	 * launch without a given extra leaves that field at 0, not at the value written here.
	 */
	int milQuestion = 15000;
	int numberOfError = 4;
	int numberOfTrueAnsToPass = 8;
	int numberOfFreeSkip = 1;
	int currentPass = 4;
	int currentNumberOfError = 2;
	int category,level,stage;
	/**
	 * isPause is true while the screen is visible; it is set false just before leaving for another
	 * screen of the app, so onPause then leaves the music running.
	 */
	boolean isPause = true,correct;
	
	GetJarContext mGjContext;
	GetJarPage mRewardPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		fonts = new Fonts(this);
		descT = findViewById(R.id.descT);
		descT.setTypeface(fonts.fontG);
		
		clickDownAnimation = AnimationUtils.loadAnimation(this,R.anim.click_down);
		clickDownAnimation.setFillAfter(true);

		clickUpAnimation = AnimationUtils.loadAnimation(this,R.anim.click_up);
		clickUpAnimation.setFillAfter(true);

		// The launching intent must carry extras; getExtras returns null otherwise and the reads
		// below would fail.
		Bundle b = getIntent().getExtras(); 
		milQuestion = b.getInt("milQuestion");
		numberOfError = b.getInt("numberOfError");
		numberOfTrueAnsToPass = b.getInt("numberOfTrueAnsToPass");
		numberOfFreeSkip = b.getInt("numberOfFreeSkip");
		currentPass = b.getInt("currentPass");
		currentNumberOfError = b.getInt("currentNumberOfError");
		category = b.getInt("category");
		stage = b.getInt("stage");
		level = b.getInt("level");
		descT.setText(b.getString("descText"));
		correct = b.getBoolean("correct");
		
		passT = findViewById(R.id.passT);
		passT.setTypeface(fonts.fontG);
		
		stageT = findViewById(R.id.stageT);
		// stage is zero-based, so stage 0 is shown as "STAGE 1".
		stageT.setText("STAGE " + String.valueOf(stage + 1));
		stageT.setTypeface(fonts.fontG);
		
		coinsT = findViewById(R.id.coinsT);
		// The balance lives under the key "coins_" plus the package name and reads as 0 when
		// nothing was stored yet; the receiver below adds to this same key.
		coinsT.setText(String.valueOf(UIAplication.mPrefs.getInt("coins_" + getPackageName(),0)));
		coinsT.setTypeface(fonts.fontG);

		resultI = findViewById(R.id.resultI);
		resultFlagI = findViewById(R.id.resultFlagI);
		// The sound flag counts as on when it was never saved.
		if(correct){
			if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
        		UIAplication.snd.play(UIAplication.trueA);
			resultI.setImageResource(R.drawable.correnc_text);
			resultFlagI.setImageResource(R.drawable.correct);
			// With currentPass 4 and numberOfTrueAnsToPass 8 the label reads "4/8".
			passT.setText(String.valueOf(currentPass) + "/" + String.valueOf(numberOfTrueAnsToPass));
		}else{
			if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
        		UIAplication.snd.play(UIAplication.wrong);
			resultI.setImageResource(R.drawable.incorrenct_text);
			resultFlagI.setImageResource(R.drawable.incorrenct);
			passT.setText(String.valueOf(currentPass) + "/" + String.valueOf(numberOfTrueAnsToPass));
		}
		
		nextI = findViewById(R.id.nextI);
		nextI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP of
				// the same gesture.
				case MotionEvent.ACTION_DOWN:{
					nextI.startAnimation(clickDownAnimation);
					return true;
				}
				case MotionEvent.ACTION_UP:{
					nextI.startAnimation(clickUpAnimation);

					// Every parameter goes back exactly as received, so MainActivity resumes with
					// the same counters and stage.
					Intent i = new Intent(RewardActivity.this,MainActivity.class);
					i.putExtra("start", true);
					i.putExtra("milQuestion", milQuestion);
					i.putExtra("numberOfError", numberOfError);
					i.putExtra("numberOfTrueAnsToPass", numberOfTrueAnsToPass);
					i.putExtra("numberOfFreeSkip", numberOfFreeSkip);
					i.putExtra("currentPass", currentPass);
					i.putExtra("currentNumberOfError", currentNumberOfError);
					i.putExtra("category", category);
					i.putExtra("stage", stage);
					i.putExtra("level", level);

	    			if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
						UIAplication.snd.play(UIAplication.button);

	    			// Cleared before startActivity so the onPause caused by this switch keeps the
	    			// music going.
	    			isPause = false;
					startActivity(i);
					// Finishing removes this screen, so back from MainActivity does not return
					// here.
					finish();
					return true;
				}
				default:
					return false;
				}
			}
		});
		
        coinsI = findViewById(R.id.coinsI);
        coinsI.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		boolean returnValue = false;
        		switch (event.getAction()) {
        		case MotionEvent.ACTION_DOWN:
        			coinsI.startAnimation(clickDownAnimation);
        			returnValue =  true;
        			break;
        		case MotionEvent.ACTION_UP:{ 
        			coinsI.startAnimation(clickUpAnimation);

        			// The GetJar page covers this activity, so the flag is cleared to keep the
        			// music playing behind it.
        			isPause = false;
        			try{
		        		// The receiver given here is the one that later gets the purchase results;
		        		// if any step in this block throws, the page is not shown and the touch is
		        		// still consumed.
		        		mGjContext = GetJarManager.createContext("YOUR_GETJAR_APP_TOKEN",
		                        "YOUR_GETJAR_APP_KEY",
		                        RewardActivity.this,new RewardsReceiverReward(RewardActivity.this));

		        		mRewardPage = new GetJarPage(mGjContext);
		        		// The receiver credits a fixed 30 on success and does not read the product
		        		// id or amount set here.
		        		mRewardPage.setConsumableProduct("30", "30 coins", "Earn coins to play with superpowers", 30);
		        		mRewardPage.showPage();
        			}catch (Exception e) {
					}
        			returnValue =  true;
        			break;
        		}
        		default:
        			break;
        		}
        		return returnValue;
        	}
        });
	}

	@Override
	protected void onResume() {
    	// Set on every resume, so only a pause that no in-app navigation caused stops the music.
    	isPause = true;
    	
    	if(!UIAplication.mediaPlayer.isPlaying()){
    		if( UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true)) {
	    		// A stopped MediaPlayer cannot simply be started again, so the old one is released
	    		// and a new looping player is created, but only when music is enabled and nothing
	    		// is playing.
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

		// Back also stays inside the app, so the music is kept.
		isPause = false;
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop is used rather than pause, which is why onResume builds a fresh player.
		if(isPause)
			UIAplication.mediaPlayer.stop();
	}
	
	// Credits 30 coins for every successful GetJar purchase in the result
	public class RewardsReceiverReward extends ResultReceiver {

		public RewardsReceiverReward(RewardActivity rewardActivity) {
			// With a null handler, onReceiveResult runs on whatever thread delivers the result,
			// not on the UI thread.
			super(null);

		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			// Each PurchaseSucceededResponse value in the bundle adds 30, so a bundle with two of
			// them adds 60; a balance of 120 becomes 150 after one.
			for (String key : resultData.keySet()) {
				Object value = resultData.get(key);
				if (value instanceof PurchaseSucceededResponse) {
					UIAplication.editor.putInt("coins_" + getPackageName(),
							UIAplication.mPrefs.getInt("coins_" + getPackageName(),0)
							+ 30);
					// commit writes the new balance synchronously before the toast is posted.
					UIAplication.editor.commit();
					
		    		// The toast must be created on the UI thread because this callback may run
		    		// elsewhere.
		    		runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(RewardActivity.this,
									"You get extra coins", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}
	}

}
