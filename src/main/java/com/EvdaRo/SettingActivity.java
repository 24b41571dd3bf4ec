/*
 * Settings screen with two on/off buttons stored in the shared preferences under "music_" and
 * "sound_" plus the package name, both counting as on when never saved. Each button's image shows
 * the stored value when the screen opens and is swapped on every click. The music button also
 * stops or restarts the shared background player at once, while the sound button only changes the
 * flag that other screens read before playing an effect.
 */
package com.EvdaRo;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.Fonts;

public class SettingActivity extends Activity {
	TextView headerT;
	Fonts font;
	ImageView musicI,soundI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		font = new Fonts(this);
		
		headerT = findViewById(R.id.headerT);
		headerT.setText("SETTINGS");
		headerT.setTypeface(font.fontG);

        musicI = findViewById(R.id.musicI);
        soundI = findViewById(R.id.soundI);
        if(UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true))
        	musicI.setImageResource(R.drawable.button_music);
		else
			musicI.setImageResource(R.drawable.button_music_off);
		
        musicI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the saved value on each click instead of caching it, so the button always
				// flips whatever is currently stored.
				if(UIAplication.mPrefs.getBoolean("music_" + getPackageName(), true)){
					UIAplication.editor.putBoolean("music_" + getPackageName(), false).commit();
					// Turning music off stops the shared player at once.
					UIAplication.mediaPlayer.stop();
					musicI.setImageResource(R.drawable.button_music_off);
				}else{
					UIAplication.editor.putBoolean("music_" + getPackageName(), true).commit();
					// A stopped player cannot be restarted, so a new looping one is created, but
					// only if nothing is already playing.
					if(!UIAplication.mediaPlayer.isPlaying()){
						UIAplication.mediaPlayer.release();
						UIAplication.mediaPlayer = MediaPlayer.create(
			    				getApplicationContext(), R.raw.pesma3);
				    		UIAplication.mediaPlayer.setLooping(true);
				    		UIAplication.mediaPlayer.setVolume(100, 100);
				    		UIAplication.mediaPlayer.start();
					}
					musicI.setImageResource(R.drawable.button_music);
				}
			}
		});
        
        if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true))
        	soundI.setImageResource(R.drawable.button_sound);
		else
			soundI.setImageResource(R.drawable.button_sound_off);
        
        
        soundI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UIAplication.mPrefs.getBoolean("sound_" + getPackageName(), true)){
					// Only the flag and image change here; the other screens check this key before
					// each effect.
					UIAplication.editor.putBoolean("sound_" + getPackageName(), false).commit();
					soundI.setImageResource(R.drawable.button_sound_off);
				}else{
					UIAplication.editor.putBoolean("sound_" + getPackageName(), true).commit();
					soundI.setImageResource(R.drawable.button_sound);
				}
			}
		});
        
	}
}
