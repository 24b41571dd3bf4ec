/*
 * Shows the game-over screen, plays the wrong sound and offers three actions. Buying a life spends
 * coins held in preferences and restarts MainActivity with the rule and position extras received
 * in the intent, minus one error. The next button and the back key close the screen, showing an
 * interstitial if one has loaded and otherwise asking for one. The coins image opens a reward page
 * whose purchase result RewardsReceiverGameOver turns into 30 extra coins.
 */
package com.EvdaRo;

import java.util.Set;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.helper.Fonts;

public class GameOverActivity extends Activity
{

	ImageView nextI, coinsI;
	RelativeLayout moreLifeR;
	TextView priceT;

	Animation clickDownAnimation, clickUpAnimation;

	Fonts font;

	InterstitialAd interstitialAd;

	GetJarContext mGjContext;
	GetJarPage mRewardPage;

	/**
	 * These defaults are overwritten in onCreate from the intent extras and passed on unchanged
	 * when a life is bought, except currentNumberOfError.
	 */
	int milQuestion = 15000;
	int numberOfError = 4;
	int numberOfTrueAnsToPass = 8;
	int numberOfFreeSkip = 1;
	int currentPass = 4;
	int currentNumberOfError = 2;

	/**
	 * True while the screen is visible; the buttons and the back key clear it so the shared music
	 * keeps playing after they leave.
	 */
	boolean isPause = true;

	int price;
	
