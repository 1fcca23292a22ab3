package app.match.predictor;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host would: launches DrawerMenu against ForALL.api (-Dpredictor.api,
 * http://localhost:8080 by default) and prints what the screen shows. Kept out of the normal test
 * run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // ForALL.api was read from the predictor.api system property when ForALL loaded.
        System.out.println("Server: " + ForALL.api);
        DrawerMenu activity = Robolectric.buildActivity(DrawerMenu.class).setup().get();
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer: " + drawer.getItemAtPosition(i));
        }
        ListView rows = (ListView) activity.findViewById(R.id.li_livematch);
        try {
            // waitUntil signals a timeout with AssertionError; catching it prints a note instead
            // of failing the run.
            ServerTest.waitUntil(() -> rows.getCount() > 0);
        } catch (AssertionError e) {
            System.out.println("No match rows (is the server stand-in running?)");
        }
        for (int i = 0; i < rows.getCount(); i++) {
            // getView builds every row fresh, so rows that are not laid out on screen are printed
            // too.
            View row = rows.getAdapter().getView(i, null, rows);
            System.out.println("Match: " + String.join(" | ", StartScreenTest.texts(row, StartScreenTest.ROW_IDS)));
        }
    }
}
