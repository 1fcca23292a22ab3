package app.match.predictor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Voting: a button for each team of the chosen match; a tap sends the vote with the device id and
 * lists each team's tally.
 */
public class PredictionActivity extends PredictionScreen implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen(R.layout.activity_voting);
        Button team1 = (Button) findViewById(R.id.btn_team1);
        Button team2 = (Button) findViewById(R.id.btn_team2);
        // The team names are kept as button text so that onClick can send the tapped name back as
        // "Team".
        team1.setText(ForALL.team1name);
        team2.setText(ForALL.team2name);
        team1.setOnClickListener(this);
        team2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Team is the tapped button's text. Imei ties the vote to this device. The tallies in the
        // reply are listed by the default showReply.
        post("/api/APIPredice/PVoting", "MatchId", ForALL.livematchid, "Team", ((Button) v).getText().toString(), "Imei", ForALL.imei);
    }
}