	int category;
	int stage;
	int level;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameover);

		// Initialize Interstitial ad
		initialiseInterestial();

		if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
		{
			UIAplication.snd.play(UIAplication.wrong);
		}

		font = new Fonts(this);

		// The extraLife preference is true by default, so the first life offered is free; after
		// that the price is UIAplication.lifePrice.
		if (UIAplication.mPrefs.getBoolean("extraLife_" + getPackageName(), true))
		{
			price = 0;
		}
		else
		{
			price = UIAplication.lifePrice;
		}

		priceT = findViewById(R.id.priceT);
		priceT.setTypeface(font.fontG);
		priceT.setText(String.valueOf(price) + " COINS");

		clickDownAnimation = AnimationUtils.loadAnimation(this, R.anim.click_down);
		clickDownAnimation.setFillAfter(true);

		clickUpAnimation = AnimationUtils.loadAnimation(this, R.anim.click_up);
		clickUpAnimation.setFillAfter(true);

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

		moreLifeR = findViewById(R.id.moreLifeR);
		moreLifeR.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean returnValue = false;
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					moreLifeR.startAnimation(clickDownAnimation);
					returnValue = true;
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					moreLifeR.startAnimation(clickUpAnimation);
					// The free offer is used up on every release, before the coin check, but price
					// was fixed in onCreate, so only later game-over screens charge the full
					// price. With 50 coins and a price of 20, 30 is stored and the game resumes.
					UIAplication.editor.putBoolean("extraLife_" + getPackageName(), false).commit();
					if (UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0) >= price)
					{
						UIAplication.editor.putInt("coins_" + getPackageName(),
										UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0) - price).commit();
						Intent i = new Intent(GameOverActivity.this, MainActivity.class);
						i.putExtra("start", true);

						// One error is taken back before forwarding, so a value of 2 received goes
						// out as 1.
						currentNumberOfError--;

						i.putExtra("milQuestion", milQuestion);
						i.putExtra("numberOfError", numberOfError);
						i.putExtra("numberOfTrueAnsToPass", numberOfTrueAnsToPass);
						i.putExtra("numberOfFreeSkip", numberOfFreeSkip);
						i.putExtra("currentPass", currentPass);
						i.putExtra("currentNumberOfError", currentNumberOfError);
						i.putExtra("category", category);
						i.putExtra("stage", stage);
						i.putExtra("level", level);

						isPause = false;
						startActivity(i);
						if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
						{
							UIAplication.snd.play(UIAplication.button);
						}
						finish();
					}
					else
					{
						Toast.makeText(GameOverActivity.this, "You do not have enough coins!", Toast.LENGTH_SHORT)
										.show();
					}

					returnValue = true;
					break;
				}
				}
				return returnValue;
			}
		});

		nextI = findViewById(R.id.nextI);
		nextI.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean returnValue = false;
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					nextI.startAnimation(clickDownAnimation);
					returnValue = true;
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					nextI.startAnimation(clickUpAnimation);
					isPause = false;

					if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
					{
						UIAplication.snd.play(UIAplication.button);
					}

					// Show interstitial ad
					if (interstitialAd != null)
					{
						// Showing the ad does not hold back finish; if no ad has loaded yet, the
						// tap only starts a new request.
						if (interstitialAd.isLoaded())
						{
							interstitialAd.show();
						}
						else
						{
							AdRequest adRequest = new AdRequest.Builder().build();
							interstitialAd.loadAd(adRequest);
						}
					}

					finish();
					returnValue = true;
					break;
				}
				}
				return returnValue;
			}
		});

		coinsI = findViewById(R.id.coinsI);
		coinsI.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				boolean returnValue = false;
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
				{
					coinsI.startAnimation(clickDownAnimation);
					returnValue = true;
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					coinsI.startAnimation(clickUpAnimation);
					// Any exception from creating or showing the reward page is caught and
					// ignored, so the tap then has no visible effect. The page offers one
					// consumable item worth 30 coins.
					try
					{
						mGjContext = GetJarManager
										.createContext(
														"YOUR_GETJAR_APP_TOKEN",
														"YOUR_GETJAR_PUBLIC_KEY",
														GameOverActivity.this,
														new RewardsReceiverGameOver(GameOverActivity.this));

						mRewardPage = new GetJarPage(mGjContext);
						mRewardPage.setConsumableProduct("30", "30 coins", "Earn coins to play with superpowers", 30L);

						mRewardPage.showPage();

					}
					catch (Exception ex)
					{

					}
					returnValue = true;
					break;
				}
				}
				return returnValue;
			}
		});

	}

	/**
	 * Built with a null handler, so onReceiveResult runs on whatever thread sends the result; that
	 * is why the toast goes through runOnUiThread.
	 */
	public class RewardsReceiverGameOver extends ResultReceiver
	{

		public RewardsReceiverGameOver(GameOverActivity activeMain)
		{
			super(null);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData)
		{
			Set<String> keySet = resultData.keySet();

			// Every value in the result bundle is checked, and each PurchaseSucceededResponse
			// found adds 30 coins, so two of them would add 60.
			for (String key : keySet)
			{
				Object value = resultData.get(key);
				if (value instanceof PurchaseSucceededResponse)
				{

					UIAplication.editor.putInt("coins_" + getPackageName(),
									UIAplication.mPrefs.getInt("coins_" + getPackageName(), 0) + 30);
					UIAplication.editor.commit();

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							Toast.makeText(GameOverActivity.this, "You get extra coins", Toast.LENGTH_SHORT).show();

						}
					});

				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		if (UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
		{
			UIAplication.snd.play(UIAplication.button);
		}

		isPause = false;

		// Show interstitial ad
		if (interstitialAd != null)
		{
			// This is the same ad step as the next button, and it runs before the default back
			// handling closes the screen.
			if (interstitialAd.isLoaded())
			{
				interstitialAd.show();
			}
			else
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
		}

		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		isPause = true;
		// The shared looping music restarts only if it has stopped and the music preference, true
		// by default, is on.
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
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the shared music unless a button or the back key cleared isPause on the way out.
		if (isPause)
		{
			UIAplication.mediaPlayer.stop();
		}
	}

	/**
	 * Creates the interstitial and starts loading it at once, so it can be ready when the player
	 * leaves; each listener callback only calls the base class.
	 */
	void initialiseInterestial()
	{
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitialNum));

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded()
			{
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdOpened()
			{
				super.onAdOpened();
			}

			@Override
			public void onAdClosed()
			{
				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication()
			{
				super.onAdLeftApplication();
			}
		});
	}

}
