/*
 * Runs each MainActivity data refresher against a local HTTP server that serves the JSON and image
 * files under stubs/data, then checks the tables through the value and count helpers in Fixtures.
 * setUp runs AsyncTasks in line and fixes the locale and time zone to US and UTC, so dates and the
 * endpoint choice are predictable; tearDown stops the server and restores both. The tests cover a
 * full update pass, the Russian variants, downloads into the cache, failed and malformed answers,
 * time zone arithmetic, logo cleanup, md5 and round, a schema upgrade, and whole-screen refreshes
 * of MainActivity and MatchActivity.
 */
package com.RenvaNo.ChampionsLeague;

import static com.RenvaNo.ChampionsLeague.Fixtures.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The refreshers against the data server stand-in serving the example data in stubs/data. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    /**
     * Gives each test a fresh directory for custom server files; it is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * Captured when the instance is built, before setUp changes them, so tearDown can restore the
     * JVM-wide defaults that other tests rely on.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        // AsyncTasks now run on the calling thread, so each refresh has finished before the next
        // assertion.
        inline();
        Locale.setDefault(Locale.US);
        // In UTC, timezone() adds no offset, so stored kick-off times equal the served ones.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A new server is started for every test; tearDown stops it so the next test can bind the
        // same port.
        server = serveExample();
    }

    @After
    public void tearDown() {
        server.stop(0);
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Builds the app cache path where downloads are written; for example, "/Logo/northport.png"
     * becomes that file under getCacheDir().
     */
    private static String cache(String path) {
        return app().getCacheDir() + path;
    }

    @Test
    public void updatesFillTheirTablesAsTheJsonSays() {
        MainActivity.update(app());
        // The expected counts and values are those in the example data: 8 teams in mytable and 7
        // matches in mytable2.
        assertEquals(8, count("mytable"));
        assertEquals("http://www.league-data.example/lch1415/logos/northport.png",
                value("select logolink from mytable where country = 'Northport' and isdown = 0"));
        assertEquals("7", value("select pts from mytable where gr = 'a' and position = 1"));

        MainActivity.update2(app());
        assertEquals(7, count("mytable2"));
        // date holds the display text and datetime the sortable "yyyy-MM-dd HH:mm" form of the
        // same kick-off.
        assertEquals("16 September 2014 18:45", value("select date from mytable2 where stage = 'a' and num = 1"));
        assertEquals("2014-09-16 18:45", value("select datetime from mytable2 where stage = 'a' and num = 1"));
        assertEquals("2014-09-17 18:00", value("select datetime from mytable2 where stage = 'b' and num = 2"));

        // Blanking every score and push first shows that update_match writes only the match it is
        // given: a/1 gets 2:1 with push 1, while a/2 keeps -:-.
        db().execSQL("update mytable2 set score = '-:-', push = 0");
        MainActivity.update_match(app(), "a", "1");
        assertEquals("2:1", value("select score from mytable2 where stage = 'a' and num = 1 and push = 1"));
        assertEquals("-:-", value("select score from mytable2 where stage = 'a' and num = 2"));

        MainActivity.update_logos_qu(app());
        assertEquals("http://www.league-data.example/lch1415/logos/harborcity.png",
                value("select url from mytable_logos_qu where name = 'Harbor City' and isdown = 0"));
        MainActivity.update_wins(app());
        assertEquals("Central Stadium", value("select stadium from mytable_wins where com1 = 'Northport' and win = 1"));
        MainActivity.update_apps(app());
        assertEquals("market://details?id=com.example.goalquiz", value("select link_market from mytable_apps where name = 'Goal Quiz'"));
        MainActivity.update_scorers(app());
        assertEquals("J. Carter", value("select name from mytable_scorers where num = 1 and colgouls = '3'"));
        MainActivity.update_stats(app());
        assertEquals(13, count("mytable_stats"));
        MainActivity.update_events(app());
        assertEquals("M. Lane", value("select assist_goal from mytable_events where id_ev = 1"));
        MainActivity.update_bets(app());
        assertEquals("3.40", value("select betx from mytable_bets where stage = 'a' and num = 1"));
        MainActivity.update_online(app());
        assertEquals("67'", value("select time_m from mytable_online where stage = 'b' and num = 1"));

        // a single match's refresh replaces only that match's rows
        db().execSQL("delete from mytable_events where id_ev > 1");
        // Moving one stats row to num 9 takes it out of match a/1; the single refresh rewrites
        // only a/1's rows, so the moved row survives and the total ends at 14, one more than the
        // 13 served.
        db().execSQL("update mytable_stats set num = 9 where id_stats = 1");
        MainActivity.update_events_singl(app(), "a", "1");
        MainActivity.update_stats_singl(app(), "a", "1");
        // Only the event with id 1 was left, and refreshing a/1 restores the 7 served events.
        assertEquals(7, count("mytable_events"));
        assertEquals(14, count("mytable_stats"));
    }

    @Test
    public void aRussianLocaleTakesTheRussianEndpointsAndFields() {
        // Switching to Russian makes the same calls read Russian endpoints and fields, so team
        // names and dates arrive translated.
        Locale.setDefault(new Locale("ru"));
        MainActivity.update(app());
        assertEquals("Нортпорт", value("select country from mytable where gr = 'a' and position = 1"));
        MainActivity.update2(app());
        assertEquals("16 Сентября 2014 18:45", value("select date from mytable2 where stage = 'a' and num = 1"));
        // The display date is translated, but datetime keeps the same numeric form in both
        // languages.
        assertEquals("2014-09-16 18:45", value("select datetime from mytable2 where stage = 'a' and num = 1"));
        MainActivity.update_match(app(), "qf", "2");
        assertEquals("Харбор Сити", value("select comm1 from mytable2 where stage = 'qf' and num = 2"));
        MainActivity.update_events(app());
        assertEquals(2, count("mytable_events"));
        MainActivity.update_events_singl(app(), "a", "1");
        assertEquals("Дж. Картер", value("select player_goal from mytable_events where id_ev = 1"));
        MainActivity.update_scorers(app());
        assertEquals("Нортпорт", value("select club from mytable_scorers where name = 'Дж. Картер'"));
        MainActivity.update_wins(app());
        assertEquals("Центральный стадион", value("select stadium from mytable_wins where com1 = 'Нортпорт'"));
        MainActivity.update_logos_qu(app());
        assertEquals(1, count("mytable_logos_qu where name = 'Харбор Сити'"));
        MainActivity.update_apps(app());
        assertEquals(1, count("mytable_apps where name = 'Таймер матча'"));
    }

    @Test
    public void downloadsStoreTheFilesAndMarkTheirRows() throws Exception {
        MainActivity.update(app());
        MainActivity.download_foto(app());
        // After a download, the column holds the cached file path instead of the web address, and
        // isdown becomes 1.
        assertEquals(cache("/Logo/northport.png"), value("select logolink from mytable where country = 'Northport' and isdown = 1"));
        // Compares the bytes of the cached file with the served file, so the download is checked
        // for an exact copy.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/lch1415/logos/northport.png").toPath()),
                Files.readAllBytes(new File(cache("/Logo/northport.png")).toPath()));
        // a logo already in the cache is taken as downloaded
        MainActivity.update(app());
        assertEquals(8, count("mytable where isdown = 1"));

        MainActivity.update_logos_qu(app());
        MainActivity.download_foto2(app());
        // The qualifier logos go to the same Logo folder as the team logos.
        assertEquals(cache("/Logo/harborcity.png"), value("select url from mytable_logos_qu where isdown = 1"));

        MainActivity.update_wins(app());
        // Before the downloads, one wins row is still waiting for its second logo.
        assertEquals(1, count("mytable_wins where isdown2 = 0"));
        MainActivity.download_logo_wins(app(), 1);
        MainActivity.download_logo_wins(app(), 2);
        assertEquals(cache("/Logo/oldfield.png"), value("select logolink2 from mytable_wins where num = 1 and isdown2 = 1"));
        assertTrue(new File(cache("/Logo/oldfield.png")).isFile());

        MainActivity.update_apps(app());
        MainActivity.download_logo(app());
        assertEquals(cache("/myapps/goalquiz.png"), value("select logolink from mytable_apps where name = 'Goal Quiz' and isdown = 1"));
        assertTrue(new File(cache("/myapps/matchtimer.png")).isFile());
    }

    /**
     * Covers two cases: a server that cannot be reached, and answers that are broken or missing
     * fields.
     */
    @Test
    public void aFailedOrMalformedAnswerKeepsOrClearsAsEachMethodSays() throws Exception {
        MainActivity.update(app());
        MainActivity.update_scorers(app());
        MainActivity.update_events(app());
        insert("mytable_events", "id_ev", 9, "stage", "b", "num", 1, "time", "5'", "type", "goal", "com", 1);
        // With the server stopped, every request fails.
        server.stop(0);
        MainActivity.update(app());
        MainActivity.update_scorers(app());
        // A failed request leaves mytable and mytable_scorers as they were: 8 and 3 rows.
        assertEquals(8, count("mytable"));
        assertEquals(3, count("mytable_scorers"));

        File data = tmp.newFolder("data");
        new File(data, "lch1415").mkdir();
        // groupup.json is not JSON, while the scorers and events files are valid JSON arrays whose
        // rows carry only a few fields.
        Files.write(new File(data, "lch1415/groupup.json").toPath(), "no json".getBytes());
        Files.write(new File(data, "lch1415/scorers_parse.json").toPath(), "[{\"num\": 1}]".getBytes());
        Files.write(new File(data, "lch1415/events_parse.json").toPath(), "[{\"id_ev\": 1, \"stage\": \"a\", \"num\": 1}]".getBytes());
        // The stopped server is replaced; tearDown stops this new one.
        server = serve(data);
        MainActivity.update(app());
        // An answer that cannot be parsed leaves the 8 existing teams in place.
        assertEquals(8, count("mytable"));
        MainActivity.update_scorers(app());
        // A parseable answer whose rows lack fields clears the scorers table to 0 rows.
        assertEquals(0, count("mytable_scorers"));
        MainActivity.update_events_singl(app(), "a", "1");
        // The a/1 refresh deletes only stage a rows; the b/1 event inserted by hand survives.
        assertEquals(0, count("mytable_events where stage = 'a'"));
        assertEquals(1, count("mytable_events where stage = 'b'"));
    }

    @Test
    public void timezoneShiftsTheKickOffIntoTheLocalZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
        // Adding Moscow's three hours to 30 September 22:45 crosses midnight and the month, giving
        // 1 October 01:45. The global fields then hold month index 9 (October when January is 0),
        // day 1 and hour 1.
        assertEquals("1 October 2014 01:45", MainActivity.timezone(30, "September", "2014", 22, "45"));
        assertEquals(9, MainActivity.indmonth);
        assertEquals(1, MainActivity.day_gl);
        assertEquals(1, MainActivity.hour_gl);
        // A minutes value of "--" passes through unchanged while the hour still shifts: 4 + 3 = 7.
        assertEquals("5 May 2015 07:--", MainActivity.timezone(5, "May", "2015", 4, "--"));
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // Kolkata is five and a half hours ahead: 18:45 plus 5:30 is 00:15 on the next day, so
        // min_gl is 15.
        assertEquals("17 September 2014 00:15", MainActivity.timezone(16, "September", "2014", 18, "45"));
        assertEquals(15, MainActivity.min_gl);
    }

    @Test
    public void isFotoDeletesOnlyLogosThatNoTableRefersTo() throws Exception {
        File logos = new File(cache("/Logo"));
        logos.mkdirs();
        String[] names = {"team.png", "final.png", "other.png", "stale.png"};
        // One-byte files are enough, since only whether each file exists is checked.
        for (String name : names) Files.write(new File(logos, name).toPath(), new byte[]{1});
        insert("mytable", "country", "Northport", "gr", "a", "logolink", cache("/Logo/team.png"), "isdown", 1);
        insert("mytable_wins", "num", 1, "logolink2", cache("/Logo/final.png"), "isdown2", 1);
        insert("mytable_logos_qu", "id", 1, "name", "Harbor City", "url", cache("/Logo/other.png"), "isdown", 1);
        // team.png, final.png and other.png are referenced from mytable, mytable_wins and
        // mytable_logos_qu respectively; stale.png is referenced by none of them.
        MainActivity.is_foto(app());
        assertTrue(new File(logos, "team.png").exists());
        assertTrue(new File(logos, "final.png").exists());
        assertTrue(new File(logos, "other.png").exists());
        assertFalse(new File(logos, "stale.png").exists());
    }

    @Test
    public void md5AndRoundGiveTheirTexts() {
        // The input "abc" is the standard MD5 test vector, expected here as lowercase hexadecimal.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MainActivity.md5("abc"));
        assertEquals("2.35", MainActivity.round(2.345f, 2));
    }

    @Test
    public void anUpgradeRebuildsTheCachedTablesAndKeepsTheFavourites() {
        insert("mytable_fav", "team", "Northport");
        insert("mytable_users_bets_stats", "stage", "a", "num", 1, "bet1", "50.0");
        MainActivity.update(app());
        // Upgrading from 22 to 23 empties the data tables and user bet statistics but keeps
        // mytable_fav.
        new DBHelper(app()).onUpgrade(db(), 22, 23);
        assertEquals(0, count("mytable"));
        assertEquals(0, count("mytable_users_bets_stats"));
        assertEquals(1, count("mytable_fav"));
        // The emptied mytable can be refilled by a normal update after the upgrade.
        MainActivity.update(app());
        assertEquals(8, count("mytable"));
    }

    @Test
    public void parseSeverStoresTheServerAddress() {
        MainActivity.parse_sever(app());
        // The address is read from the my_score preferences under the key "server".
        assertEquals("http://www.stats-feed.example/lch1415/", app().getSharedPreferences("my_score", 0).getString("server", null));
    }

    @Test
    public void theMainScreensStartRefreshesAllData() {
        // setup() runs the activity through onCreate, onStart and onResume; idling the main looper
        // then lets the posted refresh work and downloads finish.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(8, count("mytable where isdown = 1"));
        assertEquals(7, count("mytable2"));
        assertEquals(1, count("mytable_logos_qu where isdown = 1"));
        assertEquals(1, count("mytable_online"));
        assertEquals(3, count("mytable_scorers"));
        assertEquals(13, count("mytable_stats"));
        assertEquals(7, count("mytable_events"));
        assertEquals(2, count("mytable_bets"));
        assertEquals(2, count("mytable_wins where isdown1 = 1 and isdown2 = 1"));
        assertEquals(2, count("mytable_apps where isdown = 1"));
        // Counts every logo file written to the Logo cache folder by the start-up pass.
        assertEquals(10, new File(cache("/Logo")).list().length);
    }

    @Test
    public void theMatchPagesRefreshFillsItsTablesAndViews() {
        Intent intent = new Intent(app(), MatchActivity.class).putExtra("stage", "a").putExtra("num", "1");
        MatchActivity a = Robolectric.buildActivity(MatchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Opening one match fetches only that match, so mytable2 holds a single row.
        assertEquals(1, count("mytable2"));
        assertEquals(7, count("mytable_events"));
        assertEquals(13, count("mytable_stats"));
        assertEquals(1, count("mytable_bets"));
        assertEquals(1, count("mytable_online"));
        assertEquals("10.0", value("select betx1 from mytable_users_bets_stats where stage = 'a' and num = 1"));

        assertEquals("Northport", ((TextView) a.findViewById(R.id.com1)).getText().toString());
        assertEquals("2:1", ((TextView) a.findViewById(R.id.score)).getText().toString().trim());
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.match_content)).getChildCount());
        assertEquals(13, ((ViewGroup) a.findViewById(R.id.stats_content)).getChildCount());
        assertEquals("1.85", ((TextView) a.findViewById(R.id.bet1)).getText().toString());
        assertEquals("50.0%", ((TextView) a.findViewById(R.id.bet1_stats)).getText().toString());
        // The latest toast is in English because setUp fixed the locale to US.
        assertEquals("Data updated", ShadowToast.getTextOfLatestToast());
    }
}
