/*
 * Robolectric tests that drive each screen of the app through its real views, menus and dialogs
 * and check what the user would see and which screen or share sheet each tap opens. Each test
 * seeds rows through the Fixtures helpers, opens an activity with open(), taps through click() or
 * press(), and reads texts back with text() and flat(). The helpers idle the main looper after
 * every action, so queued UI work and started intents are visible to the asserts. Tests that call
 * offline() expect the "connect to the Internet" dialog. Refresh tests start serveExample() and
 * always stop it in a finally block.
 */
package com.RenvaNo.ChampionsLeague;

import static com.RenvaNo.ChampionsLeague.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs before each test, and clears GroupsActivity.grn because that static field lives across
     * tests and one test sets it to pick the first group page.
     */
    @Before
    public void setUp() {
        inline();
        GroupsActivity.grn = null;
    }

    /**
     * Builds the activity through setup() (create, start, resume, visible), then idles the main
     * looper so work the screen posted during start-up has run before the caller asserts.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Opens the screen with a plain explicit intent, the same as a tap from another screen with no
     * extras.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    /**
     * Returns the next intent the activity started after the click, or null when the click started
     * nothing; the looper is idled first so posted handlers have run.
     */
    private static Intent click(Activity a, View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent click(Activity a, int id) {
        return click(a, a.findViewById(id));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text with its line breaks and runs of spaces folded into single spaces. */
    private static String flat(View parent, int id) {
        return text(parent, id).replaceAll("\\s+", " ").trim();
    }

    /**
     * Taps the given dialog button (for example AlertDialog.BUTTON_POSITIVE) and lets its handler
     * finish on the main looper.
     */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A chooser intent carries the real share intent in EXTRA_INTENT, so the shared text is read
     * from that inner intent.
     */
    private static String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Seeds two groups of two teams. Because 4 - i % 2 * 3 is 4 - ((i % 2) * 3), even rows
     * (Northport, Rivertown) get position 1, won 1, lost 0, gf 4 and pts 4. Odd rows (Eastvale,
     * Hillcrest) get position 2, won 0, lost 1, gf 1 and pts 1. With ga 2, the leaders show a goal
     * difference of +2.
     */
    private static void teams() {
        String[][] t = {{"Northport", "a"}, {"Eastvale", "a"}, {"Rivertown", "b"}, {"Hillcrest", "b"}};
        for (int i = 0; i < t.length; i++) {
            insert("mytable", "position", i % 2 + 1, "country", t[i][0], "gr", t[i][1], "mp", 2, "won", 1 - i % 2,
                    "draw", 1, "lost", i % 2, "gf", 4 - i % 2 * 3, "ga", 2, "pts", 4 - i % 2 * 3, "logolink", "", "isdown", 1);
        }
    }

    /**
     * Each main-menu button must start the screen at the same index in the two arrays, so the
     * arrays must keep the same length and order.
     */
    @Test
    public void mainMenuOpensEachScreen() {
        MainActivity a = open(MainActivity.class);
        int[] buttons = {R.id.gp, R.id.cal, R.id.fav, R.id.scorers, R.id.sett, R.id.winners};
        Class<?>[] screens = {GroupsActivity.class, CalendarActivity.class, FavoritesActivity.class,
                ScorersActivity.class, SettingsActivity.class, WinnersActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(screens[i].getName(), click(a, buttons[i]).getComponent().getClassName());
        }
    }

    @Test
    public void mainStartSchedulesTheServiceAndAsksAnOfflineUserToConnect() {
        // Even with no connection, the start still schedules the repeating alarm and starts the
        // service. Only the dialog differs.
        offline();
        MainActivity a = open(MainActivity.class);
        assertEquals("For updating data, connect to the Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        android.app.AlarmManager alarms = (android.app.AlarmManager) a.getSystemService(android.content.Context.ALARM_SERVICE);
        // 900000 ms is a 15 minute repeat interval.
        assertEquals(900000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        assertEquals(new ComponentName(app(), TestService.class), shadowOf(a.getApplication()).getNextStartedService().getComponent());
    }

    @Test
    public void mainRatesAndSharesTheApp() {
        // The first tap finds the market link resolvable, because activity checking is off and
        // every started intent counts as handled.
        MainActivity a = open(MainActivity.class);
        assertEquals(a.getString(R.string.urlmarket), click(a, R.id.like).getDataString());

        // with no market app the web link opens
        shadowOf(a.getApplication()).checkActivities(true);
        // With activity checking on, only the browser entry for the web URL resolves. The market
        // intent then fails, and the screen falls back to the web link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url))), browser);
        assertEquals(a.getString(R.string.url), click(a, R.id.like).getDataString());
        // Checking is switched off again so the share chooser below is recorded without needing a
        // registered handler.
        shadowOf(a.getApplication()).checkActivities(false);

        Intent chooser = click(a, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(sharedText(chooser).startsWith("Recommend application 'Cup Season' #CupSeason"));
    }

    /**
     * The social dialog's adapter must build rows with both an icon and a label. Each icon is
     * compared by the resource it was created from, in the order Facebook, Twitter, VK.
     */
    @Test
    public void socialDialogListsNetworksWithIcons() {
        MainActivity a = open(MainActivity.class);
        a.findViewById(R.id.soc).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        assertEquals(3, adapter.getCount());
        int[] icons = {R.drawable.facebook, R.drawable.twitter, R.drawable.vk};
        for (int i = 0; i < 3; i++) {
            View row = adapter.getView(i, null, dialog.getListView());
            ImageView icon = (ImageView) row.findViewById(R.id.com_img);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Twitter", text(adapter.getView(1, null, dialog.getListView()), R.id.comand));
        // Choosing row 1 must open that network's page, checked through the data of the started
        // intent.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("https://twitter.com/ExampleFootball_en", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreDialogListsAppsWithIconsAndOpensTheMarket() throws Exception {
        // Writes a real 4x4 PNG to the cache directory so the app row's logo path points at a
        // decodable file and the row's ImageView gets a drawable.
        File icon = new File(app().getCacheDir(), "quiz.png");
        FileOutputStream out = new FileOutputStream(icon);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // isdown 1 marks the logo as present on disk, and link_market is what a tap opens rather
        // than link_http.
        insert("mytable_apps", "name", "Goal Quiz", "link_http", "http://apps.example/quiz",
                "link_market", "market://details?id=quiz", "logolink", icon.getPath(), "isdown", 1);
        MainActivity a = open(MainActivity.class);
        a.findViewById(R.id.more).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, dialog.getListView());
        assertEquals("Goal Quiz", text(row, R.id.comand));
        assertNotNull(((ImageView) row.findViewById(R.id.com_img)).getDrawable());
        shadowOf(dialog).clickOnItem(0);
        assertEquals("market://details?id=quiz", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /** The page of the pager that shows the given group. */
    private static View page(ViewPager pager, String title) {
        // Only pages the pager currently holds as children are searched; if none has the title,
        // null is returned, and the last match wins when several do.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.titgplist).equals(title)) page = pager.getChildAt(i);
        }
        return page;
    }

    @Test
    public void groupsShowTablesAndTabsJump() throws Exception {
        teams();
        GroupsActivity a = open(GroupsActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.gallery1);
        // The pager starts on a large middle item; tabs move relative to it, so group A is
        // 4000000, group B 4000001 and group C 4000002.
        assertEquals(4000000, pager.getCurrentItem());
        // Tapping the group B tab moves the pager by one item and gives that tab the highlight
        // colour.
        click(a, R.id.gr_b);
        assertEquals(4000001, pager.getCurrentItem());
        assertEquals(Color.parseColor("#e4bd36"), ((TextView) a.findViewById(R.id.gr_b)).getCurrentTextColor());
        View page = page(pager, "Group B");
        assertEquals("Rivertown", text(page, R.id.team1));
        assertEquals("+2", text(page, R.id.gdd1));
        assertEquals("Hillcrest", text(page, R.id.team2));

        // The calendar button on a group page passes that group's code as the stage extra.
        Intent cal = click(a, page.findViewById(R.id.col_gr));
        assertEquals(CalendarActivity.class.getName(), cal.getComponent().getClassName());
        assertEquals("b", cal.getStringExtra("stage"));
        // A share row is built from the table: Rivertown is position 1, played 2, goal difference
        // 4 - 2 = +2 and points 4, as seeded by teams().
        assertTrue(sharedText(click(a, page.findViewById(R.id.share))).startsWith("Pos: 1 | Team: Rivertown | Pld: 2 | GD: +2 | Pts: 4\n"));

        // The refresh runs against the local example server. It is stopped in finally so a failing
        // click cannot leave the port bound for later tests.
        HttpServer server = serveExample();
        try {
            click(a, R.id.refresh);
        } finally {
            server.stop(0);
        }
        assertEquals("These groups updated", ShadowToast.getTextOfLatestToast());
        assertEquals("3", text(page(pager, "Group B"), R.id.pts1)); // the page on screen shows the new table
        // Once offline, the same refresh button must show the connect dialog instead of loading.
        offline();
        click(a, R.id.refresh);
        assertEquals("For updating data, connect to the Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Adds Hillcrest through the multi-choice dialog, then shares it and deletes it. Each step
     * must update both the row list and the favourites table.
     */
    @Test
    public void favouritesAddShareAndDelete() {
        teams();
        FavoritesActivity a = open(FavoritesActivity.class);
        a.findViewById(R.id.add_fav).performClick();
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        // The add dialog lists every seeded team, 4 here, sorted by name so index 1 is Hillcrest.
        assertEquals(4, add.getListView().getCount());
        add.getListView().setItemChecked(1, true); // Hillcrest, by name
        press(add, AlertDialog.BUTTON_POSITIVE);
        ViewGroup list = (ViewGroup) a.findViewById(R.id.linearLayout2);
        assertEquals(1, list.getChildCount());
        assertEquals("Hillcrest", text(list.getChildAt(0), R.id.comand));

        a.findViewById(R.id.add_fav).performClick();
        // A team already in favourites is left out of the add dialog, so only 3 of the 4 remain.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

        assertEquals("My favourite teams: Hillcrest\n " + a.getString(R.string.url), sharedText(click(a, R.id.share)));

        // Deletion goes through a confirmation dialog; the row and the mytable_fav row disappear
        // only after the positive button.
        list.getChildAt(0).findViewById(R.id.trash).performClick();
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Hillcrest from favourites?", shadowOf(delete).getTitle());
        press(delete, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getChildCount());
        assertEquals(0, count("mytable_fav"));
    }

    /**
     * Seeds a played group match and a future quarter-final with a live row, so the expanded
     * favourite shows one past and one next match.
     */
    @Test
    public void favouriteExpandsToItsLastAndNextMatch() {
        teams();
        insert("mytable_fav", "team", "Northport");
        match("a", 1, "Northport", "2:1", "Eastvale", "2014-09-16 18:45", 1);
        // The future date and the 0 flag make this the next match; the mytable_online row with the
        // same stage and number supplies the live score and minute.
        match("qf", 2, "Harbor City", "-:-", "Northport", "2099-03-17 19:45", 0);
        insert("mytable_online", "stage", "qf", "num", 2, "time_m", "30'", "score", "0:1");
        FavoritesActivity a = open(FavoritesActivity.class);
        View row = ((ViewGroup) a.findViewById(R.id.linearLayout2)).getChildAt(0);
        // Tapping the team title toggles the details open; the second tap below collapses them
        // again.
        row.findViewById(R.id.tit_com).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.content).getVisibility());
        View past = ((ViewGroup) row.findViewById(R.id.past_match)).getChildAt(0);
        View next = ((ViewGroup) row.findViewById(R.id.fut_match)).getChildAt(0);
        assertEquals("Group A", text(past, R.id.tit_match));
        assertEquals("2:1", text(past, R.id.score));
        assertEquals("Quarter-finals", text(next, R.id.tit_match));
        // The live score and minute sit on separate lines in the view, so flat() folds them into
        // "0:1 30'".
        assertEquals("0:1 30'", flat(next, R.id.score));
        // A match with a live row gets a red score background.
        assertEquals(Color.RED, ((ColorDrawable) next.findViewById(R.id.score).getBackground()).getColor());

        Intent match = click(a, next.findViewById(R.id.match_more));
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("qf", match.getStringExtra("stage"));
        assertEquals("2", match.getStringExtra("num"));
        // The calendar button opens the calendar filtered by this team name through the com extra.
        assertEquals("Northport", click(a, row.findViewById(R.id.cal_fav)).getStringExtra("com"));
        // The ball button sets GroupsActivity.grn to the team's group, so the groups screen opens
        // on that page; Northport was seeded in group "a".
        click(a, row.findViewById(R.id.ball_fav));
        assertEquals("a", GroupsActivity.grn);

        row.findViewById(R.id.tit_com).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.content).getVisibility());
    }

    @Test
    public void groupOfAFavouriteOpensOnItsPage() {
        // A preset group code makes the pager start on that group, 4000000 + 2 for "c", and the
        // screen consumes the code by setting it back to null.
        GroupsActivity.grn = "c";
        GroupsActivity a = open(GroupsActivity.class);
        assertEquals(4000002, ((ViewPager) a.findViewById(R.id.gallery1)).getCurrentItem());
        assertNull(GroupsActivity.grn);
    }

    @Test
    public void matchPageShowsTheMatchFromTheTables() {
        offline();
        // Leg 1 ends Northport 2:1 Harbor City. Leg 2 is live with a mytable_online row, and goal,
        // card, stats and betting rows are attached to that match by stage and number.
        match("qf", 1, "Northport", "2:1", "Harbor City", "2015-03-10 19:45", 1);
        match("qf", 2, "Harbor City", "-:-", "Northport", "2015-03-17 19:45", 0);
        insert("mytable_online", "stage", "qf", "num", 2, "time_m", "30'", "score", "1:0");
        // "empt" marks an unused event field; the goal row has no assist, so its assist line must
        // be hidden.
        insert("mytable_events", "id_ev", 1, "stage", "qf", "num", 2, "time", "12'", "type", "goal", "com", 1,
                "player_card", "empt", "desc_card", "empt", "player_in", "empt", "player_out", "empt",
                "player_goal", "J. Carter", "desc_goal", "header", "assist_goal", "empt");
        insert("mytable_events", "id_ev", 2, "stage", "qf", "num", 2, "time", "40'", "type", "y-card", "com", 2,
                "player_card", "P. Novak", "desc_card", "foul", "player_in", "empt", "player_out", "empt",
                "player_goal", "empt", "desc_goal", "empt", "assist_goal", "empt");
        // The stored stat name and the asserted label differ, so the screen must map the stored
        // name to its shown label.
        insert("mytable_stats", "id_stats", 1, "stage", "qf", "num", 2, "statscom1", "58%", "statsname", "Владение мячом", "statscom2", "42%");
        insert("mytable_bets", "stage", "qf", "num", 2, "bet1", "2.50", "betx", "3.20", "bet2", "2.80");
        insert("mytable_users_bets_stats", "stage", "qf", "num", 2, "bet1", "50.0", "betx1", "10.0", "betx", "20.0", "betx2", "5.0", "bet2", "15.0");
        Intent intent = new Intent(app(), MatchActivity.class).putExtra("stage", "qf").putExtra("num", "2");
        MatchActivity a = open(MatchActivity.class, intent);
        View root = a.getWindow().getDecorView();

        // Leg 2 has Harbor City at home, so the header shows it as com1 and reports the first leg
        // from its side: 2:1 for Northport becomes "The first ends 1:2".
        assertEquals("Harbor City", text(root, R.id.com1));
        assertEquals("Northport", text(root, R.id.com2));
        assertEquals("1:0 30'", flat(root, R.id.score));
        assertEquals(Color.RED, ((ColorDrawable) a.findViewById(R.id.score).getBackground()).getColor());
        assertEquals("2 match. The first ends 1:2", text(root, R.id.info));

        ViewGroup events = (ViewGroup) a.findViewById(R.id.match_content);
        assertEquals(2, events.getChildCount());
        assertEquals(View.VISIBLE, events.getChildAt(0).findViewById(R.id.ev_goal).getVisibility());
        assertEquals("J. Carter", text(events.getChildAt(0), R.id.player_goal));
        assertEquals(View.GONE, events.getChildAt(0).findViewById(R.id.goal_assist).getVisibility());
        assertEquals("P. Novak", text(events.getChildAt(1), R.id.player_card));
        // A "y-card" event shows the yellow card icon.
        assertEquals(R.drawable.yellow_card_ico, shadowOf(((ImageView) events.getChildAt(1).findViewById(R.id.card)).getDrawable()).getCreatedFromResId());

        View stats = ((ViewGroup) a.findViewById(R.id.stats_content)).getChildAt(0);
        assertEquals("Ball possession", text(stats, R.id.name_stats));
        assertEquals("58%", text(stats, R.id.com1));

        assertEquals(View.VISIBLE, a.findViewById(R.id.bets).getVisibility());
        assertEquals("2.50", text(root, R.id.bet1));
        // The expected double-chance figures agree with 1/(1/2.50 + 1/3.20) ≈ 1.40 for 1X and
        // 1/(1/3.20 + 1/2.80) ≈ 1.49 for X2.
        assertEquals("1.40", text(root, R.id.betx1));
        assertEquals("1.49", text(root, R.id.betx2));
        // The user-bet shares are shown as stored with a percent sign added.
        assertEquals("50.0%", text(root, R.id.bet1_stats));
        assertEquals("15.0%", text(root, R.id.bet2_stats));
    }

    /**
     * A first leg with no earlier leg shows only its number in the info line, and the finished
     * score has no minute after it.
     */
    @Test
    public void firstLegOfATwoLegRoundSaysSo() {
        offline();
        match("qf", 1, "Northport", "2:1", "Harbor City", "2015-03-10 19:45", 1);
        MatchActivity a = open(MatchActivity.class, new Intent(app(), MatchActivity.class).putExtra("stage", "qf").putExtra("num", "1"));
        assertEquals("1 match.", ((TextView) a.findViewById(R.id.info)).getText().toString());
        assertEquals("2:1", ((TextView) a.findViewById(R.id.score)).getText().toString().trim());
    }

    /**
     * The betting block starts hidden because the match has no odds. update_odds then reads rows
     * inserted after the screen opened and fills the already shown views.
     */
    @Test
    public void updateOddsShowsTheOddsAndSharesOnTheMatchPage() {
        offline();
        match("a", 1, "Northport", "2:1", "Eastvale", "2014-09-16 18:45", 1);
        MatchActivity a = open(MatchActivity.class, new Intent(app(), MatchActivity.class).putExtra("stage", "a").putExtra("num", "1"));
        assertEquals(View.GONE, a.findViewById(R.id.bets).getVisibility());
        insert("mytable_bets", "stage", "a", "num", 1, "bet1", "1.10", "betx", "8.00", "bet2", "21.00");
        insert("mytable_users_bets_stats", "stage", "a", "num", 1, "bet1", "80.0", "betx1", "5.0", "betx", "5.0", "betx2", "5.0", "bet2", "5.0");
        MatchActivity.update_odds("a", "1", a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bets).getVisibility());
        assertEquals("8.00", ((TextView) a.findViewById(R.id.betx)).getText().toString());
        assertEquals("1.02", ((TextView) a.findViewById(R.id.betx1)).getText().toString());
        // X2 here agrees with 1/(1/8.00 + 1/21.00) ≈ 5.79.
        assertEquals("5.79", ((TextView) a.findViewById(R.id.betx2)).getText().toString());
        assertEquals("80.0%", ((TextView) a.findViewById(R.id.bet1_stats)).getText().toString());
    }

    @Test
    public void winnersListThePastFinals() {
        // Rows are inserted in reverse order, yet the list shows num 1 first, so the screen orders
        // finals by num. The win value picks the ending text: 1 shows "Regular time" and 3 shows
        // "Penalties".
        insert("mytable_wins", "num", 2, "win", 3, "years", "2013/14", "logolink1", "", "com1", "Hillcrest", "score", "1:1",
                "com2", "Eastvale", "logolink2", "", "stadium", "Harbor Field", "isdown1", 1, "isdown2", 1);
        insert("mytable_wins", "num", 1, "win", 1, "years", "2012/13", "logolink1", "", "com1", "Northport", "score", "2:1",
                "com2", "Oldfield", "logolink2", "", "stadium", "Central Stadium", "isdown1", 1, "isdown2", 1);
        WinnersActivity a = open(WinnersActivity.class);
        ViewGroup list = (ViewGroup) a.findViewById(R.id.content);
        assertEquals(2, list.getChildCount());
        assertEquals("2012/13", text(list.getChildAt(0), R.id.season));
        assertEquals("Regular time", text(list.getChildAt(0), R.id.ended));
        assertEquals("Northport", text(list.getChildAt(0), R.id.com1));
        assertEquals("Penalties", text(list.getChildAt(1), R.id.ended));
        assertEquals("Harbor Field", text(list.getChildAt(1), R.id.stadium));
        // Refresh on the winners screen must also show the connect dialog when offline.
        offline();
        click(a, R.id.refresh);
        assertEquals("For updating data, connect to the Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void calendarListsAllAStagesOrATeamsMatches() {
        teams();
        insert("mytable_logos_qu", "id", 1, "name", "Harbor City", "url", "/logos/harbor.png", "isdown", 1);
        // Matches are inserted out of date order; the full calendar must list them by date: group
        // match 1 (Eastvale away), then the live group match 2, then the quarter-final.
        match("qf", 1, "Northport", "2:1", "Harbor City", "2015-03-10 19:45", 1);
        match("a", 2, "Rivertown", "-:-", "Hillcrest", "2014-09-17 18:45", 0);
        match("a", 1, "Northport", "2:1", "Eastvale", "2014-09-16 18:45", 1);
        insert("mytable_online", "stage", "a", "num", 2, "time_m", "67'", "score", "1:1");

        View decor = open(CalendarActivity.class).getWindow().getDecorView();
        // Measuring and laying out the window at 480x800 gives views real sizes. The list's parent
        // must then have a non-zero height, so the list is not laid out at zero height.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ViewGroup all = (ViewGroup) decor.findViewById(R.id.content);
        assertTrue(((View) all.getParent()).getHeight() > 0);
        assertEquals(3, all.getChildCount());
        assertEquals("Eastvale", text(all.getChildAt(0), R.id.com2));
        assertEquals("1:1 67'", flat(all.getChildAt(1), R.id.score));
        assertEquals(Color.RED, ((ColorDrawable) all.getChildAt(1).findViewById(R.id.score).getBackground()).getColor());
        assertEquals("Quarter-finals", text(all.getChildAt(2), R.id.tit_match));

        // A stage extra limits the list to that stage's two group matches.
        Intent stage = new Intent(app(), CalendarActivity.class).putExtra("stage", "a");
        ViewGroup group = (ViewGroup) open(CalendarActivity.class, stage).findViewById(R.id.content);
        assertEquals(2, group.getChildCount());
        assertEquals("Group A", text(group.getChildAt(0), R.id.tit_match));

        // A com extra limits the list to that team's matches, here only the quarter-final, whose
        // row opens MatchActivity with its stage and number as strings.
        Intent team = new Intent(app(), CalendarActivity.class).putExtra("com", "Harbor City");
        CalendarActivity a = open(CalendarActivity.class, team);
        ViewGroup teams = (ViewGroup) a.findViewById(R.id.content);
        assertEquals(1, teams.getChildCount());
        assertEquals("2015-03-10 19:45", text(teams.getChildAt(0), R.id.date));
        Intent match = click(a, teams.getChildAt(0).findViewById(R.id.match_more));
        assertEquals(MatchActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("qf", match.getStringExtra("stage"));
        assertEquals("1", match.getStringExtra("num"));
    }

    /**
     * An empty calendar refreshed from the example server must fill with the 7 matches that the
     * example data gives and confirm with a toast.
     */
    @Test
    public void calendarRefreshesFromTheServer() throws Exception {
        CalendarActivity a = open(CalendarActivity.class);
        HttpServer server = serveExample();
        try {
            click(a, R.id.refresh);
        } finally {
            server.stop(0);
        }
        assertEquals(7, ((ViewGroup) a.findViewById(R.id.content)).getChildCount());
        assertEquals("Data updated", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The seeded scorer row is shown first and then replaced by the server's 3 scorers, so the old
     * name must be gone from the first row.
     */
    @Test
    public void scorersListTheTableAndRefreshFromTheServer() throws Exception {
        insert("mytable_scorers", "num", 1, "name", "A. Old", "club", "Eastvale", "colmatches", "1", "colgouls", "1");
        ScorersActivity a = open(ScorersActivity.class);
        ViewGroup list = (ViewGroup) a.findViewById(R.id.content);
        assertEquals("A. Old", text(list.getChildAt(0), R.id.name));
        HttpServer server = serveExample();
        try {
            click(a, R.id.refresh);
        } finally {
            server.stop(0);
        }
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("1 J. Carter Northport 2 3", text(first, R.id.place) + " " + text(first, R.id.name) + " "
                + text(first, R.id.club) + " " + text(first, R.id.matches) + " " + text(first, R.id.goals));
        assertEquals("Data updated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsStoreChoicesAndScheduleTheService() {
        // The onoff preference starts at 0 so the checkbox opens unchecked; fav has no stored
        // value and also opens unchecked.
        app().getSharedPreferences("my_push", 0).edit().putInt("onoff", 0).apply();
        SettingsActivity a = open(SettingsActivity.class);
        android.widget.CheckBox onoff = (android.widget.CheckBox) a.findViewById(R.id.onoff);
        android.widget.CheckBox fav = (android.widget.CheckBox) a.findViewById(R.id.fav);
        assertFalse(onoff.isChecked());
        assertFalse(fav.isChecked());
        android.app.AlarmManager alarms = (android.app.AlarmManager) a.getSystemService(android.content.Context.ALARM_SERVICE);

        // Turning notifications on stores 1, schedules the 15 minute alarm and starts the service
        // at once.
        click(a, onoff);
        assertEquals(1, app().getSharedPreferences("my_push", 0).getInt("onoff", -1));
        assertEquals(900000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        assertEquals(new ComponentName(app(), TestService.class), shadowOf(a.getApplication()).getNextStartedService().getComponent());

        // Turning them off stores 0 and cancels every scheduled alarm.
        click(a, onoff);
        assertEquals(0, app().getSharedPreferences("my_push", 0).getInt("onoff", -1));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // The favourites-only box stores 1 when checked and 2, not 0, when cleared.
        click(a, fav);
        assertEquals(1, app().getSharedPreferences("my_push", 0).getInt("fav", -1));
        click(a, fav);
        assertEquals(2, app().getSharedPreferences("my_push", 0).getInt("fav", -1));
    }
}
