/*
 * Shows the end-of-game screen with its description set in the shared game font; tapping the next
 * image only closes the screen.
 */
package com.EvdaRo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.helper.Fonts;

public class FinishGameActivity extends Activity
{
	ImageView nextI;
	TextView descT;
	Fonts font;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_game);
		
		font= new Fonts(this);
		
		descT = findViewById(R.id.descT);
		descT.setTypeface(font.fontG);
		
		nextI = findViewById(R.id.nextI);
		nextI.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
	}

}
