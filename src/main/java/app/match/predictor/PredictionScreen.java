/*
 * Subclasses call setupScreen to build the toolbar, list and progress dialog, then post, which
 * checks the network, packs its name-value pairs into a JSONObject and starts a Request. Request
 * shows the dialog and sends the pairs as a UTF-8 form POST on a background thread, returning the
 * first reply line or an error string. Back on the main thread it closes the dialog and hands the
 * parsed JSON to showReply, which subclasses may override. setupScreen must run before post, since
 * Request uses the dialog it creates.
 */
package app.match.predictor;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the screens for the chosen match (toss, match, session prediction and voting): a toolbar
 * titled with the match, a RecyclerView, and the POST to the prediction server whose JSON reply
 * showReply lists.
 */
public abstract class PredictionScreen extends AppCompatActivity {
    /**
     * Set by setupScreen; each showReply puts a fresh adapter on it.
     */
    protected RecyclerView main_list;
    /**
     * Created in setupScreen and shown and dismissed by each Request, so post needs setupScreen to
     * have run first.
     */
    private SweetAlertDialog pDialog;

    /**
     * Shows the given layout, which holds a toolbar and main_list.
     */
    protected void setupScreen(int layout) {
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ForALL.team1name + " v " + ForALL.team2name);
        getSupportActionBar().setSubtitle(ForALL.datetime);
        main_list = (RecyclerView) findViewById(R.id.main_list);
        main_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
    }

    /**
     * Posts the form fields, given as name, value, name, value..., to ForALL.api + path.
     */
    protected void post(String path, String... fields) {
        // Without a network the toast is the only result: no dialog opens and no request is made.
        if (!checkStatus()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject postDataParams = new JSONObject();
        try {
            // Fields go in pairs, so post(path, "MatchId", "101") gives {"MatchId":"101"}, sent as
            // MatchId=101.
            for (int i = 0; i < fields.length; i += 2) {
                postDataParams.put(fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An AsyncTask runs only once, so each post builds a new Request.
        new Request(ForALL.api + path, postDataParams).execute();
    }

    /**
     * Shows the "Predictionlist" captions of a reply, one a row.
     */
    protected void showReply(JSONObject reply) throws JSONException {
        // A reply without this key throws here; onPostExecute catches it and shows the toast. An
        // empty array gives an adapter with no rows.
        JSONArray jsonArray = reply.getJSONArray("Predictionlist");
        ArrayList<PredictionModel> predictlist = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PredictionModel model = new PredictionModel();
            model.setCaption(jsonArray.getJSONObject(i).getString("Caption"));
            predictlist.add(model);
        }
        main_list.setAdapter(new MatchPredAdapterRecyview(this, predictlist));
    }

    private boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private class Request extends AsyncTask<String, Void, String> {
        private final String address;
        private final JSONObject postDataParams;

        Request(String address, JSONObject postDataParams) {
            this.address = address;
            this.postDataParams = postDataParams;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#1C5A76"));
            pDialog.setTitleText("Please Wait");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Log.e("params", postDataParams.toString());
                HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
                // 15000 ms each: a connect or read stalled for 15 seconds throws, and the catch
                // below turns it into an error string.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(ForALL.getPostDataString(postDataParams));
                writer.flush();
                writer.close();
                os.close();
                // getResponseCode waits for the server's answer to the body written above.
                int responseCode = conn.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // Non-200 and exception results are not JSON, so the JSONObject parse in
                    // onPostExecute throws and the user sees the toast.
                    return "false : " + responseCode;
                }
                // The reply is JSON on one line.
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line = in.readLine();
                in.close();
                return line != null ? line : "";
            } catch (Exception e) {
                return "Exception: " + e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing so the dialog closes on unreadable replies as well.
            pDialog.dismiss();
            try {
                // Dispatches to the subclass override when there is one, as in SessionPred.
                showReply(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(PredictionScreen.this, "Could not read the server's reply", Toast.LENGTH_LONG).show();
            }
        }
    }
}
