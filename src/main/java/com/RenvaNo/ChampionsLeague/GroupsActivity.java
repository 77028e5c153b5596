/*
 * Shows the eight group tables, A to H, as pages of a ViewPager that seems endless. The adapter
 * reports eight million pages and maps each position to a group by position modulo 8. Each page is
 * built on demand: it reads that group's rows from the SQLite table through the shared static
 * DBHelper and fills four rows of views. It also wires its own calendar and share buttons, and it
 * rewires the activity-wide refresh button and the letter tabs. On creation the activity opens the
 * page named by the static grn, refreshing data first if grn_updata asks for it, then loads an
 * interstitial ad and a banner ad.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.Locale;

public class GroupsActivity extends Activity {

    /**
     * Static so the adapter's tab listeners can move the pager; assigned in onCreate.
     */
    static ViewPager gallery;
    /**
     * Shared refresh button in the activity layout; every page built replaces its click listener,
     * so the most recently instantiated page handles taps.
     */
    static Button refresh;
    /**
     * Lowercase group letter to open on creation, matched against the lowercase letters a to h;
     * set back to null once a letter matches.
     */
    public static String grn;
    /**
     * When true and grn matches a letter, onCreate runs a data update (or shows a no-network
     * dialog) before jumping to the page, then resets this to false.
     */
    public static Boolean grn_updata = false;
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics sees the span while the activity
        // is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }
    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so every background drawable in the tree drops its callback
        // to its view.
        unbindDrawables(findViewById(R.id.RootView));
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    /**
     * Walks the tree depth-first, clearing each background's callback, then empties each ViewGroup
     * after its children have been processed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are left in place.
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }
    /**
     * Scale for the endless pager: getCount is 8 × MULTIPLIER, and since 1,000,000 is divisible by
     * 8, the middle page 4,000,000 shows group A.
     */
    private static final int MULTIPLIER = 1000000;
    /**
     * Static so the adapter can query the table; assigned in onCreate before any page is built.
     */
    static DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_groups);

        ((MyApplication) getApplication()).getTracker(
                MyApplication.TrackerName.APP_TRACKER); // Get tracker.



        // dbHelper and refresh must be set before the pager builds pages, because instantiateItem
        // and ontable use both static fields.
        dbHelper = new DBHelper(this);
        refresh = (Button) findViewById(R.id.refresh);

        final InterstitialAd interstitial = new InterstitialAd(GroupsActivity.this);
        interstitial.setAdUnitId("ca-app-pub-2843617280908564/1811112732");
        AdRequest interstitialRequest= new AdRequest.Builder().build();
        interstitial.loadAd(interstitialRequest);
        // The interstitial is shown as soon as it finishes loading; any exception from show is
        // caught and ignored so it does not propagate out of the callback.
        interstitial.setAdListener(new AdListener() {
            /**
             * Called when an ad is loaded.
             */
            @Override
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    try {
                        interstitial.show();
                    }
                    catch (Exception e){}
                }
            }

            /**
             * Called when an ad is closed.
             */
            @Override
            public void onAdClosed() {

            }

            /**
             * Called when an ad request failed.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

        });
        // Uppercase group letters; grn is compared with their lowercase forms.
        final String[]grname = new String[]{"A","B","C","D","E","F","G","H"};
        gallery = (ViewPager) findViewById(R.id.gallery1);
        gallery.setAdapter(new newGalleryAdapter(this));
        gallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
               // Colours the tab at position % 8 gold and the other seven blue, so page 4,000,003
               // lights tab D.
               final TextView gr_a = (TextView)findViewById(R.id.gr_a);
                final TextView gr_b = (TextView) findViewById(R.id.gr_b);
                final TextView gr_c = (TextView) findViewById(R.id.gr_c);
                final TextView gr_d = (TextView) findViewById(R.id.gr_d);
                final TextView gr_e = (TextView) findViewById(R.id.gr_e);
                final TextView gr_f = (TextView) findViewById(R.id.gr_f);
                final TextView gr_g = (TextView) findViewById(R.id.gr_g);
                final TextView gr_h = (TextView) findViewById(R.id.gr_h);
                final TextView[] grl = new TextView[] {gr_a,gr_b,gr_c,gr_d,gr_e,gr_f,gr_g,gr_h};
                for (int i = 0; i < grl.length; ++i) {
                    if(i==position%8)
                    grl[i].setTextColor(Color.parseColor("#e4bd36"));
                    else
                        grl[i].setTextColor(Color.parseColor("#2e5a94"));
                }
            }
        });
        // With a requested group, jump straight to its page; with none, open the middle page,
        // which is group A.
        if(grn!=null) {
            for (int i = 0; i < grname.length; ++i) {
                //Чтение по позиции
                if(grn!=null)
                    if (grname[i].toLowerCase().indexOf(grn) > -1) {
                        if (grn_updata) {
                            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            // A missing active network counts as offline.
                            boolean isConnected = activeNetwork != null &&
                                    activeNetwork.isConnectedOrConnecting();
                            if (isConnected) {
                                // onCreate already runs on the main thread, so runOnUiThread
                                // executes the update at once rather than posting it.
                                this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        MainActivity.update(getApplicationContext());
                                    }
                                });
                                String l1 = "ru";
                                String l2 = "uk";
                                String l3 = "be";
                                final String ll = Locale.getDefault().getLanguage().toString();
                                // intern() returns the pooled copy of the language code, so ==
                                // against these literals compares content; ru, uk and be get
                                // Russian text, every other language English.
                                if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3)
                                    Toast.makeText(this, "Данные групп обновлены", Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(this, "These groups updated", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                final String l1 = "ru";
                                final String l2 = "uk";
                                final String l3 = "be";
                                final String ll = Locale.getDefault().getLanguage().toString();
                                if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3) {
                                    AlertDialog alert = new AlertDialog.Builder(this).create();
                                    alert.setTitle("Для обновления, подключитесь к Интернету");
                                    // A null Message gives a button that only dismisses the
                                    // dialog.
                                    alert.setButton("Ok", (Message) null);
                                    alert.setCancelable(true);
                                    alert.show();
                                }
                                else
                                {
                                    AlertDialog alert = new AlertDialog.Builder(this).create();
                                    alert.setTitle("For updating data, connect to the Internet");
                                    alert.setButton("Ok", (Message) null);
                                    alert.setCancelable(true);
                                    alert.show();
                                }
                            }
                            // Cleared only inside a matching branch, so a grn that matches no
                            // letter leaves this flag set.
                            grn_updata = false;
                        }
                        // Example: i = 2 gives page 4,000,002, and 4,000,002 % 8 = 2, which is
                        // group C; false jumps without the scroll animation.
                        gallery.setCurrentItem(MULTIPLIER * 4 + i, false);
                        grn = null;
                    }
            }
        }
        else
        {
            gallery.setCurrentItem(MULTIPLIER*4,false);
        }
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Button back = (Button)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }
    /**
     * Builds each page as an inflated gallery_item showing the table of group position % 8.
     * getItemPosition always answers POSITION_NONE, so notifyDataSetChanged rebuilds every page
     * from the database.
     */
    public class newGalleryAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;

        /**
         * Fills the row arrays from the rows of mytable whose gr equals the given lowercase
         * letter, in position order. Cursor row i goes to index i of every array, so the group
         * must have at most four rows. Columns are read by index: 0 position, 1 team, 3 to 6 into
         * pld, w, d and l, 7 minus 8 for the difference, 9 points, 10 a logo file path.
         */
        public void ontable(String group,TextView[] pos,TextView[] team,TextView[] pld,TextView[] w,
                            TextView[] d,TextView[] l,TextView[] gdd,TextView[] pts,ImageView[] logo)
        {

            SQLiteDatabase db1 = dbHelper.getWritableDatabase();
            final String p_query = "select * from mytable where gr = ? ORDER BY position";
            Cursor m1 = db1.rawQuery(p_query, new String[]{group});
            m1.moveToFirst();
            int i=0;
            // An empty result skips the loop and leaves the inflated views unchanged.
            if (m1.moveToFirst()) {
                if ((m1 != null) && (m1.getCount() > 0))
                    do {
                        pos[i].setText(m1.getString(0));
                        team[i].setText(m1.getString(1));
                        pld[i].setText(m1.getString(3));
                        w[i].setText(m1.getString(4));
                        d[i].setText(m1.getString(5));
                        l[i].setText(m1.getString(6));
                        // Positive differences get a leading plus: 7 − 3 shows "+4", 2 − 2 shows
                        // "0", 1 − 4 shows "-3".
                        if(m1.getInt(7)-m1.getInt(8)>0)
                            gdd[i].setText("+" + (m1.getInt(7) - m1.getInt(8)));
                        else
                            gdd[i].setText("" + (m1.getInt(7) - m1.getInt(8)));
                        pts[i].setText(m1.getString(9));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        // Decodes the logo from the stored file path at ARGB_8888. If decoding
                        // fails, decodeFile returns null and the ImageView is left empty.
                        Bitmap bmt3 = BitmapFactory.decodeFile(m1.getString(10), options);
                        logo[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        logo[i].setImageBitmap(bmt3);
                        i++;

                    } while (m1.moveToNext());
                 }
            // The database is closed after every fill; the next page reopens it through dbHelper.
            m1.close();
            db1.close();

        }
        /**
         * The context must be an Activity, because it is cast here and later used for
         * getSystemService and startActivity.
         */
        public newGalleryAdapter(Context context) {
            this.context = context;
            this.activity = (Activity) context;
        }

        // Large page count so the 8 groups can be swiped around endlessly
        @Override
        public int getCount() {
            // 8,000,000 pages.
            return 8*MULTIPLIER;
        }

        public Object getItem(int position) {
            // Reduces any page position to a group index from 0 to 7.
            int actualPosition = position % 8;
            return actualPosition;
        }
        public long getItemId(int position) {
            int actualPosition = position % 8;
            return actualPosition;
        }
private Activity activity;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The page is inflated with attachToRoot false and added to the container at the end,
            // and the view itself is returned as the page key. Its root must be a RelativeLayout,
            // because destroyItem and isViewFromObject cast to that type.
            inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.gallery_item,container,false);
            TextView tv = (TextView) v.findViewById(R.id.titgplist);

            String[]grname=new String[8];
            grname[0] = "A";
            grname[1] = "B";
            grname[2] = "C";
            grname[3] = "D";
            grname[4] = "E";
            grname[5] = "F";
            grname[6] = "G";
            grname[7] = "H";
            // Title is the localized group label plus the letter, e.g. position 4,000,007 gives
            // letter H.
            tv.setText(context.getString(R.string.gr_name)+" "+grname[(int)getItemId(position)]);
            final TextView pos1 = (TextView) v.findViewById(R.id.pos1);
            final TextView pos2 = (TextView) v.findViewById(R.id.pos2);
            final TextView pos3 = (TextView) v.findViewById(R.id.pos3);
            final TextView pos4 = (TextView) v.findViewById(R.id.pos4);

            final TextView team1 = (TextView) v.findViewById(R.id.team1);
            final TextView team2 = (TextView) v.findViewById(R.id.team2);
            final TextView team3 = (TextView) v.findViewById(R.id.team3);
            final TextView team4 = (TextView) v.findViewById(R.id.team4);

            final TextView pld1 = (TextView) v.findViewById(R.id.pld1);
            final TextView pld2 = (TextView) v.findViewById(R.id.pld2);
            final TextView pld3 = (TextView) v.findViewById(R.id.pld3);
            final TextView pld4 = (TextView) v.findViewById(R.id.pld4);

            final TextView w1 = (TextView) v.findViewById(R.id.w1);
            final TextView w2 = (TextView) v.findViewById(R.id.w2);
            final TextView w3 = (TextView) v.findViewById(R.id.w3);
            final TextView w4 = (TextView) v.findViewById(R.id.w4);

            final TextView d1 = (TextView) v.findViewById(R.id.d1);
            final TextView d2 = (TextView) v.findViewById(R.id.d2);
            final TextView d3 = (TextView) v.findViewById(R.id.d3);
            final TextView d4 = (TextView) v.findViewById(R.id.d4);

            final TextView l1 = (TextView) v.findViewById(R.id.l1);
            final TextView l2 = (TextView) v.findViewById(R.id.l2);
            final TextView l3 = (TextView) v.findViewById(R.id.l3);
            final TextView l4 = (TextView) v.findViewById(R.id.l4);

            final TextView gdd1 = (TextView) v.findViewById(R.id.gdd1);
            final TextView gdd2 = (TextView) v.findViewById(R.id.gdd2);
            final TextView gdd3 = (TextView) v.findViewById(R.id.gdd3);
            final TextView gdd4 = (TextView) v.findViewById(R.id.gdd4);

            final TextView pts1 = (TextView) v.findViewById(R.id.pts1);
            final TextView pts2 = (TextView) v.findViewById(R.id.pts2);
            final TextView pts3 = (TextView) v.findViewById(R.id.pts3);
            final TextView pts4 = (TextView) v.findViewById(R.id.pts4);

            final ImageView logo1 = (ImageView) v.findViewById(R.id.logo1);
            final ImageView logo2 = (ImageView) v.findViewById(R.id.logo2);
            final ImageView logo3 = (ImageView) v.findViewById(R.id.logo3);
            final ImageView logo4 = (ImageView) v.findViewById(R.id.logo4);

            final TextView[] pos = new TextView[] {pos1,pos2,pos3,pos4};
            final TextView[] team = new TextView[] {team1,team2,team3,team4};
            final TextView[] pld = new TextView[] {pld1,pld2,pld3,pld4};
            final TextView[] w = new TextView[] {w1,w2,w3,w4};
            final TextView[] d = new TextView[] {d1,d2,d3,d4};
            final TextView[] l = new TextView[] {l1,l2,l3,l4};
            final TextView[] gdd = new TextView[] {gdd1,gdd2,gdd3,gdd4};
            final TextView[] pts = new TextView[] {pts1,pts2,pts3,pts4};
            final ImageView[] logo = new ImageView[] {logo1,logo2,logo3,logo4};

            // The letter tabs live in the activity layout, not in the page, so this is the
            // activity's findViewById.
            final TextView gr_a = (TextView)findViewById(R.id.gr_a);
            final TextView gr_b = (TextView) findViewById(R.id.gr_b);
            final TextView gr_c = (TextView) findViewById(R.id.gr_c);
            final TextView gr_d = (TextView) findViewById(R.id.gr_d);
            final TextView gr_e = (TextView) findViewById(R.id.gr_e);
            final TextView gr_f = (TextView) findViewById(R.id.gr_f);
            final TextView gr_g = (TextView) findViewById(R.id.gr_g);
            final TextView gr_h = (TextView) findViewById(R.id.gr_h);
            final TextView[] grl = new TextView[] {gr_a,gr_b,gr_c,gr_d,gr_e,gr_f,gr_g,gr_h};
            for (int i = 0; i < grl.length; ++i) {
                final int ij=i;
                grl[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Jumps within the current block of eight. From page 4,000,005 (group F),
                        // tapping C (ij = 2) targets 4,000,005 + 2 − 5 = 4,000,002. Whichever page
                        // was built last owns these listeners, but position minus its group index
                        // is always a multiple of 8, so the target always shows group ij.
                        gallery.setCurrentItem(position+ij-(int)getItemId(position),true);
                    }
                });
            }
            // The lowercase letter serves as the gr query value and as the calendar's stage extra.
            final String group=grname[(int)getItemId(position)].toLowerCase();
            // The table is filled synchronously while the page is being instantiated.
            ontable(group,pos,team,pld,w,d,l,gdd,pts,logo);

            // Shared button: this listener replaces the one set by the previously built page.
            refresh.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            public void run() {

                                MainActivity.update(getApplicationContext());
                                notifyDataSetChanged();
                            }

                        });
                        String l1 = "ru";
                        String l2 = "uk";
                        String l3 = "be";
                        String ll = Locale.getDefault().getLanguage().toString();
                        // Same language check as in onCreate: ru, uk and be get the Russian toast.
                        if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3)
                        Toast.makeText(context, "Данные групп обновлены", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(context, "These groups updated", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        String l1 = "ru";
                        String l2 = "uk";
                        String l3 = "be";
                        String ll = Locale.getDefault().getLanguage().toString();
                        if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3) {
                            AlertDialog alert = new AlertDialog.Builder(context).create();
                            alert.setTitle("Для обновления, подключитесь к Интернету");
                            alert.setButton("Ok", (Message) null);
                            alert.setCancelable(true);
                            alert.show();
                        }
                        else
                        {
                            AlertDialog alert = new AlertDialog.Builder(context).create();
                            alert.setTitle("For updating data, connect to the Internet");
                            alert.setButton("Ok", (Message) null);
                            alert.setCancelable(true);
                            alert.show();
                        }
                    }
                }
            });
            final Button bcal = (Button) v.findViewById(R.id.col_gr);

            bcal.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Opens the calendar filtered to this page's group by passing its lowercase
                    // letter as "stage".
                    Intent intent = new Intent(context,CalendarActivity.class);
                    intent.putExtra("stage",group);
                    context.startActivity(intent);

                }
            });
            final Button btw = (Button) v.findViewById(R.id.share);
            btw.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();
                    // Sharing is offered only with a network; offline gets a localized dialog
                    // instead.
                    if (isConnected) {
                        final Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        final String l1 = "ru";
                        final String l2 = "uk";
                        final String l3 = "be";
                        final String ll = Locale.getDefault().getLanguage().toString();
                        // Accumulates one text line per team from the same query that ontable
                        // uses.
                        String temp = "";

                        SQLiteDatabase db1 = dbHelper.getWritableDatabase();
                        final String p_query = "select * from mytable where gr = ? ORDER BY position";
                        Cursor m1 = db1.rawQuery(p_query, new String[]{group});
                        m1.moveToFirst();
                        int i=0;
                        if (m1.moveToFirst()) {
                            if ((m1 != null) && (m1.getCount() > 0))
                                do {
                                    String gd = "";
                                    if (m1.getInt(7) - m1.getInt(8) > 0)
                                        gd = "+" + (m1.getInt(7) - m1.getInt(8));
                                    else
                                        gd = "" + (m1.getInt(7) - m1.getInt(8));
                                    // Each line is: position | team | played | goal difference |
                                    // points, with localized labels and a newline at the end; won,
                                    // drawn and lost are left out.
                                    temp += context.getString(R.string.pos) +": " + m1.getString(0) +" | "+
                                            context.getString(R.string.team) +": "+ m1.getString(1) +" | "+
                                            context.getString(R.string.pld) +": "+ m1.getString(3) +" | "+
                                            context.getString(R.string.gdd) +": "+ gd +" | "+
                                            context.getString(R.string.pts) +": "+ m1.getString(9) +"\n";
                                    i++;
                                } while (m1.moveToNext());
                        }
                        m1.close();
                        db1.close();
                        // Ends the shared text with the hashtag and URL string resources.
                        temp+=context.getString(R.string.hashtag)+"\n"+context.getString(R.string.url);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, temp);
                        // The chooser title is Russian for ru, uk and be, otherwise English.
                        if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3)
                            context.startActivity(Intent.createChooser(shareIntent, "Поделится"));
                        else
                            context.startActivity(Intent.createChooser(shareIntent, "Share"));
                    }else
                    {
                        String l1 = "ru";
                        String l2 = "uk";
                        String l3 = "be";
                        String ll = Locale.getDefault().getLanguage().toString();
                        if (ll.intern() == l1 || ll.intern() == l2 || ll.intern() == l3) {
                            AlertDialog alert = new AlertDialog.Builder(context).create();
                            alert.setTitle("Подключитесь к Интернету");
                            alert.setButton("Ok", (Message) null);
                            alert.setCancelable(true);
                            alert.show();
                        }
                        else
                        {
                            AlertDialog alert = new AlertDialog.Builder(context).create();
                            alert.setTitle("Connect to the Internet");
                            alert.setButton("Ok", (Message) null);
                            alert.setCancelable(true);
                            alert.show();
                        }
                    }
                }
            });

        ((ViewPager)container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            ((ViewPager)container).removeView((RelativeLayout)object);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity match, because instantiateItem returns the page view itself as its key.
            return view == ((RelativeLayout)object);
        }

        // Every built page counts as changed, so notifyDataSetChanged rebuilds it from the table.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
