/*
 * Runs a map puzzle of Asian countries. onCreate reads preferences, fixes orientation, measures
 * the screen, sets up ads, consent and billing, then calls startGame(true). startGame builds the
 * piece list, gives it to gameView and restores the string saveState writes. Button handlers and
 * listener objects call back into scatterPieces, showSettings, showHelp and showMoreApps. The
 * fields showLines, nameOn, longNameOn, showHint and assembled act as both the current settings
 * and the saved game. scatterPieces lays out the unplaced pieces inside the visible area and sets
 * assembled, which switches the title to a progress count.
 */
package com.meldatia.game.mappuzzleasia;

import A1.DelayedTask;

import B0.BillingStateListener;

import L0.M_2;
import L0.T;
import L0.V_2;
import L0.b_2;

import U.c_2;

import Y.ConsentCallback;

import Z0.Palette;
import Z0.PieceEntry;
import Z0.ViewClickListener;
import Z0.ExecutorTask;
import Z0.AdCallback;
import Z0.ActionClickListener;
import Z0.BaseActivity;
import Z0.DelayedAction;
import Z0.CancelListener;
import Z0.DismissListener;
import Z0.DefaultListener;
import Z0.AnimatorListener;
import Z0.ScaleListener;
import Z0.PieceCallback;
import Z0.TouchListener;
import Z0.SaveData;
import Z0.Piece;
import Z0.HtmlImageGetter;
import Z0.SortByOrder;
import Z0.SettingsApplyListener;
import Z0.StoreLinkClient;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import w0.StringProvider;

public class MainActivity extends BaseActivity {

    /////////////////////////////
    // INTERNAL CONSTANTS
    ///////////////////////////////
    public static int startIndex = 1;
    ///////////////////////////////

    public int screenWidth;
    public int screenHeight;
    /**
     * Smaller of the two display dimensions in pixels, taken from the display metrics in onCreate.
     * showPieceMessage derives its sizes from it: on a 1080x2340 screen it is 1080, so the message
     * box is 1080 square, with font and padding 67 and corner radius 135.
     */
    public int screenMin;

    /**
     * Created in startGame. updateTitle treats null here as "startGame has not run yet" and
     * returns without touching the title, so startGame must run before the title can change.
     */
    public StringProvider stringProvider;
    public GameView gameView;
    public TextView titleText;
    public TextView messageView;
    public SharedPreferences prefs;
    public Palette palette;
    public ImageView imgBadge;

    // SETTINGS LOAD/SAVE
    public int selectedIndex = -1;
    /**
     * Chooses the base map drawable: the stroke version when true, the plain version when false.
     * Both startGame and updateBaseBitmap read it, and a restored save can overwrite it.
     */
    public boolean showLines = true;
    public boolean nameOn = true;
    public boolean longNameOn = false;
    public boolean showHint = true;
    /**
     * Loaded from the IS_PORTRAIT_ON preference before super.onCreate to lock the sensor
     * orientation. scatterPieces reads it to choose rows (portrait) or columns (landscape).
     */
    public boolean portrait = true;
    public int pieceScale;
    public Vibrator vibrator;
    public int gridSize;

    // UI STATE
    public final MainActivity self = this;
    /**
     * Preference key that saveState writes and startGame reads or removes.
     */
    public final String saveKey = "SAVED_GAME";
    public boolean pendingAd = false;
    public int lastCount;
    public int lastOrientation;
    public long lastTouchTime = 0;
    public long lastTapTime = 0;

    /**
     * The touch listener is final, so it is built here with a back reference to this activity. It
     * is attached to gameView only at the end of startGame.
     */
    public MainActivity() {
        touchListener = new TouchListener(0, this);
    }
    public final TouchListener touchListener;

    /**
     * Recreated on every startGame with a ScaleListener bound to this activity.
     */
    public ScaleGestureDetector scaleDetector;
    /**
     * Set false at the start of startGame and true by scatterPieces or by a restored save. It
     * decides whether refresh asks for confirmation, whether zoom restore scatters or arranges,
     * and which title updateTitle shows.
     */
    public boolean assembled = false;

