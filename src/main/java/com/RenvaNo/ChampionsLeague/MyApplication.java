/*
 * Keeps a cache of one analytics Tracker per TrackerName and creates each one on first request
 * from the enum constant's name. The method is synchronized, so two screens asking at the same
 * moment cannot both create a tracker.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands each screen its analytics tracker, one per tracker name.
 */
public class MyApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
		}
		return mTrackers.get(trackerId);
	}
}
