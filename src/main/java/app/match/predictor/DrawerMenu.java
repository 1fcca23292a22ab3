package app.match.predictor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The launcher: a toolbar, a navigation drawer and the Home fragment in the main area. Live
 * Matches opens LiveList; the other entries set ForALL.identity and open MainActivity.
 */
public class DrawerMenu extends AppCompatActivity implements AdapterView.OnItemClickListener {
    // ForALL.identity for the drawer entries after Live Matches, in the order of R.array.drawer_items.
    private static final String[] IDENTITIES = {"toss", "matchpred", "sessionpred", "voting"};
    /**
     * Kept as a field so onItemClick can close the drawer before the next screen opens.
     */
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_menu);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        // Called after the listener is added so the toolbar's drawer icon starts out matching the
        // drawer's open or closed state.
        toggle.syncState();
        ((ListView) findViewById(R.id.left_drawer)).setOnItemClickListener(this);

        // On recreation the fragment manager restores the Home that is already there; replacing it
        // again would throw that instance away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Home()).commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawer.closeDrawers();
        // Position 0 is Live Matches; positions 1 to 4 index IDENTITIES at position - 1. A drawer
        // entry beyond those throws ArrayIndexOutOfBoundsException.
        if (position == 0) {
            startActivity(new Intent(DrawerMenu.this, LiveList.class));
        } else {
            // Set before the start, because the opened MainActivity picks its next screen from
            // this value.
            ForALL.identity = IDENTITIES[position - 1];
            startActivity(new Intent(DrawerMenu.this, MainActivity.class));
        }
    }
}
