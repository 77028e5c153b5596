/*
 * Android service that, on each start command after its first, checks the match schedule in
 * mytable2 and posts notifications. When the device is online, a worker thread finds matches that
 * began between five hours and 105 minutes ago and are still unscored or have push 2 or 3. For
 * each such match with status 0, 2 or 3 it runs a DownloadTask and blocks on it, then rereads the
 * match and notifies if the status column changed. Whether online or not, it then notifies for
 * unscored matches starting in the next 2 to 18 minutes. Both queries can be narrowed to the teams
 * in mytable_fav. The static notId numbers every notification and is reset to 1 by onCreate.
 */
package com.RenvaNo.ChampionsLeague;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutionException;

public class TestService extends Service {
	/**
	 * Replaced by a new helper on each run of the worker thread; static, so it is shared by every
	 * instance and thread.
	 */
	static DBHelper dbHelper;
	/**
	 * Last notification id used; each notification adds one before posting, so the first one after
	 * onCreate gets id 2.
	 */
	public static int notId = 1;
	/**
	 * False until the first onStartCommand after onCreate; that call only sets it, so the check
	 * job runs from the second start command on.
	 */
	boolean flgl = false;
	/**
	 * DownloadTask most recently started by the worker; tim() polls it and sets it to null once it
	 * has finished.
	 */
	static DownloadTask dt;

