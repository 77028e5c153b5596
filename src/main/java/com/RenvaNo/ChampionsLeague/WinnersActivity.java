/*
 * Screen that lists past finals from the local mytable_wins table, one inflated row per final, and
 * lets the user refresh them from the network. onCreate sets up ads and the back and refresh
 * buttons, then draws the table once from stored data. When online, refresh runs
 * DownloadFileFromURL, which updates the winners data and both logo sets off the main thread, then
 * redraws the table and shows a toast. Offline, refresh shows a dialog in Russian for ru, uk and
 * be locales and in English otherwise.
 */
package com.RenvaNo.ChampionsLeague;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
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

import java.util.Locale;

public class WinnersActivity extends Activity {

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
		// Locked to portrait before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_winners);
		((MyApplication) getApplication()).getTracker(
				MyApplication.TrackerName.APP_TRACKER); // Get tracker.

		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Button back = (Button) findViewById(R.id.back);
		Button ref = (Button) findViewById(R.id.refresh);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				onBackPressed();

			}
		});

		ref.setOnClickListener(new View.OnClickListener() {
			public void onClick(View src) {
				boolean isConnected;
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null
						&& activeNetwork.isConnectedOrConnecting()) {
					isConnected = true;
				} else {
					isConnected = false;
				}
				if (isConnected) {
					// execute() must be called on the main thread; onClick already runs there, so
					// this post only defers the call.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new DownloadFileFromURL().execute();

						}
					});
				} else {

					final String l1 = "ru";
					final String l2 = "uk";
					final String l3 = "be";
					String ll = Locale.getDefault().getLanguage().toString();

					// intern() returns the pooled instance, and string literals are pooled, so ==
					// here is true only for the same text, such as "ru".
					if (ll.intern() == l1 || ll.intern() == l2
							|| ll.intern() == l3) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								WinnersActivity.this);
						AlertDialog dialog = builder.create();

						dialog.setTitle("Для обновления, подключитесь к Интернету");
						// With a null Message, the Ok button does nothing but dismiss the dialog.
						dialog.setButton("Ok", (Message) null);
						dialog.setCancelable(true);

						dialog.show();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								WinnersActivity.this);
						AlertDialog dialog = builder.create();

						dialog.setTitle("For updating data, connect to the Internet");
						dialog.setButton("Ok", (Message) null);
						dialog.setCancelable(true);

						dialog.show();

					}

				}
			}
		});
		// Draws the stored data at once, before any refresh.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onTable();

			}
		});

	}

	class DownloadFileFromURL extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... f_url) {
			// The three steps run in order. An exception skips the remaining steps and is only
			// logged, and onPostExecute still runs.
			try {

				MainActivity.update_wins(getApplicationContext());
				MainActivity.download_logo_wins(getApplicationContext(), 1);
				MainActivity.download_logo_wins(getApplicationContext(), 2);

			} catch (Exception e) {
				Log.e("Error: ", String.valueOf(e.getMessage()));
			}

			return null;
		}

		protected void onProgressUpdate(String... progress) {

		}

		@SuppressLint("InlinedApi")
		@Override
		protected void onPostExecute(String file_url) {

			// Redraws from the database on the main thread, then confirms in the user's language.
			onTable();

			final String l1 = "ru";
			final String l2 = "uk";
			final String l3 = "be";
			String ll = Locale.getDefault().getLanguage().toString();

			if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3) {
				Toast.makeText(getApplicationContext(),
						"Данные обновлены", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(),
						"Data updated", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Rebuilds the list from scratch; clearing first keeps a redraw after a refresh from adding
	 * the rows twice.
	 */
	private void onTable() {

		LinearLayout layout = (LinearLayout) findViewById(R.id.content);
		layout.removeAllViews();

		DBHelper dbHelper = new DBHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String p_query = "select * from mytable_wins ORDER BY num";
		Cursor c = db.rawQuery(p_query, null);
		c.moveToFirst();
		Log.d("loliol", String.valueOf(c.getCount()));
		// An empty table leaves the list empty.
		if (c.moveToFirst() && c != null && c.getCount() > 0) {
			do {
				View v = getLayoutInflater()
						.inflate(R.layout.item_winners, layout, false);
				layout.addView(v);

				TextView season = (TextView) v.findViewById(R.id.season);
				TextView ended = (TextView) v.findViewById(R.id.ended);
				TextView com1 = (TextView) v.findViewById(R.id.com1);
				TextView score = (TextView) v.findViewById(R.id.score);
				TextView com2 = (TextView) v.findViewById(R.id.com2);
				TextView stadium = (TextView) v.findViewById(R.id.stadium);

				ImageView logo1 = (ImageView) v.findViewById(R.id.logo1);
				ImageView logo2 = (ImageView) v.findViewById(R.id.logo2);

				season.setText(c.getString(2));
				// Column 1 is how the final was decided: 1 for regular time, 2 for extra time, 3
				// for penalties. Any other value leaves the view's text as inflated.
				if (c.getInt(1) == 1) {
					ended.setText(R.string.regular_time);
				} else if (c.getInt(1) == 2) {
					ended.setText(R.string.extra_time);
				} else if (c.getInt(1) == 3) {
					ended.setText(R.string.penalty);
				}
				com1.setText(c.getString(4));
				score.setText(c.getString(5));
				com2.setText(c.getString(6));
				stadium.setText(c.getString(8));

				// Columns 3 and 7 hold local file paths of the two logos. A missing or undecodable
				// file gives a null bitmap, so the image stays empty.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap1 = BitmapFactory.decodeFile(c.getString(3),
						options);
				logo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				logo1.setImageBitmap(bitmap1);
				Bitmap bitmap2 = BitmapFactory.decodeFile(c.getString(7),
						options);
				logo2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				logo2.setImageBitmap(bitmap2);

			} while (c.moveToNext());
		}

		c.close();
		db.close();

	}

}
