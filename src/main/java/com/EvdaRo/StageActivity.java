/*
 * Lists the stages of the category chosen earlier and starts play in one of them. onCreate only
 * copies the intent parameters; every stage button is set up in onResume, so coming back from a
 * game redraws the buttons from the current pass flags. Each stage's layout and check image are
 * found by the resource names "stage<n>R" and "stage<n>I", and the stage number fixes the question
 * time and the number of errors allowed. Tapping the open stage sends the parameters to
 * MainActivity with level 0, and once all stages are cleared this screen replaces itself with the
 * category list. isPause keeps the music running across in-app navigation, as in the other
 * screens.
 */
package com.EvdaRo;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.helper.Fonts;

public class StageActivity extends Activity {
	Animation clickDownAnimation,clickUpAnimation;
	TextView headerT;
	Fonts fonts;
	int milQuestion = 15000;
	int numberOfError = 4;
	int numberOfTrueAnsToPass = 8;
	int numberOfFreeSkip = 1;
	int currentPass = 0;
	int currentNumberOfError = 0;
	int category,stage,level;
	boolean isPause = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stage);
		fonts = new Fonts(this);
		headerT = findViewById(R.id.headerT);
		headerT.setText("STAGES");
		headerT.setTypeface(fonts.fontG);
		
		clickDownAnimation = AnimationUtils.loadAnimation(this,R.anim.click_down);
		clickDownAnimation.setFillAfter(true);

		clickUpAnimation = AnimationUtils.loadAnimation(this,R.anim.click_up);
		clickUpAnimation.setFillAfter(true);

		// The intent must carry extras; a missing key reads as 0 and replaces the default above.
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

	}

	@Override
	protected void onResume() {
    	isPause = true;
    	
    	if(!UIAplication.mediaPlayer.isPlaying()){
    		if( UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true)) {
	    		UIAplication.mediaPlayer.release();
	    		UIAplication.mediaPlayer = MediaPlayer.create(
	    				getApplicationContext(), R.raw.pesma3);
	    		UIAplication.mediaPlayer.setLooping(true);
	    		UIAplication.mediaPlayer.setVolume(100, 100);
	    		UIAplication.mediaPlayer.start();
    		}
    	}
    	
    	// Only the first stage not yet passed is playable; later ones are locked
    	boolean allPassed = true;
		// The layout needs a "stage<n>R" and "stage<n>I" view for each index up to the stage
		// count; getIdentifier returns 0 for an unknown name and findViewById then gives null.
		for(int i=0; i< UIAplication.sp.categories.get(category).stages.size(); i++){
			final int stageIndex = i;
			final RelativeLayout stageR = findViewById(this
			.getResources().getIdentifier("stage" + String.valueOf(i + 1) + "R",
					"id", this.getPackageName()));
			ImageView stageI = findViewById(this
			.getResources().getIdentifier("stage" + String.valueOf(i + 1) + "I",
					"id", this.getPackageName()));
			// Clears the listener set on the previous resume, so a stage that has since been
			// passed is no longer tappable.
			stageR.setOnTouchListener(null);
			// Only stages 1 to 3 have a case; any other stage keeps its layout background and the
			// values from the previous pass of the loop.
			switch (stageIndex + 1) {
				case 1:
					stageR.setBackgroundResource(R.drawable.button_stage1);
					// These writes are replaced on each pass of the loop, so afterwards the fields
					// hold the last stage's values; the touch handler sets them again for the
					// stage actually tapped.
					milQuestion = 15000;
					numberOfError = 4;
					break;
				case 2:
					stageR.setBackgroundResource(R.drawable.button_stage2);
					milQuestion = 11000;
					numberOfError = 3;
					break;
				case 3:
					milQuestion = 8000;
					numberOfError = 1;
					stageR.setBackgroundResource(R.drawable.button_stage3);
					break;
			}
			
			// A passed stage shows its check image and keeps no listener.
			if(UIAplication.sp.categories.get(category).stages.get(i).pass){
				stageI.setVisibility(View.VISIBLE);
				continue;
			}else if (allPassed) {
				allPassed =false;
		
				stageR.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							stageR.startAnimation(clickDownAnimation);
							return true;
						}
						case MotionEvent.ACTION_UP: {
							UIAplication.sp.shuffle();
							// Repeated because the loop left the fields at the last stage's
							// values; tapping stage 2 sets 11000 and 3.
							switch (stageIndex + 1) {
								case 1:
									milQuestion = 15000;
									numberOfError = 4;
									break;
								case 2:
									milQuestion = 11000;
									numberOfError = 3;
									break;
								case 3:
									milQuestion = 8000;
									numberOfError = 1;
									break;
							}
		    		        // stage is stored zero-based, matching the index used in the
		    		        // category's stage list.
		    		        stage = stageIndex;
							stageR.startAnimation(clickUpAnimation);
		
		        			Intent i = new Intent(StageActivity.this,MainActivity.class);
		        			i.putExtra("start", true);
		        			isPause = false;

		            		i.putExtra("milQuestion", milQuestion);
		            		i.putExtra("numberOfError", numberOfError);
		            		i.putExtra("numberOfTrueAnsToPass", numberOfTrueAnsToPass);
		            		i.putExtra("numberOfFreeSkip", numberOfFreeSkip);
		            		i.putExtra("currentPass", currentPass);
		            		i.putExtra("currentNumberOfError", currentNumberOfError);
		            		i.putExtra("category", category);
		            		i.putExtra("stage",stage);
		            		// Play in a stage always begins at level 0.
		            		i.putExtra("level",0);
		
		        			if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
		        				UIAplication.snd.play(UIAplication.button);
			        			// This screen is not finished, so it stays under MainActivity and
			        			// onResume rebuilds the buttons when play returns here.
			        			startActivity(i);
			        			return true;
		            }
		            default:
		            	return false;
		            }
		           
		        }
		    });
			
			}else{
				// Every unpassed stage after the first one is locked and only answers with a
				// message.
				stageR.setBackgroundResource(R.drawable.button_stage_locked);
				stageR.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:{
							stageR.startAnimation(clickDownAnimation);
							return true;
						}
						case MotionEvent.ACTION_UP:{
							stageR.startAnimation(clickUpAnimation);
							Toast.makeText(StageActivity.this,
									"You have to clear all previous stages", Toast.LENGTH_SHORT).show();
							return true;
						}
						default:
							return false;
						}
					}
				});
			}
		}

		// No unpassed stage was found, meaning every stage is cleared, so the user is sent back to
		// the category list; after the last category, the final screen opens over it.
		if(allPassed){
			isPause = false;
			
			Intent i = new Intent(StageActivity.this,CategoryActivity.class);
			i.putExtra("start", true);
			isPause = false;
			startActivity(i);
			// The last category has index size minus 1; the finish screen is started after
			// CategoryActivity, so it opens on top of it.
			if(category == UIAplication.sp.categories.size() - 1)
				startActivity(new Intent(StageActivity.this, FinishGameActivity.class));
			finish();
		}
    	
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {

		if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true) )
    		UIAplication.snd.play(UIAplication.button);

		isPause = false;
		// Back goes explicitly to CategoryActivity and closes this screen instead of using the
		// default back behavior.
		Intent i = new Intent(StageActivity.this,CategoryActivity.class);
		i.putExtra("start", true);
		isPause = false;
		startActivity(i);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music stops only when the screen is left by means other than in-app navigation.
		if(isPause)
			UIAplication.mediaPlayer.stop();
	}

}
