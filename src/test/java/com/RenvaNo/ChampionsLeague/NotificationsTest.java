/*
 * Drives TestService through two start commands against a local server whose match results are
 * written in setUp, then reads what the NotificationManager has shown. Each test seeds mytable2
 * with kick-off times computed from the current clock, so the service sees those matches as
 * finished or about to start. The tests cover final-score, extra-time, penalty and kick-off
 * notifications, the favourites and on/off preferences, where tapping a notification leads, and
 * tim clearing a finished download task.
 */
package com.RenvaNo.ChampionsLeague;

import static com.RenvaNo.ChampionsLeague.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** TestService against the data server stand-in, with matches written relative to now. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        inline();
        Locale.setDefault(Locale.US);
        File data = tmp.newFolder("data");
        new File(data, "lch1415").mkdir();
        // Every served row has the same stage and date; only num, the teams, the score and push
        // differ.
        String row = "{\"stage\": \"a\", \"num\": %d, \"stadium\": \"Park\", \"day\": 16, \"month\": \"September\", "
                + "\"year\": \"2014\", \"hour\": 18, \"minutes\": \"45\", \"comm1\": \"%s\", \"score\": \"%s\", \"comm2\": \"%s\", \"push\": %d}";
        // The served results a/1 2:1 with push 1, a/2 1:1 with push 2 and a/3 3:3 with push 3
        // match the final-score, extra-time and penalty tests below.
        String matches = "[" + String.format(row, 1, "Northport", "2:1", "Eastvale", 1) + ","
                + String.format(row, 2, "Westbury", "1:1", "Southgate", 2) + ","
                + String.format(row, 3, "Eastvale", "3:3", "Westbury", 3) + "]";
        Files.write(new File(data, "lch1415/matchup.json").toPath(), matches.getBytes("UTF-8"));
        // An empty array means there are no live rows.
        Files.write(new File(data, "lch1415/online_parse.json").toPath(), "[]".getBytes());
        server = serve(data);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The kick-off time the given minutes from now, as the tables keep it. */
    private static String at(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Uses the "yyyy-MM-dd HH:mm" form of the datetime column in the default zone; for
        // example, at(-120) is two hours ago.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    private static List<String> shown() {
        List<String> shown = new ArrayList<String>();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Each notification becomes "title: text", the form the tests compare against.
            shown.add(shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText());
        }
        return shown;
    }

    /**
     * Starts the service twice, as its alarm does, and waits for the thread of the second start,
     * whose work must be done without the main looper running.
     */
    private static List<String> run() throws InterruptedException {
        ServiceController<TestService> service = Robolectric.buildService(TestService.class).create();
        service.startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // Nothing is shown after the first start; notifications begin only with the second.
        assertTrue(shown().isEmpty());
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        service.startCommand(0, 2);
        // Each new thread is joined for at most ten seconds, so a thread that hangs lets the test
        // go on to the assertions instead of waiting forever.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (!before.contains(t)) t.join(10000);
        return shown();
    }

    @Test
    public void aFinalScoreIsNotifiedFromTheSecondStartOn() throws Exception {
        // The seeded row has no score, push 0 and a kick-off two hours ago; the served 2:1
        // triggers the final-score notification, and push becomes 1.
        match("a", 1, "Northport", "-:-", "Eastvale", at(-120), 0);
        assertEquals("[Final score: Northport 2:1 Eastvale]", run().toString());
        assertEquals("1", value("select push from mytable2 where stage = 'a' and num = 1"));
    }

    @Test
    public void extraTimeIsNotified() throws Exception {
        match("a", 2, "Westbury", "-:-", "Southgate", at(-120), 0);
        assertEquals("[Extra time: Westbury 1:1 Southgate]", run().toString());
    }

    @Test
    public void penaltiesAreNotified() throws Exception {
        // A seeded row already at push 2 with 2:2 moves to the served push 3 and 3:3, which gives
        // the penalty shoot-out text.
        match("a", 3, "Eastvale", "2:2", "Westbury", at(-150), 2);
        assertEquals("[Penalty shoot-out: Eastvale 3:3 Westbury]", run().toString());
    }

    @Test
    public void aKickOffSoonIsRemindedOf() throws Exception {
        // The time is computed once so the expected text matches the stored datetime exactly. The
        // match 10 minutes away is reminded of, and the one 30 minutes away is not.
        String soon = at(10);
        match("b", 1, "Rivertown", "-:-", "Hillcrest", soon, 0);
        match("b", 2, "Lakeside", "-:-", "Stonebridge", at(30), 0);
        assertEquals("[Kick-off soon: Rivertown - Hillcrest,  " + soon + "]", run().toString());
    }

    @Test
    public void onlyFavouritesAreNotifiedWhenAsked() throws Exception {
        app().getSharedPreferences("my_push", 0).edit().putInt("fav", 1).apply();
        insert("mytable_fav", "team", "Northport");
        match("a", 1, "Northport", "-:-", "Eastvale", at(-120), 0);
        match("a", 2, "Westbury", "-:-", "Southgate", at(-120), 0);
        match("b", 1, "Rivertown", "-:-", "Hillcrest", at(10), 0);
        // Northport plays away here, so a favourite counts on either side of the match.
        match("qf", 2, "Harbor City", "-:-", "Northport", at(12), 0);
        List<String> shown = run();
        assertEquals(2, shown.size());
        assertTrue(shown.contains("Final score: Northport 2:1 Eastvale"));
        // The second notification shown is the reminder; Rivertown's match, 10 minutes away, is
        // left out because neither of its teams is a favourite.
        assertTrue(shown.get(1).startsWith("Kick-off soon: Harbor City - Northport"));
    }

    @Test
    public void nothingIsNotifiedWhenNotificationsAreOff() throws Exception {
        app().getSharedPreferences("my_push", 0).edit().putInt("onoff", 0).apply();
        match("a", 1, "Northport", "-:-", "Eastvale", at(-120), 0);
        match("b", 1, "Rivertown", "-:-", "Hillcrest", at(10), 0);
        assertTrue(run().isEmpty());
        // push staying 0 shows the match was not processed at all.
        assertEquals("0", value("select push from mytable2 where stage = 'a' and num = 1"));
    }

    @Test
    public void tappingANotificationOpensItsOwnMatch() throws Exception {
        // Different kick-off times keep the two matches apart; the loop below picks Northport's
        // notification by its text.
        match("a", 1, "Northport", "-:-", "Eastvale", at(-125), 0);
        match("a", 2, "Westbury", "-:-", "Southgate", at(-120), 0);
        run();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (shadowOf(n).getContentText().toString().startsWith("Northport")) first = n;
        }
        Intent[] stack = shadowOf(first.contentIntent).getSavedIntents();
        // The last intent saved in the notification's PendingIntent is the one that is started,
        // and it targets MainActivity.
        Intent tap = stack[stack.length - 1];
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        // MainActivity passes the tapped match on by starting MatchActivity with that match's
        // stage and num.
        Intent match = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("a", match.getStringExtra("stage"));
        assertEquals("1", match.getStringExtra("num"));
    }

    @Test
    public void timClearsAFinishedDownload() {
        TestService.dt = new DownloadTask(app(), "a", "1", false);
        TestService.dt.execute();
        // Idling the main looper lets the task finish before tim is called.
        ShadowLooper.idleMainLooper();
        assertEquals(AsyncTask.Status.FINISHED, TestService.dt.getStatus());
        TestService.tim();
        // After a second of main-looper time, tim has cleared the static task reference.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(TestService.dt);
    }
}
