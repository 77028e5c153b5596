/*
 * Shows the user's favourite teams stored in mytable_fav and lets the user add, remove and share
 * them. Each entry links to its group, its calendar and its nearest past and upcoming match.
 * onCreate wires the back, share and add buttons, then builds the list once through update_fav.
 * Each add or delete then calls update_fav again, which clears and reinflates the whole list. Data
 * comes from the DBHelper tables: mytable supplies logos and groups, mytable2 supplies fixtures
 * and mytable_online supplies live scores. Tapping a team header toggles a panel whose match views
 * are built on expand and removed on collapse.
 */
package com.RenvaNo.ChampionsLeague;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {
    /**
     * This field is static and reassigned in every onCreate. All listeners and update_fav reach
     * the database through it, so it must be set before update_fav runs at the end of onCreate.
     */
    static DBHelper dbHelper;
    @Override
    protected void onStart() {
        super.onStart();
        // This is paired with reportActivityStop in onStop, so analytics records the span during
        // which the activity is visible.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        // analytics
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // подключаемся к БД
        dbHelper = new DBHelper(this);
        final AdView mAdView = (AdView) findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The banner ad request is built and loaded as soon as the layout is set, independently of
        // the database work.
        mAdView.loadAd(adRequest);
        final Button add_fav = (Button) findViewById(R.id.add_fav);
        final Button back = (Button) findViewById(R.id.back);
        final Button share = (Button) findViewById(R.id.share);
        // обработчики событий
        // - кнопки назад
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // - кнопки поделится
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // comm collects the favourites sorted by name and joined with ", ". For example,
                // rows Ajax and Celtic give "Ajax, Celtic". An empty table leaves comm as "", so
                // the message holds only the sharefav text and the url.
                String comm = "";
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String p_query = "select team from mytable_fav ORDER BY team";
                Cursor c = db.rawQuery(p_query, null);
                if (c.moveToFirst()) {
                    if (c != null) if (c.getCount() > 0) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            comm = comm + c.getString(0);
                            // The cursor is advanced before the isAfterLast check, so ", " is
                            // added only between names and never after the last one.
                            c.moveToNext();
                            // если это не последний то еще ", "
                            if (!c.isAfterLast())
                                comm = comm + ", ";
                        }
                    }
                }
                c.close();
                db.close();
                // The message layout is the sharefav string, a space, the team list, a newline and
                // space, then the url; it is sent through a chooser titled with sharefavtit.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharefav) + " " + comm + "\n " + getString(R.string.url));
                startActivity(Intent.createChooser(shareIntent, (getString(R.string.sharefavtit))));
            }
        });
        // - кнопки добавить новую любимую команду
        add_fav.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(FavoritesActivity.this);
                builderSingle1.setTitle(getString(R.string.favor_dialog_add));
                // This list collects teams from mytable, in country order, that have no row in
                // mytable_fav yet, so a team already marked as a favourite is not offered again.
                ArrayList<CharSequence> arrayAdapter1 = new ArrayList<CharSequence>();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String p_query = "select country from mytable ORDER BY country";
                Cursor c = db.rawQuery(p_query, null);
                if (c.moveToFirst()) {
                    if (c != null) if (c.getCount() > 0) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            // смотрим наличие команды в ранее добавленных
                            String p_query1 = "select team from mytable_fav where team = ? ";
                            // One query per team, each cursor closed once it is read.
                            Cursor c1 = db.rawQuery(p_query1, new String[]{c.getString(0)});
                            // If the lookup cursor is null, the team is treated as not yet a
                            // favourite and offered anyway.
                            if (c1 != null) {
                                if (c1.getCount() == 0)
                                    arrayAdapter1.add(c.getString(0));
                                c1.close();
                            } else {
                                arrayAdapter1.add(c.getString(0));
                            }
                            c.moveToNext();
                        }
                    }
                }
                c.close();
                db.close();
                // The dialog API needs an array. sel is all false, so every team starts unchecked.
                CharSequence[] arit = new CharSequence[arrayAdapter1.size()];
                for (int i = 0; i < arit.length; i++) arit[i] = arrayAdapter1.get(i);
                boolean[] sel = new boolean[arit.length];
                // The listener is intentionally empty: the checked states are read from the
                // dialog's ListView only when OK is pressed.
                builderSingle1.setMultiChoiceItems(arit, sel, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    }
                });
                builderSingle1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ListView list = ((AlertDialog) dialog).getListView();
                        // List positions match arit, so getItemAtPosition returns the team name.
                        // Each checked team is inserted as its own row. If nothing is checked,
                        // nothing is inserted, but the list is still rebuilt.
                        for (int i = 0; i < list.getCount(); i++) {
                            boolean checked = list.isItemChecked(i);
                            if (checked) {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                ContentValues cv = new ContentValues();
                                cv.put("team", (String) list.getItemAtPosition(i));
                                db.insert("mytable_fav", null, cv);
                            }
                        }
                        // обновляем список
                        update_fav();
                    }
                });
                builderSingle1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builderSingle1.setCancelable(true);
                builderSingle1.show();
            }
        });
        // The list is built only after dbHelper and all button listeners are ready.
        update_fav();
    }
    // обновление всех любимых команд
    private void update_fav() {
        // The list is rebuilt from scratch each call. removeAllViews drops the old rows and any
        // open panels, so repeated calls never duplicate entries. Rows follow table order, since
        // this query has no ORDER BY.
        final LinearLayout cont = (LinearLayout) findViewById(R.id.linearLayout2);
        cont.removeAllViews();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String p_query = "select team from mytable_fav";
        Cursor c = db.rawQuery(p_query, null);
        if (c.moveToFirst()) {
            if (c != null) if (c.getCount() > 0) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // One item view is inflated per favourite row. v is final because the header
                    // toggle listener later looks up this item's own panel views through it.
                    final View v = getLayoutInflater().inflate(R.layout.item_favourites, cont, false);
                    cont.addView(v);
                    TextView name = (TextView) v.findViewById(R.id.comand);
                    final ImageView logo_com = (ImageView) v.findViewById(R.id.com_img);
                    RelativeLayout tit = (RelativeLayout) v.findViewById(R.id.tit_com);
                    final Button trash = (Button) v.findViewById(R.id.trash);
                    Button cal = (Button) v.findViewById(R.id.cal_fav);
                    Button ball = (Button) v.findViewById(R.id.ball_fav);
                    // название команды
                    name.setText(c.getString(0));
                    // The team name is copied into a final local because the listeners run after
                    // cursor c has moved on and been closed.
                    final String team = c.getString(0);
                    // логотип и группа, где находится команда
                    String p_query1 = "select logolink, gr from mytable where country = ? ";
                    // The lookup is an exact match on the team name. If the team is absent from
                    // mytable, no logo is set and the ball button gets no click listener.
                    Cursor c1 = db.rawQuery(p_query1, new String[]{c.getString(0)});
                    if (c1.moveToFirst()) {
                        if (c1 != null) if (c1.getCount() > 0) {
                            c1.moveToFirst();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // logolink holds a local file path; the file is decoded in ARGB_8888,
                            // four bytes per pixel.
                            Bitmap bitmap = BitmapFactory.decodeFile(c1.getString(0), options);
                            logo_com.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            logo_com.setImageBitmap(bitmap);
                            final String gr = c1.getString(1);
                            // обработчик события для кнопки группы, в которой есть текущая команда
                            ball.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    // The group is handed to GroupsActivity through its static
                                    // field grn, set just before launch, instead of an intent
                                    // extra.
                                    GroupsActivity.grn = gr;
                                    Intent intent = new Intent(FavoritesActivity.this, GroupsActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    c1.close();
                    // обработчик события для календаря
                    cal.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            Intent intent = new Intent(FavoritesActivity.this, CalendarActivity.class);
                            // внутри будет отображать все матчи только для заданной команды
                            intent.putExtra("com", team);
                            startActivity(intent);
                        }
                    });
                    // обработчик события для разчистить (удалить) текущую команду
                    trash.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesActivity.this);
                            // The dialog is created first and its buttons are attached afterwards:
                            // setButton is "yes" and setButton2 is "no".
                            AlertDialog dialog = builder.create();
                            dialog.setTitle(getString(R.string.delete_fav_team, team));
                            dialog.setButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // удаление
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    db.delete("mytable_fav", "team = ?", new String[]{team});
                                    db.close();
                                    update_fav();
                                }
                            });
                            dialog.setButton2(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                        }
                    });
                    //  обработчики разблокировать все матчи, в которых существует любимая команда
                    // переключаем вкл/выкл
                    tit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            final RelativeLayout tit = (RelativeLayout) v.findViewById(R.id.tit_com);
                            LinearLayout cont = (LinearLayout) v.findViewById(R.id.content);
                            RelativeLayout past_match = (RelativeLayout) v.findViewById(R.id.past_match);
                            RelativeLayout fut_match = (RelativeLayout) v.findViewById(R.id.fut_match);
                            // The tag holds the drawable id of the header's current background,
                            // and favourite_v means expanded. A null tag (never tapped) or any
                            // other id counts as collapsed. For example, the first tap sees null,
                            // expands and stores favourite_v; the second tap collapses and stores
                            // favourite; the third tap expands again.
                            Object tag = tit.getTag();
                            int backgroundId = R.drawable.favourite_v;
                            // если закрыто
                            if (tag == null || (Integer) tag != backgroundId) {
                                // как только нажимаем, находим все матчи, которые играли и которые будут играть
                                // и отображаем тут всю информацию по как открываются матчи
                                for (int i = 0; i <= 1; i++) {
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    String p_query;
                                    // Past means a datetime before local now with a score other
                                    // than '-:-', newest first. Upcoming means a later datetime or
                                    // a score still '-:-', earliest first. So a match whose time
                                    // has passed but has no score yet counts as upcoming.
                                    if (i == 0)
                                        p_query = "select * from mytable2 where (datetime < datetime('now','localtime') and score != '-:-') and (comm1 = ? or comm2 = ?) ORDER BY datetime DESC LIMIT 1";
                                    else
                                        p_query = "select * from mytable2 where (datetime > datetime('now','localtime') or score = '-:-') and (comm1 = ? or comm2 = ?) ORDER BY datetime LIMIT 1";
                                    // The team is bound twice, once for comm1 and once for comm2,
                                    // so both home and away fixtures match.
                                    final Cursor c = db.rawQuery(p_query, new String[]{team, team});
                                    if (c.moveToFirst() && c != null && c.getCount() > 0) {
                                        c.moveToFirst();
                                        while (!c.isAfterLast()) {
                                            // обработка и создание окна с матчем
                                            Log.d("np", c.getColumnCount() + "___" + " " + c.getString(4));
                                            String logo1 = "";
                                            String logo2 = "";
                                            // логотипы
                                            SQLiteDatabase db0 = dbHelper.getWritableDatabase();
                                            // Both teams' logos are fetched in one query. In the
                                            // loop, the row whose country equals comm1 goes to
                                            // logo1 and any other row to logo2; a team missing
                                            // from mytable leaves its logo as "".
                                            String p_query0 = "select country, logolink from mytable where country = ? or country = ?";
                                            Cursor c0 = db0.rawQuery(p_query0, new String[]{c.getString(4), c.getString(6)});
                                            if (c0.moveToFirst()) {
                                                if (c0 != null) {
                                                    if (c0.getCount() > 0) {
                                                        c0.moveToFirst();
                                                        while (!c0.isAfterLast()) {
                                                            if (c.getString(4).equals(c0.getString(0))) {
                                                                logo1 = c0.getString(1);
                                                            } else {
                                                                logo2 = c0.getString(1);
                                                            }
                                                            c0.moveToNext();
                                                        }
                                                    }
                                                }
                                            }
                                            c0.close();
                                            db0.close();
                                            // получаем счет из таблицы онлайн обновлений
                                            String sc = "";
                                            Boolean onl = false;
                                            SQLiteDatabase db00 = dbHelper.getWritableDatabase();
                                            String p_query00 = "select * from mytable_online where stage = ? and num = ?";
                                            // The live row is found by the fixture's stage and
                                            // num. In mytable_online, index 3 is score and index 2
                                            // is time_m, so a live match shows the bold score
                                            // above the centred minute. Otherwise only mytable2's
                                            // score (column 5) is shown and onl stays false.
                                            Cursor c00 = db00.rawQuery(p_query00, new String[]{c.getString(0), c.getString(1)});
                                            if (c00.moveToFirst() && c00 != null && c00.getCount() > 0) {
                                                c00.moveToFirst();
                                                // If several live rows share the same stage and num,
                                                // the last one read sets sc.
                                                while (!c00.isAfterLast()) {
                                                    sc = "<body><b>" + c00.getString(3) + "</b> <br> <center><b>" + c00.getString(2) + "</b></center></body>";
                                                    onl = true;
                                                    c00.moveToNext();
                                                }
                                            } else {
                                                sc = "<body><b>" + c.getString(5) + "</b></body>";
                                                onl = false;
                                            }
                                            c00.close();
                                            db00.close();
                                            // название матча
                                            String titm;
                                            // intern() returns the canonical string instance, so
                                            // == against these literals compares content. These
                                            // stage codes are also string resource names, resolved
                                            // through getIdentifier. Any other stage is treated as
                                            // a group letter; for example, "b" becomes the gr_name
                                            // text followed by " B".
                                            if (c.getString(0).intern() == "ro16" || c.getString(0).intern() == "qf" || c.getString(0).intern() == "sf" || c.getString(0).intern() == "fin" ||
                                                    c.getString(0).intern() == "fqr" || c.getString(0).intern() == "sqr" || c.getString(0).intern() == "tqr" || c.getString(0).intern() == "por" || c.getString(0).intern() == "supercup") {
                                                String packageName = getPackageName();
                                                int resId = getResources().getIdentifier(c.getString(0), "string", packageName);
                                                titm = getString(resId);
                                            } else {
                                                titm = getString(R.string.gr_name) + " " + c.getString(0).toUpperCase();
                                            }
                                            // создаем обект(item) со всеми составляющими одного матча
                                            final Item p = new Item(titm, c.getString(4), c.getString(6), logo1, logo2, sc, c.getString(3), c.getString(0), c.getString(1), onl);
                                            // кажный раз добавляем в конце еще 1 матч
                                            final View v1;
                                            // The match view goes into the section chosen by the
                                            // pass index, and that section is made visible only
                                            // once it has content.
                                            if (i == 0) {
                                                v1 = getLayoutInflater().inflate(R.layout.list_item, past_match, false);
                                                past_match.addView(v1);
                                                past_match.setVisibility(View.VISIBLE);
                                            } else {
                                                v1 = getLayoutInflater().inflate(R.layout.list_item, fut_match, false);
                                                fut_match.addView(v1);
                                                fut_match.setVisibility(View.VISIBLE);
                                            }
                                            final RelativeLayout fon = (RelativeLayout) v1.findViewById(R.id.fon);
                                            // A resource id of 0 removes the row background that
                                            // list_item defines.
                                            fon.setBackgroundResource(0);
                                            // все эламенты в layout list_item
                                            CustomTextView titmt = (CustomTextView) v1.findViewById(R.id.tit_match);
                                            CustomTextView com1 = (CustomTextView) v1.findViewById(R.id.com1);
                                            CustomTextView com2 = (CustomTextView) v1.findViewById(R.id.com2);
                                            final ImageView com1_img = (ImageView) v1.findViewById(R.id.com1_img);
                                            final ImageView com2_img = (ImageView) v1.findViewById(R.id.com2_img);
                                            CustomTextView score = (CustomTextView) v1.findViewById(R.id.score);
                                            CustomTextView date = (CustomTextView) v1.findViewById(R.id.date);
                                            TextView id_match = (TextView) v1.findViewById(R.id.id_match); // id
                                            TextView stage_match = (TextView) v1.findViewById(R.id.stage_match); // stage
                                            Button match_more = (Button) v1.findViewById(R.id.match_more);
                                            // запихиваем все данные из созданной переменной p (item)
                                            titmt.setText(p.title);
                                            com1.setText(p.com1);
                                            com2.setText(p.com2);
                                            score.setText(Html.fromHtml(p.score));
                                            // Matches with a live row get a red score background.
                                            if (p.online)
                                                score.setBackgroundColor(Color.RED);
                                            date.setText(p.date);
                                            id_match.setText(p.id);
                                            stage_match.setText(p.stage);
                                            // логотипы
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                            // The same decode options are reused for both team
                                            // logos.
                                            Bitmap bitmap_img1 = BitmapFactory.decodeFile(p.com1_img, options);
                                            com1_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            com1_img.setImageBitmap(bitmap_img1);
                                            Bitmap bitmap_img2 = BitmapFactory.decodeFile(p.com2_img, options);
                                            com2_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                            com2_img.setImageBitmap(bitmap_img2);
                                            // обработчик события, если пользователь захочет более подробно узнать о данном матче
                                            match_more.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View arg0) {
                                                    Intent intent = new Intent(FavoritesActivity.this, MatchActivity.class);
                                                    // MatchActivity receives the same stage and num pair
                                                    // that identifies the fixture in every match table.
                                                    intent.putExtra("stage", p.stage);
                                                    intent.putExtra("num", p.id);
                                                    startActivity(intent);
                                                }
                                            });
                                            c.moveToNext();
                                        }
                                    } else {
                                        // если матчи не найдены
                                        if (i == 0) {
                                            final CustomTextView past_tit = (CustomTextView) v.findViewById(R.id.past_tit);
                                            past_tit.setVisibility(View.GONE);
                                            ImageView line = (ImageView) v.findViewById(R.id.line);
                                            line.setVisibility(View.GONE);
                                        } else {
                                            final CustomTextView fut_tit = (CustomTextView) v.findViewById(R.id.fut_tit);
                                            fut_tit.setVisibility(View.GONE);
                                            ImageView line = (ImageView) v.findViewById(R.id.line);
                                            line.setVisibility(View.GONE);
                                        }
                                    }
                                    c.close();
                                    db.close();
                                }
                                // The panel is shown after both passes, even when both sections
                                // found nothing.
                                cont.setVisibility(View.VISIBLE);
                                // открытие
                            } else {
                                // закрытие
                                past_match.removeAllViews();
                                fut_match.removeAllViews();
                                cont.setVisibility(View.GONE);
                                backgroundId = R.drawable.favourite;
                            }
                            // The tag and background are set to the same id, so the next tap's
                            // test reflects the state just shown.
                            tit.setTag(backgroundId);
                            tit.setBackgroundResource(backgroundId);
                        }
                    });
                    c.moveToNext();
                }
            }
        }
        // These connections close once all rows are built; each listener opens its own connection
        // when tapped.
        c.close();
        db.close();
    }
}
