/*
 * Serves as the app's home screen and as a set of static helpers that keep a local SQLite copy of
 * tournament data in step with a remote server. onCreate wires the menu buttons, the ad banner and
 * analytics, then takes one of two paths. When launched with extras it forwards straight to a
 * match screen. Otherwise it schedules the repeating background service and, when a network is
 * reachable, runs the full refresh on an AsyncTask. Each update method posts to one endpoint,
 * parses the reply as a JSON array, empties its table (or just one match's rows) and refills it
 * through DBHelper; the download methods then fetch logos still marked isdown 0 into the cache
 * directory, and is_foto finally deletes cached team logos that no row marks as downloaded.
 * timezone passes its last computed month, day, hour and minute to update2 and update_match
 * through static fields, and pushcansel relies on the alarm and PendingIntent that pushrun stored.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the lifecycle and click handlers, the members are static and take a Context, so the
 * refresh chain can run on a worker thread without this activity; each helper builds its own
 * DBHelper and opens a writable database for the length of the call.
 */
public class MainActivity extends Activity {

	
	/**
	 * Preferences file "my_push"; onCreate reads its "onoff" int, and a missing key counts as 1,
	 * so the repeating service is scheduled unless 0 was stored.
	 */
	SharedPreferences settings;
	
	static int indmonth = 0;//month index from the last timezone() call
	
	public static final String SOCIAL_NETWORK_TAG = "SocialIntegrationMain.SOCIAL_NETWORK_TAG";
	/**
	 * Assigned only inside the runnable that pushrun posts to the main looper; pushcansel
	 * dereferences it, so it stays null until that runnable has run in the current process.
	 */
	public static AlarmManager alarm;
	/**
	 * Assigned on the calling thread by pushrun before its runnable is posted; pushcansel cancels
	 * whatever PendingIntent it holds when the cancel runnable runs.
	 */
	static PendingIntent pintent;
	
	public static ArrayList<String> qw_ids;
	
	static int day_gl = 0; //save day
	static int hour_gl = 0; //save hour
	static int min_gl = 0; //save minute
	
