/*
 * Shows one match (teams, logos, score, venue, timeline of events, team statistics and odds) from
 * a local SQLite cache, and refreshes that cache from a web service. Its static update_* methods
 * each fetch one JSON array for the stage and number taken from the launching intent's extras,
 * replace that match's rows in one table, and close the database. DownloadFileFromURL runs them in
 * order on a background thread, then redraws the screen through update_uimatch on the UI thread.
 * The static fields update, dbHelper and extras are shared by the activity, its task and the
 * static methods, so onCreate must set them before any fetch or redraw runs.
 */
package com.RenvaNo.ChampionsLeague;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state links the instance to the static fetchers: extras carries the match key and update
 * keeps a second refresh from starting while one is still running.
 */
@SuppressWarnings("deprecation")
public class MatchActivity extends Activity {
  
	/**
	 * True while no download is running; cleared just before a DownloadFileFromURL starts and set
	 * back in its onPostExecute, so only one refresh runs at a time.
	 */
	static boolean update;
    /**
     * Shared helper used by update_uimatch and update_odds to open the cache; replaced on each
     * onCreate. The update_* fetchers build their own helper from the context they are given.
     */
    static DBHelper dbHelper;
    /**
     * Intent extras of the current match; its "stage" and "num" strings are the key for every
     * query and request in this class.
     */
    static Bundle extras;
    /**
     * Unbound in onDestroy only when it is not null.
     */
    ServiceConnection connection;
    
	/**
	 * Reports the activity start to Google Analytics; it is paired with the stop report in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	/**
	 * Matching stop report for the start sent in onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
    /**
     * Builds the screen, fills it from the cache at once, and starts a background refresh if the
     * device reports a network.
     */
    @Override    
    protected void onCreate(Bundle savedInstanceState) { 
    	// The orientation is locked before super.onCreate and before the layout is set.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	super.onCreate(savedInstanceState);    
        setContentView(R.layout.activity_match); 
        //GoogleAnalytics
        //Get the tracker object using the application class.
		((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Resets the static flag so that this new screen may start a download even if an earlier
        // instance left it cleared.
        update = true;
        //DBHelper
        dbHelper = new DBHelper(this);
        //Сcылка кнопки back

        Button back = (Button) findViewById(R.id.back);
        // The refresh button runs the same connectivity check and single-download guard that
        // onCreate runs at startup.
        Button ref = (Button) findViewById(R.id.refresh);     
        back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				onBackPressed();				
			}
		});
        
        //Banner
        AdView adView = (AdView) this.findViewById(R.id.adView);
        // A plain ad request with no targeting, loaded into the banner declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Get data from Activities
        
        extras = getIntent().getExtras();
        
        //Tabs
        TabHost tabhost = (TabHost)findViewById(android.R.id.tabhost); 
        // setup() is required before addTab when the TabHost is found with findViewById rather
        // than hosted by a TabActivity.
        tabhost.setup();
    // Match  
        TabHost.TabSpec tabspec = tabhost.newTabSpec("match");
        // Each tab uses an inflated custom view as its indicator; the content is a view id inside
        // the same layout.
        tabspec.setIndicator(getLayoutInflater().inflate(R.layout.match_tab,null));
        tabspec.setContent(R.id.tab1);
        tabhost.addTab(tabspec);
    // Stats   
        tabspec = tabhost.newTabSpec("stats");
        tabspec.setIndicator(getLayoutInflater().inflate(R.layout.stats_tab,null));
        tabspec.setContent(R.id.tab2);
        tabhost.addTab(tabspec);
        // The match tab is selected first; the stats tab shows the statistics rows built by
        // update_uimatch.
        tabhost.setCurrentTabByTag("match");
        tabhost.setFocusable(false);      
        
