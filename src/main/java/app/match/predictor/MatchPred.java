/*
 * Sets up the shared list screen, then posts ForALL.livematchid to the match prediction endpoint;
 * the inherited showReply lists the returned captions.
 */
package app.match.predictor;

import android.os.Bundle;

/**
 * Lists the match predictions for ForALL.livematchid.
 */
public class MatchPred extends PredictionScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen(R.layout.activity_live_list);
        post("/api/APIPredice/PMatchPrediction", "MatchId", ForALL.livematchid);
    }
}
