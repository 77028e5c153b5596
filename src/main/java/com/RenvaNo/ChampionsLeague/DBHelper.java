/*
 * Creates and versions the app's local SQLite database, "myDB", which caches competition data and
 * keeps the user's favourite teams. On first open, Android's SQLiteOpenHelper calls onCreate,
 * which builds every table in one pass. When the stored schema version is lower than 22, it calls
 * onUpgrade instead. onUpgrade drops all cached tables except mytable_fav and then reruns
 * onCreate. As a result, an upgrade empties every cached table while keeping the favourites.
 */
package com.RenvaNo.ChampionsLeague;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context ctx) {
        // The application context is passed so the helper does not hold on to an Activity. Raising
        // the version number 22 makes every existing install run onUpgrade on its next open.
        super(ctx.getApplicationContext(), "myDB", null, 22);
    }
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isOpen()) {
            db = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
        }
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Matches are identified by a stage and num pair: mytable2 has one fixture row per pair,
        // and the odds, live-score, stats, events and bet-share tables refer to a fixture by the
        // same pair. mytable2.datetime is filled with the insertion time when no value is
        // supplied, and FavoritesActivity sorts and compares fixtures on it. mytable_fav uses IF
        // NOT EXISTS because onUpgrade keeps that table and calls this method again.
        try {
            //  все таблица команд
            db.execSQL("create table mytable ("
                    + "position integer,"
                    + "country text,"
                    + "gr text,"
                    + "mp integer,"
                    + "won integer,"
                    + "draw integer,"
                    + "lost integer,"
                    + "gf integer,"
                    + "ga integer,"
                    + "pts integer,"
                    + "logolink text,"
                    + "isdown integer" + ");");
            //  все таблица календаря, сетки
            db.execSQL("create table mytable2 ("
                    + "stage text,"
                    + "num integer,"
                    + "stadium text,"
                    + "date text,"
                    + "comm1 text,"
                    + "score text,"
                    + "comm2 text,"
                    + "push integer,"
                    + "datetime DATETIME DEFAULT CURRENT_TIMESTAMP" + ");");
            // таблица, где есть команды по која стоит like
            db.execSQL("CREATE TABLE IF NOT EXISTS mytable_fav (" + "team text" + ");");
            // таблица с коэффициентами
            db.execSQL("create table mytable_bets ("
                    + "stage text,"
                    + "num integer,"
                    + "bet1 text,"
                    + "betx text,"
                    + "bet2 text" + ");");
            // таблица с счетами реального времени
            db.execSQL("create table mytable_online ("
                    + "stage text,"
                    + "num integer,"
                    + "time_m text,"
                    + "score text" + ");");
            // таблица статистики матча
            db.execSQL("create table mytable_stats ("
                    + "id_stats integer,"
                    + "stage text,"
                    + "num integer,"
                    + "statscom1 text,"
                    + "statsname text,"
                    + "statscom2 text" + ");");
            // таблица событий матча
            db.execSQL("create table mytable_events ("
                    + "id_ev integer,"
                    + "stage text,"
                    + "num integer,"
                    + "time text,"
                    + "type text,"
                    + "com integer,"
                    + "player_card text,"
                    + "desc_card text,"
                    + "player_in text,"
                    + "player_out text,"
                    + "player_goal text,"
                    + "desc_goal text,"
                    + "assist_goal text" + ");");
            // таблица бобмардиров
            db.execSQL("create table mytable_scorers ("
                    + "num integer,"
                    + "name text,"
                    + "club text,"
                    + "colmatches text,"
                    + "colgouls text" + ");");
            // таблица app
            db.execSQL("create table mytable_apps ("
                    + "name text,"
                    + "link_http text,"
                    + "link_market text,"
                    + "logolink text,"
                    + "isdown integer" + ");");
            // таблица победителей
            db.execSQL("create table mytable_wins ("
                    + "num integer,"
                    + "win integer,"
                    + "years text,"
                    + "logolink1 text,"
                    + "com1 text,"
                    + "score text,"
                    + "com2 text,"
                    + "logolink2 text,"
                    + "stadium text,"
                    + "isdown1 integer,"
                    + "isdown2 integer" + ");");
            // таблица логотипов
            db.execSQL("create table mytable_logos_qu ("
                    + "id integer,"
                    + "name text,"
                    + "url text,"
                    + "isdown integer" + ");");
            // таблица долей ставок пользователей
            db.execSQL("create table mytable_users_bets_stats ("
                    + "stage text,"
                    + "num integer,"
                    + "bet1 text,"
                    + "betx1 text,"
                    + "betx text,"
                    + "betx2 text,"
                    + "bet2 text" + ");");
            // This is logged only when every CREATE statement has succeeded.
            Log.d("Endcreate", "end");
        } catch (Exception e) {
            // Any exception is printed and not rethrown, so a failing statement leaves the tables
            // after it uncreated while onCreate still returns normally.
            e.printStackTrace();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table from onCreate is dropped except mytable_fav, so favourite teams survive an
        // upgrade while all cached data is lost and must be loaded again.
        db.execSQL("DROP TABLE IF EXISTS mytable");
        db.execSQL("DROP TABLE IF EXISTS mytable2");
        db.execSQL("DROP TABLE IF EXISTS mytable_online");
        db.execSQL("DROP TABLE IF EXISTS mytable_stats");
        db.execSQL("DROP TABLE IF EXISTS mytable_bets");
        db.execSQL("DROP TABLE IF EXISTS mytable_events");
        db.execSQL("DROP TABLE IF EXISTS mytable_scorers");
        db.execSQL("DROP TABLE IF EXISTS mytable_logos_qu");
        db.execSQL("DROP TABLE IF EXISTS mytable_apps");
        db.execSQL("DROP TABLE IF EXISTS mytable_wins");
        db.execSQL("DROP TABLE IF EXISTS mytable_users_bets_stats");
        Log.d("Up", "kolll");
        // This recreates the dropped tables; the kept mytable_fav is skipped by its IF NOT EXISTS
        // clause instead of failing.
        onCreate(db);
    }
}