        //Button Refresh
        ref.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {	
				// "Connected" here means there is an active network that is connected or
				// connecting; it does not prove the server can be reached.
				ConnectivityManager cm = 
				        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				boolean isConnected = activeNetwork != null &&
			                                  activeNetwork.isConnectedOrConnecting();
							if (isConnected) 
							{
								// onClick already runs on the UI thread, so runOnUiThread runs
								// this block at once rather than queueing it.
								runOnUiThread(new Runnable(){
									public void run() {
										// If a download is already running, a dialog asks the user
										// to wait instead of starting a second one.
										if (update){
											update = false;
											new DownloadFileFromURL().execute();	
										}else{
											String l1 = "ru";
									    	String l2 = "uk";
											String l3 = "be";
											// The language code is interned so that == matches the
											// interned literals; ru, uk and be get Russian text,
											// every other language gets English.
											String ll = Locale.getDefault().getLanguage().toString();
											if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
										    {	
												AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
										    	AlertDialog dialog2 = builder.create();
										        dialog2.setTitle("Подождите, данные обновляются");
										        // The button has a null Message, so tapping it only
										        // dismisses the dialog.
										        dialog2.setButton("Ok",(Message) null);
										        dialog2.setCancelable(true);
										        dialog2.show();
										    }else{
										    	AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
										    	AlertDialog dialog2 = builder.create();
										        dialog2.setTitle("Wait, data is updated");
										        dialog2.setButton("Ok",(Message) null);
										        dialog2.setCancelable(true);
										        dialog2.show();
										    }
										}								
									}});								
							} 
							else 
							{
								// With no network, the user is told to connect instead of a
								// download being tried.
								String l1 = "ru";
						    	String l2 = "uk";
								String l3 = "be";
								String ll = Locale.getDefault().getLanguage().toString();
								if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
							    {	
									AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
							    	AlertDialog dialog2 = builder.create();
							        dialog2.setTitle("Для обновления, подключитесь к Интернету");
							        dialog2.setButton("Ok",(Message) null);
							        dialog2.setCancelable(true);
							        dialog2.show();
							    }else{
							    	AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
							    	AlertDialog dialog2 = builder.create();
							        dialog2.setTitle("For updating data, connect to the Internet");
							        dialog2.setButton("Ok",(Message) null);
							        dialog2.setCancelable(true);
							        dialog2.show();
							    }
							}
			}
		});
       
        // Show Top Data from DB tables
        update_uimatch(); 
        
        // Same check as the refresh button. Because update was set to true just above, a connected
        // device always starts a download here; an offline device silently keeps the cached data.
        ConnectivityManager cm =
        (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
	                                  activeNetwork.isConnectedOrConnecting();
					if (isConnected) 
					{
						runOnUiThread(new Runnable(){
							public void run() {
								
								// Cleared before execute so that a tap on refresh during the
								// download shows the wait dialog.
								if (update){
									update = false;
									new DownloadFileFromURL().execute();	
								}else{
									String l1 = "ru";
							    	String l2 = "uk";
									String l3 = "be";
									String ll = Locale.getDefault().getLanguage().toString();
									if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
								    {	
										AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
								    	AlertDialog dialog2 = builder.create();
								        dialog2.setTitle("Подождите, данные обновляются");
								        dialog2.setButton("Ok",(Message) null);
								        dialog2.setCancelable(true);
								        dialog2.show();
								    }else{
								    	AlertDialog.Builder builder = new AlertDialog.Builder(MatchActivity.this);
								    	AlertDialog dialog2 = builder.create();
								        dialog2.setTitle("Wait, data is updated");
								        dialog2.setButton("Ok",(Message) null);
								        dialog2.setCancelable(true);
								        dialog2.show();
								    }
								}								
							}});								
					} 
        
    }

    /**
     * Replaces the cached 1/X/2 odds of the current match. It reads stage and num from
     * MatchActivity.extras, fetches a JSON array, deletes the match's rows in mytable_bets, and
     * inserts one row per array element. Any failure in the request or the read leaves the table
     * untouched.
     */
    public static void update_bets(Context base){
		DBHelper dbHelper = new DBHelper(base); 
		ContentValues cv = new ContentValues(); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
  	  	
		//HttpClient	
		String result = null;
		InputStream is = null;
		// Goes false on any failure in the request or the read, which skips the parse and database
		// steps.
		Boolean fl = true;
		String stage = "";String num = "";
		
	    try{
	    	
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = null;
	            
	                // The match key comes from the static extras, not from the context argument,
	                // so onCreate must have stored them first.
	                if(MatchActivity.extras != null){
	                    stage = MatchActivity.extras.getString("stage");
	                    num = MatchActivity.extras.getString("num");
	                    httppost = new HttpPost("http://www.stats-feed.example/lch1415/bets_match_parse.php?"+ "stage=" + stage
	                    + "&num=" + num);}

	            // Any exception thrown by the request, including one caused by a missing request
	            // object, is caught below and only logged.
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();

	            is = entity.getContent();

	        }catch(Exception e){
	        		//Error in http connection
	                fl = false;
	                Log.e("log_tag", "Error in http connection"+e.toString());
	        }

	    //convert response to string
	    try{
	    	
	            // If the request failed, is is null and the InputStreamReader constructor throws a
	            // NullPointerException, which the catch turns into fl = false.
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
	            StringBuilder sb = new StringBuilder ();
	            // The first line is appended separately. On an empty body readLine returns null,
	            // so result becomes "null\n", which JSONArray rejects with a JSONException.
	            sb.append(reader.readLine() + "\n");

	            String line="0";
	            while ((line = reader.readLine()) != null) {
	                    sb.append(line + "\n");

	            }
	            is.close();
	            result=sb.toString();


	    }catch(Exception e){
	    		  fl = false;
	    		  Log.e("log_tag", "Error converting result " + e.toString());
	    }

	            //parsing data
	       if (fl == true)
	       {
	            // A body that is not a JSON array throws before the delete, so the catch below
	            // still removes the old rows.
	            try
	            {
	            	
	                    // Each element is expected to be an object with stage, num, bet1, betX and
	                    // bet2.
	                    JSONArray jArray = new JSONArray(result);
	                    JSONObject json_data;
	                    Log.d("LOG_TAG", "Update from table mytable_bets " + Locale.getDefault().getLanguage());
	                    
	                    // Old rows are removed before new ones go in, so the table never holds two
	                    // sets for the same match.
	                    db.delete("mytable_bets", "stage = ? and num = ?", new String[]{stage, num});	
	                    
	                    if (jArray != null) {
	                    for (int i = 0; i < jArray.length(); i++)                   
	                    {
	                    	
	                    	// getJSONObject throws rather than returning null when an element is
	                    	// not an object, which sends control to the JSONException catch.
	                    	json_data = jArray.getJSONObject(i);

			    		        if (json_data != null) 
			    		        {                               
			    		       
			    		              // A single ContentValues is reused for every row; each put
			    		              // overwrites the same keys, so every inserted row has the
			    		              // same columns.
			    		              cv.put("stage", json_data.getString("stage"));
			    		              cv.put("num", json_data.getInt("num"));
			    		              cv.put("bet1", json_data.getString("bet1")); 
			    		              // The JSON key is "betX", while the column written is
			    		              // "betx".
			    		              cv.put("betx", json_data.getString("betX")); 
			    		              cv.put("bet2", json_data.getString("bet2"));  
			    		       
			    		              db.insert("mytable_bets", null, cv);                    
			    		        }
	                    }}

	            } 
	            
	            catch(JSONException e1)
	            {
	                    // On a parse error the match's rows are deleted again, so rows inserted
	                    // before the bad element are removed and the match shows no odds.
	                    Log.e("log_tag", "Error no ff " + e1.toString());
	                    
	                    db.delete("mytable_bets", "stage = ? and num = ?", new String[]{stage, num});
	            }
	            
	            catch (Exception e) {e.printStackTrace();}
	   }
	       // Runs whether or not the update succeeded, so every call releases its database.
	       db.close();
	}
    
    /**
     * Fetches how many users picked each of five outcomes (1, X1, X, X2, 2) and stores each as a
     * percentage of their total in mytable_users_bets_stats. The request, read, delete and insert
     * steps are the same as in update_bets.
     */
    public static void update_users_bets_stats(Context base){
		DBHelper dbHelper = new DBHelper(base); 
		ContentValues cv = new ContentValues(); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
  	  	
		//HttpClient	
		String result = null;
		InputStream is = null;
		Boolean fl = true;
		String stage = "";String num = "";
		
	    try{
	    	
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = null;

	                if(MatchActivity.extras != null){
	                    stage = MatchActivity.extras.getString("stage");
	                    num = MatchActivity.extras.getString("num");
	                    // The request differs from update_bets only in its endpoint; the stage and
	                    // num parameters are the same.
	                    httppost = new HttpPost("http://www.stats-feed.example/lch1415/bets_users_stats_match_parse.php?"+ "stage=" + stage
	                    + "&num=" + num);}
	                
	            
	                HttpResponse response = httpclient.execute(httppost);
	                HttpEntity entity = response.getEntity();

	                is = entity.getContent();

	        }catch(Exception e){
	        		//Error in http connection
	                fl = false;
	                Log.e("log_tag", "Error in http connection"+e.toString());
	        }

	    //convert response to string
	    try{
	    	
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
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
	    		  Log.e("log_tag", "Error converting result " + e.toString());
	    }

	            //parsing data
	       if (fl == true)
	       {
	            try
	            {
	            	
	                    JSONArray jArray = new JSONArray(result);
	                    JSONObject json_data;
	                    Log.d("LOG_TAG", "Update from table mytable_users_bets_stats " + Locale.getDefault().getLanguage());
	                    
	                    db.delete("mytable_users_bets_stats", "stage = ? and num = ?", new String[]{stage, num});	
	                    
	                    if (jArray != null) {
	                    for (int i = 0; i < jArray.length(); i++)                   
	                    {
	                    	
	                    	json_data = jArray.getJSONObject(i);

			    		        if (json_data != null) 
			    		        {                               
			    		       
			    		              cv.put("stage", json_data.getString("stage"));
			    		              cv.put("num", json_data.getInt("num"));
			    		              
			    		              // Each count starts at 0 and is read as an int only when its
			    		              // string check passes.
			    		              int bet1 = 0;
			    		              int betx1 = 0;
			    		              int betx = 0; 
			    		              int betx2 = 0;  
			    		              int bet2 = 0;
			    		              // getString returns the value's text, and getInt then parses
			    		              // the same field as an int.
			    		              if (json_data.getString("bet_1") != "null") bet1 = json_data.getInt("bet_1"); 
			    		              if (json_data.getString("bet_x1") != "null") betx1 = json_data.getInt("bet_x1"); 
			    		              if (json_data.getString("bet_x") != "null") betx = json_data.getInt("bet_x"); 
			    		              if (json_data.getString("bet_x2") != "null") betx2 = json_data.getInt("bet_x2"); 
			    		              if (json_data.getString("bet_2") != "null") bet2 = json_data.getInt("bet_2");
			    		              
			    		              // Example: counts 3, 1, 4, 0 and 2 give sum 10, so the
			    		              // stored shares are 30, 10, 40, 0 and 20. If all five counts
			    		              // are 0, each float quotient 0/0 is NaN.
			    		              int sum = (bet1 + betx1 + betx + betx2 + bet2);
			    		              
			    		              // share of users per outcome, in percent
			    		              float proc = ((((float)bet1/(float)sum))*100);
			    		              // MainActivity.round is passed the percentage and 2, and its
			    		              // result is what is stored.
			    		              cv.put("bet1", MainActivity.round(proc, 2)); 
			    		              proc = ((((float)betx1/(float)sum))*100);
			    		              cv.put("betx1", MainActivity.round(proc, 2));
			    		              proc = ((((float)betx/(float)sum))*100);
			    		              cv.put("betx", MainActivity.round(proc, 2)); 
			    		              proc = ((((float)betx2/(float)sum))*100);
			    		              cv.put("betx2", MainActivity.round(proc, 2));
			    		              proc = (((float)bet2/(float)sum)*100);
			    		              cv.put("bet2", MainActivity.round(proc, 2)); 
			    		       
			    		              // Shares go into columns bet1, betx1, betx, betx2 and bet2,
			    		              // which update_uimatch shows with a "%" suffix.
			    		              db.insert("mytable_users_bets_stats", null, cv);                    
			    		        }
	                    }}

	            } 
	            
	            catch(JSONException e1)
	            {
	                    // This catch only logs; there is no second delete here, unlike the bets,
	                    // stats and events fetchers.
	                    Log.e("log_tag", "Error no ff " + e1.toString());                    
	            }
	            
	            catch (Exception e) {e.printStackTrace();}
	   }
	       db.close();
	}

    /**
     * Replaces the match's team statistics in mytable_stats. Each element carries an id, a label,
     * and the two teams' values; update_uimatch orders the rows by id_stats when it draws them.
     */
    public static void update_stats(Context base){
		DBHelper dbHelper = new DBHelper(base); 
		ContentValues cv = new ContentValues(); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
  	  	
		//HttpClient	
		String result = null;
		InputStream is = null;
		Boolean fl = true;
		String stage = "";String num = "";
		
	    try{
	    	
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = null;
	            
	                if(MatchActivity.extras != null){
	                    stage = MatchActivity.extras.getString("stage");
	                    num = MatchActivity.extras.getString("num");
	                    httppost = new HttpPost("http://www.stats-feed.example/lch1415/stats_match_parse.php?"+ "stage=" + stage
	                    + "&num=" + num);}

	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();

	            is = entity.getContent();

	        }catch(Exception e){
	        		//Error in http connection
	                fl = false;
	                Log.e("log_tag", "Error in http connection"+e.toString());
	        }

	    //convert response to string
	    try{
	    	
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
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
	    		  Log.e("log_tag", "Error converting result " + e.toString());
	    }

	            //parsing data
	       if (fl == true)
	       {
	            try
	            {
	            	
	                    JSONArray jArray = new JSONArray(result);
	                    JSONObject json_data;
	                    Log.d("LOG_TAG", "Update from table mytable_stats " + Locale.getDefault().getLanguage());
	                    
	                    db.delete("mytable_stats", "stage = ? and num = ?", new String[]{stage, num});	
	                    
	                    if (jArray != null) {
	                    for (int i = 0; i < jArray.length(); i++)                   
	                    {
	                    	
	                    	json_data = jArray.getJSONObject(i);

			    		        if (json_data != null) 
			    		        {                               
			    		       
			    		              // id_stats sets the display order, because the stats query
			    		              // sorts by it.
			    		              cv.put("id_stats", json_data.getInt("id_stats"));
			    		              cv.put("stage", json_data.getString("stage"));
			    		              cv.put("num", json_data.getInt("num"));
			    		              cv.put("statscom1", json_data.getString("statscom1")); 
			    		              cv.put("statsname", json_data.getString("statsname")); 
			    		              cv.put("statscom2", json_data.getString("statscom2"));  
			    		       
			    		              db.insert("mytable_stats", null, cv);                    
			    		        }
	                    }}

	            } 
	            
	            catch(JSONException e1)
	            {
	                    Log.e("log_tag", "Error no ff " + e1.toString());
	                    // Same cleanup as the bets fetcher: a parse error leaves no rows for this
	                    // match.
	                    db.delete("mytable_stats", "stage = ? and num = ?", new String[]{stage, num});
	            }
	            
	            catch (Exception e) {e.printStackTrace();}
	   }
	       db.close();
	}
    
	/**
	 * Replaces the match header row (teams, stadium, score, kickoff date, push value and a
	 * sortable datetime) in mytable2. Russian, Ukrainian and Belarusian locales call a separate
	 * endpoint, apparently one that returns Russian text. update_uimatch reads this row first.
	 */
	public static void update_match(Context base){
		DBHelper dbHelper = new DBHelper(base); 
		ContentValues cv = new ContentValues(); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
  	  	
		//HttpClient	
		String result = null;
		InputStream is = null;
		Boolean fl = true;
		String stage = "";String num = "";
		
	    try{
	    	
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = null;
	            
	            String l1 = "ru";
    			String l2 = "uk";
    			String l3 = "be";
    			String ll = Locale.getDefault().getLanguage().toString();
	                if(MatchActivity.extras != null){
		                    stage = MatchActivity.extras.getString("stage");
		                    num = MatchActivity.extras.getString("num");		                    
		                    	// The same interned-language test used for the UI picks the
		                    	// endpoint; the query parameters do not change.
		                    	if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
		                    	{
		                    		httppost = new HttpPost("http://www.stats-feed.example/lch1415/matchup_rus_match.php?"+ "stage=" + stage
		                                    + "&num=" + num);
			                    }else{
			                    	 httppost = new HttpPost("http://www.stats-feed.example/lch1415/matchup_match.php?"+ "stage=" + stage
			                                 + "&num=" + num);
			                    }
	                }

	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();

	            is = entity.getContent();

	        }catch(Exception e){
	        		//Error in http connection
	                fl = false;
	                Log.e("log_tag", "Error in http connection"+e.toString());
	        }

	    //convert response to string
	    try{
	    	
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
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
	    		  Log.e("log_tag", "Error converting result " + e.toString());
	    }

	            //parsing data
	       if (fl == true){
	    	   
	            try
	            {
	                    JSONArray jArray = new JSONArray(result);
	                    JSONObject json_data;
	                    Log.d("LOG_TAG", "Update from table mytable2 " + Locale.getDefault().getLanguage());
	                    
	                    // The delete runs only after the body has parsed as an array. A bad body
	                    // throws before it, so the old header row is kept.
	                    db.delete("mytable2", "stage = ? and num = ?", new String[]{stage, num});
	                    
	                    if (jArray != null) {
	                    for (int i = 0; i < jArray.length(); i++)                   
	                    {
	                    		json_data = jArray.getJSONObject(i);
	                  
			    		        if (json_data != null)
			    		        {
			    		        	cv.put("stage", json_data.getString("stage"));
			    		        	cv.put("num", json_data.getInt("num"));
			    		        	cv.put("stadium", json_data.getString("stadium"));
			    		        	// The kickoff parts are passed to MainActivity.timezone, and
			    		        	// its return value is stored as the display date.
			    		        	cv.put("date", MainActivity.timezone(json_data.getInt("day"), json_data.getString("month"), json_data.getString("year"), json_data.getInt("hour"), json_data.getString("minutes")));
			    		        	cv.put("comm1", json_data.getString("comm1"));
			    		        	cv.put("score", json_data.getString("score"));
			    		        	cv.put("comm2", json_data.getString("comm2"));
			    		        	
	////////////////push//////
			    		        cv.put("push", json_data.getInt("push"));
			    		        //Date
			    		        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
			    				
			    				// month, day, hour and minute were set by MainActivity.timezone above
			    				Date dates = new Date(json_data.getInt("year")-1900, MainActivity.indmonth, MainActivity.day_gl, MainActivity.hour_gl, MainActivity.min_gl);
			    				
			    		        // Date takes the year minus 1900 and a 0-based month. With the
			    		        // fields set by timezone, a 2015 kickoff yields text such as
			    		        // "2015-02-24 20:45" in yyyy-MM-dd HH:mm form.
			    		        cv.put("datetime", dateFormat.format(dates));
			    		       
			    		            // One row per array element; the loop runs once per element.
			    		            db.insert("mytable2", null, cv);
			    		        }
	                    }
	                    }


	            } 
	            
	            catch(JSONException e1)
	            {
	                    Log.e("log_tag", "Error no ff " + e1.toString());
	            }
	            
	            catch (Exception e) {e.printStackTrace();}
	       }
	       db.close();
	}



	/**
	 * Replaces the match timeline in mytable_events with goals, cards and substitutions. Each row
	 * holds a type, a side flag and per-type player fields, and update_uimatch turns each row into
	 * a left- or right-aligned item.
	 */
	public static void update_events(Context base){
		
		DBHelper dbHelper = new DBHelper(base); 
		ContentValues cv = new ContentValues(); 
		SQLiteDatabase db = dbHelper.getWritableDatabase();
  	  	
		//HttpClient	
		String result = null;
		InputStream is = null;
		Boolean fl = true;
		String stage = "";String num = "";
		
	    try{
	    	
	            HttpClient httpclient = new DefaultHttpClient();
	            HttpPost httppost = null;
	            
	            String l1 = "ru";
		    	String l2 = "uk";
				String l3 = "be";
				String ll = Locale.getDefault().getLanguage().toString();
	                if(MatchActivity.extras != null){
	                    stage = MatchActivity.extras.getString("stage");
	                    num = MatchActivity.extras.getString("num");
	                    // Russian-language locales call the _ru endpoint; all others call the
	                    // plain one.
	                    if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
				    {
	                    	httppost = new HttpPost("http://www.stats-feed.example/lch1415/events_match_parse_ru.php?"+ "stage=" + stage
		                    + "&num=" + num);
				    }else{
				    	httppost = new HttpPost("http://www.stats-feed.example/lch1415/events_match_parse.php?"+ "stage=" + stage
	                    + "&num=" + num);
				    }	                    
	                    }

	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();

	            is = entity.getContent();

	        }catch(Exception e){
	        		//Error in http connection
	                fl = false;
	                Log.e("log_tag", "Error in http connection"+e.toString());
	        }

	    //convert response to string
	    try{
	    	
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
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
	    		  Log.e("log_tag", "Error converting result " + e.toString());
	    }

	            //parsing data
	       if (fl == true)
	       {
		    	   
		            try
		            {
		            	
		                    JSONArray jArray = new JSONArray(result);		               
		                    JSONObject json_data;
		                    Log.d("LOG_TAG", "Update from table mytable_events " + Locale.getDefault().getLanguage());
		                    
		                    // Existing events for the match are removed only once the body has
		                    // parsed as an array.
		                    db.delete("mytable_events", "stage = ? and num = ?", new String[]{stage, num});	
		                    
		                    if (jArray != null) {
		                    for (int i = 0; i < jArray.length(); i++)                   
		                    {
		                    	
		                    	json_data = jArray.getJSONObject(i);
		               
				    		        if (json_data != null) 
				    		        {
				    		        
				    		              // id_ev sets the timeline order, because update_uimatch
				    		              // sorts by it.
				    		              cv.put("id_ev", json_data.getInt("id_ev"));
				    		              cv.put("stage", json_data.getString("stage"));
				    		              cv.put("num", json_data.getInt("num"));
				    		              cv.put("time", json_data.getString("time")); 
				    		              cv.put("type", json_data.getString("type"));
				    		              // com is the side flag: update_uimatch draws a value of
				    		              // 1 on the left and anything else on the right.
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
		                    }}

		            } 
		            
		            catch(JSONException e1)
		            {
		                    Log.e("log_tag", "Error no ff " + e1.toString());
		                    
		                    // On a parse error the match's events are deleted, so a partial
		                    // timeline is never shown.
		                    db.delete("mytable_events", "stage = ? and num = ?", new String[]{stage, num});
		            }
		            
		            catch (Exception e) {e.printStackTrace();}
	        //end data
	       }
	       db.close(); 
	}

	/**
	 * Unbinds only when a connection was stored in the field.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (connection != null) {
			unbindService(connection);
		}
	}
	
/*************************************************************************************************************************************************************/
	
  class DownloadFileFromURL extends AsyncTask<String, String, String> 
    {
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
        }

        /**
         * Runs the five match fetchers and then MainActivity.update_online, one after another on a
         * background thread. Each opens and closes its own database, so a failure in one does not
         * stop the others. An exception that escapes, though, skips the remaining calls.
         */
        @Override
        protected String doInBackground(String... f_url) 
        {
        			try 
        			{   
        				// The application context is used so that the static fetchers do not hold
        				// this activity.
        				update_events(MatchActivity.this.getApplicationContext());
        				update_stats(MatchActivity.this.getApplicationContext());
        				update_bets(MatchActivity.this.getApplicationContext());
        				update_users_bets_stats(MatchActivity.this.getApplicationContext());
        				update_match(MatchActivity.this.getApplicationContext());
        				// This runs last; update_uimatch reads mytable_online to choose between
        				// the live score and the stored score.
        				MainActivity.update_online(MatchActivity.this.getApplicationContext());
        			}catch (Exception e) 
        			{
        				// Anything thrown by a fetcher ends the batch here; onPostExecute still
        				// runs and redraws from whatever was stored.
        				Log.e("Error: ", e.getMessage());
        			}        				
        				
        			return null;
            
        }

        protected void onProgressUpdate(String... progress){}

        /**
         * Runs on the UI thread after the background batch, redraws the screen from the cache,
         * confirms the refresh in the user's language, and allows the next refresh.
         */
        @SuppressLint("InlinedApi")
		@Override
        protected void onPostExecute(String file_url) 
        {
        	    // The redraw runs on every completion, whether or not the fetches succeeded, so it
        	    // shows what the cache holds now.
        	    update_uimatch();
        	    String l1 = "ru";
		    	String l2 = "uk";
				String l3 = "be";
				String ll = Locale.getDefault().getLanguage().toString();
				if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
			    {	
					Toast.makeText(getApplicationContext(), 
		        	        "Данные обновлены",
		        	         Toast.LENGTH_LONG).show();
			    }else{
			    	Toast.makeText(getApplicationContext(), 
		        	        "Data updated",
		        	         Toast.LENGTH_LONG).show();
			    }	
				// Set back only here, so one refresh is allowed at a time and the next tap starts
				// a new download.
				update = true;
        }
    }

	/**************************************************** Get Data From DB Tables *******************************************************************************/


	public static void update_odds(String stage, String num,Activity con){
    	//bets
    	try {	
    
    	// Fills the odds block and the user-percentage block on the given activity for one stage
    	// and number. It repeats the bets part of update_uimatch, and any exception (a missing
    	// view, a bad number, an unset dbHelper) is swallowed, leaving the views partly filled.
    	SQLiteDatabase db000 = dbHelper.getWritableDatabase();
		RelativeLayout bets_content = (RelativeLayout) con.findViewById(R.id.bets);
    	String p_query = "select * from mytable_bets where stage = ? and num = ?";
		Cursor c000 = db000.rawQuery(p_query, new String[]{stage, 
				  num});

				// moveToFirst returns false on an empty cursor, so the block stays hidden when the
				// match has no odds.
				if (c000.moveToFirst() && c000 != null && c000.getCount() > 0) 
				{
					bets_content.setVisibility(View.VISIBLE);
					c000.moveToFirst();

					TextView bet1 = (TextView)con.findViewById(R.id.bet1);
					TextView betx1 = (TextView)con.findViewById(R.id.betx1);
					TextView betx = (TextView)con.findViewById(R.id.betx);
					TextView betx2 = (TextView)con.findViewById(R.id.betx2);
					TextView bet2 = (TextView)con.findViewById(R.id.bet2);
					
							// Columns 2, 3 and 4 are read as the 1, X and 2 odds.
							bet1.setText(c000.getString(2));
							betx.setText(c000.getString(3));
							bet2.setText(c000.getString(4));
							
							// double-chance odds derived from the 1/X/2 odds
							float m = (1/Float.parseFloat(c000.getString(2)) + 1/Float.parseFloat(c000.getString(3)) + 1/Float.parseFloat(c000.getString(4)));
							// m - 1/o2 equals 1/o1 + 1/ox, so x1 = 1/(1/o1 + 1/ox). Example: odds
							// 2.00, 3.40 and 3.80 give m ≈ 1.0573, x1 ≈ 1.26 and x2 = 1/(1/ox +
							// 1/o2) ≈ 1.79.
							float x1 = Float.parseFloat(c000.getString(4))/(Float.parseFloat(c000.getString(4)) * m - 1);
							float x2 = Float.parseFloat(c000.getString(2))/(Float.parseFloat(c000.getString(2)) * m - 1); 
							
							// Clamps the result to at least 1.02. This applies when the two
							// inverse odds sum to 0.98 or more.
							if (x1 < 1.02f) x1 = 1.02f;
							if (x2 < 1.02f) x2 = 1.02f;
							
							// "#.00" always prints two decimals; commas from locales that use them
							// are turned into dots so the value reads the same everywhere.
							DecimalFormat df = new DecimalFormat("#.00");
							
							betx1.setText(df.format(x1).replace(",", "."));
							betx2.setText(df.format(x2).replace(",", "."));
				}
					        
				// This database is closed before a new one is opened for the percentage block, so
				// only one is open at a time.
				c000.close();
				db000.close();
 ///////////////////////////////////////Stats////////////////////////////////////////////////////// 
				LinearLayout stats_bets_content = (LinearLayout) con.findViewById(R.id.stats_bet);
				// The user percentages are looked up separately and may exist without odds, or
				// odds without them.
				SQLiteDatabase db_bet = dbHelper.getWritableDatabase();	
				
				String p_query_bet = "select * from mytable_users_bets_stats where stage = ? and num = ?";
				Cursor c_bet = db_bet.rawQuery(p_query_bet, new String[]{stage, 
						  num});

						// Only when percentages exist does the odds tile switch to the shadowless
						// background, so both blocks read as one card.
						if (c_bet.moveToFirst() && c_bet != null && c_bet.getCount() > 0) 
						{
							c_bet.moveToFirst();
							stats_bets_content.setVisibility(View.VISIBLE);
							// bets_content was found above; this changes its background even if it
							// stayed hidden.
							bets_content.setBackgroundResource(R.drawable.tile_without_shadow);
							
							TextView bet1_stats = (TextView)con.findViewById(R.id.bet1_stats);
							TextView betx1_stats = (TextView)con.findViewById(R.id.betx1_stats);
							TextView betx_stats = (TextView)con.findViewById(R.id.betx_stats);
							TextView betx2_stats = (TextView)con.findViewById(R.id.betx2_stats);
							TextView bet2_stats = (TextView)con.findViewById(R.id.bet2_stats);
							
									// Columns 2 to 6 are the five stored shares, in the order 1,
									// X1, X, X2, 2.
									bet1_stats.setText(c_bet.getString(2) + "%");
									betx1_stats.setText(c_bet.getString(3) + "%");
									betx_stats.setText(c_bet.getString(4) + "%");
									betx2_stats.setText(c_bet.getString(5) + "%");
									bet2_stats.setText(c_bet.getString(6) + "%");

						}				        
						c_bet.close();
						db_bet.close();
    	}catch(Exception e){}    	
    }
   
    /**
     * Redraws every part of the match screen from the cache in a fixed order: header, timeline,
     * statistics, odds, user percentages. It does nothing without extras. One catch covers
     * everything, so an exception stops the later sections and leaves them as they were.
     */
    @SuppressLint("NewApi") 
    private void update_uimatch(){
    	// Everything runs on the UI thread; each query opens and closes the shared dbHelper's
    	// database in turn.
    	try {	
		  CustomTextView com1 = (CustomTextView)findViewById(R.id.com1);
	        CustomTextView com2 = (CustomTextView)findViewById(R.id.com2);
	        ImageView com1_img = (ImageView)findViewById(R.id.com1_img);
	        ImageView com2_img = (ImageView)findViewById(R.id.com2_img);
	        CustomTextView score = (CustomTextView)findViewById(R.id.score);
	        CustomTextView date = (CustomTextView)findViewById(R.id.date);
	        CustomTextView stad = (CustomTextView)findViewById(R.id.stadium);
	        CustomTextView info = (CustomTextView)findViewById(R.id.info);

    	  // Without extras there is no match key, so nothing is drawn.
    	  if (extras != null){
    	
    	String stage = extras.getString("stage");
    	String num = extras.getString("num");   	
    	
    	SQLiteDatabase db;
    	String p_query;
    	 
		db = dbHelper.getWritableDatabase();
        // mytable2 is keyed by stage and num, so this normally returns a single header row.
        p_query = "select * from mytable2 where stage = ? and num = ?";
        Cursor c = db.rawQuery(p_query, new String[]{stage, 
                                                     num});

                if (c.moveToFirst() && c != null && c.getCount() > 0) 
                {
                	c.moveToFirst();                	
                	// If more than one row matches, each pass overwrites the same views and the
                	// last row wins.
                	while (!c.isAfterLast()) 
                     {
                		Log.d("np", c.getColumnCount()+"___ "+c.getString(4));
                        
                        SQLiteDatabase db0;
                    	String p_query0;
                    	 
                		db0 = dbHelper.getWritableDatabase();
                		
                		String logo1 = "";
                		String logo2 = ""; 
                		
                        // Both team names are looked up in one query; a row whose country equals
                        // the first team gives logo1, and any other row gives logo2.
                        p_query0 = "select country, logolink from mytable where country = ? or country = ?";
                        Cursor c0 = db0.rawQuery(p_query0, new String[]{c.getString(4), c.getString(6)});

                                if (c0.moveToFirst() && c0 != null && c0.getCount() > 0) 
                                {                                	
                                	c0.moveToFirst();
                                	
                                	while (!c0.isAfterLast()) 
                                     {
                                	
                                		// Columns 4 and 6 of the header row are the two team
                                		// names, as shown in com1 and com2 below.
                                		if (c.getString(4).equals(c0.getString(0))){logo1=c0.getString(1);}else{logo2=c0.getString(1);}
                                			                                     
                                		c0.moveToNext();
                             		}
                                }
                               c0.close();
                               db0.close();
                  // A team with no logo in mytable falls back to mytable_logos_qu by exact name;
                  // an empty string means no logo was found.
                  if (logo1.length() <= 0)
                  {
               		SQLiteDatabase db9;
              		String p_query9;
              		 
              		db9 = dbHelper.getWritableDatabase(); 
                                
                    p_query9 = "select url from mytable_logos_qu where name = ?";
                    Cursor c9 = db9.rawQuery(p_query9, new String[]{c.getString(4)});

                            if (c9.moveToFirst() && c9 != null && c9.getCount() > 0) 
                            {                                	
                            	c9.moveToFirst();
                            	
                            	// If several URLs match the name, the last one read is kept.
                            	while (!c9.isAfterLast()) 
                                 {
                            	
                            		 logo1 = c9.getString(0);
                                			                                     
                            		c9.moveToNext();
                         		}
                            }
                           c9.close();
                           db9.close();
                  }
                  // Same fallback for the second team.
                  if (logo2.length() <= 0)
                  {
               		SQLiteDatabase db9;
              		String p_query9;
              		 
              		db9 = dbHelper.getWritableDatabase(); 
                                
                    p_query9 = "select url from mytable_logos_qu where name = ?";
                    Cursor c9 = db9.rawQuery(p_query9, new String[]{c.getString(6)});

                            if (c9.moveToFirst() && c9 != null && c9.getCount() > 0) 
                            {                                	
                            	c9.moveToFirst();
                            	
                            	while (!c9.isAfterLast()) 
                                 {
                            	
                            		 logo2 = c9.getString(0);
                                			                                     
                            		c9.moveToNext();
                         		}
                            }
                           c9.close();
                           db9.close();
                  }

    		  ///////////////////////////////Check Online/////////////////////////////////////////////////////////////////////
    		  String sc = "";
    		  // onl selects the red score background used while a match is live.
    		  Boolean onl = false;
    		  
                  SQLiteDatabase db00;
                	String p_query00;
                	 
            		db00 = dbHelper.getWritableDatabase();
            		
                    // A row in mytable_online for this match means it is live. Its columns 3 and 2
                    // (bold, then centered on the next line) replace the stored score.
                    p_query00 = "select * from mytable_online where stage = ? and num = ?";
                    Cursor c00 = db00.rawQuery(p_query00, new String[]{c.getString(0), 
                    		  																		c.getString(1)});

                            if (c00.moveToFirst() && c00 != null && c00.getCount() > 0) 
                            {
                            	c00.moveToFirst();                	
                            		while (!c00.isAfterLast()) 
                            		{
                            			// Both values are HTML-escaped before being wrapped in
                            			// markup, so characters in the data cannot change the
                            			// layout that Html.fromHtml builds.
                            			sc = "<body><b>" + 
                    		                    	 TextUtils.htmlEncode(c00.getString(3)) + "</b> <br> <center><b>"+ TextUtils.htmlEncode(c00.getString(2)) +"</b></center></body>";
                    		            onl = true;
                            		c00.moveToNext();
                            		} 
                            }else{ sc = "<body><b>" + TextUtils.htmlEncode(c.getString(5)) + "</b></body>";
                            				// With no live row, the stored score in column 5 is
                            				// shown in bold on a transparent background.
                            				onl = false;
                            			}
                    c00.close();
                    db00.close();
                    // interned strings compare by identity only when equal, so this is a content
                    // check against the listed stage codes; only these stages show the leg line.
                    if (c.getString(0).intern() == "ro16" || c.getString(0).intern() == "qf" || c.getString(0).intern() == "sf" || c.getString(0).intern() == "fqr" || c.getString(0).intern() == "sqr" || c.getString(0).intern() == "tqr" || c.getString(0).intern() == "por"){
                    	
                    	String l1 = "ru";
    			    	String l2 = "uk";
    					String l3 = "be";
    					String ll = Locale.getDefault().getLanguage().toString();
    					info.setVisibility(View.VISIBLE);
                        SQLiteDatabase db000;
                    	String p_query000;
                    	 
                		db000 = dbHelper.getWritableDatabase();
                		
                        // first leg: earlier match of the same stage with the teams swapped
                        p_query000 = "select * from mytable2 where stage = ? and num < ? and comm1 = ? and comm2 = ?";
                        // Arguments fill the query in order: this stage, this number, then the two
                        // teams swapped, comm1 = this comm2 and comm2 = this comm1.
                        Cursor c000 = db000.rawQuery(p_query000, new String[]{c.getString(0),
                        						  															  c.getString(1),
                        						  															  c.getString(6),
                                  	  											  c.getString(4)});

                                if (c000.moveToFirst() && c000 != null && c000.getCount() > 0) 
                                {
                                	c000.moveToFirst();

                                	while (!c000.isAfterLast())                            			                	
                                	{
                                		// "-:-" marks a first leg with no result, which gets only
                                		// the "2 match." label.
                                		if (!c000.getString(5).equals("-:-"))
                                		{
                                			String temps = ""; 
                                			String temps0 = c000.getString(5);
                                			
                                			// Reverses the score character by character so it
                                			// reads from this match's home side. For example,
                                			// "2:1" becomes "1:2".
                                			for (int i = temps0.length()-1; i >= 0 ;i--)
                			    			  {
                			    				  temps+=temps0.charAt(i);
                			    			  }
                                			
                                			// If several earlier legs match, the text set for the
                                			// last row is what stays.
                                			if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
                                		    {
                                		         info.setText("2 матч. Первый закончился со счетом " + temps);
                                		    }else{
                                		    	 info.setText("2 match. The first ends " + temps);
                                		    }                                			
                                		}else
                                			if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
                                			{
                                        		info.setText("2 матч.");
                                		    }else{
                                		    	info.setText("2 match.");
                                		    }
                		            c000.moveToNext();
                        		} 
                            }else{
                            		// No earlier match with swapped teams means this is the first
                            		// leg.
                            		if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3 )
                            		{
                            			info.setText("1 матч.");
                        		    }else{
                        		    	 info.setText("1 match.");
                        		    }}
                        c000.close();
                        db000.close();
                    }
                    
                    
                    
                	com1.setText(c.getString(4));
     	        	com2.setText(c.getString(6));

     	        	// sc is HTML, so fromHtml renders the bold and line-break tags rather than
     	        	// showing them.
     	        	score.setText(Html.fromHtml(sc));
     	        	// The background is set in both branches so a red tint from a live state is
     	        	// cleared once the match is no longer live.
     	        	if (onl) score.setBackgroundColor(Color.RED);
     	        	else score.setBackgroundColor(Color.TRANSPARENT);
     	        	date.setText(c.getString(3));
     	        	stad.setText(c.getString(2));

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;	        	    
                    // decodeFile treats logo1 as a local file path. An empty or unreadable path
                    // gives a null bitmap, and setImageBitmap(null) shows no image.
                    Bitmap bitmap_img1 = BitmapFactory.decodeFile(logo1,options);
                    com1_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    com1_img.setImageBitmap(bitmap_img1);

                    Bitmap bitmap_img2 = BitmapFactory.decodeFile(logo2,options);
                    com2_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    com2_img.setImageBitmap(bitmap_img2);
     	        	       				
	        	    // Moves to the next header row, which ends the loop after the single usual
	        	    // row.
	        	    c.moveToNext();
                }                                                                 
                }
                // The header cursor and database are closed before the timeline section opens its
                // own.
                c.close();
                db.close();
    	
            //Таблица с Событиями
        SQLiteDatabase db0;
        String p_query0;
        
        db0 = dbHelper.getWritableDatabase();
        // The timeline is rebuilt on every redraw into this container.
        LinearLayout match_content = (LinearLayout) findViewById(R.id.match_content);
        // Ordering by id_ev shows events in the order the server numbered them.
        p_query0 = "select * from mytable_events where stage = ? and num = ? order by id_ev";
            Cursor c0 = db0.rawQuery(p_query0, new String[]{stage, num});

                    if (c0.moveToFirst() && c0 != null && c0.getCount() > 0) 
                    {
                    	 // Old items are cleared only when there are new events, so a match with
                    	 // no events keeps whatever the container held before.
                    	 match_content.removeAllViews();
                    	c0.moveToFirst();
                    	
                    	while (!c0.isAfterLast())                             	
                    	{
                    	View v;
                        // Column 5 is the com side flag stored by update_events: "1" gives the
                        // left-hand layout.
                        if (c0.getString(5).equals("1")) 
                        {
                          // Inflating with the parent but attachToRoot false keeps the parent's
                          // layout params; the view is then added explicitly.
                          v = getLayoutInflater().inflate(R.layout.item_events_left,match_content,false);
                        }
                        else
                        {
                          v = getLayoutInflater().inflate(R.layout.item_events_right,match_content,false);
                        }
                        
                        match_content.addView(v);  
                    		
                        // Column 4 is the event type. The three goal types share one sub-layout
                        // and differ only in the icon.
                        if (c0.getString(4).equals("goal") || c0.getString(4).equals("augoal") || c0.getString(4).equals("missgoal")) 
						{
                        	LinearLayout cont = (LinearLayout) v.findViewById(R.id.ev_goal);
                        	cont.setVisibility(View.VISIBLE);
                        	
                        	TextView min = (TextView)v.findViewById(R.id.min);
                        	TextView player = (TextView)v.findViewById(R.id.player_goal);
							TextView desc = (TextView)v.findViewById(R.id.goal_desc);
							TextView assist = (TextView)v.findViewById(R.id.goal_assist);
							
							ImageView goal_logo = (ImageView) v.findViewById(R.id.ball);

								min.setText(c0.getString(3));
								
								// "empt" is the server's marker for an empty field; those fields
								// are hidden rather than shown blank. Columns 11, 10 and 12 are
								// the goal description, scorer and assist.
								if (!c0.getString(11).equals("empt"))
								{
									desc.setText(c0.getString(11));
								}else desc.setVisibility(View.GONE);
								
								if (!c0.getString(10).equals("empt"))
								{
								player.setText(c0.getString(10));
								}else player.setVisibility(View.GONE);
								
								if (!c0.getString(12).equals("empt"))
								{
								assist.setText(c0.getString(12));
								}else assist.setVisibility(View.GONE);

								goal_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								// Only "missgoal" gets the other ball icon; "goal" and "augoal"
								// look the same here.
								if (c0.getString(4).equals("missgoal")) 
								{
									goal_logo.setImageResource(R.drawable.ungoal_ico);
								}else {
									goal_logo.setImageResource(R.drawable.goal_ico);
								}
                        }else if (c0.getString(4).equals("y-card") || c0.getString(4).equals("r-card") || c0.getString(4).equals("yr-card") )
						{
                        	// Card events read the minute from column 3, the player from column 6
                        	// and the description from column 7.
                        	LinearLayout cont = (LinearLayout) v.findViewById(R.id.ev_card);
                        	cont.setVisibility(View.VISIBLE);
                        	
                        	TextView min = (TextView)v.findViewById(R.id.min_card);
							TextView player = (TextView)v.findViewById(R.id.player_card);
							TextView desc = (TextView)v.findViewById(R.id.card_desc);
							
							ImageView card_logo = (ImageView) v.findViewById(R.id.card);

								min.setText(c0.getString(3));
								
								if (!c0.getString(7).equals("empt"))
								{
									desc.setText(c0.getString(7));
								}else desc.setVisibility(View.GONE);
								
								if (!c0.getString(6).equals("empt"))
								{
								player.setText(c0.getString(6));
								}else player.setVisibility(View.GONE);

								card_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								// The three card types map one to one to the three card icons; the
								// last branch is "yr-card".
								if (c0.getString(4).equals("y-card")) 
								{
									card_logo.setImageResource(R.drawable.yellow_card_ico);
								}else if (c0.getString(4).equals("r-card")){
									card_logo.setImageResource(R.drawable.red_card_ico);
								}else{card_logo.setImageResource(R.drawable.red_yellow_card_ico);}
						}else if (c0.getString(4).equals("zam"))
						{
							// Substitutions show the player coming on (column 8) and going off
							// (column 9) without "empt" checks.
							LinearLayout cont = (LinearLayout) v.findViewById(R.id.ev_zam);
							cont.setVisibility(View.VISIBLE);
                        	
                        	TextView min = (TextView)v.findViewById(R.id.min_zam);
                        	TextView player_in = (TextView)v.findViewById(R.id.player_in);
							TextView player_out = (TextView)v.findViewById(R.id.player_out);
							
							ImageView up_logo = (ImageView) v.findViewById(R.id.up);
							ImageView down_logo = (ImageView) v.findViewById(R.id.down);

								min.setText(c0.getString(3));
								
								// The item's sub-layouts start hidden; only the one made visible
								// for the event type shows.
								player_in.setText(c0.getString(8));
								
								player_out.setText(c0.getString(9));

								up_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								up_logo.setImageResource(R.drawable.arrow_up_ico);

								down_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								down_logo.setImageResource(R.drawable.arrow_down_ico);
						}
                        
	        			// Any other type value still adds an item, but with none of its
	        			// sub-layouts made visible.
	        			c0.moveToNext();
                    	}                                                                 
                    }
                    
                    c0.close();
                    db0.close();

    //Таблица со Статистикой
    SQLiteDatabase db00;
    String p_query00;
    
    db00 = dbHelper.getWritableDatabase();
    LinearLayout stats_content = (LinearLayout) findViewById(R.id.stats_content);
    // Ordering by id_stats fixes the display order of the statistics rows.
    p_query00 = "select * from mytable_stats where stage = ? and num = ? order by id_stats";
        Cursor c00 = db00.rawQuery(p_query00, new String[]{stage, num});

                if (c00.moveToFirst() && c00 != null && c00.getCount() > 0) 
                {
                	 // As with events, the container is cleared only when there are rows to
                	 // replace it.
                	 stats_content.removeAllViews();
                	c00.moveToFirst();
                	
                	while (!c00.isAfterLast())                             	
                	{
        	View v;
            // Column 4 holds the server's statistic label in Russian. Each known label maps to a
            // string resource, so the name shows in the app's language; a label not in this chain
            // adds no row.
            if (c00.getString(4).equals("Владение мячом"))
            {
          
            v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
            stats_content.addView(v);
            
            TextView com1_stats = (TextView)v.findViewById(R.id.com1);
            TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
            TextView com2_stats = (TextView)v.findViewById(R.id.com2);
            
            // Columns 3 and 5 are the two teams' values, shown on either side of the name.
            com1_stats.setText(c00.getString(3));
            com2_stats.setText(c00.getString(5));
            stats_name.setText(getString(R.string.ball_pross));
          }else{
        	  
              if (c00.getString(4).equals("Удары"))
              {
            
            v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
            stats_content.addView(v);
            
            TextView com1_stats = (TextView)v.findViewById(R.id.com1);
            TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
            TextView com2_stats = (TextView)v.findViewById(R.id.com2);
            
            com1_stats.setText(c00.getString(3));
            com2_stats.setText(c00.getString(5));
            stats_name.setText(getString(R.string.goal_att));
              }else{
            	  
                  if (c00.getString(4).equals("Удары в створ"))
                  {
                
                v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                stats_content.addView(v);
                
                TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                
                com1_stats.setText(c00.getString(3));
                com2_stats.setText(c00.getString(5));
                stats_name.setText(getString(R.string.shots_on));
                  }else{
                	  
                      if (c00.getString(4).equals("Удары мимо"))
                      {
                    
                    v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                    stats_content.addView(v);
                    
                    TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                    TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                    TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                    
                    com1_stats.setText(c00.getString(3));
                    com2_stats.setText(c00.getString(5));
                    stats_name.setText(getString(R.string.shots_off));
                      }else{
                    	 
                          if (c00.getString(4).equals("Блок-но ударов"))
                          {
                        
                        v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                        stats_content.addView(v);
                        
                        TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                        TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                        TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                        
                        com1_stats.setText(c00.getString(3));
                        com2_stats.setText(c00.getString(5));
                        stats_name.setText(getString(R.string.block_shots));
                          }else{
                        	  
                              if (c00.getString(4).equals("Штрафные"))
                              {
                            
                            v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                            stats_content.addView(v);
                            
                            TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                            TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                            TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                            
                            com1_stats.setText(c00.getString(3));
                            com2_stats.setText(c00.getString(5));
                            stats_name.setText(getString(R.string.free_kick));
                              }else{
                            	      
                                  if (c00.getString(4).equals("Угловые"))
                                  {
                                
                                v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                stats_content.addView(v);
                                
                                TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                
                                com1_stats.setText(c00.getString(3));
                                com2_stats.setText(c00.getString(5));
                                stats_name.setText(getString(R.string.corner_kick));
                                  }else{
                                	  
                                      if (c00.getString(4).equals("Офсайды"))
                                      {
                                    
                                    v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                    stats_content.addView(v);
                                    
                                    TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                    TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                    TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                    
                                    com1_stats.setText(c00.getString(3));
                                    com2_stats.setText(c00.getString(5));
                                    stats_name.setText(getString(R.string.offsides));
                                      }else{
                                    	  
                                          if (c00.getString(4).equals("Вбрасывания"))
                                          {
                                        
                                        v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                        stats_content.addView(v);
                                        
                                        TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                        TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                        TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                        
                                        com1_stats.setText(c00.getString(3));
                                        com2_stats.setText(c00.getString(5));
                                        stats_name.setText(getString(R.string.throw_in));
                                          }else{
                                        	  
                                              if (c00.getString(4).equals("Сэйвы"))
                                              {
                                            
                                            v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                            stats_content.addView(v);
                                            
                                            TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                            TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                            TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                            
                                            com1_stats.setText(c00.getString(3));
                                            com2_stats.setText(c00.getString(5));
                                            stats_name.setText(getString(R.string.goal_saves));
                                              }else{   
                                            	  
                                                  if (c00.getString(4).equals("Фолы"))
                                                  {
                                                
                                                v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                                stats_content.addView(v);
                                                
                                                TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                                TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                                TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                                
                                                com1_stats.setText(c00.getString(3));
                                                com2_stats.setText(c00.getString(5));
                                                stats_name.setText(getString(R.string.fouls));
                                                  }else{  
                                                	  
                                                      if (c00.getString(4).equals("Красные карточки"))
                                                      {
                                                    
                                                    v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                                    stats_content.addView(v);
                                                    
                                                    TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                                    TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                                    TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                                    
                                                    com1_stats.setText(c00.getString(3));
                                                    com2_stats.setText(c00.getString(5));
                                                    stats_name.setText(getString(R.string.red_cards));
                                                      }else{  
                                                    	  
                                                          if (c00.getString(4).equals("Желтые карточки"))
                                                          {
                                                        
                                                        v = getLayoutInflater().inflate(R.layout.item_stats,stats_content,false);
                                                        stats_content.addView(v);
                                                        
                                                        TextView com1_stats = (TextView)v.findViewById(R.id.com1);
                                                        TextView stats_name = (TextView)v.findViewById(R.id.name_stats);
                                                        TextView com2_stats = (TextView)v.findViewById(R.id.com2);
                                                        
                                                        com1_stats.setText(c00.getString(3));
                                                        com2_stats.setText(c00.getString(5));
                                                        stats_name.setText(getString(R.string.yellow_cards));
                                                          }
                                              }
                        }}}}}}}}}}}
                        
        			// An unrecognised label only advances the cursor.
        			c00.moveToNext();
                	}
                }
                c00.close();
                db00.close();
    	
//bets

    		SQLiteDatabase db0000;
        	String p_query0000;
        	 
    		db0000 = dbHelper.getWritableDatabase();
			
    		// Same odds block as update_odds, here drawn from this activity's own views.
    		RelativeLayout bets_content = (RelativeLayout) findViewById(R.id.bets);
	    	p_query0000 = "select * from mytable_bets where stage = ? and num = ?";
			Cursor c0000 = db0000.rawQuery(p_query0000, new String[]{stage, 
					  num});

					if (c0000.moveToFirst() && c0000 != null && c0000.getCount() > 0) 
					{
						bets_content.setVisibility(View.VISIBLE);
						c0000.moveToFirst();

						TextView bet1 = (TextView)findViewById(R.id.bet1);
						TextView betx1 = (TextView)findViewById(R.id.betx1);
						TextView betx = (TextView)findViewById(R.id.betx);
						TextView betx2 = (TextView)findViewById(R.id.betx2);
						TextView bet2 = (TextView)findViewById(R.id.bet2);
						
								bet1.setText(c0000.getString(2));
								betx.setText(c0000.getString(3));
								bet2.setText(c0000.getString(4));
								
								// double-chance odds derived from the 1/X/2 odds
								float m = (1/Float.parseFloat(c0000.getString(2)) + 1/Float.parseFloat(c0000.getString(3)) + 1/Float.parseFloat(c0000.getString(4)));
								// As in update_odds, x1 = 1/(1/o1 + 1/ox) and x2 = 1/(1/ox +
								// 1/o2); odds of 2.00, 3.40 and 3.80 give 1.26 and 1.79.
								float x1 = Float.parseFloat(c0000.getString(4))/(Float.parseFloat(c0000.getString(4)) * m - 1);
								float x2 = Float.parseFloat(c0000.getString(2))/(Float.parseFloat(c0000.getString(2)) * m - 1); 
								
								// Clamps each derived odd to at least 1.02.
								if (x1 < 1.02f) x1 = 1.02f;
								if (x2 < 1.02f) x2 = 1.02f;
								
								DecimalFormat df = new DecimalFormat("#.00");
								
								// Commas from the locale's decimal format are replaced so the odds
								// always show a dot.
								betx1.setText(df.format(x1).replace(",", "."));
								betx2.setText(df.format(x2).replace(",", "."));
					}
						        
					c0000.close();
					db0000.close();	
					
 ///////////////////////////////////////Stats////////////////////////////////////////////////////// 
				LinearLayout stats_bets_content = (LinearLayout) findViewById(R.id.stats_bet);
				// The user percentages use their own cursor and database, opened after the odds
				// ones are closed.
				SQLiteDatabase db_bet = dbHelper.getWritableDatabase();	
				
				String p_query_bet = "select * from mytable_users_bets_stats where stage = ? and num = ?";
				Cursor c_bet = db_bet.rawQuery(p_query_bet, new String[]{stage, 
						  num});

						if (c_bet.moveToFirst() && c_bet != null && c_bet.getCount() > 0) 
						{
							c_bet.moveToFirst();
							stats_bets_content.setVisibility(View.VISIBLE);
							// The shadowless tile joins the odds and percentage blocks when both
							// are shown.
							bets_content.setBackgroundResource(R.drawable.tile_without_shadow);
							
							TextView bet1_stats = (TextView)findViewById(R.id.bet1_stats);
							TextView betx1_stats = (TextView)findViewById(R.id.betx1_stats);
							TextView betx_stats = (TextView)findViewById(R.id.betx_stats);
							TextView betx2_stats = (TextView)findViewById(R.id.betx2_stats);
							TextView bet2_stats = (TextView)findViewById(R.id.bet2_stats);
							
									// Columns 2 to 6 are the 1, X1, X, X2 and 2 shares already
									// rounded by update_users_bets_stats.
									bet1_stats.setText(c_bet.getString(2) + "%");
									betx1_stats.setText(c_bet.getString(3) + "%");
									betx_stats.setText(c_bet.getString(4) + "%");
									betx2_stats.setText(c_bet.getString(5) + "%");
									bet2_stats.setText(c_bet.getString(6) + "%");

						}				        
						c_bet.close();
						db_bet.close();	
	                   
    	        }}catch (Exception e) {}
   }
 }
