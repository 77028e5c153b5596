package com.RenvaNo.ChampionsLeague;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import dataserver.DataServer;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests share: the app's database, the network state and background work run in line. */
final class Fixtures {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SQLiteDatabase db() {
        // A new helper on every call.
        return new DBHelper(app()).getWritableDatabase();
    }

    /** Inserts a row given as column, value, column, value ... */
    static void insert(String table, Object... kv) {
        ContentValues cv = new ContentValues();
        // Every value is stored as text. kv must have an even length, or kv[i + 1] throws.
        for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
        db().insert(table, null, cv);
    }

    /** A match of mytable2: stage, num, comm1, score, comm2, datetime, push. */
    static void match(String stage, int num, String comm1, String score, String comm2, String datetime, int push) {
        // date and datetime both get the same yyyy-MM-dd HH:mm text, and stadium is always Park.
        insert("mytable2", "stage", stage, "num", num, "stadium", "Park", "date", datetime, "comm1", comm1,
                "score", score, "comm2", comm2, "push", push, "datetime", datetime);
    }

    /** The first column of the first row the query gives, or null. */
    static String value(String sql, String... args) {
        Cursor c = db().rawQuery(sql, args);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    static int count(String table) {
        // table may carry a where clause, for example "mytable where isdown = 1".
        return Integer.parseInt(value("select count(*) from " + table));
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The data server stand-in on port 80, where the hosts file points the app's hosts. */
    static HttpServer serve(File data) throws IOException {
        return DataServer.start(data, 80);
    }

    static HttpServer serveExample() throws IOException {
        return serve(new File("stubs/data"));
    }

    static void inline() {
        // AsyncTask bodies run on the calling thread instead of a pool.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }
}
