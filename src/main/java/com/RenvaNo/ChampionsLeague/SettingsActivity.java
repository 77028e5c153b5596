/*
 * Shows two checkboxes backed by the my_push preferences and writes each change back at once. When
 * a key is unset, onoff reads as 1, so notifications start on, and fav reads as 2, so the
 * favourites box starts unchecked. Changing onoff also calls MainActivity.pushrun or pushcansel
 * right away. fav is only stored here and takes effect when it is read later.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Notification settings in the "my_push" preferences: "onoff" 1 or 0 schedules or cancels
 * TestService; "fav" 1 limits its notifications to favourite teams, 2 does not.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				onBackPressed();
			}
		});

		final SharedPreferences settings = getApplicationContext().getSharedPreferences("my_push", Context.MODE_PRIVATE);
		CheckBox onoff = (CheckBox) findViewById(R.id.onoff);
		CheckBox fav = (CheckBox) findViewById(R.id.fav);
		// The boxes are set before their listeners are attached, so showing the stored state
		// writes nothing and schedules nothing.
		onoff.setChecked(settings.getInt("onoff", 1) == 1);
		fav.setChecked(settings.getInt("fav", 2) == 1);
		onoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// apply saves in the background, but a later getInt on the same preferences
				// already sees the new value.
				settings.edit().putInt("onoff", isChecked ? 1 : 0).apply();
				if (isChecked) {
					MainActivity.pushrun(getApplicationContext());
				} else {
					MainActivity.pushcansel();
				}
			}
		});
		fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Unchecking stores 2, not 0, which matches the default used when the box is
				// shown.
				settings.edit().putInt("fav", isChecked ? 1 : 2).apply();
			}
		});
	}
}