	/**
	 * Back finishes the activity and then ends the process with System.exit(0), which resets every
	 * static here, including alarm, pintent and the values timezone() stores; an alarm already
	 * registered with AlarmManager is held by the system and keeps firing. Other keys get the
	 * default handling, and its result is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Starts TestService now and registers a repeating RTC_WAKEUP alarm that starts it again every
	 * fifteen minutes. Only the PendingIntent is made on the calling thread; the AlarmManager
	 * lookup, the scheduling and the immediate start are posted to the main looper, so they run
	 * after pushrun returns when it is called from a worker thread.
	 */
	public static void pushrun(final Context base)
    {
		// The first trigger is the top of the current hour, e.g. 14:37:12.500 becomes
		// 14:00:00.000; that instant is not later than now, so AlarmManager delivers the first
		// alarm right away and repeats from there.
		final Calendar cal = Calendar.getInstance();
		cal.set (Calendar.MINUTE, 0);
		cal.set (Calendar.SECOND, 0);
		cal.set (Calendar.MILLISECOND, 0);
		
		Intent intent = new Intent(base,  TestService.class);
		// Request code 0 with no flags gives a PendingIntent that matches any earlier one for the
		// same Intent, so a second pushrun replaces the registered alarm instead of adding
		// another.
		pintent = PendingIntent.getService(base, 0, intent, 0);
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
	        public void run() {
	        	
	        alarm = (AlarmManager)base.getSystemService(Context.ALARM_SERVICE);
	        alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTime().getTime(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, pintent);
			
	        base.startService(new Intent(base, TestService.class));
	        
	        }
		});
    }
	
	/**
	 * Cancels the alarm that pushrun registered. Messages on the main looper run in the order they
	 * were posted, so a cancel posted after a pushrun runs after its scheduling; it needs alarm
	 * and pintent set by a pushrun in this same process. A TestService that is already running is
	 * not stopped by this.
	 */
	public static void pushcansel()
    {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
	        public void run() {
	        	
	        alarm.cancel(pintent);

	        }
		});
		
    }
	/**
	 * A file is kept when mytable holds its path in logolink, mytable_wins holds it in logolink1
	 * or logolink2, or mytable_logos_qu holds it in url, in each case with the matching isdown
	 * flag at 1; otherwise the file is deleted. Matching is exact string equality against cacheDir
	 * + "/Logo/" + name, the form the download and update methods write. The myapps folder is not
	 * scanned. The refresh calls this last, after all tables are rebuilt and the downloads have
	 * marked their rows.
	 */
	public static void is_foto(Context con) {//delete cached logos that no table refers to
			DBHelper dbHelper = new DBHelper(con);
						
			try {
				File folder = new File(con.getCacheDir() + "/Logo");
    			// Creating the folder first gives listFiles a directory to read on a first run; if
    			// it still does not exist, listFiles returns null and the length check throws into
    			// the catch below.
    			if (!folder.exists()){
    				folder.mkdir();
        			}
    			
	    		File[] listFiles = folder.listFiles(); 
	    		if (listFiles.length > 0) { 
	    			for (int i = 0; i < listFiles.length; i++) {
	    				// Only the text after the last '/' is kept and joined back to the cache
	    				// path, e.g. a file .../cache/Logo/abc.png gives cacheDir +
	    				// "/Logo/abc.png", the same form the tables store.
	    				String filePach = con.getCacheDir() + "/Logo/" + listFiles[i].getAbsolutePath().substring(listFiles[i].getAbsolutePath().lastIndexOf('/')+1);
	    				
				        // The database is opened and closed again for every file, and the three
				        // lookups are nested, so a later table is queried only when the earlier
				        // ones returned no row.
				        SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
				        String p_query = "select * from mytable where logolink = ? and isdown = ?";
					    Cursor c = db.rawQuery(p_query, new String[]{filePach,"1"});
			        	if (c.moveToFirst() && c != null && c.getCount() > 0){
			        		Log.d("lolsi", "lolll00");
			        	}else{
			        		 String p_query1 = "select * from mytable_wins where (logolink1 = ? and isdown1 = ?) or (logolink2 = ? and isdown2 = ?)";
			        		 Cursor c1 = db.rawQuery(p_query1, new String[]{filePach,"1",filePach,"1"});
			        		 if (c1.moveToFirst() && c1 != null && c1.getCount() > 0){
			        			 Log.d("lolsi", "lolll00999000=999");
					        	}else{
					        		 String p_query2 = "select * from mytable_logos_qu where url = ? and isdown = ?";
					        		 Cursor c2 = db.rawQuery(p_query2, new String[]{filePach,"1"});
					        		 if (c2.moveToFirst() && c2 != null && c2.getCount() > 0){
					        			 Log.d("lolsi", "lolll====qu");
							        	}else{
							        		// Reached only when none of the three queries returned
							        		// a row for this path.
							        		listFiles[i].delete();
							        	}
					        		 c2.close();
					        	}
			        		c1.close();
			        	}
			            c.close();
					    db.close();
	    			}
	    		}
    		} catch (Exception e) {
			    // An exception ends the scan at the current file; files after it stay in the cache
			    // until the next call.
			    Log.e("Error: ", e.getMessage());
	    	}
			
	}
	
	
	/**
	 * Downloads the mytable_logos_qu logos that are not cached yet. Column 2 of each row is read
	 * as the remote URL, and the body is saved in the cache Logo folder. The row, found by the id
	 * in column 0, then gets the local path in url and isdown 1. Column numbers follow the layout
	 * DBHelper creates, so reordering its columns changes what is read here. The refresh calls
	 * this right after update_logos_qu has rebuilt the table.
	 */
	public static void download_foto2(Context con) {
		//download logos to cache
			DBHelper dbHelper = new DBHelper(con);
    		
			try {
				File folder = new File(con.getCacheDir() + "/Logo");
    			if (!folder.exists()){
    				folder.mkdir();
        			}
    			
	    		SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
		        
				String p_query = "select * from mytable_logos_qu where isdown = ?";
			    Cursor c = db.rawQuery(p_query, new String[]{"0"});
	        	// The loop runs only when the query returned at least one row; a table with
	        	// nothing left at isdown 0 does no network work.
	        	if (c.moveToFirst() && c != null && c.getCount() > 0){
	        		int i = 1;
	        		c.moveToFirst();
		            while (!c.isAfterLast()) {
		            	File file = new File(con.getCacheDir() + "/Logo");
	        			URL url = new URL(c.getString(2));

	        			URLConnection conection = url.openConnection();
	        	        conection.connect();
	        	        int lenghtOfFile = conection.getContentLength();
	        	        // download the file
	        	        InputStream input = new BufferedInputStream(url.openStream(), 8192);
	        	        // The file is named by the text after the last '/', e.g. a URL ending in
	        	        // /img/abc.png is saved as abc.png, so two URLs with the same final name
	        	        // share one cache file.
	        	        String fileName = c.getString(2).substring(c.getString(2).lastIndexOf('/')+1);//get foto_name
	        	        
	        	        OutputStream output = new FileOutputStream(con.getCacheDir() + "/Logo/" + fileName);
	
	        	        byte data[] = new byte[1024];
	        	        long total = 0;
	        	        int count;
	        	        // Copies in reads of up to 1024 bytes until read returns -1 at the end of
	        	        // the stream, and writes only the count bytes each read delivered, since
	        	        // the last read usually fills only part of the buffer.
	        	        while ((count = input.read(data)) != -1) {
	        	        	total += count;
	        	        	output.write(data, 0, count);
	        	        }

	        	        // The file is flushed and closed before the row changes, so isdown becomes
	        	        // 1 only after the copy has finished.
	        	        output.flush();
	        	        output.close();
	        	        input.close();
	        	        
	        	        ContentValues cv = new ContentValues();
	                    cv.put("url", con.getCacheDir() + "/Logo/" + fileName);
    			        cv.put("isdown", 1);
    			        db.update("mytable_logos_qu", cv, "id = ?", new String[] { String.valueOf(c.getInt(0)) });
		            	i++;
		            	c.moveToNext();
		            }
	        	}
	        // A failure on any row ends the loop through the catch; rows not reached keep isdown 0
	        // and are fetched by the next call.
	        c.close();
	        db.close();
    		} catch (Exception e) {
			    Log.e("Error: ", e.getMessage());
	    	}
			//download logos end
	}
	
	
	/**
	 * Same download as download_foto2, for mytable: column 10 holds the logo URL, the file goes to
	 * the cache Logo folder under its last path segment, and logolink is rewritten to that local
	 * path with isdown 1. The rows come from update(), which the refresh runs just before this,
	 * and update() leaves isdown 0 only on logos missing from the cache.
	 */
	public static void download_foto(Context con) {
		//download logos to cache
			DBHelper dbHelper = new DBHelper(con);
    		
			try {
				File folder = new File(con.getCacheDir() + "/Logo");
    			if (!folder.exists()){
    				folder.mkdir();
        			}
    			
	    		SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
		        
				String p_query = "select * from mytable where isdown = ?";
			    Cursor c = db.rawQuery(p_query, new String[]{"0"});
	        	if (c.moveToFirst() && c != null && c.getCount() > 0){
	        		int i = 1;
	        		c.moveToFirst();
		            while (!c.isAfterLast()) {
		            	File file = new File(con.getCacheDir() + "/Logo");
	        			URL url = new URL(c.getString(10));

	        			URLConnection conection = url.openConnection();
	        	        conection.connect();
	        	        int lenghtOfFile = conection.getContentLength();
	        	        // download the file
	        	        InputStream input = new BufferedInputStream(url.openStream(), 8192);
	        	        String fileName = c.getString(10).substring(c.getString(10).lastIndexOf('/')+1);//get foto_name
	        	        
	        	        OutputStream output = new FileOutputStream(con.getCacheDir() + "/Logo/" + fileName);
	
	        	        byte data[] = new byte[1024];
	        	        long total = 0;
	        	        int count;
	        	        while ((count = input.read(data)) != -1) {
	        	        	total += count;
	        	        	output.write(data, 0, count);
	        	        }

	        	        output.flush();
	        	        output.close();
	        	        input.close();
	        	        
	        	        ContentValues cv = new ContentValues();
	                    cv.put("logolink", con.getCacheDir() + "/Logo/" + fileName);
	                    cv.put("isdown", 1);
    			        // position and gr are read from columns 0 and 2 of the current cursor row;
    			        // the update changes every mytable row that has that pair.
    			        db.update("mytable", cv, "position = ? and gr = ?", new String[] { c.getString(0),c.getString(2) });//update by position and group
		            	i++;
		            	c.moveToNext();
		            }
	        	}
	        c.close();
	        db.close();
    		} catch (Exception e) {
			    Log.e("Error: ", e.getMessage());
	    	}
			//download logos end
	}
	
	@Override
	  protected void onStart() {
	    super.onStart();
	    // Reports the start here and the stop in onStop, so analytics counts the span while the
	    // activity is visible.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	  }
	  @Override
	    protected void onResume() {
	        super.onResume();
	      }
	  @Override
	    protected void onDestroy() {
	        super.onDestroy();
	      }
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	  
	/**
	 * Sets up the menu screen and then takes one of two paths. With launch extras it only forwards
	 * to MatchActivity. Otherwise it schedules the service if that is enabled and refreshes the
	 * data when a network is reachable. The beforeLastSunday() log at the end runs on both paths.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fixed to portrait, so rotation does not recreate the activity and rerun this setup.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_main);
		
		Button gr = (Button) findViewById(R.id.gp);
		Button calb = (Button) findViewById(R.id.cal);
		Button favb = (Button) findViewById(R.id.fav);
		Button scob = (Button) findViewById(R.id.scorers);
		Button settb = (Button) findViewById(R.id.sett);
		Button rate = (Button) findViewById(R.id.like);
		Button share = (Button) findViewById(R.id.share);
		Button social = (Button) findViewById(R.id.soc);
		Button more = (Button) findViewById(R.id.more);
		Button win = (Button) findViewById(R.id.winners);
		
		// The tracker returned by getTracker is not stored; the call only asks MyApplication for
		// the app tracker.
		MyApplication application = (MyApplication) getApplication();
	    application.getTracker(
	        MyApplication.TrackerName.APP_TRACKER);
		
		settings = getApplicationContext().getSharedPreferences("my_push", Context.MODE_PRIVATE);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// SDK_INT above 9 means API 10 or newer; setThreadPolicy applies to the calling thread, so
		// only the main thread's policy changes here.
		if(Build.VERSION.SDK_INT>9){ //allow network calls on the main thread
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
		
		rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					// Opens the store listing given by R.string.urlmarket; if no installed app
					// handles that URI, startActivity throws ActivityNotFoundException and the web
					// address is opened instead.
					startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.urlmarket))));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.url))));//no market app
				}
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent shareIntent = new Intent();
		        shareIntent.setAction(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        
		        String ru = "ru";//rus
		        String uk = "uk";//ukr
		        String be = "be";//belorus
		        // ll is the default locale's language code, e.g. "en", "ru" or "uk".
		        String ll = Locale.getDefault().getLanguage().toString();
		        
		         try {  //choose the text by language
		        	 // intern() returns the pooled copy of a string and string literals are
		        	 // pooled, so == here tests text equality: Russian, Ukrainian and Belarusian
		        	 // get the Russian text and chooser title, and any other language gets the
		        	 // English ones. The same test picks the language throughout this class.
		        	 if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
		        		 shareIntent.putExtra(Intent.EXTRA_TEXT, "Рекомендую приложение '" + getString(R.string.app_name) + "' " + getString(R.string.hashtag) + "\n " + getString(R.string.url));
		        		 startActivity(Intent.createChooser(shareIntent, "Рекомендовать приложение"));
		        	 }else{
		        		 shareIntent.putExtra(Intent.EXTRA_TEXT, "Recommend application '" + getString(R.string.app_name) + "' " + getString(R.string.hashtag) + "\n " + getString(R.string.url));
		        		 startActivity(Intent.createChooser(shareIntent, "Recommend application"));
		        	 }
			        }catch(Exception e){
			            // A failure while building or starting the chooser is only printed;
			            // nothing is shown to the user.
			            e.printStackTrace();
			        }
			}
		});
		
		// The navigation buttons (groups, calendar, favourites, scorers, settings and winners)
		// each start their screen with an explicit Intent and no extras.
		gr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					Intent intent = new Intent(MainActivity.this, GroupsActivity.class);
				    startActivity(intent);
			}
		});
		
		calb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent(MainActivity.this, CalendarActivity.class);
				 startActivity(intent);
			}
		});
		
		favb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 Intent intent = new Intent(MainActivity.this, FavoritesActivity.class);
				 startActivity(intent);
			}
		});
		
		scob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, ScorersActivity.class);
				 startActivity(intent);
			}
		});
		
		settb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
				 startActivity(intent);
			}
		});
		
		social.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final String ru = "ru";//rus
			    final String uk = "uk";//ukr
			    final String be = "be";//belorus
			    final String ll = Locale.getDefault().getLanguage().toString();
				
				// Builds a single-choice dialog with three social pages; a row click picks the
				// page from the device language and the row position.
				AlertDialog.Builder builderSingl = new AlertDialog.Builder(MainActivity.this);
			    builderSingl.setTitle(getString(R.string.social));
			    
			    ArrayList<ItemArrayComands> array1 = new ArrayList<ItemArrayComands>();
			    final ListPicAdapter arrayAdapter = new ListPicAdapter(MainActivity.this, R.layout.list_comands_item, array1);
			    
				// Row positions 0, 1 and 2 follow the order of these adds and are the which values
				// the switch cases below test, so the list and the cases must change together.
				arrayAdapter.add(new ItemArrayComands(getString(R.string.facebook), "2130837639"));
			    arrayAdapter.add(new ItemArrayComands(getString(R.string.twitter), "2130837698"));
			    arrayAdapter.add(new ItemArrayComands(getString(R.string.vk), "2130837704"));
			    
			    builderSingl.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	// Positions 0 and 1 open language-specific pages, the Russian ones for the
			        	// ru/uk/be group and the English ones otherwise; position 2 opens the same
			        	// page in both branches.
			        	if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
				    		switch(which) {
				    	    case 0:
				    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleFootballApp.ru")));
				    	    	break;
				    	    case 1:
				    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleFootball_ru")));
				    	    	break;
				    	    case 2:
				    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://vk.com/example_football_app")));
				    	    	break;
				    		}
			        	}else{
			        		switch(which) {
			    	    case 0:
			    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleFootballApp")));
			    	    	break;
			    	    case 1:
			    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleFootball_en")));
			    	    	break;
			    	    case 2:
			    	    	startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse("https://vk.com/example_football_app")));
			    	    	break;
			    		}
			        	}
			        }
			    });
			    
			    // The empty listener is enough to close the dialog, because a click on an
			    // AlertDialog button dismisses it.
			    builderSingl.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			           
			        }
			    });
			    
			    builderSingl.setCancelable(true);//close on touch outside the dialog
			    builderSingl.show();
			    
			}
		});
		
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Builds the app list on the main thread from mytable_apps: column 0 gives each
				// label, and column 3, the column download_logo reads and rewrites, gives the
				// image path or URL. An empty table shows a dialog with only the Cancel button.
				final DBHelper dbHelper = new DBHelper(MainActivity.this);
				
				AlertDialog.Builder builderSingl = new AlertDialog.Builder(MainActivity.this);
				builderSingl.setTitle(" " );
			    
			    ArrayList<ItemArrayComands> array1 = new ArrayList<ItemArrayComands>();
			    final ListAppsAdapter arrayAdapter = new ListAppsAdapter(MainActivity.this, R.layout.list_comands_item, array1);
			    
				SQLiteDatabase db00 = dbHelper.getWritableDatabase(); //open base
		        
				String p_query00 = "select * from mytable_apps";
			    Cursor c00 = db00.rawQuery(p_query00, null);
	        	if (c00.moveToFirst() && c00 != null && c00.getCount() > 0){
	        		c00.moveToFirst();
		            while (!c00.isAfterLast()) {
		            	arrayAdapter.add(new ItemArrayComands(c00.getString(0), c00.getString(3)));
		            	c00.moveToNext();
		            }
	        	}
	        	c00.close();
			    db00.close();
			    
			    builderSingl.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			        	// The clicked item's com value is used as the name to look up, so every
			        	// mytable_apps row with that name is launched in turn. Column 2 is tried
			        	// first; if no activity handles it, the Intent for column 1 is started
			        	// instead.
			        	final String strName = arrayAdapter.getItem(which).com;
			        	final SQLiteDatabase db00 = dbHelper.getWritableDatabase(); //open base
			        	String p_query00 = "select * from mytable_apps where name = ?";
					    Cursor c00 = db00.rawQuery(p_query00, new String[]{String.valueOf(strName)});
			        	if (c00.moveToFirst() && c00 != null && c00.getCount() > 0){
			        		c00.moveToFirst();
				            while (!c00.isAfterLast()) {
				            	try {
									startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse(c00.getString(2))));
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent (android.content.Intent.ACTION_VIEW, Uri.parse(c00.getString(1))));//no market app
								}
				            	c00.moveToNext();
				            }
			        	}

				        c00.close();
				        db00.close();
			        }
			    });
			    
			    builderSingl.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
			           
			        }
			    });
			    
			    builderSingl.setCancelable(true);//close on touch outside the dialog
			    builderSingl.show();
			}
		});
		
		win.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this, WinnersActivity.class);
				 startActivity(intent);
			}
		});
		
		
		
		// Any extras at all take this path. It launches MatchActivity with the stage and num
		// strings and skips the service start and the data refresh. runOnUiThread runs the block
		// at once, since onCreate is already on the UI thread.
		final Bundle extras = getIntent().getExtras();
		if (extras != null)//open the match passed in the extras
		{
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	final String stage = extras.getString("stage");
	            	final String num = extras.getString("num");
					Intent intent = new Intent(MainActivity.this, MatchActivity.class);
					intent.putExtra("stage", stage);
					intent.putExtra("num", num);
					startActivity(intent);
	            }
	       });
		}else
		{
		
		//start the service

		if (settings.getInt("onoff", 1) == 1){//enabled
			// The application context is passed because the runnable that pushrun posts keeps
			// using it after onCreate returns.
			pushrun(getApplicationContext());
		}
        
        //check internet access
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network counts as offline. A network that is still connecting counts as
        // online, so the refresh can start before the link is up; its requests then fail and are
        // logged.
        boolean isConnected = activeNetwork != null &&
                              activeNetwork.isConnectedOrConnecting();
        // Offline, only a notice is shown; no refresh runs and the tables keep the data of the
        // last successful refresh.
        if (!isConnected){
        	String ru = "ru";//rus
		    String uk = "uk";//ukr
		    String be = "be";//belorus
		    String ll = Locale.getDefault().getLanguage().toString();
		    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
		    	AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	        	alertDialog.setTitle("Для обновления, подключитесь к Интернету");
	        	// A null Message makes Ok only close the dialog.
	        	alertDialog.setButton("Ok", (Message)null );
	        	alertDialog.setCancelable(true);
	        	alertDialog.show();
		    }else{
		    	AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
	        	alertDialog.setTitle("For updating data, connect to the Internet");
	        	alertDialog.setButton("Ok", (Message)null );
	        	alertDialog.setCancelable(true);
	        	alertDialog.show();
		    }
        }else{//refresh all data off the UI thread
        	// Runs the refresh steps in order on one AsyncTask worker. Each download step follows
        	// the update that rebuilt its table and left isdown 0 on logos missing from the cache.
        	// download_logo_wins runs once per side, and is_foto runs last so it compares the
        	// cache with the final tables. The steps catch their own network and parse errors, so
        	// a failed endpoint does not stop the steps after it.
        	new AsyncTask<Void, Void, Void>() {
        		@Override
        		protected Void doInBackground(Void... params) {
        			Context con = getApplicationContext();
        			update(con);
        			download_foto(con);
        			update2(con);
        			update_logos_qu(con);
        			download_foto2(con);
        			update_online(con);
        			update_scorers(con);
        			update_stats(con);
        			update_events(con);
        			update_bets(con);
        			update_wins(con);
        			download_logo_wins(con, 1);
        			download_logo_wins(con, 2);
        			update_apps(con);
        			download_logo(con);
        			is_foto(con);
        			return null;
        		}
        	}.execute();
        }
        }
	        
    // Logged on every start, whichever path onCreate took.
    Log.e("lastsun", "" + beforeLastSunday());
    
	}
	
	/**
	 * Returns the MD5 digest of s as 32 lowercase hex digits, two per byte, with a leading zero
	 * where needed (byte 0x0a gives "0a", not "a"). The bytes come from getBytes(), which uses the
	 * platform default charset. If MD5 is not available, the stack trace is printed and an empty
	 * string is returned.
	 */
	public static String md5(String s) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
			
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigest) {
				// 0xFF & widens the signed byte without sign extension: byte -1 becomes 255 and so
				// "ff" instead of "ffffffff".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Looks at dates from the day before the month's last day back toward today, returns true at
	 * the first Saturday it meets and false once it would pass today; a Sunday that ends the month
	 * returns false at once. Example for March 2015, which has 31 days with Saturday the 28th: on
	 * the 20th it checks 30, 29 and then 28 and returns true; on the 29th it checks 30 and 29,
	 * then 28 falls before today, so it returns false.
	 */
	private static boolean beforeLastSunday() {//true if a Saturday is still ahead of today in this month
	    Calendar c = Calendar.getInstance();
	    int dayOfWeek=c.get(Calendar.DAY_OF_WEEK);
	    if(c.get(Calendar.DAY_OF_MONTH)==c.getActualMaximum(Calendar.DAY_OF_MONTH) && dayOfWeek==Calendar.SUNDAY){
	        return false;// today is the last day of the month and a Sunday
	    }else{
	        boolean fl=false;
	        int i=1;
	        while(fl==false){
	            if(c.get(Calendar.DAY_OF_MONTH)<=c.getActualMaximum(Calendar.DATE)-i){// walk back from the end of the month
	                GregorianCalendar temp=new GregorianCalendar(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.getActualMaximum(Calendar.DAY_OF_MONTH)-i);
	                if(temp.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY){
	                    return true;
	                }
	            }else{
	                 return false;
	                }
	            i++;
	        }
	    }
	    return false;
	}

	/**
	 * Reads the first object of the server's JSON array and, when its url_server field is not JSON
	 * null, saves it under "server" in the "my_score" preferences; apply() writes it in the
	 * background. A network, read or parse failure leaves the stored value untouched.
	 */
	public static void parse_sever(Context con)//read the server address
    {
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/server_parse.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           // The first line is read on its own and appended with "\n"; for an empty body readLine
           // returns null and the text becomes "null\n", which the JSON parse later rejects. When
           // the request step failed, is is null, so the reader constructor throws into this catch
           // and fl stays false.
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       // Parsing runs only when both the request and the read succeeded.
       if (fl == true){
	           //parsing data
	           try{
	                    // An empty array makes getJSONObject(0) throw a JSONException, which is
	                    // only logged, and the stored server address is left as it was.
	                    JSONArray jArray = new JSONArray(result);
	                    if (jArray != null){
	                    JSONObject json_data=jArray.getJSONObject(0);
	                    if (json_data != null){
	                    	// getString gives a JSON null as the interned literal "null", so the
	                    	// reference comparison skips it and keeps the stored address.
	                    	if (json_data.getString("url_server")!="null"){
		                    	SharedPreferences settings = con.getSharedPreferences("my_score", Context.MODE_PRIVATE);
				                SharedPreferences.Editor editor = settings.edit();
				                editor.putString("server",  json_data.getString("url_server"));
				                editor.apply();
	                    	}
	                    }
	                   }
	                  }
	                  catch(JSONException e1){
	                       Log.e("log_tag", "Error no ff "+e1.toString());
	                   }catch (Exception e) {
	                        e.printStackTrace();
	                   }
        }
	   }
	
	/**
	 * ot picks the side: 1 downloads from cursor column 3, then writes logolink1 and isdown1; any
	 * other value uses column 7, logolink2 and isdown2, and queries isdown2 instead. The refresh
	 * calls it with 1 and then with 2, so both logos of a winners row can be cached. Files go to
	 * the shared cache Logo folder under the URL's last path segment.
	 */
	public static void download_logo_wins(Context con, int ot) {
		//download logos to cache
			DBHelper dbHelper = new DBHelper(con);
    		Log.d("logo", "loop");
			Cursor c = null;
			SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
	        
			try {
    			File folder = new File(con.getCacheDir() + "/Logo");
    			if (!folder.exists()){
    				folder.mkdir();
        			}

    			String p_query;
    			if (ot == 1){
    			 p_query = "select * from mytable_wins where isdown1 = ?";
    			}else{
    			 p_query = "select * from mytable_wins where isdown2 = ?";
    			}
			     c = db.rawQuery(p_query, new String[]{"0"});
	        	if (c.moveToFirst() && c != null && c.getCount() > 0){
	        		int i = 1;
	        		c.moveToFirst();
		            while (!c.isAfterLast()) {
		            	File file = new File(con.getCacheDir() + "/Logo");
	        			URL url;
	        			if (ot == 1){
		        			url = new URL(c.getString(3));
	        			}else{
	        				url = new URL(c.getString(7));
	        			}
	        			URLConnection conection = url.openConnection();
	        	        conection.connect();
	        	        int lenghtOfFile = conection.getContentLength();
	        	        // download the file
	        	        InputStream input = new BufferedInputStream(url.openStream(), 8192);
	        	        String fileName;
	        	        if (ot == 1){
	        	        	fileName = c.getString(3).substring(c.getString(3).lastIndexOf('/')+1);//get foto_name
	   			         }else{
	   			        	fileName = c.getString(7).substring(c.getString(7).lastIndexOf('/')+1);//get foto_name
	   			         }
	        	        OutputStream output = new FileOutputStream(con.getCacheDir() + "/Logo/" + fileName);
	
	        	        byte data[] = new byte[1024];
	        	        long total = 0;
	        	        int count;
	        	        while ((count = input.read(data)) != -1) {
	        	        	total += count;
	        	        	output.write(data, 0, count);
	        	        }

	        	        output.flush();
	        	        output.close();
	        	        input.close();
	        	        
	        	        ContentValues cv = new ContentValues();
	        	        if (ot == 1){
	                    cv.put("logolink1", con.getCacheDir() + "/Logo/" + fileName);
	        			cv.put("isdown1", 1);
	   			         }else{
	   			        cv.put("logolink2", con.getCacheDir() + "/Logo/" + fileName);
	     			    cv.put("isdown2", 1);
	   			         }
	   			        // Rows are matched back by the num in column 0.
	   			        db.update("mytable_wins", cv, "num = ?", new String[] { c.getString(0) });//update by num
		            	i++;
		            	c.moveToNext();
		            }
	        	}
	        	} catch (Exception e) {
				    Log.e("Error: ", e.getMessage());
		    	}
	        c.close();
	        db.close();
			//download logos end
	}
    
	/**
	 * Refreshes one match in mytable2. stage and num are appended to the query string as given,
	 * and the Russian or English endpoint is picked by the device language. Each object in the
	 * reply is stored the way update2 stores it, with the display date from timezone() and the
	 * datetime built from the statics it sets.
	 */
	public static void update_match(Context base, String stage, String num)//update one match result
    {
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            String ru = "ru";//rus
 		    String uk = "uk";//ukr
 		    String be = "be";//belorus
 		    String ll = Locale.getDefault().getLanguage().toString();
		    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
            	httppost = new HttpPost("http://www.league-data.example/lch1415/matchup_rus_match.php?stage=" + stage + "&num=" + num);
		    }else{
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/matchup_match.php?stage=" + stage + "&num=" + num);
		    }
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	           try{
	                    JSONArray jArray = new JSONArray(result);
	                    Log.d("LOG_TAG", "Update from table mytable2 " + Locale.getDefault().getLanguage());
	                    // The match's old rows are removed only after the reply has parsed as an
	                    // array, so a network or format failure keeps them; a JSONException inside
	                    // the loop leaves the rows inserted before it.
	                    db.delete("mytable2", "stage = ? and num = ?", new String[] { stage, num });
	                     
	                    if (jArray == null){fl = false;}
	                    if (fl == true){
	                     for (int i=0; i < jArray.length(); i++) {
	                      JSONObject json_data = jArray.getJSONObject(i);
	                      if (json_data != null){
	                      cv.put("stage", json_data.getString("stage"));
                          cv.put("num", json_data.getInt("num"));
                          cv.put("stadium", json_data.getString("stadium"));
                          cv.put("date", timezone(json_data.getInt("day"),json_data.getString("month"),json_data.getString("year"),json_data.getInt("hour"),json_data.getString("minutes")));
                          cv.put("comm1", json_data.getString("comm1"));
                          cv.put("score", json_data.getString("score"));
                          cv.put("comm2", json_data.getString("comm2"));
                          cv.put("push", json_data.getInt("push"));
	                      // The pattern zero-pads every field and puts the year first, e.g.
	                      // 2015-02-17 23:45, so sorting the column as text follows time order.
	                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	                      // Builds the date from the month, day, hour and minute that timezone()
	                      // left in the statics; a month of 12 or -1 moves the year. The Date
	                      // constructor counts the year from 1900, so 2015 is passed as 115.
	                      Date date = new Date(json_data.getInt("year") - 1900, indmonth, day_gl, hour_gl, min_gl);
	                      cv.put("datetime", dateFormat.format(date));
	                      db.insert("mytable2", null, cv);
	                      }
	                     }
	                    }
	                   }
	                  catch(JSONException e1){
	                       Log.e("log_tag", "Error no ff "+e1.toString());
	                   }catch (Exception e) {
	                        e.printStackTrace();
	                   }
        }
	     
	     db.close();
	     }
	
	
	/**
	 * Downloads app icons for mytable_apps rows at isdown 0: column 3 is read as the URL, the file
	 * is saved under cacheDir/myapps by its last path segment, and the row, matched by the name in
	 * column 0, gets the local path and isdown 1. The refresh runs it right after update_apps.
	 */
	public static void download_logo(Context con) {//download logo of apps
		//download logos to cache
			DBHelper dbHelper = new DBHelper(con);
    		Log.d("logo", "loop");
			
			try {
    			 // Icons go to their own myapps folder, which is_foto does not scan, so it does
    			 // not delete them.
    			 File folder = new File(con.getCacheDir() + "/myapps");
    			 if (!folder.exists()){
    				 folder.mkdir();
        			}
    			 
    			 SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    			 
				String p_query = "select * from mytable_apps where isdown = ?";
			    Cursor c = db.rawQuery(p_query, new String[]{"0"});
	        	if (c.moveToFirst() && c != null && c.getCount() > 0){
	        		int i = 1;
	        		c.moveToFirst();
		            while (!c.isAfterLast()) {
		            	File file = new File(con.getCacheDir() + "/myapps");
	        			URL url;
	        			Log.d("logo", c.getString(3));
	        			url = new URL(c.getString(3));
	        			URLConnection conection = url.openConnection();
	        	        conection.connect();
	        	        int lenghtOfFile = conection.getContentLength();
	        	        // download the file
	        	        InputStream input = new BufferedInputStream(url.openStream(), 8192);
	        	        String fileName;
	        	        	fileName = c.getString(3).substring(c.getString(3).lastIndexOf('/')+1);//get foto_name
	        	        OutputStream output = new FileOutputStream(con.getCacheDir() + "/myapps/" + fileName);
	
	        	        byte data[] = new byte[1024];
	        	        long total = 0;
	        	        int count;
	        	        while ((count = input.read(data)) != -1) {
	        	        	total += count;
	        	        	output.write(data, 0, count);
	        	        }

	        	        output.flush();
	        	        output.close();
	        	        input.close();
	        	        
	        	        ContentValues cv = new ContentValues();
	        	        cv.put("logolink", con.getCacheDir() + "/myapps/" + fileName);
	        			cv.put("isdown", 1);
	   			        db.update("mytable_apps", cv, "name = ?", new String[] { c.getString(0) });//update by name
		            	i++;
		            	c.moveToNext();
		            }
	        	}
	        	c.close();
		        db.close();
        	}catch (Exception e) {
			    Log.e("Error: ", e.getMessage());
	    	}
			//download logos end
	}
	
	/**
	 * Builds the display date string for a match and, as a side effect, stores the shifted month,
	 * day, hour and minute in indmonth, day_gl, hour_gl and min_gl (indmonth 12 is January and -1
	 * December of the year next to the match's). update2 and update_match read those statics
	 * right after the call to build the "datetime" column, so the call must stay directly before
	 * that step and calls must not overlap across threads.
	 */
	public static String timezone(int day, String month, String year, int hour, String min)//date string shifted to the local time zone
    {
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		// Starts from the offset in force now, in minutes, so that a zone such as +5:30 keeps its
		// half hour.
		int tz = TimeZone.getDefault().getOffset(now.getTime()) / 60000;
		// getRawOffset is the zone's standard offset without daylight saving, while getOffset at
		// the current instant includes any daylight saving in force; beforeLastSunday() and the
		// current month decide which of the two tz ends with.
		if (c.get(Calendar.MONTH) >= Calendar.MARCH){
			if (c.get(Calendar.MONTH) == Calendar.MARCH){
				if (!beforeLastSunday()){
					tz = TimeZone.getDefault().getRawOffset() / 60000;
				}
			}else{
				tz = TimeZone.getDefault().getRawOffset() / 60000;
			}
		}else if (c.get(Calendar.MONTH) <= Calendar.OCTOBER){
			if (c.get(Calendar.MONTH) == Calendar.OCTOBER){
				if (beforeLastSunday()){
					tz = TimeZone.getDefault().getRawOffset() / 60000;
				}
			}else{
				tz = TimeZone.getDefault().getRawOffset() / 60000;
			}
		}
		
		// An index in these arrays is the Calendar month number, 0 for January, and becomes
		// indmonth; the Russian names are in the form used after a day number.
		String[] monthar = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
		String[] monthar_rus = {"Января", "Февраля", "Марта", "Апреля", "Мая", "Июня", "Июля", "Августа", "Сентября", "Октября", "Ноября", "Декабря"};
		
		String ru = "ru";//rus
	    String uk = "uk";//ukr
	    String be = "be";//belorus
	    String ll = Locale.getDefault().getLanguage().toString();
	    
	    // indmonth is reset first, so a month name found in neither table leaves 0, January.
	    indmonth = 0;
	    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
	    	for (int i = 0; i < monthar_rus.length; i++){
	    		// Both sides are interned, so == compares text; the name must match a table entry
	    		// exactly, including case.
	    		if (monthar_rus[i].intern() == month.intern()){
	    			Log.d("LOG_TAG", "fack" + i);
	    			indmonth = i;
	    		}
	    	}
	    }else{
	    	for (int i = 0; i < monthar.length; i++){
	    		if (monthar[i].intern() == month.intern()){
	    			indmonth = i;
	    		}
	    	}
	    }
	    
	    Calendar mycal = Calendar.getInstance();
	    // Day 1 of the match month is set only to read that month's length, e.g. 28 for February
	    // 2015. A non-numeric year makes parseInt throw NumberFormatException, which the callers
	    // catch in their general Exception handlers.
	    mycal.set(Integer.parseInt(year), indmonth, 1);
	    int daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
	    
	    // The minutes of the offset move the minute and carry into the hour; an unknown minute
	    // "--" counts as 0 and is still shown as "--". For example 18:45 at +5:30 gives 00:15 of
	    // the next day.
	    int mn = (min.equals("--") ? 0 : Integer.parseInt(min)) + tz % 60;
	    // tz / 60 and tz % 60 both keep the sign of tz in Java, so an offset of -3:30 takes off 3
	    // hours and 30 minutes; 20:15 then gives mn -15, which the check below turns into 45 while
	    // hr drops from 17 to 16, so the result is 16:45.
	    int hr = hour + tz / 60;
	    if (mn > 59){
	    	mn -= 60;
	    	hr++;
	    }
	    if (mn < 0){
	    	mn += 60;
	    	hr--;
	    }
	    // A numeric minute is rewritten as two digits, e.g. 5 becomes "05".
	    if (!min.equals("--")){
	    	min = (mn <= 9 ? "0" : "") + mn;
	    }
	    // Worked example: hour 21 with tz 3 hours gives hr 24, which is above 23, so hr becomes 0
	    // and the day goes up by one. An offset of at most one day is handled, and only one wrap
	    // is ever applied.
	    if (hr > 23){
	    	hr -= 24;
	    	day++;
	    }
	    if (hr < 0){
	    	hr += 24;
	    	day--;
	    }
	    
	    // Rolling forward from December gives January of the next year, with indmonth left at 12.
	    if (day > daysInMonth){//next month
	    	day -= daysInMonth;
	    	indmonth++;
	    	if (indmonth == 12) year = "" + (Integer.parseInt(year) + 1);
	    	// The month name is picked again in the display language; % 12 maps index 12 back to
	    	// 0, January.
	    	if (ll.intern() != ru && ll.intern() != uk && ll.intern() != be){
	    		month = monthar[indmonth % 12];
	    	}else{
	    		month = monthar_rus[indmonth % 12];
	    	}
	    }
	    // The previous month's own length is added, for example 28 days when stepping back from
	    // March into February 2015. Rolling back from January gives December of the year before,
	    // with indmonth left at -1.
	    if (day <= 0){//previous month
	    	mycal.add(Calendar.MONTH, -1);
	    	day += mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
	    	indmonth--;
	    	if (indmonth == -1) year = "" + (Integer.parseInt(year) - 1);
	    	if (ll.intern() != ru && ll.intern() != uk && ll.intern() != be){
	    		month = monthar[(indmonth + 12) % 12];
	    	}else{
	    		month = monthar_rus[(indmonth + 12) % 12];
	    	}
	    }
	    
	    String str;
	    // Only the hour is padded to two digits; the day is not. Example: day 17, "February",
	    // "2015", hour 20 and minute "45" with a +3 h offset and no wraps give "17 February 2015
	    // 23:45".
	    if (hr <= 9){
	    	str = day + " " + month + " " + year + " " + "0" + hr + ":" + min;
	    }else{
	    	str = day + " " + month + " " + year + " " + hr + ":" + min;
	    }
	    // Kept for the caller's datetime column. When the minute was "--", min_gl holds 0 plus the
	    // offset's minutes.
	    day_gl = day;
	    hour_gl = hr;
	    min_gl = mn;
	    return str;
    }
  
	/**
	 * Rebuilds mytable_wins from the winners endpoint. num, win, years and score are stored as
	 * sent. The team names and stadium take the *_rus fields for Russian, Ukrainian or Belarusian
	 * and the plain fields otherwise. Each of the two logos gets its local path and flag 1 when
	 * already cached, or its remote URL and flag 0, which leaves it for download_logo_wins.
	 */
	public static void update_wins(Context base) {
		DBHelper dbHelper = new DBHelper(base);
		ContentValues cv = new ContentValues();

		SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
		
		InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/wins_parse.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	        try {
	        	
	        // The parse comes before the delete, so an unparseable reply keeps the old rows; a
	        // JSONException partway through leaves the rows inserted so far.
	        JSONArray jArray = new JSONArray(result);        
	        
		    String ru = "ru";//rus
		    String uk = "uk";//ukr
		    String be = "be";//belorus
		    String ll = Locale.getDefault().getLanguage().toString();
		   
		    Log.d("LOG_TAG", "Delete all from table mytable_wins");
		    db.delete("mytable_wins", null, null);//delete all
		
			
			if (jArray == null){fl = false;}
			if (fl == true){
			 for (int i=0; i < jArray.length(); i++) {
			  JSONObject json_data = jArray.getJSONObject(i);
			  if (json_data != null){
		      cv.put("num", json_data.getInt("num"));
              cv.put("win", json_data.getInt("win"));
              cv.put("years", json_data.getString("years"));
              if (ll.intern() != ru && ll.intern() != uk && ll.intern() != be){
		      cv.put("com1", json_data.getString("com1"));
              cv.put("com2", json_data.getString("com2"));
              cv.put("stadium", json_data.getString("stadium"));
              }else{
            	  cv.put("com1", json_data.getString("com1_rus"));
            	  cv.put("com2", json_data.getString("com2_rus"));
            	  cv.put("stadium", json_data.getString("stadium_rus"));
              }
              cv.put("score", json_data.getString("score"));
              
              // The remote URL is the server base plus the relative logolink1 field, and its last
              // segment names the cache file, so a logo already cached by any table in the shared
              // Logo folder is reused without a new download.
              String url1 = "http://www.league-data.example/lch1415/" + json_data.getString("logolink1");
              String fileName1 = url1.substring(url1.lastIndexOf('/')+1);//get foto_name
			  boolean file1 = new File(base.getCacheDir() + "/Logo/" + fileName1).exists();
			  	if (!file1){//no cached file
			  		// Same reference test as in parse_sever: a JSON null skips the put.
			  		if (json_data.getString("logolink1") != "null"){
					      cv.put("logolink1", url1);
			  		}
			        cv.put("isdown1", 0);
			      }else{
			    	  cv.put("logolink1", base.getCacheDir() + "/Logo/" + fileName1);
			          cv.put("isdown1", 1);
			      }
			  
			  String url2 = "http://www.league-data.example/lch1415/" + json_data.getString("logolink2");
              String fileName2 = url2.substring(url2.lastIndexOf('/')+1);//get foto_name
			  boolean file2 = new File(base.getCacheDir() + "/Logo/" + fileName2).exists();
			  	if (!file2){
			  		if (json_data.getString("logolink2") != "null"){
					      cv.put("logolink2", url2);
			  		}
			        cv.put("isdown2", 0);
			      }else{
			    	  cv.put("logolink2", base.getCacheDir() + "/Logo/" + fileName2);
			          cv.put("isdown2", 1);
			      }
			  db.insert("mytable_wins", null, cv);
		      }
			 }
			}
	        	  
	        	  }
	        	  catch(JSONException e1){
	               Log.e("log_tag", "Error no ff "+e1.toString());
	           }catch (Exception e) {
	                e.printStackTrace();
	           }
       }
	 
	 db.close();
	 }
	
	/**
	 * Rebuilds mytable_apps with the localized name, both links and the icon path. Icons are
	 * looked up in cacheDir/myapps rather than Logo, and a missing one is left at isdown 0 for
	 * download_logo. A network failure keeps the old rows, while any JSONException, even one from
	 * an unparseable reply before the delete, ends with the table empty.
	 */
	public static void update_apps(Context base) {//update the apps list
		DBHelper dbHelper = new DBHelper(base);
		ContentValues cv = new ContentValues();

		SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
		
		InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.league-data.example/testapps/apps_parse.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	        try {
	        	
	        JSONArray jArray = new JSONArray(result);        
	        
		    Log.d("LOG_TAG", "Delete all from table mytable_apps");
		    db.delete("mytable_apps", null, null);//delete all
		
			
			if (jArray != null){
			 String ru = "ru";//rus
			 String uk = "uk";//ukr
			 String be = "be";//belorus
			 String ll = Locale.getDefault().getLanguage().toString();
			 for (int i=0; i < jArray.length(); i++) {
			  JSONObject json_data = jArray.getJSONObject(i);
			  if (json_data != null){
			  if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
			  cv.put("name", json_data.getString("name_ru"));
			  }else{
				  cv.put("name", json_data.getString("name_en"));
			  }
			  cv.put("link_http", json_data.getString("link_http"));
			  cv.put("link_market", json_data.getString("link_market"));
				  
				  // The icon URL is built from the apps server base, and the cache check uses the
				  // myapps folder where download_logo saves it.
				  String url1 = "http://www.league-data.example/testapps/" + json_data.getString("logolink");
				  String fileName1 = url1.substring(url1.lastIndexOf('/')+1);//get foto_name
				  boolean file1 = new File(base.getCacheDir() + "/myapps/" + fileName1).exists();
				  	if (!file1){//no cached file
				  		if (json_data.getString("logolink") != "null"){
						      cv.put("logolink", url1);
				  		}
				        cv.put("isdown", 0);
				      }else{
				    	  cv.put("logolink", base.getCacheDir() + "/myapps/" + fileName1);
				          cv.put("isdown", 1);
				      }
				  db.insert("mytable_apps", null, cv);
			  }
			 }
			}
	        	  
	        	  }
	        	  catch(JSONException e1){
	        	   db.delete("mytable_apps", null, null);//delete all
	               Log.e("log_tag", "Error no ff "+e1.toString());
	           }catch (Exception e) {
	                e.printStackTrace();
	           }
       }
	 
	 db.close();
	 }
	
	 /**
	  * Rebuilds mytable_scorers. name and club come from the _en or _ru fields by device language,
	  * and colmatches and colgouls are stored as text. A network failure keeps the old rows, while
	  * a JSONException anywhere, including an unparseable reply, ends with the table empty.
	  */
	 public static void update_scorers(Context base) {//update scorers
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/scorers_parse.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	        try{
	        // The reply is parsed before the delete, and the catch below empties the table on a
	        // JSONException, so a bad reply leaves no scorer rows at all.
	        JSONArray jArray = new JSONArray(result);
	        
	        Log.d("LOG_TAG", "Delete all from table mytable_scorers " + Locale.getDefault().getLanguage());
	        db.delete("mytable_scorers", null, null);
	        
	        if (jArray != null){
	         String ru = "ru";//rus
		     String uk = "uk";//ukr
		     String be = "be";//belorus
		     String ll = Locale.getDefault().getLanguage().toString();
            for (int i=0; i < jArray.length(); i++) {
             JSONObject json_data = jArray.getJSONObject(i);
             if (json_data != null){
            cv.put("num", json_data.getInt("num"));
            if (ll.intern() != ru && ll.intern() != uk && ll.intern() != be){
            cv.put("name", json_data.getString("name_en"));
            cv.put("club", json_data.getString("club_en"));
            }else{
            	cv.put("name", json_data.getString("name_ru"));
            	cv.put("club", json_data.getString("club_ru"));
            }
            cv.put("colmatches", json_data.getString("colmatches"));
            cv.put("colgouls", json_data.getString("colgouls"));
            
            db.insert("mytable_scorers", null, cv);
             }
            }
           }
          }
          catch(JSONException e1){
	        	   db.delete("mytable_scorers", null, null);//delete all
	               Log.e("log_tag", "Error no ff "+e1.toString());
	           }catch (Exception e) {
	                e.printStackTrace();
	           }
       }
	        	db.close();
	    }
	    
	    /**
	     * Rebuilds mytable_stats for all matches from one endpoint: id_stats, stage and num, then
	     * statscom1, statsname and statscom2 as sent. It follows the same failure rules as
	     * update_scorers; update_stats_singl does the same for one match.
	     */
	    public static void update_stats(Context base) {//update stats
	   	DBHelper dbHelper = new DBHelper(base);
	   	ContentValues cv = new ContentValues();
	   	
	   	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
	   	
	   	InputStream is = null;
	   	String result = null;
	   	Boolean fl = true;//did the request succeed
	    
	   	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/stats_parse.php");
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	          }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error in http connection"+e.toString());
	          }
	       
	        
	       //convert response to string
	       try{
	          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
	                StringBuilder sb = new StringBuilder();
	                sb.append(reader.readLine() + "\n");
	                String line="0";
	                
	                while ((line = reader.readLine()) != null) {
	               	sb.append(line + "\n");
	          }
	             is.close();
	             result=sb.toString();
	             
	            }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error converting result "+e.toString());
	          }
	        
	      if (fl == true){
		        try{
		        JSONArray jArray = new JSONArray(result);
		        
		        Log.d("LOG_TAG", "Delete all from table mytable_stats " + Locale.getDefault().getLanguage());
		        db.delete("mytable_stats", null, null);
		        
		        if (jArray != null){
		           for (int i=0; i < jArray.length(); i++) {
		            JSONObject json_data = jArray.getJSONObject(i);
		            if (json_data != null){
		              cv.put("id_stats", json_data.getInt("id_stats"));
		              cv.put("stage", json_data.getString("stage"));
		              cv.put("num", json_data.getInt("num"));
		              cv.put("statscom1", json_data.getString("statscom1"));
		              cv.put("statsname", json_data.getString("statsname"));
		              cv.put("statscom2", json_data.getString("statscom2"));
		              
		              db.insert("mytable_stats", null, cv);
		            }
		           }
		          }
		         }
		         catch(JSONException e1){
			        	   db.delete("mytable_stats", null, null);//delete all
			               Log.e("log_tag", "Error no ff "+e1.toString());
			           }catch (Exception e) {
			                e.printStackTrace();
			           }
	       }
	        	db.close();
	    }
	    
	    /**
	     * Rebuilds mytable_events for all matches with every event field as sent; com is stored as
	     * an int and the rest as text. A network failure keeps the old rows and a JSONException
	     * empties the table.
	     */
	    public static void update_events(Context base) {//update events
	   	DBHelper dbHelper = new DBHelper(base);
	   	ContentValues cv = new ContentValues();
	   	
	   	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
	   	
	   	InputStream is = null;
	   	String result = null;
	   	Boolean fl = true;//did the request succeed
	    
	   	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost;
	           
	           String ru = "ru";//rus
	           String uk = "uk";//ukr
	           String be = "be";//belorus
	           String ll = Locale.getDefault().getLanguage().toString();
	           
	           // The Russian-language endpoint serves ru, uk and be devices and the plain one
	           // serves every other language; the table layout is the same for both.
	           if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
	        	   	httppost = new HttpPost("http://www.league-data.example/lch1415/events_parse_ru.php");
			   }else{
				    httppost = new HttpPost("http://www.league-data.example/lch1415/events_parse.php");
			   }
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	          }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error in http connection"+e.toString());
	          }
	       
	        
	       //convert response to string
	       try{
	          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
	                StringBuilder sb = new StringBuilder();
	                sb.append(reader.readLine() + "\n");
	                String line="0";
	                
	                while ((line = reader.readLine()) != null) {
	               	sb.append(line + "\n");
	          }
	             is.close();
	             result=sb.toString();
	             
	            }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error converting result "+e.toString());
	          }
	        
	      if (fl == true){
		        try{
		        JSONArray jArray = new JSONArray(result);
		        
		        Log.d("LOG_TAG", "Delete all from table mytable_events " + Locale.getDefault().getLanguage());
		        db.delete("mytable_events", null, null);
		        
		        if (jArray != null){
		           for (int i=0; i < jArray.length(); i++) {
		            JSONObject json_data = jArray.getJSONObject(i);
		            if (json_data != null){
		              cv.put("id_ev", json_data.getInt("id_ev"));
		              cv.put("stage", json_data.getString("stage"));
		              cv.put("num", json_data.getInt("num"));
		              cv.put("time", json_data.getString("time"));
		              cv.put("type", json_data.getString("type"));
		              cv.put("com", json_data.getInt("com"));
		              cv.put("player_card", json_data.getString("player_card"));
		              cv.put("desc_card", json_data.getString("desc_card"));
		              cv.put("player_in", json_data.getString("player_in"));
		              cv.put("player_out", json_data.getString("player_out"));
		              cv.put("player_goal", json_data.getString("player_goal"));
		              cv.put("desc_goal", json_data.getString("desc_goal"));
		              cv.put("assist_goal", json_data.getString("assist_goal"));
		              
		              db.insert("mytable_events", null, cv);
		            }
		           }
		          }
		         }
		         catch(JSONException e1){
			        	   db.delete("mytable_events", null, null);//delete all
			               Log.e("log_tag", "Error no ff "+e1.toString());
			           }catch (Exception e) {
			                e.printStackTrace();
			           }
	       }
	    	db.close();
       }
	    
       /**
        * Rebuilds mytable_online with one row per object holding stage, num, time_m and score. A
        * network failure keeps the old rows, and a JSONException, including one from an
        * unparseable reply, empties the table.
        */
       public static void update_online(Context base) {//update live scores
	   	DBHelper dbHelper = new DBHelper(base);
	   	ContentValues cv = new ContentValues();
	   	
	   	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
	   	
	   	InputStream is = null;
	   	String result = null;
	   	Boolean fl = true;//did the request succeed
	    
	   	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/online_parse.php");
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	          }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error in http connection"+e.toString());
	          }
	       
	        
	       //convert response to string
	       try{
	          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
	                StringBuilder sb = new StringBuilder();
	                sb.append(reader.readLine() + "\n");
	                String line="0";
	                
	                while ((line = reader.readLine()) != null) {
	               	sb.append(line + "\n");
	          }
	             is.close();
	             result=sb.toString();
	             
	            }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error converting result "+e.toString());
	          }
	        
	      if (fl == true){
		        try{
		        JSONArray jArray = new JSONArray(result);
		        
		        Log.d("LOG_TAG", "Delete all from table mytable_online " + Locale.getDefault().getLanguage());
		        db.delete("mytable_online", null, null);
		        
		        if (jArray != null){
		           for (int i=0; i < jArray.length(); i++) {
		            JSONObject json_data = jArray.getJSONObject(i);
		            if (json_data != null){
		              cv.put("stage", json_data.getString("stage"));
		              cv.put("num", json_data.getInt("num"));
		              cv.put("time_m", json_data.getString("time_m"));
		              cv.put("score", json_data.getString("score"));
		              db.insert("mytable_online", null, cv);
		            }
		           }
		          }
		         }
		         catch(JSONException e1){
			        	   db.delete("mytable_online", null, null);//delete all
			               Log.e("log_tag", "Error no ff "+e1.toString());
			           }catch (Exception e) {
			                e.printStackTrace();
			           }
	       }
	    	db.close();
       }
       
       /**
        * Rounds half up to scale decimals and returns the float as text. pow is 10 raised to
        * scale, and any scale below 1 still gives 10. The scaled value is raised by 1 when its
        * fraction is at least 0.5 and then truncated: round(1.25f, 1) gives 12.5, then 13, then
        * "1.3", and round(2f, 1) gives "2.0". For negative input the fraction is negative, so
        * -1.25 truncates toward zero to "-1.2". A scaled value beyond the int range is clamped by
        * the (int) cast.
        */
       public static String round(float number, int scale) {
    	    int pow = 10;
    	    for (int i = 1; i < scale; i++)
    	        pow *= 10;
    	    float tmp = number * pow;
    	    return (float) ((int) ((tmp - (int) tmp) >= 0.5f ? tmp + 1 : tmp)) / pow+"";
    	}
	    
       /**
        * Rebuilds mytable_bets with stage, num and the three odds as text. A network failure keeps
        * the old rows, and a JSONException empties the table.
        */
       public static void update_bets(Context base) {
	   	DBHelper dbHelper = new DBHelper(base);
	   	ContentValues cv = new ContentValues();
	   	
	   	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
	   	
	   	InputStream is = null;
	   	String result = null;
	   	Boolean fl = true;//did the request succeed
	    
	   	try{
	           HttpClient httpclient = new DefaultHttpClient();
	           HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/bets_parse.php");
	           HttpResponse response = httpclient.execute(httppost);
	           HttpEntity entity = response.getEntity();
	           is = entity.getContent();
	          }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error in http connection"+e.toString());
	          }
	       
	        
	       //convert response to string
	       try{
	          BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
	                StringBuilder sb = new StringBuilder();
	                sb.append(reader.readLine() + "\n");
	                String line="0";
	                
	                while ((line = reader.readLine()) != null) {
	               	sb.append(line + "\n");
	          }
	             is.close();
	             result=sb.toString();
	             
	            }catch(Exception e){
	           fl = false;
	           Log.e("log_tag", "Error converting result "+e.toString());
	          }
	        
	      if (fl == true){
		        try{
		        JSONArray jArray = new JSONArray(result);
		        
		        Log.d("LOG_TAG", "Delete all from table mytable_bets " + Locale.getDefault().getLanguage());
		        db.delete("mytable_bets", null, null);
		        
		        if (jArray != null){
		           for (int i=0; i < jArray.length(); i++) {
		            JSONObject json_data = jArray.getJSONObject(i);
		            if (json_data != null){
		              cv.put("stage", json_data.getString("stage"));
		              cv.put("num", json_data.getInt("num"));
		              cv.put("bet1", json_data.getString("bet1"));
		              // The JSON key is betX while the column is lower-case betx; bet1 and bet2
		              // keep the same name on both sides.
		              cv.put("betx", json_data.getString("betX"));
		              cv.put("bet2", json_data.getString("bet2"));
		              db.insert("mytable_bets", null, cv);
		            }
		           }
		          }
		         }
		         catch(JSONException e1){
			        	   db.delete("mytable_bets", null, null);//delete all
			               Log.e("log_tag", "Error no ff "+e1.toString());
			           }catch (Exception e) {
			                e.printStackTrace();
			           }
	       }
	    	db.close();
      }
	    
	/**
	 * Rebuilds mytable2, the match list, from the Russian or English endpoint picked by device
	 * language. Each row goes through timezone() for its display date, and the statics it leaves
	 * then build the sortable datetime. The endpoint and timezone()'s month table are chosen by
	 * the same language test, so the month names in the reply must match that table.
	 */
	public static void update2(Context base) {//update games
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            
            String ru = "ru";//rus
 		    String uk = "uk";//ukr
 		    String be = "be";//belorus
 		    String ll = Locale.getDefault().getLanguage().toString();
 		   
		    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/matchup_rus.php");
		    }else{
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/matchup.php");
		    }
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	           //parsing data
	           try{
	                    JSONArray jArray = new JSONArray(result);
	                    Log.d("LOG_TAG", "Delete all from table mytable2 " + Locale.getDefault().getLanguage());
	                    // The delete runs only after a successful parse; a JSONException partway
	                    // through leaves the rows inserted so far.
	                    db.delete("mytable2", null, null);
	                      
	                    if (jArray == null){fl = false;}
	                    if (fl == true){
	                     for (int i=0; i < jArray.length(); i++) {
	                      JSONObject json_data = jArray.getJSONObject(i);
	                      if (json_data != null){
	                    	  cv.put("stage", json_data.getString("stage"));
	                          cv.put("num", json_data.getInt("num"));
	                          cv.put("stadium", json_data.getString("stadium"));
	                          cv.put("date", timezone(json_data.getInt("day"),json_data.getString("month"),json_data.getString("year"),json_data.getInt("hour"),json_data.getString("minutes")));
	                          cv.put("comm1", json_data.getString("comm1"));
	                          cv.put("score", json_data.getString("score"));
	                          cv.put("comm2", json_data.getString("comm2"));
	                          cv.put("push", json_data.getInt("push"));
	                          
		                      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		                      Date date = new Date(json_data.getInt("year") - 1900, indmonth, day_gl, hour_gl, min_gl);
		                      cv.put("datetime", dateFormat.format(date));
		                      db.insert("mytable2", null, cv);
		                      Log.d("LOG_TAG", indmonth + " _ " + "  " + json_data.getString("month") + dateFormat.format(date));
	                      }
	                     }
	                    }
	                   }
	                  catch(JSONException e1){
	                       Log.e("log_tag", "Error no ff "+e1.toString());
	                   }catch (Exception e) {
	                        e.printStackTrace();
	                   }
        }
	     
	     db.close();
	     }
	
	
	/**
	 * Rebuilds mytable_logos_qu with id, the localized name and the logo path. url holds the local
	 * cache path with isdown 1 when the file exists, and the remote URL with isdown 0 otherwise,
	 * which download_foto2 then fetches. is_foto keeps a cached file while a row here points at it
	 * with isdown 1. A network failure keeps the old rows, and a JSONException empties the table.
	 */
	public static void update_logos_qu(Context base) {
    	//full logos to cache
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/logos_qu_parse.php");
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	        try{
	        JSONArray jArray = new JSONArray(result);
	        
	        Log.d("LOG_TAG", "Delete all from table mytable_logos_qu");
	        db.delete("mytable_logos_qu", null, null);
	      
			if (jArray == null){fl = false;}
			if (fl == true){
			 for (int i=0; i < jArray.length(); i++) {
			  JSONObject json_data = jArray.getJSONObject(i);
			  if (json_data != null){
				  cv.put("id", json_data.getInt("id"));
				  String ru = "ru";//rus
			      String uk = "uk";//ukr
			      String be = "be";//belorus
			      String ll = Locale.getDefault().getLanguage().toString();
			      if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
			    	  cv.put("name", json_data.getString("name_ru"));
			      }else{
			    	  cv.put("name", json_data.getString("name_en"));
			      }
				  
				  
				  // The remote URL is the server base plus the relative url field, and its last
				  // segment names the file looked up in the shared Logo folder.
				  String url = "http://www.league-data.example/lch1415/" + json_data.getString("url");
	              String fileName = url.substring(url.lastIndexOf('/')+1);//get foto_name
	              
				  File file = new File(base.getCacheDir() + "/Logo/" + fileName);
				  Log.d("LOGO FILE", url);
			        if (!file.exists()){//no cached file
			        	if (json_data.getString("url") != "null"){
			        		cv.put("url", url);
			        	}
			        cv.put("isdown", 0);
			        }else{
			        	cv.put("url", base.getCacheDir() + "/Logo/" + fileName);
			            cv.put("isdown", 1);
			        }
			  
			  db.insert("mytable_logos_qu", null, cv);
			  }
			 }
			}
	        	  }
	        	  catch(JSONException e1){
	               Log.e("log_tag", "Error no ff "+e1.toString());
	               db.delete("mytable_logos_qu", null, null);
	           }catch (Exception e) {
	                e.printStackTrace();
	           }
       }
    	db.close();
	}
	    
