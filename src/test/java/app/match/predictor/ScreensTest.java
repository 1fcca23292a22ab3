/*
 * Robolectric tests of the screens reached from a chosen match, each run against the local server
 * that ServerTest starts with the sample data. The helpers set the shared ForALL fields first,
 * build the activity, then use waitUntil to run the main looper until the asynchronous reply has
 * filled the list, and read the rows back as text. Because ForALL is static, each test sets every
 * field its screen reads rather than relying on an earlier test.
 */
package app.match.predictor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * MainActivity, LiveList, the three prediction screens and voting, against the server stand-in.
 */
public class ScreensTest extends ServerTest {

    /**
     * Takes the next started Intent off the activity's queue and returns its target class name;
     * when nothing was started the null makes it throw.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainActivityShowsDeviceIdAndOpensScreenOfIdentity() throws Exception {
        // Grants the phone-state permission and fakes the device id, which the test then expects
        // on screen and in ForALL.imei.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("356938035643809", ((TextView) activity.findViewById(R.id.txt_imei)).getText().toString());
        assertEquals("356938035643809", ForALL.imei);

        ListView rows = (ListView) activity.findViewById(R.id.li_livematch);
        // The test expects three rows from the sample data; waiting for them means the fetch has
        // finished.
        waitUntil(() -> rows.getCount() == 3);
        String[] identities = {"toss", "matchpred", "sessionpred", "voting"};
        Class<?>[] screens = {TossActivity.class, MatchPred.class, SessionPred.class, PredictionActivity.class};
        // The same tap on row 0 must open a different screen for each ForALL.identity, in the
        // order of DrawerMenu's IDENTITIES.
        for (int i = 0; i < identities.length; i++) {
            ForALL.identity = identities[i];
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            assertEquals(screens[i].getName(), nextStarted(activity));
        }
        // The taps also stored row 0's match in ForALL; the expected datetime is the row's date
        // and time with a space between.
        assertEquals(Arrays.asList("India", "Australia", "101", "2026-12-12 14:30:00"),
                Arrays.asList(ForALL.team1name, ForALL.team2name, ForALL.livematchid, ForALL.datetime));

        // Both the back key and the toolbar's home item are expected to return to DrawerMenu.
        activity.onBackPressed();
        assertEquals(DrawerMenu.class.getName(), nextStarted(activity));
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(DrawerMenu.class.getName(), nextStarted(activity));
    }

    @Test
    public void liveListShowsRowsWithBothLogos() throws Exception {
        LiveList activity = Robolectric.buildActivity(LiveList.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_list);
        waitUntil(() -> list.getChildCount() == 3);
        // Row 1's match has no ground in the sample data.
        assertEquals("-", ((TextView) list.getChildAt(1).findViewById(R.id.txt_grounddetail)).getText().toString());
        for (int i = 0; i < 3; i++) {
            ImageView logo1 = (ImageView) list.getChildAt(i).findViewById(R.id.team1logo);
            ImageView logo2 = (ImageView) list.getChildAt(i).findViewById(R.id.team2logo);
            // Logos arrive after the rows appear, so each row gets its own wait.
            waitUntil(() -> logo1.getDrawable() != null && logo2.getDrawable() != null);
        }
    }

    /** Opens the screen for the match and returns the rows that its reply fills. */
    private static List<CharSequence> captions(Class<? extends AppCompatActivity> screen, String matchId) throws Exception {
        // Set before the activity is built, because setupScreen reads the names and datetime and
        // post reads the match id during onCreate.
        ForALL.livematchid = matchId;
        ForALL.team1name = "India";
        ForALL.team2name = "Australia";
        ForALL.datetime = "2026-12-12 14:30:00";
        AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals("India v Australia", activity.getSupportActionBar().getTitle());
        assertEquals("2026-12-12 14:30:00", activity.getSupportActionBar().getSubtitle());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_list);
        // Each reply sets an adapter, and rows count only once all are laid out; for a match with
        // no captions the adapter's zero items end the wait at once.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<CharSequence> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText());
        }
        return rows;
    }

    /** Checks that the caption reads as text and that its first word shows bold. */
    private static void assertBoldCaption(String text, CharSequence caption) {
        assertEquals(text, caption.toString());
        // spans[0] is taken as the first span; the caption must hold at least one StyleSpan or the
        // index throws.
        StyleSpan[] spans = ((Spanned) caption).getSpans(0, caption.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(0, ((Spanned) caption).getSpanStart(spans[0]));
    }

    @Test
    public void tossListsCaptionsOfTheMatch() throws Exception {
        List<CharSequence> rows = captions(TossActivity.class, "101");
        assertEquals(2, rows.size());
        assertBoldCaption("India will win the toss and bat first", rows.get(0));
        assertEquals("Australia to field if they win the toss", rows.get(1).toString());
        assertBoldCaption("England will win the toss", captions(TossActivity.class, "102").get(0));
        // Match 103 has no toss captions, so the screen shows an empty list.
        assertTrue(captions(TossActivity.class, "103").isEmpty());
    }

    @Test
    public void matchPredictionListsCaptionsOfTheMatch() throws Exception {
        List<CharSequence> rows = captions(MatchPred.class, "102");
        assertEquals(2, rows.size());
        assertBoldCaption("South Africa to win with 2 overs left", rows.get(0));
        assertTrue(captions(MatchPred.class, "103").isEmpty());
    }

    @Test
    public void sessionPredictionListsSessionCaptions() throws Exception {
        List<CharSequence> rows = captions(SessionPred.class, "101");
        assertEquals(2, rows.size());
        assertBoldCaption("First 10 overs: India 62/1", rows.get(0));
        assertTrue(captions(SessionPred.class, "103").isEmpty());
    }

    @Test
    public void votingCountsOneVoteADevice() throws Exception {
        ForALL.livematchid = "102";
        ForALL.team1name = "England";
        ForALL.team2name = "South Africa";
        PredictionActivity activity = Robolectric.buildActivity(PredictionActivity.class).setup().get();
        TextView england = (TextView) activity.findViewById(R.id.btn_team1);
        TextView southAfrica = (TextView) activity.findViewById(R.id.btn_team2);
        assertEquals("England", england.getText().toString());
        assertEquals("South Africa", southAfrica.getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_list);

        // Each vote replaces the device's earlier one: device-a for England gives 1 and 0,
        // device-b for South Africa gives 1 and 1, then device-a for South Africa gives 0 and 2.
        String[][] votes = {{"device-a", "England: 1 vote", "South Africa: 0 votes"},
                {"device-b", "England: 1 vote", "South Africa: 1 vote"},
                {"device-a", "England: 0 votes", "South Africa: 2 votes"}};
        TextView[] pressed = {england, southAfrica, southAfrica};
        for (int i = 0; i < votes.length; i++) {
            // The device id sent with the vote is read from ForALL.imei at click time.
            ForALL.imei = votes[i][0];
            // Each reply sets a new adapter; waiting for a different one keeps the previous vote's
            // two rows from ending the wait early.
            RecyclerView.Adapter<?> before = list.getAdapter();
            pressed[i].performClick();
            waitUntil(() -> list.getAdapter() != before && list.getChildCount() == 2);
            assertEquals(votes[i][1], ((TextView) list.getChildAt(0)).getText().toString());
            assertEquals(votes[i][2], ((TextView) list.getChildAt(1)).getText().toString());
        }
    }
}
