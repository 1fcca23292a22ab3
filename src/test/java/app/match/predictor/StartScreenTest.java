/*
 * Robolectric tests of the launch path against the local server from ServerTest: DrawerMenu with
 * its drawer and the Home fragment's match list, a row tap that stores the match in ForALL and
 * opens MenuActivity, and MenuActivity's buttons. Most tests build DrawerMenu, wait for or drive
 * the background fetch, then read views and the static ForALL fields. Two tests change the normal
 * flow: one pauses AsyncTask work to control when replies arrive, the other removes the active
 * network.
 */
package app.match.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher DrawerMenu, the Home match list in its main area, and the match menu.
 */
public class StartScreenTest extends ServerTest {

    /**
     * Reads each id's text in order; every id must be a TextView under row, or the cast or a null
     * lookup throws.
     */
    static List<String> texts(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Column order for match rows, shared with StartApp's printout.
     */
    static final int[] ROW_IDS = {R.id.team1name, R.id.team2name, R.id.txt_matchtype, R.id.txt_matchnumber,
            R.id.txt_grounddetail, R.id.date, R.id.time};

    @Test
    public void startShowsDrawerAndHomeMatchRows() throws Exception {
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();
        assertEquals("Match Predictor", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            entries.add(drawer.getItemAtPosition(i).toString());
        }
        // Entry order matters: DrawerMenu maps position 0 to LiveList and positions 1 to 4 onto
        // IDENTITIES.
        assertEquals(Arrays.asList("Live Matches", "Toss", "Match Prediction", "Session Prediction", "Voting"), entries);
        // Home is placed on a fresh start, when there is no saved state.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Home);

        ListView rows = (ListView) activity.findViewById(R.id.li_livematch);
        waitUntil(() -> rows.getCount() == 3);
        // Row 0 in ROW_IDS order: teams, match type, match number, ground, date and time.
        assertEquals(Arrays.asList("India", "Australia", "ODI", "1", "Wankhede Stadium, Mumbai", "2026-12-12", "14:30:00"),
                texts(rows.getChildAt(0), ROW_IDS));
        // GroundDetail null is shown as "-".
        assertEquals(Arrays.asList("England", "South Africa", "T20", "5", "-", "2026-12-13", "19:00:00"),
                texts(rows.getChildAt(1), ROW_IDS));
    }

    @Test
    public void homeListsEachMatchOnceWhenItsViewIsMadeAgainAndOutlivesItsScreen() {
        // Paused background work lets the test decide when each fetch runs and when its reply is
        // delivered.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.findFragmentById(R.id.content_frame);
        // runAll runs the fetch and idle delivers its reply on the main looper.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // As on a return from the back stack: the same fragment makes its view again and fetches again.
        fragments.beginTransaction().detach(home).commitNow();
        fragments.beginTransaction().attach(home).commitNow();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows, not six: the second fetch must not append to rows left from the first.
        assertEquals(3, ((ListView) activity.findViewById(R.id.li_livematch)).getCount());

        // The screen is left while its fetch runs; the reply then comes to a fragment with no activity.
        ActivityController<DrawerMenu> left = Robolectric.buildActivity(DrawerMenu.class).setup();
        // Destroyed before the paused fetch runs; the test passes only if delivering that reply to
        // a fragment with no activity throws nothing.
        left.pause().stop().destroy();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOnHomeRowStoresMatchAndOpensMenu() throws Exception {
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.li_livematch);
        waitUntil(() -> rows.getCount() == 3);
        // Taps row 1, the match with no ground.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        // The expected datetime joins date and time with a space, and the missing ground is stored
        // as "-".
        assertEquals(Arrays.asList("England", "South Africa", "102", "2026-12-13 19:00:00", "2026-12-13", "19:00:00", "-"),
                Arrays.asList(ForALL.team1name, ForALL.team2name, ForALL.livematchid, ForALL.datetime,
                        ForALL.matchdate, ForALL.matchtime, ForALL.gdetail));
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkHomeToastsAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the test expects Home to show the toast, open no dialog and list
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The progress dialog opens only when the request starts.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((ListView) activity.findViewById(R.id.li_livematch)).getCount());
    }

    @Test
    public void drawerEntriesOpenLiveListOrMainActivityWithIdentity() {
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Position 0 sets no identity, so null is expected there.
        String[] identities = {null, "toss", "matchpred", "sessionpred", "voting"};
        for (int i = 0; i < identities.length; i++) {
            // Reset each pass so a value left by the previous tap cannot pass the check.
            ForALL.identity = null;
            // A null view works because onItemClick reads only the position.
            drawer.performItemClick(null, i, i);
            Class<?> opened = i == 0 ? LiveList.class : MainActivity.class;
            assertEquals(opened.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(identities[i], ForALL.identity);
        }
    }

    @Test
    public void menuShowsMatchAndEachButtonOpensItsScreen() {
        // Set before the build, since MenuActivity's onCreate reads these fields.
        ForALL.team1name = "India";
        ForALL.team2name = "Australia";
        ForALL.matchdate = "2026-12-12";
        ForALL.matchtime = "14:30:00";
        ForALL.gdetail = "Wankhede Stadium, Mumbai";
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(Arrays.asList("India v Australia", "2026-12-12", "14:30:00", "Wankhede Stadium, Mumbai"),
                texts(activity.getWindow().getDecorView(), R.id.txt_teams, R.id.txt_date, R.id.txt_time, R.id.txt_ground));

        // Buttons and screens pair by index, matching MenuActivity's switch.
        int[] buttons = {R.id.btn_toss, R.id.btn_matchpred, R.id.btn_sessionpred, R.id.btn_voting};
        Class<?>[] screens = {TossActivity.class, MatchPred.class, SessionPred.class, PredictionActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
