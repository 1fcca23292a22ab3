/*
 * Lists session predictions: onCreate sets up the shared screen and posts ForALL.livematchid, and
 * the reply reaches the showReply override here.
 */
package app.match.predictor;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the session predictions for ForALL.livematchid.
 */
public class SessionPred extends PredictionScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupScreen(R.layout.activity_live_list);
        post("/api/APIPredice/PSessionPrediction", "MatchId", ForALL.livematchid);
    }

    /**
     * Session replies use the Sessionlist key and SessCaption fields, so the base reader is
     * replaced; an empty array leaves the list empty.
     */
    @Override
    protected void showReply(JSONObject reply) throws JSONException {
        JSONArray jsonArray = reply.getJSONArray("Sessionlist");
        ArrayList<SessionModel> sessionlist = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            SessionModel model = new SessionModel();
            model.setSessCaption(jsonArray.getJSONObject(i).getString("SessCaption"));
            sessionlist.add(model);
        }
        main_list.setAdapter(new MatchListAdapterRecyview(this, sessionlist));
    }
}