/**
 * Rebuilds mytable from the groups endpoint for the device language: position, country and gr,
 * then mp, won, draw, lost, gf, ga and pts stored as integers, plus a logo path or URL with its
 * isdown flag. The refresh runs it first so that download_foto, next in line, sees its isdown 0
 * rows.
 */
public static void update(Context base) {//update groups
    	
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
  		
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            String ru = "ru";//rus
		    String uk = "uk";//ukr
		    String be = "be";//belorus
		    String ll = Locale.getDefault().getLanguage().toString();
		    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/groupup_rus.php");
		    }else{
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/groupup.php");
		    }
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 while ((line = reader.readLine()) != null) {
           	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	           //parsing data
	        try {
	        			        	
	        JSONArray jArray = new JSONArray(result);        
	        
		    Log.d("LOG_TAG", "Delete all from table mytable");
		    db.delete("mytable", null, null);//delete all
			
			// An unparseable reply never reaches the delete and keeps the old rows, while a
			// JSONException partway through leaves the rows inserted so far.
			if (jArray == null){fl = false;}
			if (fl == true){
			 for (int i=0; i < jArray.length(); i++) {
			  JSONObject json_data = jArray.getJSONObject(i);
			  if (json_data != null){
			  cv.put("position", json_data.getInt("position"));
			  cv.put("country", json_data.getString("country"));
			  cv.put("gr", json_data.getString("gr"));
			  cv.put("mp", json_data.getInt("mp"));
			  cv.put("won", json_data.getInt("won"));
			  cv.put("draw", json_data.getInt("draw"));
			  cv.put("lost", json_data.getInt("lost"));
			  cv.put("gf", json_data.getInt("gf"));
			  cv.put("ga", json_data.getInt("ga"));
			  cv.put("pts", json_data.getInt("pts"));
			  
			  // The remote URL is the server base plus the relative logolink field; when abc.png,
			  // for example, already sits in the Logo folder, the row stores the local path with
			  // isdown 1 and download_foto skips it.
			  String url = "http://www.league-data.example/lch1415/" + json_data.getString("logolink");
              String fileName = url.substring(url.lastIndexOf('/')+1);//get foto_name
              
			        File file = new File(base.getCacheDir() + "/Logo/" + fileName);
			        if (!file.exists()){//no cached file
			        	if (json_data.getString("logolink") != "null"){//logo url present
			        		 cv.put("logolink", url);
			        	}
			        cv.put("isdown", 0);
			        }else{
			        	cv.put("logolink", base.getCacheDir() + "/Logo/" + fileName);
			            cv.put("isdown", 1);
			        }
			  db.insert("mytable", null, cv);
			  }
			  Log.d("LOG_TAG", " " + json_data.getInt("position")
					  + "__" + json_data.getString("country") + "__" + json_data.getString("gr"));
			 }
			}
	        	  }
	        	  catch(JSONException e1){
	               Log.e("log_tag", "Error no ff "+e1.toString());
	           }catch (Exception e) {
	                e.printStackTrace();
	           }
       }
	    	
	    db.close();
	}
	
	/**
	 * Refreshes the events of one match. stage and num are both the query parameters and the
	 * delete filter, so the reply replaces exactly that match's rows in mytable_events. The
	 * Russian or English endpoint is picked by device language. A network failure keeps the rows,
	 * and a JSONException deletes them.
	 */
	public static void update_events_singl(Context base, String stage, String num)//update events of one match
    {
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            
            String ru = "ru";//rus
		    String uk = "uk";//ukr
		    String be = "be";//belorus
		    String ll = Locale.getDefault().getLanguage().toString();
		    if (ll.intern() == ru || ll.intern() == uk || ll.intern() == be){
            	httppost = new HttpPost("http://www.league-data.example/lch1415/events_match_parse_ru.php?stage=" + stage + "&num=" + num);
		    }else{
		    	httppost = new HttpPost("http://www.league-data.example/lch1415/events_match_parse.php?stage=" + stage + "&num=" + num);
		    }
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	           try{
	                    JSONArray jArray = new JSONArray(result);
	                    Log.d("LOG_TAG", "Update from table mytable_events " + Locale.getDefault().getLanguage());
	                    // Only this match's rows are removed, and only after the reply has parsed
	                    // as an array.
	                    db.delete("mytable_events", "stage = ? and num = ?", new String[] { stage, num });
	                     
	                    if (jArray == null){fl = false;}
	                    if (fl == true){
	                     for (int i=0; i < jArray.length(); i++) {
	                      JSONObject json_data = jArray.getJSONObject(i);
	                      if (json_data != null){
	                    	  cv.put("id_ev", json_data.getInt("id_ev"));
		                      cv.put("stage", json_data.getString("stage"));
		                      cv.put("num", json_data.getInt("num"));
		                      cv.put("time", json_data.getString("time"));
		                      cv.put("type", json_data.getString("type"));
		                      cv.put("com", json_data.getInt("com"));
		                      cv.put("player_card", json_data.getString("player_card"));
		                      cv.put("desc_card", json_data.getString("desc_card"));
		                      cv.put("player_in", json_data.getString("player_in"));
		                      cv.put("player_out", json_data.getString("player_out"));
		                      cv.put("player_goal", json_data.getString("player_goal"));
		                      cv.put("desc_goal", json_data.getString("desc_goal"));
		                      cv.put("assist_goal", json_data.getString("assist_goal"));
	                          db.insert("mytable_events", null, cv);
	                      }
	                     }
	                    }
	                   }
	                  catch(JSONException e1){
	                       Log.e("log_tag", "Error no ff "+e1.toString());
	                       db.delete("mytable_events", "stage = ? and num = ?", new String[] { stage, num });
	                   }catch (Exception e) {
	                        e.printStackTrace();
	                   }
        }
	     
	     db.close();
	     }
	
	/**
	 * Refreshes the statistics of one match in mytable_stats from a single endpoint that does not
	 * depend on the language. The reply replaces the rows with this stage and num. A network
	 * failure keeps them, and a JSONException deletes them.
	 */
	public static void update_stats_singl(Context base, String stage, String num)//update stats of one match
    {
    	DBHelper dbHelper = new DBHelper(base);
    	ContentValues cv = new ContentValues();
    	SQLiteDatabase db = dbHelper.getWritableDatabase(); //open base
    	
    	
    	InputStream is = null;
    	String result = null;
    	Boolean fl = true;//did the request succeed
     
    	try{
            HttpClient httpclient = new DefaultHttpClient();
            // stage and num are appended to the query string as given, and the same pair filters
            // the delete below.
            HttpPost httppost = new HttpPost("http://www.league-data.example/lch1415/stats_match_parse.php?stage=" + stage + "&num=" + num);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
           }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error in http connection"+e.toString());
           }
        
         
        //convert response to string
        try{
           BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"),8);
                 StringBuilder sb = new StringBuilder();
                 sb.append(reader.readLine() + "\n");
                 String line="0";
                 
                 while ((line = reader.readLine()) != null) {
                	sb.append(line + "\n");
           }
              is.close();
              result=sb.toString();
              
             }catch(Exception e){
            fl = false;
            Log.e("log_tag", "Error converting result "+e.toString());
           }
         
       if (fl == true){
	           try{
	                    JSONArray jArray = new JSONArray(result);
	                    Log.d("LOG_TAG", "Update from table mytable_stats " + Locale.getDefault().getLanguage());
	                    db.delete("mytable_stats", "stage = ? and num = ?", new String[] { stage, num });
	                     
	                    if (jArray == null){fl = false;}
	                    if (fl == true){
	                     for (int i=0; i < jArray.length(); i++) {
	                      JSONObject json_data = jArray.getJSONObject(i);
	                      if (json_data != null){
	                    	  cv.put("id_stats", json_data.getInt("id_stats"));
			              cv.put("stage", json_data.getString("stage"));
			              cv.put("num", json_data.getInt("num"));
			              cv.put("statscom1", json_data.getString("statscom1"));
			              cv.put("statsname", json_data.getString("statsname"));
			              cv.put("statscom2", json_data.getString("statscom2")); 
	                          db.insert("mytable_stats", null, cv);
	                      }
	                     }
	                    }
	                   }
	                  catch(JSONException e1){
	                       Log.e("log_tag", "Error no ff "+e1.toString());
	                       db.delete("mytable_stats", "stage = ? and num = ?", new String[] { stage, num });
	                   }catch (Exception e) {
	                        e.printStackTrace();
	                   }
        }
	     
	     db.close();
	     }
	
}