    /**
     * Static helper that shows a success card for a piece and runs onDone through AnimatorListener
     * when the animation ends. The text is a check mark, the piece name and the progress, for
     * example "✔", "Japan", "12 / 49" on separate lines with the 49 pieces startGame loads. The
     * card takes the piece's colour at 80% opacity.
     */
    public static void showPieceMessage(MainActivity activity, Piece piece, PieceCallback onDone) {
        activity.messageView.setText("✔" + "\n\n" + piece.name + "\n\n" + activity.gameView.getCorrectCount() + " / " + activity.gameView.getNumPieces());

        int w = activity.screenMin;
        int h = activity.screenMin;
        int fontSize = activity.screenMin / 16;

        View messageView = activity.messageView;
        ViewGroup.LayoutParams lp = messageView.getLayoutParams();

        // The guards keep the existing layout size when screenMin is still 0, which happens if
        // this runs before onCreate has measured the display.
        if (w > 0) lp.width = w;
        if (h > 0) lp.height = h;
        messageView.setLayoutParams(lp);


        // ✅ apply font size
        if (fontSize > 0) {
            // Text size is set in raw pixels (COMPLEX_UNIT_PX), so the screenMin/16 value does not
            // go through a second scaling by density.
            if (messageView instanceof TextView) {
                ((TextView) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            } else if (messageView instanceof Button) {
                ((Button) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            } else if (messageView instanceof EditText) {
                ((EditText) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            } else if (messageView instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            } else if (messageView instanceof CheckBox) {
                ((CheckBox) messageView).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }
        }

        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
        // Integer division, so on a 1080-pixel screen the radius is 135 pixels.
        shape.setCornerRadius(activity.screenMin/8);
        shape.setColor(piece.color);
        activity.messageView.setBackground(shape);

        int pad = activity.screenMin/16;
        activity.messageView.setPadding(pad, pad,pad, pad);
        activity.messageView.setAlpha(0.8f);
        activity.messageView.setTextColor(activity.palette.textColor);

        AnimatorSet set = new AnimatorSet();

        // Scale up
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(activity.messageView, "scaleY", 0.3f, 2.0f);
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(activity.messageView, "scaleX", 0.3f, 2.0f);
        // The duration is set on the set itself and applies to both animators. Each scales from
        // 0.3 to 2.0 over one second, so the card ends at twice its laid-out size.
        set.setDuration(1000);
        set.playTogether(scaleUpX, scaleUpY);

        set.addListener(new AnimatorListener(activity, onDone));

        // Both views are made visible before start so the whole animation can be seen. Hiding them
        // again is left to whatever onDone or the listener does.
        View[] viewsToShow = {activity.messageView, activity.imgBadge};
        for (View v : viewsToShow) {
            v.setVisibility(View.VISIBLE);
        }

        set.start();
    }

    @Override
    public final void hideViews(int... viewIds) {
        View v;
        for (int id : viewIds) {
            v = findViewById(id);
            v.setVisibility(View.GONE);
        }
    }

    public void imgAppsClicked(View view) {
        showMoreApps();
    }

    public void imgBuyClicked(View v) {
        showProMessage();
    }

    public void imgHelpClicked(View v) {
        showHelp();
    }

    /**
     * Cycles through the first four palettes: index 3 wraps to 0. The new index is saved before it
     * is applied, so startGame picks the same palette on the next launch.
     */
    public void imgPaletteClicked(View v) {
        int current = prefs.getInt("PALETTE_INDEX", 0);
        int next = (current + 1) % 4;
        prefs.edit().putInt("PALETTE_INDEX", next).apply();
        palette = Palette.PALETTES[next];
        findViewById(R.id.root).setBackgroundColor(palette.background);
        gameView.setPalette(palette);
        gameView.invalidate();
    }

    /**
     * When pieces are already scattered, a confirmation dialog hands NEW GAME to
     * ActionClickListener with code 3. Otherwise the pieces are scattered straight away, which
     * also sets assembled.
     */
    public void imgRefreshClicked(View view) {
        if (assembled) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.ic_ok)
                    .setTitle("Restart Puzzle?")
                    .setPositiveButton("NEW GAME", new ActionClickListener(this, 3))
                    .setNeutralButton("CANCEL", null).show();
        }
        else {
            scatterPieces();
        }
    }

    public void imgScatterClicked(View v) {
        scatterPieces();
        Toast.makeText(this, "Pieces scattered.", Toast.LENGTH_SHORT).show();
    }

    public void imgSettingsClicked(View v) {
        showSettings(false);
    }

    /**
     * Both zoom buttons change gameView.zoom by one zoomStep and pass the result to setZoom.
     */
    public void imgZoomInClicked(View v) {
        gameView.setZoom(gameView.zoom + gameView.zoomStep);
    }

    public void imgZoomOutClicked(View v) {
        gameView.setZoom(gameView.zoom - gameView.zoomStep);
    }

    /**
     * After the zoom is reset, a scattered game has its pieces laid out again within the new
     * visible area. An unscattered game lets gameView arrange them instead.
     */
    public void imgZoomRestoreClicked(View v) {
        gameView.resetZoom();
        // Reset zoom to fit
        if (assembled) {
            scatterPieces();
        }
        else {
            gameView.arrangePieces();
        }
        Toast.makeText(this, "Use 2 finger pinch to zoom", Toast.LENGTH_SHORT).show();
    }

    /**
     * The query carries the application id from getPackageName() and land=y in landscape or land=n
     * otherwise. showMoreApps loads this URL when no cached promo.html exists, and onCreate hands
     * it to a background task.
     */
    public final String buildPromoUrl() {
        String id = getPackageName();   // auto uses applicationId
        String land = (self.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? "y" : "n";
        return "https://acmegames.example/mappuzzle/?id=" + id + "&land=" + land;
    }

    /**
     * Rebuilds the whole puzzle. It applies the saved palette and base map, creates the pieces,
     * colours any that lack a colour, and resets every piece to unplaced at its home position.
     * When loadSaved is true it then overlays the state saved by saveState; when false it deletes
     * that state. It finally attaches the touch listener and creates the scale detector.
     */
    public final void startGame(boolean loadSaved) {
        stringProvider = new StringProvider(24);
        assembled = false;
        int savedPaletteIndex = prefs.getInt("PALETTE_INDEX", 0);
        palette = Palette.PALETTES[savedPaletteIndex];

        // Apply background color
        findViewById(R.id.root).setBackgroundColor(palette.background);

        // Give GameView the palette
        gameView.setPalette(palette);
        gameView.setBaseBmpResource(showLines
                ? R.drawable.stroke_world : R.drawable.plain_world);
        // Each piece's position in this list is the index that saveState stores and that startGame
        // later passes to gameView.getPiece. Inserting, removing or reordering entries makes old
        // saves mark the wrong countries as placed.
        ArrayList<Piece> loaded;
        loaded = new ArrayList<>();
        loaded.add(new Piece(self, "Afghanistan", "AF ", R.drawable.afghanistan, 356, 484, -20, 0, false));
        loaded.add(new Piece(self, "Armenia", "AM ", R.drawable.armenia, 202, 448, 0, 40, false));
        loaded.add(new Piece(self, "Azerbaijan", "AZ ", R.drawable.azerbaijan, 223, 442, 0, 40, false));
        loaded.add(new Piece(self, "Bahrain", "BH ", R.drawable.bahrain, 250, 632, 0, 30, true));
        loaded.add(new Piece(self, "Bangladesh", "BD ", R.drawable.bangladesh, 639, 632, 0, 40, false));
        loaded.add(new Piece(self, "Bhutan", "BT ", R.drawable.bhutan, 646, 608, 0, 30, false));
        loaded.add(new Piece(self, "Brunei", "BN ", R.drawable.brunei, 914, 894, 0, 30, true));
        loaded.add(new Piece(self, "Cambodia", "KH ", R.drawable.cambodia, 790, 775, 0, 50, false));
        loaded.add(new Piece(self, "China", "CN ", R.drawable.china, 502, 306, 0, 0, false));
        loaded.add(new Piece(self, "Georgia", "GE ", R.drawable.georgia, 183, 422, 0, 40, false));
        loaded.add(new Piece(self, "India", "IN ", R.drawable.india, 432, 508, -30, -10, false));
        loaded.add(new Piece(self, "Indonesia", "ID ", R.drawable.indonesia, 716, 883, -40, -30, false));
        loaded.add(new Piece(self, "Iran", "IR ", R.drawable.iran, 206, 470, 10, 0, false));
        loaded.add(new Piece(self, "Iraq", "IQ ", R.drawable.iraq, 138, 499, 10, 0, false));
        loaded.add(new Piece(self, "Israel", "IL ", R.drawable.israel, 84, 545, 0, 30, false));
        loaded.add(new Piece(self, "Japan", "JP ", R.drawable.japan, 1068, 401, -20, 0, false));
        loaded.add(new Piece(self, "Jordan", "JO ", R.drawable.jordan, 90, 544, 0, 50, false));
        loaded.add(new Piece(self, "Kazakhstan", "KZ ", R.drawable.kazakhstan, 258, 283, 30, -10, false));
        loaded.add(new Piece(self, "Kuwait", "KW ", R.drawable.kuwait, 210, 585, 0, 30, false));
        loaded.add(new Piece(self, "Kyrgyzstan", "KG ", R.drawable.kyrgyzstan, 469, 428, 0, 50, false));
        loaded.add(new Piece(self, "Laos", "LA ", R.drawable.laos, 768, 677, -10, 20, false));
        loaded.add(new Piece(self, "Lebanon", "LB ", R.drawable.lebanon, 100, 526, 0, 30, false));
        loaded.add(new Piece(self, "Malaysia", "MY ", R.drawable.malaysia, 768, 869, 0, 0, false));
        loaded.add(new Piece(self, "Mongolia", "MN ", R.drawable.mongolia, 642, 327, 0, 0, false));
        loaded.add(new Piece(self, "Maldives", "MV ", R.drawable.maldives, 458, 920, 0, 30, false));
        loaded.add(new Piece(self, "Myanmar", "MM ", R.drawable.myanmar, 679, 606, -40, 60, false));
        loaded.add(new Piece(self, "Nepal", "NP ", R.drawable.nepal, 559, 585, 0, -40, false));
        loaded.add(new Piece(self, "North Korea", "KP ", R.drawable.north_korea, 1004, 426, 50, 0, false));
        loaded.add(new Piece(self, "Oman", "OM ", R.drawable.oman, 249, 647, 0, 0, false));
        loaded.add(new Piece(self, "Pakistan", "PK ", R.drawable.pakistan, 359, 508, 60, 20, false));
        loaded.add(new Piece(self, "Palestine", "PS ", R.drawable.palestine, 81, 554, 0, 40, true));
        loaded.add(new Piece(self, "Philippines", "PH ", R.drawable.philippines, 972, 726, 0, 0, false));
        loaded.add(new Piece(self, "Qatar", "QA ", R.drawable.qatar, 254, 638, 0, 30, true));
        loaded.add(new Piece(self, "Russia", "RU ", R.drawable.russia, 370, 19, -70, 0, false));
        loaded.add(new Piece(self, "Saudi Arabia", "SA ", R.drawable.saudi_arabia, 82, 562, 0, 0, false));
        loaded.add(new Piece(self, "Singapore", "SG ", R.drawable.singapore, 807, 937, 0, 30, true));
        loaded.add(new Piece(self, "South Korea", "KR ", R.drawable.south_korea, 1026, 480, -50, 0, false));
        loaded.add(new Piece(self, "Sri Lanka", "LK ", R.drawable.sri_lanka, 546, 836, 0, 40, false));
        loaded.add(new Piece(self, "Syria", "SY ", R.drawable.syria, 111, 499, 0, 40, false));
        loaded.add(new Piece(self, "Tajikistan", "TJ ", R.drawable.tajikistan, 433, 456, 0, 40, false));
        loaded.add(new Piece(self, "Taiwan", "TW ", R.drawable.taiwan, 973, 644, 0, 40, false));
        loaded.add(new Piece(self, "Thailand", "TH ", R.drawable.thailand, 736, 702, 30, 20, false));
        loaded.add(new Piece(self, "Timor Leste", "TL ", R.drawable.timor_leste, 1034, 1054, 0, 30, true));
        loaded.add(new Piece(self, "Turkey", "TR ", R.drawable.turkey, 25, 440, 0, 0, false));
        loaded.add(new Piece(self, "Turkmenistan", "TM ", R.drawable.turkmenistan, 290, 433, 0, 0, false));
        loaded.add(new Piece(self, "UAE", "AE ", R.drawable.uae, 253, 633, 0, 40, false));
        loaded.add(new Piece(self, "Uzbekistan", "UZ ", R.drawable.uzbekistan, 324, 397, 0, 0, false));
        loaded.add(new Piece(self, "Vietnam", "VN ", R.drawable.vietnam, 791, 666, 60, -20, false));
        loaded.add(new Piece(self, "Yemen", "YE ", R.drawable.yemen, 156, 726, 10, 50, false));
        // Only pieces still holding -1 as their colour get one from the palette. pickColor
        // receives the whole list so it can take the other pieces into account.
        for (Piece piece : loaded) {
            if (piece.color == -1) {
                piece.setColor(palette.pickColor(piece, loaded));
            }
        }
        gameView.setPieces(loaded);

        updateBaseBitmap();

        gameView.setNameOn(nameOn);
        gameView.setLongNameOn(longNameOn);

        // Every piece starts unplaced and at its home coordinates. The saved locked indexes below
        // are the only way a piece becomes placed here.
        for (Piece p : gameView.pieces) {
            p.placed = false; //  everything is unplaced
        }
        gameView.invalidate();

        for (Piece p : gameView.pieces) {
            p.x = p.homeX;
            p.y = p.homeY;
        }
        gameView.invalidate();

        gameView.resetZoom();

        // A missing or empty saved string leaves the fresh layout as it is. A parse result of null
        // is also ignored.
        if (loadSaved) {
            String stateStr = prefs.getString(saveKey, null);
            if (stateStr != null && !stateStr.isEmpty()) {
                try {
                    SaveData saveData = SaveData.parse(prefs.getString(saveKey, null));
                    if (saveData != null) {

                        // restore simple flags
                        assembled = saveData.assembled;
                        showLines = saveData.showLines;
                        nameOn = saveData.nameOn;
                        longNameOn = saveData.longNameOn;
                        showHint = saveData.showHint;

                        gameView.setNameOn(nameOn);
                        gameView.setLongNameOn(longNameOn);

                        // restore placements
                        for (int idx : saveData.lockedIndexes) {
                            Piece p = gameView.getPiece(idx);
                            p.x = p.homeX;
                            p.y = p.homeY;
                            p.placed = true;
                            p.moves = 0;
                        }

                        // Must follow the flag restore, because showLines may have changed the
                        // base map that is needed.
                        updateBaseBitmap();

                        refreshTitle();

                        gameView.invalidate();
                        gameView.resetZoom();
                        gameView.arrangePieces();

                        // A saved game that was scattered is scattered again, and DelayedTask code
                        // 9 is posted to run after the current view work.
                        if (assembled) {
                            gameView.post(new DelayedTask(9, this));
                            scatterPieces();
                        }
                    }
                } catch (Exception ignored) {
                    startGame(false);
                }
            }
        }
        else {
            // A new game discards any saved progress.
            prefs.edit().remove(saveKey).apply();
        }
        // The touch listener is attached only after the pieces exist, so touches never reach an
        // empty view.
        gameView.setOnTouchListener(touchListener);
        // Update title once, safely
        refreshTitle();

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
    }

    /**
     * The argument is parsed as a URI and the view intent is pinned to the Play Store package. Any
     * exception, for example no activity able to handle the intent, is swallowed and nothing
     * happens.
     */
    public final void openStoreLink(String appPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPackage));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        }
        catch(Exception e) {
        }
    }

    /**
     * Writes five Y/N flags, in this order, and then the locked piece indexes joined by commas.
     * For example assembled, lines on, names on, long names off, hints on and locked [3, 8] give
     * "Y;Y;Y;N;Y;3,8". With nothing locked the last field is empty, as in "Y;Y;Y;N;Y;". startGame
     * reads this back through SaveData.parse.
     */
    public final void saveState() {

        ArrayList<Integer> locked = gameView.getLockedIndexes();

        String value =
                (assembled ? "Y" : "N") + ";" +
                        (showLines ? "Y" : "N") + ";" +
                        (nameOn ? "Y" : "N") + ";" +
                        (longNameOn ? "Y" : "N") + ";" +
                        (showHint ? "Y" : "N") + ";" +
                        TextUtils.join(",", locked);

        prefs.edit().putString(saveKey, value).apply();
    }

    @Override
    public final void onBackPressed() {
        // Non-Pro users with a cached promo page see the more-apps dialog instead of the exit
        // flow. From there they can leave with its EXIT button.
        if (!isPro) {
            File promoFile = new File(getFilesDir(), "promo.html");
            if (promoFile.exists()) { // exit to more
                showMoreApps();
                return;
            }
        }
        // A second back press while exitPending is set finishes the activity and ends the process.
        if (exitPending) {
            finish();
            System.exit(0);
            return;
        }

        exitPending = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

        // The first press sets exitPending and posts DelayedAction code 3 to run two seconds
        // later. The exit confirmation only counts within that window.
        new Handler().postDelayed(new DelayedAction(this, 3), 2000);
    }

    public boolean exitPending = false;

    /**
     * The window flags, the title feature and the orientation are all set before super.onCreate
     * and setContentView, because window features must be requested before content is set. Ads,
     * consent and billing are set up next. gameView is looked up before startGame, which needs it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//must be first to remove title

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        portrait = prefs.getBoolean("IS_PORTRAIT_ON", true);
        setRequestedOrientation(portrait ?
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        super.onCreate(savedInstanceState);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Example: 1080x2340 gives 1080. It is kept as a field because showPieceMessage sizes
        // everything from it.
        screenMin = Math.min(screenWidth, screenHeight);

        setContentView(R.layout.activity_main_fm);

        titleText = findViewById(R.id.titleText);
        messageView = findViewById(R.id.messageText);
        findViewById(R.id.rightPanel).bringToFront();

        // The ad listener, preferences and banner container are stored in BaseActivity fields
        // before initAds runs.
        adListener = new AdCallback(this);
        basePrefs = prefs;
        layout = findViewById(R.id.adBanner);
        initAds();

        // Consent and ads are handled only for non-Pro users. A consent information update is
        // queued on the consent manager's executor. The existing consentInfo.a() result then
        // decides between loading ads now and showing the consent form.
        if (!isPro) {
            StringProvider requestParams = new StringProvider(16);
            T consentState = ((M_2) b_2.b(this).n).zza_2();
            consentInfo = consentState;
            AdCallback successListener = new AdCallback(this);
            ConsentCallback failureListener = new ConsentCallback();
            // request a consent information update on the consent executor
            synchronized (consentState.c) {
                consentState.d = true;
            }
            b_2 consentManager = consentState.b;
            V_2 updateTask = new V_2(consentManager, this, requestParams, successListener, failureListener, 0);
            ((L0.y_2) consentManager.j).execute(updateTask);

            if (consentInfo.a() ) {
                // getAndSet(true) lets MobileAds.initialize and the first banner and interstitial
                // loads run at most once, even if this is reached again.
                if (!adsInitialized.getAndSet(true)) { // everything in one condition
                    MobileAds.initialize(this);
                    // load banner
                    loadBanner();
                    loadInterstitial();
                }
            } else {
                showConsentForm();
            }
        }

        // The builder is checked for a context, a purchases listener and pending-purchase
        // parameters, and throws IllegalArgumentException if one is missing. This activity is the
        // purchases listener, and billingBuilder.a() selects which client class is created.
        BaseActivity billingContext = this.context;
        U.b_2 billingBuilder = new U.b_2(billingContext);
        billingBuilder.c = this;
        billingBuilder.a = new StringProvider(18);
        if (billingContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (billingBuilder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (billingBuilder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        c_2 client;
        if (billingBuilder.c != null) {
            StringProvider pendingParams = billingBuilder.a;
            MainActivity purchasesListener = billingBuilder.c;
            if (billingBuilder.a()) {
                client = new U.t_2(pendingParams, billingContext, purchasesListener);
            } else {
                client = new c_2(pendingParams, billingContext, purchasesListener);
            }
        } else {
            StringProvider pendingParams = billingBuilder.a;
            if (billingBuilder.a()) {
                client = new U.t_2(pendingParams, billingContext);
            } else {
                client = new c_2(pendingParams, billingContext);
            }
        }
        billingClient = client;
        // The new client becomes billingClient, and a BillingStateListener bound to this activity
        // is passed to client.e.
        client.e(new BillingStateListener(this));

        rootView = findViewById(android.R.id.content);
        // Keeps the display awake while this content view is shown.
        rootView.setKeepScreenOn(true); // must not turn off screen when app open and focused
        run();

        imgBadge = findViewById(R.id.imgBadge);
        imgBadge.setOnClickListener(new ViewClickListener(1));

        // Must be assigned before startGame, which uses gameView throughout.
        gameView = findViewById(R.id.gameView);

        startGame(true);

        // Runs after startGame so that assembled and isPro are current when the buttons and title
        // are set.
        updateButtons();

        new Handler().postDelayed(new DelayedAction(this, 1), 5000);

        // The flag is saved before the help is posted, so the two-second-delayed help appears on
        // first launch only, even if the activity closes before it shows.
        if (!prefs.getBoolean("HELP_SHOWN", false)) {
            prefs.edit().putBoolean("HELP_SHOWN", true).apply();
            new Handler().postDelayed(new DelayedAction(this, 2), 2000);
        }

        // The URL is built here on the main thread, and the single-thread executor does the work
        // with it off the UI thread, then shuts down so its thread ends with the task.
        String url = buildPromoUrl(); // build inside activity (context is ready)
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ExecutorTask(self, url, 1));
        executor.shutdown();

    }

    /**
     * Passing an empty hint always gives the normal or progress title, never hint text.
     */
    public final void refreshTitle() {
        updateTitle("");
    }

    /**
     * Hint text wins only when it is non-empty and hints are enabled, for example "Asia : Japan".
     * Otherwise a scattered game shows progress such as "Asia (12/49)". An unscattered game shows
     * the plain name, with " Pro" added for Pro users.
     */
    public final void updateTitle(String hint) {
        if (stringProvider == null) {
            // topic not initialized yet (startGame not run)
            return;
        }

        boolean showHintText = (hint != null && !hint.isEmpty() && showHint);

        if (showHintText) {
            titleText.setText("Asia : " + hint);
            return;
        }

        if (assembled) {
            titleText.setText("Asia"
                    + " (" + gameView.getCorrectCount() + "/" + gameView.getNumPieces() + ")");
        } else { // Normal title
            titleText.setText("Asia Map Puzzle" + (isPro ?" Pro" : ""));
        }
    }

    public final void showHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("HOW TO PLAY");
        builder.setIcon(R.drawable.ic_qmark);
        // The line about tiny-piece indicators is added to the help only when at least one piece
        // is highlighted.
        Boolean isAnyHighlighted = false;
        for (Piece p : gameView.pieces) {
            if (p.highlighted) {
                isAnyHighlighted = true;
                break;
            }
        }

        String appName = self.getString(R.string.app_name);
        String versionText = "";
        try {
            // If the package info lookup fails, the version text stays empty and the rest of the
            // about section is still shown.
            versionText = " " + self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        String msg =
                "<img src='ic_touch'> Tap on the map to start. Touch and drag to move pieces to their correct locations on the map.<br><br>" +
                        "<img src='ic_zoom_in'> Use pinch zoom or the zoom buttons when playing small pieces.<br><br>" +
                        ( isAnyHighlighted ? // small pieces exists
                                "<img src='ic_circle'> Indicators are shown for potential placements for tiny pieces.<br><br>" : "" ) +
                        "<img src='ic_scatter'> Click the scatter button to arrange remaining pieces anytime within the zoomed area.<br><br>" +
                        "<img src='ic_settings'> Use the settings button to change the game difficulty level by showing or hiding the map lines and/or labels.<br><br>" +
                        "<img src='ic_palette_black'> Switch between color palettes including dark/light and single/multi color pieces.<br><br>" +

                        "<b>DISCLAIMER</b><br><br>" +
                        "This puzzle is for entertainment and educational purposes only. We cannot guarantee the geographical, political, or geopolitical accuracy of the map. The map and puzzle pieces are stylized representations and may not reflect the real scale, shape or location of the places. Some areas may be omitted or adjusted for puzzle design.<br><br>" +

                        "<b>ABOUT GAME</b><br><br>" +

                        appName + (isPro ? " Pro" : "") + versionText + "</b><br>" +
                        "by Acme Games Ltd<br>" +
                        "www.acmegames.example<br>" +
                        "support@acmegames.example";

        // The img tags name drawables by their src value, and HtmlImageGetter turns them into
        // inline images.
        ImageGetter imgGetter = new HtmlImageGetter(self);

        CharSequence html;

        // API 24 and later need an explicit flags argument, and FROM_HTML_MODE_LEGACY keeps the
        // older block spacing. Earlier versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY, imgGetter, null);
        } else {
            html = Html.fromHtml(msg, imgGetter, null);
        }

        builder.setMessage(html);

        builder.setPositiveButton("CLOSE", null);
        builder.show();
    }

    /**
     * Each switch starts from the current field values. SettingsApplyListener receives the
     * switches and reads them when APPLY is pressed, and DEFAULT goes to DefaultListener. When
     * applyMode is true, DismissListener runs whenever the dialog closes, including after CANCEL.
     */
    public final void showSettings(boolean applyMode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_settings);
        builder.setTitle("Game Settings");

        // Inflated with a null parent because the dialog, not a layout, becomes the view's
        // container.
        View view = getLayoutInflater().inflate(R.layout.settings, null);

        Switch swPortraitOn = view.findViewById(R.id.portraitOnSwitch);
        swPortraitOn.setChecked(portrait);
        Switch swShowLines = view.findViewById(R.id.linesOnSwitch);
        swShowLines.setChecked(showLines);
        Switch nameOnSwitch = view.findViewById(R.id.nameOnSwitch);
        nameOnSwitch.setChecked(nameOn);
        Switch longNameOnSwitch = view.findViewById(R.id.longNameOnSwitch);
        longNameOnSwitch.setChecked(longNameOn);
        Switch showHintSwitch = view.findViewById(R.id.hintOnSwitch);
        showHintSwitch.setChecked(showHint);

        builder.setView(view);
        builder.setPositiveButton("APPLY",
                new SettingsApplyListener(this, swShowLines, showHintSwitch,
                        nameOnSwitch, longNameOnSwitch, swPortraitOn));
        builder.setNegativeButton("CANCEL", new CancelListener());
        builder.setNeutralButton("DEFAULT", new DefaultListener(this, 0));
        AlertDialog dialog = builder.create();

        if (applyMode) {
            dialog.setOnDismissListener(new DismissListener(this));
        }
        dialog.show();
    }

    /**
     * Shows the promo page inside a WebView dialog. StoreLinkClient is the web view client and
     * handles the page's navigation. Pro users get only CLOSE and MORE (ActionClickListener code
     * 5). Others also get EXIT (code 4).
     */
    public final void showMoreApps() {
        // use alert dialog
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("More Acme Games Map Puzzles");
        // create WebView
        WebView webView = new WebView(self);
        // Configure WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new StoreLinkClient(1, this));
        webView.setWebChromeClient(new WebChromeClient());
        // Set WebView as dialog view
        alertDialog.setView(webView);

        // Add buttons
        alertDialog.setNegativeButton(isPro ? "CLOSE" : "CANCEL", null);
        alertDialog.setNeutralButton("MORE", new ActionClickListener(this, 5));
        if (!isPro) {
            alertDialog.setPositiveButton("EXIT", new ActionClickListener(this, 4));
        }
        // Show dialog
        alertDialog.show();

        // A cached promo.html is preferred, and file access is enabled only on that path so the
        // local file can be loaded. Without the file, the live promo URL is loaded.
        File promoFile = new File(getFilesDir(), "promo.html");
        if (promoFile.exists()) {
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl("file://" + promoFile.getAbsolutePath());
        }
        else {
            webView.loadUrl(buildPromoUrl());
        }
    }

    /**
     * Portrait fills rows left to right; landscape fills columns top to bottom. In both, only
     * unplaced pieces are sorted and moved. The arranging flag prevents a layout from starting
     * while another is running, but assembled is set and the title refreshed either way.
     */
    public final void scatterPieces() {
        if (portrait) {
            // Only at fit zoom, the map is centred horizontally and aligned to the bottom.
            // Example: a 1080x1800 view with a 1200x1100 bitmap at zoom 0.9 gives 1080x990, so
            // offsetX is 0 and offsetY is 810.
            if (gameView.baseBitmap != null && gameView.zoom == gameView.fitZoom) {
                // centre the map horizontally and align it to the bottom in fit mode
                int scaledWidth = (int) (gameView.baseBitmap.getWidth() * gameView.zoom);
                int scaledHeight = (int) (gameView.baseBitmap.getHeight() * gameView.zoom);
                gameView.offsetX = (gameView.getWidth() - scaledWidth) / 2;
                gameView.offsetY = gameView.getHeight() - scaledHeight;
                gameView.invalidate();
            }
            // lay out the unplaced pieces in rows within the visible area
            if (!gameView.arranging) {
                gameView.arranging = true;
                ArrayList<PieceEntry> entries = new ArrayList<>();
                for (int i = 0; i < gameView.pieces.size(); i++) {
                    if (!gameView.getPiece(i).placed) {
                        Piece piece = gameView.pieces.get(i);
                        piece.placed = false;
                        entries.add(new PieceEntry(piece, piece.sortKey));
                    }
                }
                Collections.sort(entries, new SortByOrder(1));
                Rect visibleArea = gameView.getVisibleArea();
                // The gap is one thirtieth of the shorter visible side, and the inner margin is
                // twice that. A 1080x1800 visible area gives gap 36 and margin 72, so the inner
                // rect spans 72 to 1008.
                int gap = Math.min(visibleArea.width(), visibleArea.height()) / 30;
                int margin = gap * 2;
                Rect rect = new Rect(visibleArea.left + margin, visibleArea.top + margin,
                        visibleArea.right - margin, visibleArea.bottom - margin);
                int left = rect.left;
                int top = rect.top;
                // Widening the right edge by one gap lets the last piece in a row reach gap rather
                // than margin from the visible edge. With gap 36, three 300-wide pieces land at
                // 72, 408 and 744. The third ends at 1044, which is not past the widened edge of
                // 1044, so it stays in the row.
                rect.right += gap;
                int rowHeight = 0;
                for (int i = 0; i < entries.size(); i++) {
                    Piece piece = entries.get(i).piece;
                    int width = piece.width;
                    // When the next piece would pass the edge, it starts a new row at the left,
                    // placed below the tallest piece of the previous row plus one gap.
                    if (left + width > rect.right) {
                        left = rect.left;
                        top = rowHeight + gap + top;
                        rowHeight = 0;
                    }
                    piece.x = left;
                    piece.y = top;
                    int height = piece.height;
                    if (rowHeight < height) {
                        rowHeight = height;
                    }
                    left += width + gap;
                }
                gameView.invalidate();
                gameView.arranging = false;
            }
        }
        else {
            // Only at fit zoom, the map is aligned to the right and centred vertically. This
            // leaves the left side free for the columns of pieces.
            if (gameView.baseBitmap != null && gameView.zoom == gameView.fitZoom) {
                // align the map to the right and centre it vertically in fit mode
                int scaledWidth = (int) (gameView.baseBitmap.getWidth() * gameView.zoom);
                int scaledHeight = (int) (gameView.baseBitmap.getHeight() * gameView.zoom);
                gameView.offsetX = gameView.getWidth() - scaledWidth;
                gameView.offsetY = (gameView.getHeight() - scaledHeight) / 2;
                gameView.invalidate();
            }
            // lay out the unplaced pieces in columns within the visible area
            if (!gameView.arranging) {
                gameView.arranging = true;
                ArrayList<PieceEntry> entries = new ArrayList<>();
                for (int i = 0; i < gameView.pieces.size(); i++) {
                    if (!gameView.getPiece(i).placed) {
                        Piece piece = gameView.pieces.get(i);
                        piece.placed = false;
                        entries.add(new PieceEntry(piece, piece.sortKey));
                    }
                }
                Collections.sort(entries, new SortByOrder(0));
                Rect visibleArea = gameView.getVisibleArea();
                int gap = Math.min(visibleArea.width(), visibleArea.height()) / 30;
                int margin = gap * 2;
                Rect rect = new Rect(visibleArea.left + margin, visibleArea.top + margin,
                        visibleArea.right - margin, visibleArea.bottom - margin);
                int left = rect.left;
                int top = rect.top;
                rect.right += gap;
                int columnWidth = 0;
                for (int i = 0; i < entries.size(); i++) {
                    Piece piece = entries.get(i).piece;
                    int height = piece.height;
                    // When the next piece would pass the inner bottom, it starts a new column at
                    // the top, to the right of the widest piece in the previous column plus one
                    // gap.
                    if (top + height > rect.bottom) {
                        top = rect.top;
                        left = columnWidth + gap + left;
                        columnWidth = 0;
                    }
                    piece.x = left;
                    piece.y = top;
                    int width = piece.width;
                    if (columnWidth < width) {
                        columnWidth = width;
                    }
                    top += height + gap;
                }
                gameView.invalidate();
                gameView.arranging = false;
            }
        }
        // Set even when no piece moved, so the title switches to the progress count after any
        // scatter request.
        assembled = true;
        refreshTitle();
    }

    /**
     * Re-selects the base map from showLines. Call it whenever that flag changes, such as after a
     * save is restored.
     */
    public final void updateBaseBitmap() {
        int resId;
        if (showLines) {
            resId = R.drawable.stroke_world;
        } else {
            resId = R.drawable.plain_world;
        }
        gameView.setBaseBmpResource(resId);
    }

    /**
     * The buy and apps buttons follow isPro. The title is refreshed only while unscattered,
     * because a scattered game's title shows progress that other calls keep up to date.
     */
    public final void updateButtons() {

        View imgBuy = findViewById(R.id.imgBuy);
        // The buy and apps images are shown only to users without Pro.
        imgBuy.setVisibility(isPro? View.GONE : View.VISIBLE);
        View imgApps = findViewById(R.id.imgApps);
        imgApps.setVisibility(isPro? View.GONE : View.VISIBLE);

        if (!assembled) {
            refreshTitle();
        }
    }

}
