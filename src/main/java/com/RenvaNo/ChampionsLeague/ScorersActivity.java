/*
 * Draws the scorers table and redraws it after a refresh. The refresh button reuses
 * CalendarActivity.refresh, with update_scorers as the background work and onTable as the redraw,
 * so the offline dialog and the update toast are the same as on the calendar screen. Unlike the
 * calendar, onTable opens a new DBHelper on every call instead of keeping one in a field.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * The scorers table from mytable_scorers: place, name, club, matches and goals.
 */
public class ScorersActivity extends Activity {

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
		setContentView(R.layout.activity_scorers);
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				onBackPressed();
			}
		});
		Button ref = (Button) findViewById(R.id.refresh);
		ref.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				CalendarActivity.refresh(ScorersActivity.this, new Runnable() {
					public void run() {
						MainActivity.update_scorers(getApplicationContext());
					}
				}, new Runnable() {
					public void run() {
						onTable();
					}
				});
			}
		});
		onTable();
	}

	private void onTable() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		// Dropping the old rows keeps a refresh from doubling the table.
		layout.removeAllViews();
		// Columns 0 to 4 of each row fill these views in this order; for example, column 0 goes to
		// place and column 4 to goals.
		int[] ids = {R.id.place, R.id.name, R.id.club, R.id.matches, R.id.goals};

		SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
		// Rows appear in num order, not sorted by goals.
		Cursor c = db.rawQuery("select * from mytable_scorers ORDER BY num", null);
		while (c.moveToNext()) {
			View v = getLayoutInflater().inflate(R.layout.item_scorers, layout, false);
			layout.addView(v);
			for (int i = 0; i < ids.length; i++) {
				((TextView) v.findViewById(ids[i])).setText(c.getString(i));
			}
		}
		c.close();
		db.close();
	}
}
