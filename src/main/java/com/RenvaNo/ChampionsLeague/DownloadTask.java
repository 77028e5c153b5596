/*
 * Runs MainActivity.update_match for one stage and num pair off the UI thread, then runs
 * MainActivity.update_online only when mFl is true; the URL arguments are ignored, null is
 * returned and nothing happens on completion.
 */
package com.RenvaNo.ChampionsLeague;

import android.content.Context;
import android.os.AsyncTask;

class DownloadTask extends AsyncTask<String, Void, String> {
    Context mContext;
    String mStage;
    String mNum;
    Boolean mFl;
    public DownloadTask(Context mContext, String mStage, String mNum, Boolean mFl) {
        this.mContext = mContext;
        this.mStage = mStage;
        this.mNum = mNum;
        this.mFl = mFl;
    }
    @Override
    protected String doInBackground(String... sUrl) {
        MainActivity.update_match(mContext, mStage, mNum);
        if (mFl) {
            MainActivity.update_online(mContext);
        }
        return null;
    }
    @Override
    protected void onPostExecute(String response) {
    }
}
