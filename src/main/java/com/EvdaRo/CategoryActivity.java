/*
 * Shows a vertical map of seven categories, marks each category whose stages are all passed, and
 * puts a swinging pointer on the first unfinished one. onResume rebuilds this state every time
 * from the shared stage progress. It hides all markers, counts the passed stages of each category,
 * picks the pointer view and the scroll offset, and installs a touch listener on each category
 * area. onWindowFocusChanged then starts the pointer swing and applies the scroll. Touching the
 * current category turns the pointer into a play button whose click calls startStageScrean;
 * touching another category shows a completed or locked badge.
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
import android.widget.ScrollView;

public class CategoryActivity extends Activity
{

	/**
	 * pointerI starts as mapT1 and is replaced in onResume by the current category's marker; the
	 * pointer and change animations act on whatever view it holds when they fire. infoI keeps the
	 * last badge shown so the next tap can clear it.
	 */
	ImageView pointerI, infoI;

	/**
	 * These rule values go to the stage screen unchanged in startStageScrean, with currentPass and
	 * currentNumberOfError sent as zero.
	 */
	int milQuestion = 15000;
	int numberOfError = 4;
	int numberOfTrueAnsToPass = 8;
	int numberOfFreeSkip = 1;
	int currentPass = 0;
	int currentNumberOfError = 0;

	/**
	 * True while the screen is visible and cleared only before leaving by back or by starting a
	 * stage, so onPause stops the shared music only when the app leaves some other way.
	 */
	boolean isPause = true;
	float scale;
	
	Animation pointerAnimation, pointerLeftAnimation,changeAnimation,
	pointerReverseAnimation, pointerLeftReverseAnimation,changeReverseAnimation, infoAnimation;

	/**
	 * passStages is a per-category counter reset inside the onResume loop; pointerSet marks that
	 * the current category is already chosen; scrollY is the pixel offset applied on focus;
	 * categoryPlay is the 1-based current category.
	 */
	int passStages = 0;
	boolean pointerSet = false;
	boolean leftAnimation = false;
	int scrollY = 0;
	int categoryPlay;
	ScrollView scrollView;
	RelativeLayout categoryR;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		//dp to px multiplier
		scale = getResources().getDisplayMetrics().density;
		
		scrollView = findViewById(R.id.scrollView1);

		pointerI = findViewById(R.id.mapT1);

		// Each pointer animation and its reverse start each other when they end, so the pointer
		// swings back and forth without stopping; setFillAfter keeps the end pose so the next
		// animation starts from there.
		pointerAnimation = AnimationUtils.loadAnimation(this, R.anim.pointer);
		pointerAnimation.setFillAfter(true);
		pointerAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				pointerI.startAnimation(pointerReverseAnimation);
			}
		});

		pointerReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.pointer_reverse);
		pointerReverseAnimation.setFillAfter(true);
		pointerReverseAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				pointerI.startAnimation(pointerAnimation);
			}
		});
		
		
		
		pointerLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.pointer_left);
		pointerLeftAnimation.setFillAfter(true);
		pointerLeftAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				pointerI.startAnimation(pointerLeftReverseAnimation);
			}
		});
		
		pointerLeftReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.pointer_left_reverse);
		pointerLeftReverseAnimation.setFillAfter(true);
		pointerLeftReverseAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				pointerI.startAnimation(pointerLeftAnimation);
			}
		});

		// Used for the completed and locked badges; its start makes the badge visible again,
		// because hideAll left that view gone.
		infoAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
		infoAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				infoI.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
		});
		
		// changeReverseAnimation ends by starting changeAnimation, whose start swaps the pointer
		// image to the play picture, so the pointer plays out and comes back as a play button.
		changeAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
		changeAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				pointerI.setImageResource(R.drawable.category_play);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
		});
		
		changeReverseAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_reverse);
		changeReverseAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				pointerI.startAnimation(changeAnimation);
			}
		});
	}

	@Override
	protected void onResume()
	{
		isPause = true;

		// Music restarts only when nothing is playing and the music preference, true by default,
		// is on; the old player is released before a new looping one replaces the shared field.
		if (!UIAplication.mediaPlayer.isPlaying())
		{
			if (UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true))
			{
				UIAplication.mediaPlayer.release();
				UIAplication.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.pesma3);
				UIAplication.mediaPlayer.setLooping(true);
				UIAplication.mediaPlayer.setVolume(100, 100);
				UIAplication.mediaPlayer.start();
			}
		}
		// Everything is hidden first so markers shown in an earlier resume don't carry over.
		hideAll();
		// Each resume walks from a clean state: no pointer set and no scroll yet.
		pointerSet = false;
		scrollY = 0;
		
		//go trough every category and stage to do change at screen and pointer visibility
		for (int i = 1; i < 8; i++)
		{
			passStages = 0;
			final  int categoryNumber = i;
			// Categories are numbered 1 to 7 for view names but 0 to 6 in the shared progress
			// list, so that list needs at least seven entries.
			for (int j = 0; j < UIAplication.sp.categories.get(i - 1).stages.size(); j++)
			{
				if (UIAplication.sp.categories.get(i - 1).stages.get(j).pass == true)
				{
					passStages++;
				}
			}
			// passed stages of this category, kept for its touch listener
			final int categoryPassStages = passStages;
			
			// Exactly three passed stages counts as complete and shows the category's mapC marker.
			if (passStages == 3)
			{
				ImageView mapC = findViewById(getResources().getIdentifier("mapC" + String.valueOf(i),
								"id", getPackageName()));
				// Each completed category adds 180 dp turned into rounded pixels: at density 2.0
				// that is 360 px, so two completed categories give a scrollY of 720.
				mapC.setVisibility(View.VISIBLE);
				//scroll past every completed category
				scrollY += (int) (180 * scale + 0.5f);
			}
			//put pointer on current category and make it visible
			else if (pointerSet == false)
			{
				// Only the first category with fewer than three passed stages becomes current;
				// later unfinished ones stay unmarked and count as locked on touch. leftAnimation
				// is set for an even number, so category 2 swings left.
				categoryPlay = categoryNumber;
				//for start left or right for pointer animation depending on what category you are on
				if(i%2==0)
				{
					leftAnimation = true;
				}
				pointerI = findViewById(getResources().getIdentifier("mapT" + String.valueOf(i),
								"id", getPackageName()));
				pointerI.setVisibility(View.VISIBLE);
				pointerSet = true;
			}

			// on touch show the category state or start the current category
			categoryR = findViewById(getResources().getIdentifier("mapp" + String.valueOf(i),
							"id", getPackageName()));
			// categoryNumber and categoryPassStages are final copies made in each pass of the
			// loop, so each listener keeps its own category and count.
			categoryR.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					 // The shared categoryR field points at category 7's area once the loop ends,
					 // so the listener looks up its own area again before changing its background.
					 categoryR = findViewById(getResources().getIdentifier("mapp" + String.valueOf(categoryNumber),
							"id", getPackageName()));
					boolean returnValue = false;

					switch (event.getAction())
					{
					case MotionEvent.ACTION_DOWN:
					{
						// A category reacts only on one half of its area: odd numbers on the left,
						// even numbers on the right. On a 1000 px wide area, a tap at x 300
						// highlights category 3 but not category 4.
						if(categoryNumber%2!=0&&event.getX()<v.getWidth()/2  || categoryNumber%2==0&&event.getX()>v.getWidth()/2 )
						{
							
							categoryR.setBackgroundResource(getResources().getIdentifier("map" + String.valueOf(categoryNumber) + "_click", "drawable", getPackageName()));
						}
						returnValue = true;
						break;
					}
					case MotionEvent.ACTION_UP:
					{
						if(categoryNumber%2!=0&&event.getX()<v.getWidth()/2  || categoryNumber%2==0&&event.getX()>v.getWidth()/2 )
						{
							//game play on that category
							if(categoryPlay==categoryNumber)
							{
								// Tapping the current category only runs the change animations and
								// sets a click listener on the pointer, so the stage opens on a
								// later click of the pointer itself.
								pointerI.startAnimation(changeReverseAnimation);
								pointerI.setOnClickListener(new View.OnClickListener(){
									@Override
									public void onClick(View arg0)
									{
										startStageScrean(categoryNumber);
									}
									
								});
							
							}
							else if(categoryPassStages == 3)
							{
								
							
							//completed category
							categoryR.setBackgroundResource(getResources().getIdentifier("map" + String.valueOf(categoryNumber), "drawable", getPackageName()));
							
							// The previous badge is stopped and hidden first, so only the latest
							// badge stays on screen.
							if(infoI!=null) {infoI.clearAnimation(); infoI.setVisibility(View.INVISIBLE);}
							infoI =  findViewById(getResources().getIdentifier("mapT" + String.valueOf(categoryNumber), "id", getPackageName()));
							infoI.setImageResource(R.drawable.category_completed);
							infoI.startAnimation(infoAnimation);
							
							} else
							{
								
								//locked category
								categoryR.setBackgroundResource(getResources().getIdentifier("map" + String.valueOf(categoryNumber), "drawable", getPackageName()));
								
								if(infoI!=null) {infoI.clearAnimation(); infoI.setVisibility(View.INVISIBLE);}
								infoI =  findViewById(getResources().getIdentifier("mapT" + String.valueOf(categoryNumber), "id", getPackageName()));
								infoI.setImageResource(R.drawable.category_lock);
								infoI.startAnimation(infoAnimation);
								
							}
						}
						returnValue = true;
						break;
					}
					}
					return returnValue;
				}
			});
		}
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
		{
			UIAplication.snd.play(UIAplication.button);
		}
		// isPause is cleared so that onPause leaves the music playing on the way back.
		isPause = false;
		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (isPause)
		{
			UIAplication.mediaPlayer.stop();
		}
	}

	/**
	 * Sends the rule values and a 0-based category, so category 3 goes out as 2, with stage and
	 * level 0. isPause is cleared before finish so the music carries on into the stage screen.
	 */
	public void startStageScrean(int category)
	{
		Intent i = new Intent(this, StageActivity.class);
		i.putExtra("start", true);

		isPause = false;

		i.putExtra("milQuestion", milQuestion);
		i.putExtra("numberOfError", numberOfError);
		i.putExtra("numberOfTrueAnsToPass", numberOfTrueAnsToPass);
		i.putExtra("numberOfFreeSkip", numberOfFreeSkip);
		i.putExtra("currentPass", currentPass);
		i.putExtra("currentNumberOfError", currentNumberOfError);

		i.putExtra("category", category-1);
		i.putExtra("stage", 0);
		i.putExtra("level", 0);
		if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
		{
			UIAplication.snd.play(UIAplication.button);
		}

		startActivity(i);
		finish();
	}

	/**
	 * The layout must contain views with the ids mapC1 to mapC7 and mapT1 to mapT7, because each
	 * one is looked up by its built name.
	 */
	public void hideAll()
	{
		for (int i = 1; i < 8; i++)
		{
			ImageView mapC = findViewById(getResources().getIdentifier("mapC" + String.valueOf(i),
							"id", getPackageName()));
			mapC.setVisibility(View.GONE);

			ImageView mapT = findViewById(getResources().getIdentifier("mapT" + String.valueOf(i),
							"id", getPackageName()));
			mapT.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		// Starts the swing in the direction chosen in onResume only once the window has focus,
		// then scrolls past the completed categories.
		if(hasFocus)
		{
			if(!leftAnimation) {pointerI.startAnimation(pointerAnimation);}
			else {pointerI.startAnimation(pointerLeftAnimation);}
			
			scrollView.scrollTo(0, scrollY);
		}
	    super.onWindowFocusChanged(hasFocus);
	}


}
