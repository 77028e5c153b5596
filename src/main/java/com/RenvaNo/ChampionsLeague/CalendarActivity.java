/*
 * Builds a vertical list of matches from mytable2, ordered by kick-off, and rebuilds it after a
 * network refresh. onCreate wires the back and refresh buttons and draws once; refresh runs the
 * update work on a background AsyncTask and then calls onTable again on the UI thread. For each
 * match, onTable swaps in a live score from mytable_online when one exists, finds both logos
 * through logo, inflates a list_item view and makes its match_more view open MatchActivity. The
 * static dbHelper is replaced on every onCreate, and onTable reads through it.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the matches of mytable2 by kick-off: all of them, those of one stage (extra "stage") or
 * those of one team (extra "com"). Each row opens its match.
 */
public class CalendarActivity extends Activity {
	/**
	 * Static, so it is shared by every instance of this screen; the most recent onCreate decides
	 * which helper onTable uses.
	 */
	static DBHelper dbHelper;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics counts the screen as visible only
		// between the two calls.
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
		setContentView(R.layout.activity_calendar);
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// Must be set before the onTable call at the end of onCreate, which opens the database
		// through it.
		dbHelper = new DBHelper(this);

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
				// The background work refills mytable2 (update2) and mytable_online
				// (update_online), the two tables onTable reads; the redraw then runs on the UI
				// thread.
				refresh(CalendarActivity.this, new Runnable() {
					public void run() {
						MainActivity.update2(getApplicationContext());
						MainActivity.update_online(getApplicationContext());
					}
				}, new Runnable() {
					public void run() {
						onTable();
					}
				});
			}
		});
		// The first draw uses whatever the database already holds and needs no network.
		onTable();
	}

	/**
	 * Online, runs work off the UI thread, then redraw and the "Data updated" toast; offline, only
	 * asks to connect. The scorers screen refreshes the same way.
	 */
	static void refresh(final Activity con, final Runnable work, final Runnable redraw) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		String ll = Locale.getDefault().getLanguage().toString();
		// intern() returns the pooled instance and string literals are pooled, so == acts as
		// equals here. Users with Russian, Ukrainian or Belarusian as the default language get the
		// Russian texts.
		final boolean rus = ll.intern() == "ru" || ll.intern() == "uk" || ll.intern() == "be";
		// A connection that is still being set up also counts as online.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// Any exception from the work is caught and logged, so onPostExecute still
						// runs the redraw and shows the toast.
						work.run();
					} catch (Exception e) {
						// String.valueOf turns a null message into the text "null" before it is
						// logged.
						Log.e("Error: ", String.valueOf(e.getMessage()));
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// onPostExecute runs on the UI thread, where the redraw may touch views.
					redraw.run();
					Toast.makeText(con.getApplicationContext(), rus ? "Данные обновлены" : "Data updated", Toast.LENGTH_LONG).show();
				}
			}.execute();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(con).create();
			dialog.setTitle(rus ? "Для обновления, подключитесь к Интернету" : "For updating data, connect to the Internet");
			// With a null Message the button only dismisses the dialog.
			dialog.setButton("Ok", (Message) null);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	/**
	 * A team's logo path from mytable, else from mytable_logos_qu by name; null when neither has it.
	 */
	private static String logo(SQLiteDatabase db, String team) {
		String logo = null;
		Cursor c = db.rawQuery("select logolink from mytable where country = ?", new String[]{team});
		// Only the first matching row of mytable is used.
		if (c.moveToFirst()) logo = c.getString(0);
		c.close();
		if (logo == null) {
			c = db.rawQuery("select url from mytable_logos_qu where name = ?", new String[]{team});
			while (c.moveToNext()) logo = c.getString(0);
			c.close();
		}
		return logo;
	}

	/**
	 * Rebuilds the list from scratch on every call; removeAllViews keeps a refresh from appending
	 * a second copy of every row.
	 */
	private void onTable() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		layout.removeAllViews();

		Bundle extras = getIntent().getExtras();
		String p_query = "select * from mytable2";
		String[] args = null;
		// When both extras are present, stage wins and com is ignored; with neither, there is no
		// where clause and args stays null.
		if (extras != null && extras.getString("stage") != null) {
			p_query += " where stage = ?";
			args = new String[]{extras.getString("stage")};
		} else if (extras != null && extras.getString("com") != null) {
			p_query += " where comm1 = ? or comm2 = ?";
			// The team name is bound twice, once for each side, so matches where it plays at home
			// or away both appear.
			args = new String[]{extras.getString("com"), extras.getString("com")};
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// datetime is stored as text like "2014-09-16 18:45", so sorting the text gives
		// chronological order.
		Cursor c = db.rawQuery(p_query + " ORDER BY datetime", args);
		while (c.moveToNext()) {
			// The code reads column 0 as the stage, 1 as the match number, 3 as the date text, 4
			// and 6 as the two teams, and 5 as the stored score.
			String stage = c.getString(0);
			String titm;
			// Knockout and qualifying codes name string resources directly. Any other stage is
			// treated as a group, so "a" becomes the gr_name text followed by " A".
			if (Arrays.asList("ro16", "qf", "sf", "fin", "fqr", "sqr", "tqr", "por", "supercup").contains(stage)) {
				titm = getString(getResources().getIdentifier(stage, "string", getPackageName()));
			} else {
				titm = getString(R.string.gr_name) + " " + stage.toUpperCase();
			}
			// the live score and minute, if any, replace the stored score
			String sc = "<body><b>" + c.getString(5) + "</b></body>";
			Boolean onl = false;
			// If several live rows match, each pass overwrites sc, so the last row wins. Any live
			// row sets onl to true.
			Cursor c00 = db.rawQuery("select * from mytable_online where stage = ? and num = ?", new String[]{stage, c.getString(1)});
			while (c00.moveToNext()) {
				// Column 3 goes in bold on the first line and column 2 is centred below it.
				sc = "<body><b>" + c00.getString(3) + "</b> <br> <center><b>" + c00.getString(2) + "</b></center></body>";
				onl = true;
			}
			c00.close();
			final Item p = new Item(titm, c.getString(4), c.getString(6), logo(db, c.getString(4)), logo(db, c.getString(6)),
					sc, c.getString(3), stage, c.getString(1), onl);

			View v = getLayoutInflater().inflate(R.layout.list_item, layout, false);
			// The view is inflated with the parent but not attached to it, so the parent's layout
			// params apply; addView then attaches it.
			layout.addView(v);
			((CustomTextView) v.findViewById(R.id.tit_match)).setText(p.title);
			((CustomTextView) v.findViewById(R.id.com1)).setText(p.com1);
			((CustomTextView) v.findViewById(R.id.com2)).setText(p.com2);
			CustomTextView score = (CustomTextView) v.findViewById(R.id.score);
			score.setText(Html.fromHtml(p.score));
			// A red score background marks a match that has live data.
			if (p.online) score.setBackgroundColor(Color.RED);
			((CustomTextView) v.findViewById(R.id.date)).setText(p.date);
			((TextView) v.findViewById(R.id.id_match)).setText(p.id);
			((TextView) v.findViewById(R.id.stage_match)).setText(p.stage);
			((ImageView) v.findViewById(R.id.com1_img)).setImageBitmap(BitmapFactory.decodeFile(p.com1_img));
			((ImageView) v.findViewById(R.id.com2_img)).setImageBitmap(BitmapFactory.decodeFile(p.com2_img));
			// p is final and created fresh for each row, so each listener opens its own row's
			// stage and number, not the last row's.
			v.findViewById(R.id.match_more).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent(CalendarActivity.this, MatchActivity.class);
					intent.putExtra("stage", p.stage);
					intent.putExtra("num", p.id);
					startActivity(intent);
				}
			});
		}
		// The cursor and database are closed only after every row is drawn; the views keep their
		// own copies of the text.
		c.close();
		db.close();
	}
}
