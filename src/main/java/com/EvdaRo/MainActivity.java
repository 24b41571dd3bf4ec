/*
 * A true/false quiz screen shows one question from the shared category, stage and level tree, runs
 * a countdown, and takes one answer from two touch buttons. The progress counters (correct
 * answers, errors and their limits) arrive as intent extras and are forwarded to the next screen,
 * so this activity keeps only state for the current question. setAnswer picks the next screen:
 * game over when errors reach the limit, stage passed when correct answers reach the target,
 * otherwise a reward screen. Coins kept in shared preferences pay for extra time and skips, and a
 * timeout is scored as a wrong answer.
 */
package com.EvdaRo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.AutoResizeTextView;
import com.helper.Fonts;

public class MainActivity extends Activity {
	Fonts fonts;
	TextView timerT;
	TextView trueT;
	TextView falseT;
	TextView orT;
	AutoResizeTextView questionT;
	TextView passT;
	TextView coinsT;
	TextView stageT;
	ImageView heartOneI;
	ImageView heartTwoI;
	ImageView heartThreeI;
	ImageView heartFourI;
	ImageView trueI;
	ImageView falseI;
	TextView skip1T;
	TextView moreTime1T;
	TextView moreTime2T;
	RelativeLayout moreTimeR;
	RelativeLayout moreTime2R;
	RelativeLayout skipR;
	RelativeLayout skip2R;

	Animation moreTimeAnimation;
	Animation moreTimeReverseAnimation;
	Animation skipAnimation;
	Animation skipReverseAnimation;
	