	/**
	 * Polls dt about every two seconds (a one-second timer, then a one-second sleep, then a fresh
	 * timer), stopping when dt is null or has finished.
	 */
	public static void tim() {
		new CountDownTimer(1000, 1000) {
			// обратный отсчет
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				if (dt == null) {
					return;
				}
				if (dt.getStatus() == AsyncTask.Status.FINISHED) {
					dt = null;
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				tim();
			}
		}.start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound; any bind request throws.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public void onCreate() {

		// Each new instance numbers notifications from 1 again and skips the job on its first
		// start command.
		notId = 1;
		flgl = false;
		super.onCreate();

	}

	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressLint("ShowToast")
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		// Keys read here: onoff (default 1) switches the job on; fav equal to 1 (default 2) limits
		// both queries to favourite teams.
		final SharedPreferences settings = getApplicationContext()
				.getSharedPreferences("my_push", Context.MODE_PRIVATE);

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// Checked once per start command; when false, only the match-start part of the job runs.
		final boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnectedOrConnecting();

		// Needs both an earlier start command and notifications switched on, otherwise no thread
		// is started.
		if ((flgl == true) && (settings.getInt("onoff", 1) == 1)) {

			// The whole job, its database work and the blocking get() below, runs on the background
			// thread, so the main thread is never held up.
			Runnable runnable = new Runnable() {
				public void run() {

					dbHelper = new DBHelper(getApplicationContext());

					// здесь загружаем с текущим датой актуальные
					// данные в database!!!!!!!!!!!!!!!!!!!!!!!!!
					
					if (isConnected) {
						// True only for the first DownloadTask of this run; set to false after it.
						Boolean flupdata = true;
						// Matches that kicked off between 5 hours and 105 minutes ago in local
						// time (at 23:00 that is 18:00 to 21:15) and either have no score yet or
						// have push 2 or 3.
						String p_query = "select * from mytable2 where (datetime BETWEEN datetime('now','-5 hour','localtime') AND datetime('now','-105 minute','localtime')) "
								+ "and (score = '-:-' or push = '2' or push = '3')";
						ArrayList<String> favArgs = new ArrayList<String>();
						// With two favourites A and B the loop appends " and ((comm1 = ? or comm2
						// = ?) or (comm1 = ? or comm2 = ?))" and binds A, A, B, B in that order.
						// If mytable_fav is empty, nothing is appended and no args are bound, so
						// the query is not filtered.
						if (settings.getInt("fav", 2) == 1) {
							SQLiteDatabase db0 = dbHelper.getWritableDatabase();
							String p_query0 = "select team from mytable_fav ORDER BY team";
							Cursor c0 = db0.rawQuery(p_query0, null);
							if (c0.moveToFirst() && c0 != null && c0.getCount() > 0) {
								c0.moveToFirst();
								String temp = " and (";
								Boolean fltemp = true;
								while (!c0.isAfterLast()) {
									if (fltemp) {
											temp = temp + "(comm1 = ? or comm2 = ?)";
											fltemp = false;
									} else {
										temp = temp + " or (comm1 = ? or comm2 = ?)";
									}
									favArgs.add(String.valueOf(c0.getString(0)));
									favArgs.add(String.valueOf(c0.getString(0)));
									c0.moveToNext();
									// The closing bracket and the append happen only after the
									// last team, so the clause is added whole or not at all.
									if (c0.isAfterLast()) {
										temp = temp + ")";
										p_query = p_query + temp;
									}
								}
							}
							c0.close();
							db0.close();
						}
						// Appended after the favourites clause so that clause stays inside the
						// WHERE part.
						p_query = p_query + " ORDER BY datetime";
						SQLiteDatabase db = dbHelper
								.getWritableDatabase();
						Cursor c = db.rawQuery(p_query,
								favArgs.toArray(new String[0]));
						c.moveToFirst();
						if (c.moveToFirst() && c != null
								&& c.getCount() > 0) {
							do {
								// Column 7 is the push status; rows already at 1 are not
								// downloaded again.
								if (c.getInt(7) == 0 || c.getInt(7) == 2 || c.getInt(7) == 3) {
									dt = new DownloadTask(
											getApplicationContext(),
											c.getString(0), c
													.getString(1),
											flupdata);
									try {
										// get() blocks this worker until the download ends, so the
										// reread below sees its result; an interrupted or failed
										// task is only logged and the loop goes on to the next
										// match.
										dt.execute()
												.get();
									} catch (InterruptedException e) {
										e.printStackTrace();
									} catch (ExecutionException e) {
										e.printStackTrace();
									}
									flupdata = false;
									// A helper of its own, so closing db1 leaves db and
									// its cursor c open.
									SQLiteDatabase db1 = new DBHelper(
											getApplicationContext()).getWritableDatabase();
									// Finds the same match again by stage and the two team columns
									// (0, 4 and 6) of the row in c.
									String p_query1 = "select * from mytable2 where stage = ?"
											+ " and comm1 = ?"
											+ " and comm2 = ?";
									Cursor c1 = db1.rawQuery(p_query1,
											new String[] {
													String.valueOf(c.getString(0)),
													String.valueOf(c.getString(4)),
													String.valueOf(c.getString(6)) });
									if (c1.moveToFirst() && c1 != null
											&& c1.getCount() > 0) {
										c1.moveToFirst();
										while (!c1.isAfterLast()) {

											// Compares the status just reread in c1 with the one c
											// held before the download. A new 1 from 0, 2 or 3
											// posts the final score, a new 2 from 0 or 3 posts
											// extra time, and a new 3 from 0 or 2 posts penalties.
											// An unchanged status posts nothing.
											if ((c1.getInt(7) == 1)
													&& ((c.getInt(7) == 0)
															|| c.getInt(7) == 2 || c
															.getInt(7) == 3)) {
												
												final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
														getApplicationContext())
														.setSmallIcon(
																R.drawable.icon)
														.setContentTitle(
																getString(R.string.finalscore))
														.setDefaults(
																Notification.DEFAULT_SOUND
																		| Notification.DEFAULT_VIBRATE)
														.setAutoCancel(
																true)
														
														.setContentText(
																c1.getString(4)
																		+ " "
																		+ c1.getString(5)
																		+ " "
																		+ c1.getString(6));

												// Extras stage and num come from columns 0 and 1,
												// and CLEAR_TOP brings back an existing MainActivity
												// in the task instead of stacking another.
												Intent resultIntent = new Intent(
														getApplicationContext(),
														MainActivity.class);
												resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												resultIntent.putExtra(
														"stage",
														c1.getString(0));
												resultIntent
														.putExtra(
																"num",
																c1.getString(1));

												// Adds the parents declared for MainActivity beneath
												// the result intent, so Back from the opened screen
												// follows that chain.
												TaskStackBuilder stackBuilder = TaskStackBuilder
														.create(getApplicationContext());
												stackBuilder
														.addParentStack(MainActivity.class);
												stackBuilder
														.addNextIntent(resultIntent);
												PendingIntent resultPendingIntent = stackBuilder
														.getPendingIntent(
																notId + 1,
																PendingIntent.FLAG_UPDATE_CURRENT);
												mBuilder.setContentIntent(resultPendingIntent);
												NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
												// Each notification takes a fresh id so earlier ones
												// stay visible, and the same number as the request
												// code of its own PendingIntent, so each tap opens
												// its own match.
												notId = notId + 1;
												mNotificationManager.notify(
														notId, mBuilder.build());

											} else if ((c1.getInt(7) == 2)
													&& ((c.getInt(7) == 0)
															|| c.getInt(7) == 3)) {
												
												final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
														getApplicationContext())
														.setSmallIcon(
																R.drawable.icon)
														.setContentTitle(
																getString(R.string.gotoextra))
														.setDefaults(
																Notification.DEFAULT_SOUND
																		| Notification.DEFAULT_VIBRATE)
														.setAutoCancel(
																true)
														
														.setContentText(
																c1.getString(4)
																		+ " "
																		+ c1.getString(5)
																		+ " "
																		+ c1.getString(6));

												Intent resultIntent = new Intent(
														getApplicationContext(),
														MainActivity.class);
												resultIntent
														.putExtra(
																"stage",
																c1.getString(0));
												resultIntent
														.putExtra(
																"num",
																c1.getString(1));
												resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												TaskStackBuilder stackBuilder = TaskStackBuilder
														.create(getApplicationContext());
												stackBuilder
														.addParentStack(MainActivity.class);
												stackBuilder
														.addNextIntent(resultIntent);
												PendingIntent resultPendingIntent = stackBuilder
														.getPendingIntent(
																notId + 1,
																PendingIntent.FLAG_UPDATE_CURRENT);
												mBuilder.setContentIntent(resultPendingIntent);
												NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
												notId = notId + 1;
												mNotificationManager.notify(
														notId, mBuilder.build());

											} else if ((c1.getInt(7) == 3)
													&& ((c.getInt(7) == 0)
															|| c.getInt(7) == 2)) {
												
												final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
														getApplicationContext())
														.setSmallIcon(
																R.drawable.icon)
														.setContentTitle(
																getString(R.string.gotopenalty))
														.setDefaults(
																Notification.DEFAULT_SOUND
																		| Notification.DEFAULT_VIBRATE)
														.setAutoCancel(
																true)
														
														.setContentText(
																c1.getString(4)
																		+ " "
																		+ c1.getString(5)
																		+ " "
																		+ c1.getString(6));

												Intent resultIntent = new Intent(
														getApplicationContext(),
														MainActivity.class);
												resultIntent
														.putExtra(
																"stage",
																c1.getString(0));
												resultIntent
														.putExtra(
																"num",
																c1.getString(1));
												resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												TaskStackBuilder stackBuilder = TaskStackBuilder
														.create(getApplicationContext());
												stackBuilder
														.addParentStack(MainActivity.class);
												stackBuilder
														.addNextIntent(resultIntent);
												PendingIntent resultPendingIntent = stackBuilder
														.getPendingIntent(
																notId + 1,
																PendingIntent.FLAG_UPDATE_CURRENT);
												mBuilder.setContentIntent(resultPendingIntent);
												NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
												notId = notId + 1;
												mNotificationManager.notify(
														notId, mBuilder.build());
											}
											c1.moveToNext();
										}

									}

									c1.close();
									db1.close();
								}
							} while (c.moveToNext());
						}
						c.close();
						db.close();

					}

					// This reminder runs even offline, using only data already stored.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Calendar cal18 = Calendar.getInstance();
					cal18.add(Calendar.MINUTE, 18);
					Calendar cal2 = Calendar.getInstance();
					cal2.add(Calendar.MINUTE, 2);
					// Compared as text against the datetime column; in this fixed-width layout,
					// text order is the same as time order. At 20:00 the window runs from 20:02 to
					// 20:18 today, with both ends excluded.
					String today_18m = sdf.format(cal18.getTime());
					String today_2m = sdf.format(cal2.getTime());
					// Only matches with no score yet; the time bounds go into the SQL text, while
					// team names are passed as bound args.
					String p_query00 = "select * from mytable2 where (datetime > '"
							+ today_2m
							+ "' AND datetime < '"
							+ today_18m + "')  and score = '-:-'";
					ArrayList<String> favArgs00 = new ArrayList<String>();
					// Same favourites filter as the one above, built into its own arg list.
					if (settings.getInt("fav", 2) == 1) {
						SQLiteDatabase db0 = dbHelper.getWritableDatabase();
						String p_query0 = "select team from mytable_fav ORDER BY team";
						Cursor c0 = db0.rawQuery(p_query0, null);
						if (c0.moveToFirst() && c0 != null && c0.getCount() > 0) {
							c0.moveToFirst();
							String temp = " and (";
							Boolean fltemp = true;
							while (!c0.isAfterLast()) {
								if (fltemp) {
										temp = temp + "(comm1 = ? or comm2 = ?)";
										fltemp = false;
								} else {
									temp = temp + " or (comm1 = ? or comm2 = ?)";
								}
								favArgs00.add(String.valueOf(c0.getString(0)));
								favArgs00.add(String.valueOf(c0.getString(0)));
								c0.moveToNext();
								if (c0.isAfterLast()) {
									temp = temp + ")";
									p_query00 = p_query00 + temp;
								}
							}
						}
						c0.close();
						db0.close();
					}

					SQLiteDatabase db00 = dbHelper
							.getWritableDatabase();
					Cursor c00 = db00.rawQuery(p_query00,
							favArgs00.toArray(new String[0]));
					Log.d("tagt", "on");
					if (c00.moveToFirst() && c00 != null
							&& c00.getCount() > 0) {
						c00.moveToFirst();
						while (!c00.isAfterLast()) {
							
							// The text reads "comm1 - comm2,  " followed by column 3 of the match.
							final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
									getApplicationContext())
									.setSmallIcon(R.drawable.icon)
									.setContentTitle(
											getString(R.string.matchstart))
									.setDefaults(
											Notification.DEFAULT_SOUND
													| Notification.DEFAULT_VIBRATE)
									.setAutoCancel(true)
									
									.setContentText(
											c00.getString(4)
													+ " - "
													+ c00.getString(6)
													+ ",  "
													+ c00.getString(3));

							Intent resultIntent = new Intent(
									getApplicationContext(),
									MainActivity.class);
							resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							resultIntent.putExtra("stage",
									c00.getString(0));
							resultIntent.putExtra("num",
									c00.getString(1));

							TaskStackBuilder stackBuilder = TaskStackBuilder
									.create(getApplicationContext());
							stackBuilder
									.addParentStack(MainActivity.class);
							stackBuilder.addNextIntent(resultIntent);
							PendingIntent resultPendingIntent = stackBuilder
									.getPendingIntent(notId + 1,
											PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(resultPendingIntent);
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							notId = notId + 1;
							mNotificationManager.notify(notId,
									mBuilder.build());

							c00.moveToNext();

						}
					}
					c00.close();
					db00.close();

				}

			};

			// A new thread is started for each start command that passes the check above.
			Thread myThread = new Thread(runnable);
			myThread.start();

		}

		// Only the first call changes the flag; later calls leave it true.
		if (!flgl) {
			flgl = true;

		}
		// The restart mode is whatever Service returns by default.
		return super.onStartCommand(intent, flags, startId);

	}

}
