/*
 * Launches the app's start screen against the example data server and prints what it shows instead
 * of asserting. AsyncTask work is routed to a paused executor so the start refresh can be run to
 * completion at a known point. After the background work and the main looper are drained, it
 * prints every visible non-empty text, any dialog title and the row counts of the refreshed
 * tables.
 */
package com.RenvaNo.ChampionsLeague;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, not a test: serves the example data in stubs/data with the data server stand-in,
 * launches MainActivity as the launcher intent does, lets its start refresh finish and prints the
 * texts that the screen shows. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Background tasks queue here until runAll, so the refresh cannot finish before or after
        // the point where the screen is read.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        HttpServer server = Fixtures.serveExample();
        try {
            // Uses the package's launch intent so MainActivity starts the way the launcher would
            // start it.
            Intent launcher = Fixtures.app().getPackageManager().getLaunchIntentForPackage(Fixtures.app().getPackageName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            // Runs the queued background work first; idling the main looper afterwards delivers
            // the results to the UI.
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            print(main.getWindow().getDecorView());
            // A dialog shows up only when the start found no connection or raised a prompt, so a
            // null one is skipped.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null) System.out.println("dialog: " + shadowOf(dialog).getTitle());
            System.out.println("refreshed: " + Fixtures.count("mytable") + " teams, " + Fixtures.count("mytable2")
                    + " matches, " + Fixtures.count("mytable_scorers") + " scorers, " + Fixtures.count("mytable_wins")
                    + " finals, " + Fixtures.count("mytable_apps") + " apps");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Walks the view tree depth-first and prints each visible TextView with text. A view that is
     * GONE or INVISIBLE is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