	CountDownTimer questionTimer;
	/**
	 * These defaults are overwritten in onCreate from the extras, where getInt yields 0 for any
	 * key that is absent.
	 */
	int milQuestion=15000, numberOfError=4, numberOfTrueAnsToPass=8, numberOfFreeSkip=1;
	/**
	 * skipPrice starts at 0, so the first skip on each question screen costs nothing; setSkip then
	 * raises it to the shared skip price.
	 */
	int currentPass=4,currentNumberOfError=2,category,stage, level,skipPrice=0;
	/**
	 * Remaining milliseconds from the last timer tick, used as the base for bought extra time and
	 * by setSkip.
	 */
	long currentMilSec=0;
	String descText;
	/**
	 * Stays true while the player remains on this screen; setAnswer and onBackPressed clear it so
	 * that onPause leaves the background music running while moving to another screen.
	 */
	boolean isPause=true;
	//init - sound
	int playMain=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Bundle bundle=getIntent().getExtras();
        fonts=new Fonts(this);
        skip1T =findViewById(R.id.skip1T);
        skip1T.setTypeface(fonts.fontG);
        trueT =findViewById(R.id.trueT);
        trueT.setTypeface(fonts.fontG);
        falseT =findViewById(R.id.falseT);
        falseT.setTypeface(fonts.fontG);
        orT =findViewById(R.id.orT);
        orT.setTypeface(fonts.fontG);
        moreTime2T = findViewById(R.id.moreTime2T);
        moreTime2T.setTypeface(fonts.fontG);
        moreTime1T =findViewById(R.id.moreTime1T);
        moreTime1T.setTypeface(fonts.fontG);
        moreTimeR=findViewById(R.id.moreTimeR);
        moreTime2R=findViewById(R.id.moreTime2R);
        skipR=findViewById(R.id.skipR);
        skip2R=findViewById(R.id.skip2R);
        // Label showing the coin price of extra time.
        moreTime1T.setText(String.valueOf(UIAplication.timePrice));
        moreTimeAnimation= AnimationUtils.loadAnimation(this, R.anim.more_time);
        // The two more-time animations start each other when they end, so moreTime2R keeps pulsing
        // until the activity goes away.
        moreTimeAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
		        moreTime2R.startAnimation(moreTimeReverseAnimation);
			}
		});
        moreTimeReverseAnimation= AnimationUtils.loadAnimation(this, R.anim.more_time_reverse);
        moreTimeReverseAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
		        moreTime2R.startAnimation(moreTimeAnimation);
			}
		});
        // The skip button uses the same animation resources but separate instances, so changing
        // its start offset does not delay the more-time pulse.
        skipAnimation= AnimationUtils.loadAnimation(this, R.anim.more_time);
        skipAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// After the first pulse, each later forward pulse waits 3 s; onWindowFocusChanged
				// sets the longer 5.5 s delay for the first run.
				skipAnimation.setStartOffset(3000);
		        skip2R.startAnimation(skipReverseAnimation);
			}
		});
        skipReverseAnimation= AnimationUtils.loadAnimation(this, R.anim.more_time_reverse);
        skipReverseAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
		        skip2R.startAnimation(skipAnimation);
			}
		});
        
		// Looks up the same view again that was already found above.
		moreTimeR=findViewById(R.id.moreTimeR);
		moreTimeR.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Buys 10 s of extra time: coins are read, reduced and committed, then the timer
				// restarts from the last ticked value plus 10000, e.g. 6200 ms left becomes a new
				// 16200 ms countdown.
				if(UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0)>=UIAplication.timePrice){
					UIAplication.editor.putInt("coins_"+getPackageName(), UIAplication.mPrefs.getInt("coins_"+getPackageName(), 0)-UIAplication.timePrice).commit();
					coinsT.setText(String.valueOf(UIAplication.mPrefs.getInt("coins_"+getPackageName(), 0)));
					resetTimer(currentMilSec+10000);
				}else{
					Toast.makeText(MainActivity.this, "You do not have enough coins!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	        
		skipR.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				setSkip();
			}
		});
		
        // Loads the settings and counters carried over from the previous screen; these replace the
        // field defaults.
        milQuestion=bundle.getInt("milQuestion");
        numberOfError=bundle.getInt("numberOfError");
        numberOfTrueAnsToPass=bundle.getInt("numberOfTrueAnsToPass");
        numberOfFreeSkip=bundle.getInt("numberOfFreeSkip");
        currentPass=bundle.getInt("currentPass");
        currentNumberOfError=bundle.getInt("currentNumberOfError");
        
        category=bundle.getInt("category");
        stage=bundle.getInt("stage");
        level=bundle.getInt("level");
        timerT=findViewById(R.id.timerT);
        questionT=findViewById(R.id.questionT);
        questionT.setTypeface(fonts.fontG);
        // category, stage and level index straight into the shared tree, so they must be in range
        // for this lookup and all later ones.
        questionT.setText(UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).question);
        descText=UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).answerDetails;
        heartOneI =findViewById(R.id.heartOneI);
        heartTwoI =findViewById(R.id.heartTwoI);
        heartThreeI =findViewById(R.id.heartThreeI);
        heartFourI =findViewById(R.id.heartFourI);
        passT=findViewById(R.id.passT);
        passT.setTypeface(fonts.fontG);
        setCurrentPass(currentPass, numberOfTrueAnsToPass);
        stageT=findViewById(R.id.stageT);
        // stage is zero-based, so index 0 is shown as STAGE 1.
        stageT.setText("STAGE "+String.valueOf(stage+1));
        stageT.setTypeface(fonts.fontG);
        coinsT=findViewById(R.id.coinsT);
        coinsT.setText(String.valueOf(UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0)));
        coinsT.setTypeface(fonts.fontG);
        resetTimer(milQuestion);
        // First shows as many hearts as errors are allowed, then greys out the ones already lost.
        setNumberOfError(numberOfError);
        error(currentNumberOfError);
        trueI=findViewById(R.id.trueI);
        // ACTION_DOWN shows the pressed image and detaches the other button's listener; the answer
        // is only sent on ACTION_UP.
        trueI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
					trueI.setImageResource(R.drawable.button_true_click);
					// lock the other button so only one answer can be given
					falseI.setOnTouchListener(null);
		            // Returning true for ACTION_DOWN is needed to receive the ACTION_UP that
		            // follows.
		            return true;
		        case MotionEvent.ACTION_UP:
		        	if(UIAplication.mPrefs.getBoolean("sound_"+getPackageName(), true)){
						UIAplication.snd.play(UIAplication.button);
					}
		        	trueI.setImageResource(R.drawable.button_true);
			        setAnswer(true);
			        return true;
		        }
		        return false;
			}
		});
        falseI=findViewById(R.id.falseI);
        falseI.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		        	falseI.setImageResource(R.drawable.button_false_click);
		        	// Same lock as on the true button, so only one answer can be given.
		        	trueI.setOnTouchListener(null);
		            return true;
		        case MotionEvent.ACTION_UP:
		        	if(UIAplication.mPrefs.getBoolean("sound_"+getPackageName(), true)){
						UIAplication.snd.play(UIAplication.button);
					}
		        	falseI.setImageResource(R.drawable.button_false);
					setAnswer(false);
			        return true;
		        }
		        return false;
			}
		});
    }

    /**
     * Scores one answer, then replaces this activity with the next screen and passes all counters
     * on.
     */
    public void setAnswer(boolean answer){
    	// Cancelling first prevents onFinish from calling setAnswer a second time after a real
    	// answer.
    	if(questionTimer!=null){
			questionTimer.cancel();
			questionTimer=null;
		}
    	Intent intent;
    	boolean answerIsTrue;
    	// The stored answer is text; only TRUE (in any letter case) counts as true, and any other
    	// value counts as false.
    	if(UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).answer.equalsIgnoreCase("TRUE")){
    		answerIsTrue=true;
    	}else{
    		answerIsTrue=false;
    	}
    	if(answerIsTrue == answer){
    		currentPass++;
    	}else{
    		currentNumberOfError++;
    	}
    	// Errors are checked before passes, e.g. with numberOfError 4 and three earlier errors, a
    	// wrong answer brings the count to 4 and leads to game over.
    	if(currentNumberOfError==numberOfError){
    		intent=new Intent(MainActivity.this, GameOverActivity.class);
    		
    	}else if(currentPass==numberOfTrueAnsToPass){
    		// Completing the stage awards the shared stage bonus in coins, marks the stage passed
    		// and saves the tree.
    		UIAplication.editor.putInt("coins_"+getPackageName(), UIAplication.mPrefs.getInt("coins_"+getPackageName(), 0)+UIAplication.stageCompleted).commit();
    		UIAplication.sp.categories.get(category).stages.get(stage).pass=true;
    		UIAplication.sp.saveAll(MainActivity.this);
    		intent=new Intent(MainActivity.this, StagePassActivity.class);
    	}else{
    		// Marks the answered level and saves; the reward screen receives the explanation text
    		// and whether the answer matched.
    		UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).pass=true;
    		UIAplication.sp.saveAll(MainActivity.this);
    		intent=new Intent(MainActivity.this, RewardActivity.class);
    		intent.putExtra("start", true);
    		intent.putExtra("descText", descText);
    		if(answerIsTrue == answer)
        		intent.putExtra("correct", true);
        	else
        		intent.putExtra("correct", false);
    	}
    	// Moves on to the next level and wraps around, e.g. with 5 levels, level 4 becomes 0.
    	level=(level+1)%UIAplication.sp.categories.get(category).stages.get(stage).levels.size();
    	intent.putExtra("milQuestion", milQuestion);
        intent.putExtra("numberOfError", numberOfError);
        intent.putExtra("numberOfTrueAnsToPass", numberOfTrueAnsToPass);
        intent.putExtra("numberOfFreeSkip", numberOfFreeSkip);
        intent.putExtra("currentPass", currentPass);
        intent.putExtra("currentNumberOfError", currentNumberOfError);
        
        intent.putExtra("category", category);
        intent.putExtra("stage", stage);
        intent.putExtra("level", level);
        // Keeps onPause from stopping the music during the switch to the next screen.
        isPause = false;
        startActivity(intent);
		// Finishing removes this question from the back stack.
		finish();

    }
    
    /**
     * Shows one heart per allowed error, clamped to the range 1 to 4: values above 3 show four
     * hearts, and 1 or less shows one heart.
     */
    public void setNumberOfError(int number){
		if(number>3){
			heartOneI.setVisibility(View.VISIBLE);
			heartTwoI.setVisibility(View.VISIBLE);
			heartThreeI.setVisibility(View.VISIBLE);
			heartFourI.setVisibility(View.VISIBLE);
		}else if(number>2){
			heartOneI.setVisibility(View.VISIBLE);
			heartTwoI.setVisibility(View.VISIBLE);
			heartThreeI.setVisibility(View.VISIBLE);
			heartFourI.setVisibility(View.GONE);
		}else if(number>1){
			heartOneI.setVisibility(View.VISIBLE);
			heartTwoI.setVisibility(View.VISIBLE);
			heartThreeI.setVisibility(View.GONE);
			heartFourI.setVisibility(View.GONE);
		}else{
			heartOneI.setVisibility(View.VISIBLE);
			heartTwoI.setVisibility(View.GONE);
			heartThreeI.setVisibility(View.GONE);
			heartFourI.setVisibility(View.GONE);
		}
    }
    
    /**
     * Turns hearts off from the right. With a limit of 3, heart four is hidden, so one more heart
     * is turned off to match; e.g. errorCount 1 turns off hearts four and three, leaving one and
     * two lit. Counts outside 1 to 4 change nothing.
     */
    public void error(int errorCount){
    	switch(errorCount){
    		case 1:
    			heartFourI.setImageResource(R.drawable.heart_off);
    			if(numberOfError==3)
    				heartThreeI.setImageResource(R.drawable.heart_off);
    			break;
    		case 2:
    			heartFourI.setImageResource(R.drawable.heart_off);
    			heartThreeI.setImageResource(R.drawable.heart_off);
    			if(numberOfError==3)
    				heartTwoI.setImageResource(R.drawable.heart_off);
    			break;
    		case 3:
    			heartFourI.setImageResource(R.drawable.heart_off);
    			heartThreeI.setImageResource(R.drawable.heart_off);
    			heartTwoI.setImageResource(R.drawable.heart_off);
    			if(numberOfError==3)
    				heartOneI.setImageResource(R.drawable.heart_off);
    			break;
    		case 4:
    			heartOneI.setImageResource(R.drawable.heart_off);
    			heartFourI.setImageResource(R.drawable.heart_off);
    			heartThreeI.setImageResource(R.drawable.heart_off);
    			heartTwoI.setImageResource(R.drawable.heart_off);
    			break;
    	}
    }
    
    /**
     * Replaces any running countdown with a new one of mil milliseconds that ticks every second,
     * so only one timer is ever active.
     */
    public void resetTimer(long mil){
    	if(questionTimer!=null){
			questionTimer.cancel();
			questionTimer=null;
		}
		questionTimer=new CountDownTimer(mil,1000){
			@Override
			public void onTick(long millisUntilFinished) {
				currentMilSec=millisUntilFinished;
				// Integer division rounds down, so 3999 ms shows as 3.
				timerT.setText(String.valueOf(millisUntilFinished/1000));
				// Once under 4 seconds, each tick restarts the looping warning sound. Its stream id
				// is kept so the next tick and onPause can stop it.
				if(currentMilSec<4000&&UIAplication.mPrefs.getBoolean("sound_"+getPackageName(), true)){
					UIAplication.snd.stop(playMain);
					playMain = UIAplication.snd.playLoop(UIAplication.timerKraj);
				}
			}
			@Override
			public void onFinish() {
				// The warning loop is restarted once more here; onPause stops it after setAnswer
				// leaves the screen.
				timerT.setText(String.valueOf(0));
				if(UIAplication.mPrefs.getBoolean("sound_"+getPackageName(), true)){
					UIAplication.snd.stop(playMain);
	    			playMain = UIAplication.snd.playLoop(UIAplication.timerKraj);
	    		}
				// time is up: count it as a wrong answer
				if(UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).answer.equalsIgnoreCase("TRUE")){
					setAnswer(false);
				}else{
					setAnswer(true);
				}
				
				
			}
			
		};
		questionTimer.start();
    }
    
    public void setCurrentPass(int current, int total){
    	passT.setText(String.valueOf(current)+"/"+String.valueOf(total));
    }
    
    /**
     * Pays skipPrice and moves to the next question without changing the pass or error counters;
     * the first skip is free because skipPrice starts at 0.
     */
    public void setSkip(){
    	if(UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0)>=skipPrice){
    		UIAplication.editor.putInt("coins_"+getPackageName(), UIAplication.mPrefs.getInt("coins_"+getPackageName(), 0)-skipPrice).commit();
    		coinsT.setText(String.valueOf(UIAplication.mPrefs.getInt("coins_"+getPackageName(), 0)));
    		skipPrice=UIAplication.skipPrice;
    		skip1T.setText(String.valueOf(skipPrice));
    		// Wraps around the stage's levels in the same way as setAnswer.
    		level=(level+1)%UIAplication.sp.categories.get(category).stages.get(stage).levels.size();
    		questionT.setText(UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).question);
    		descText=UIAplication.sp.categories.get(category).stages.get(stage).levels.get(level).answerDetails;
    		// Time already bought above the base is kept, otherwise the full time is restored,
    		// e.g. with milQuestion 15000, 21000 ms left stays 21000, and 8000 ms left becomes
    		// 15000.
    		if(currentMilSec>milQuestion){
    			resetTimer(currentMilSec);
    		}else{
    			resetTimer(milQuestion);
    		}
    	}else{
    		Toast.makeText(this, "You do not have enough coins!", Toast.LENGTH_SHORT).show();
    	}
    }
    
	/**
	 * Plays the click sound, keeps the music running, and cancels the timer so onFinish cannot
	 * score an answer after leaving.
	 */
	@Override
    public void onBackPressed() {
    	if(UIAplication.mPrefs.getBoolean("sound_"+getPackageName(), true)){
			UIAplication.snd.play(UIAplication.button);
		}
    	isPause = false;
		if(questionTimer!=null){
			questionTimer.cancel();
			questionTimer=null;
    	}
		super.onBackPressed();
    }
	
	/**
	 * Runs on every focus gain or loss and restarts both pulses; the skip pulse first waits 5.5 s.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		skipAnimation.setStartOffset(5500);
		skip2R.startAnimation(skipAnimation);
		moreTime2R.startAnimation(moreTimeAnimation);
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Marks this screen as active and, when music is enabled but not playing, swaps in a fresh
	 * looping player for the shared media player.
	 */
	@Override
	protected void onResume() {
		isPause = true;
		if (!UIAplication.mediaPlayer.isPlaying()
				&& UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true)) {
			UIAplication.mediaPlayer.release();
			UIAplication.mediaPlayer = MediaPlayer.create(
					getApplicationContext(), R.raw.pesma3);
			UIAplication.mediaPlayer.setLooping(true);
			UIAplication.mediaPlayer.setVolume(100, 100);
			UIAplication.mediaPlayer.start();
		}
		super.onResume();
	}
	
	/**
	 * The warning loop is always stopped; music is stopped only when the app is left other than by
	 * answering or pressing back.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UIAplication.snd.stop(playMain);
		if(isPause)
			UIAplication.mediaPlayer.stop();
	}
	/**
	 * Cancelling here keeps a pending onFinish from calling setAnswer on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if(questionTimer!=null){
			questionTimer.cancel();
			questionTimer=null;
    	}
		super.onDestroy();
	}
}
