/*
 * Shows the match that ForALL holds and opens one of four prediction screens on a button tap.
 * onCreate fills the text views from ForALL and registers the activity as the listener of all four
 * buttons; onClick picks the screen by the tapped button's id.
 */
package app.match.predictor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the match chosen on Home, as stored in ForALL, with a button for each prediction screen.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Team names are joined as "A v B", the same form setupScreen uses for the prediction
        // screens' toolbar title.
        setContentView(R.layout.activity_menu);
        ((TextView) findViewById(R.id.txt_teams)).setText(ForALL.team1name + " v " + ForALL.team2name);
        ((TextView) findViewById(R.id.txt_date)).setText(ForALL.matchdate);
        ((TextView) findViewById(R.id.txt_time)).setText(ForALL.matchtime);
        ((TextView) findViewById(R.id.txt_ground)).setText(ForALL.gdetail);
        // The Intents below carry no extras; each target screen reads the chosen match from ForALL
        // itself.
        findViewById(R.id.btn_toss).setOnClickListener(this);
        findViewById(R.id.btn_matchpred).setOnClickListener(this);
        findViewById(R.id.btn_sessionpred).setOnClickListener(this);
        findViewById(R.id.btn_voting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view with none of these ids falls through the switch and starts nothing.
        switch (v.getId()) {
            case R.id.btn_toss:
                startActivity(new Intent(MenuActivity.this, TossActivity.class));
                break;
            case R.id.btn_matchpred:
                startActivity(new Intent(MenuActivity.this, MatchPred.class));
                break;
            case R.id.btn_sessionpred:
                startActivity(new Intent(MenuActivity.this, SessionPred.class));
                break;
            case R.id.btn_voting:
                startActivity(new Intent(MenuActivity.this, PredictionActivity.class));
                break;
        }
    }
}
