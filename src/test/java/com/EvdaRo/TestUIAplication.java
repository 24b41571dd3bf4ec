package com.EvdaRo;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of the start: Robolectric's MediaPlayer gives null from create unless it knows
 * the media, which a device would read from the file. Robolectric uses this in place of
 * UIAplication.
 */
public class TestUIAplication extends UIAplication {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1600, 0));
		super.onCreate();
	}
}
