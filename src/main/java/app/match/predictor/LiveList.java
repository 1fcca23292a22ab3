/*
 * Shows the live match list as cards in a RecyclerView, each with both team logos. onCreate sets
 * the toolbar, attaches LiveListAdapter to matchlist and, when a network is up, starts LiveMatch.
 * LiveMatch posts the request in the background and, on return, appends one LiveListModel per
 * entry of the reply's Matchlist and tells the adapter to redraw. The activity and adapter share
 * the one matchlist object, so added rows appear without a new adapter. There is no progress
 * dialog and no tap handling here.
 */
package app.match.predictor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveList extends AppCompatActivity {

    JSONArray jsonArray = null;
    /**
     * Starts empty and is only appended to; this same list is passed to the adapter in onCreate.
     */
    private List<LiveListModel> matchlist = new ArrayList<>();
    private RecyclerView main_list;
    private LiveListAdapter mAdapter;
    private String livematch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        main_list = (RecyclerView) findViewById(R.id.main_list);
        // Attached while the list is still empty, so no rows show until LiveMatch adds them.
        mAdapter = new LiveListAdapter(matchlist);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        main_list.setLayoutManager(mLayoutManager);
        main_list.setItemAnimator(new DefaultItemAnimator());
        main_list.setAdapter(mAdapter);

        livematch = ForALL.api + "/api/APIPredice/PLiveMatchList";

        // Offline, only a toast is shown and the list stays empty.
        if (checkStatus()) {
            new LiveMatch().execute();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network is connected or connecting; no active network (null) counts
     * as offline.
     */
    private boolean checkStatus() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;
        }
        return false;
    }

    /**
     * Binds LiveListModel entries to list_livematch rows; it keeps a reference to the activity's
     * list, so its count follows that list.
     */
    public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.MyViewHolder> {

        private List<LiveListModel> matchlist;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView team1name,team2name,matchtype,matchnumber,grounddetail,date,time,txt_matchid,team1id,team2id,datetime;
            public ImageView imgteam1,imgteam2;

            /**
             * All views are looked up once per holder here, so onBindViewHolder only sets their
             * content.
             */
            public MyViewHolder(View view) {
                super(view);
                team1name  = (TextView) view.findViewById(R.id.team1name);
                team2name = (TextView) view.findViewById(R.id.team2name);
                txt_matchid = (TextView) view.findViewById(R.id.txt_matchid);
                imgteam1 = (ImageView) view.findViewById(R.id.team1logo);
                imgteam2 = (ImageView) view.findViewById(R.id.team2logo);
                matchtype  = (TextView) view.findViewById(R.id.txt_matchtype);
                matchnumber = (TextView) view.findViewById(R.id.txt_matchnumber);
                grounddetail = (TextView) view.findViewById(R.id.txt_grounddetail);
                date = (TextView) view.findViewById(R.id.date);
                time = (TextView) view.findViewById(R.id.time);
                team1id = (TextView) view.findViewById(R.id.txt_team1id);
                team2id = (TextView) view.findViewById(R.id.txt_team2id);
                datetime = (TextView) view.findViewById(R.id.datetime);
            }
        }

        public LiveListAdapter(List<LiveListModel> matchlist) {
            this.matchlist = matchlist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_livematch, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            LiveListModel match = matchlist.get(position);
            holder.team1name.setText(match.getTeam1());
            holder.team2name.setText(match.getTeam2());
            holder.txt_matchid.setText(match.getMatchId());
            holder.team1id.setText(match.getTeam1Id());
            holder.team2id.setText(match.getTeam2Id());
            // Picasso loads each logo from the model's Team1logo and Team2logo strings into the
            // image views, so a recycled holder is given the new match's images.
            Picasso.with(getApplicationContext()).load(match.getTeam1logo()).into(holder.imgteam1);
            Picasso.with(getApplicationContext()).load(match.getTeam2logo()).into(holder.imgteam2);
            holder.matchtype.setText(match.getMatchType());
            holder.matchnumber.setText(match.getMatchNumber());
            holder.grounddetail.setText(match.getGroundDetail());
            // The text "null" becomes "-"; any other value is set again as it was.
            if (holder.grounddetail.getText().toString().equals("null")) {
                holder.grounddetail.setText("-");
            } else {
                holder.grounddetail.setText(match.getGroundDetail());
            }
            holder.date.setText(match.getMatchDateTime());
            // MatchDateTime holds the date and the time separated by 'T'
            String strOriginal = holder.date.getText().toString();
            // A value "XTY" gives date "X", time "Y" and datetime "X Y"; items[1] needs at least
            // one 'T', and anything after a second 'T' is dropped.
            String[] items = strOriginal.split("T");
            String stdate = items[0];
            String sttime = items[1];
            String datetime = stdate+" "+sttime;
            holder.datetime.setText(datetime);
            holder.date.setText(stdate);
            holder.time.setText(sttime);

        }

        @Override
        public int getItemCount() {
            return matchlist.size();
        }
    }

    /**
     * One fetch: doInBackground posts the request and onPostExecute fills matchlist on the main
     * thread.
     */
    private class LiveMatch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Returns the body on HTTP 200, "false : " with the code otherwise, or "Exception: " with
         * the message on any throw; only the first can parse as JSON.
         */
        @Override
        protected String doInBackground(String... params) {
            String NetResponse;
            try {
                URL url = new URL(livematch);
                JSONObject postDataParams = new JSONObject();
                Log.e("params", postDataParams.toString());

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each give up after 15000 ms (15 seconds); a timeout ends in the
                // "Exception: " result.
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

                // Reading the status sends the request and waits, so it follows the closed body.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    // Only the first line of the body is kept, so the JSON must arrive on one
                    // line.
                    String line = in.readLine();

                    if (line != null)
                        sb.append(line);

                    in.close();
                    NetResponse = sb.toString();

                } else {
                    NetResponse = "false : " + responseCode;
                }
            } catch (Exception e) {
                NetResponse = "Exception: " + e.getMessage();
            }
            return NetResponse;
        }

        @Override
        protected void onPostExecute(String result) {


            try {
                // A non-200 reply or an exception message is not JSON. It throws JSONException
                // here; the user is told and the list stays empty.
                JSONObject json1 = new JSONObject(result);
                jsonArray = json1.getJSONArray("Matchlist");
                if (jsonArray != null) {

                    // Rows are appended to what is already in matchlist; nothing clears it first.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        LiveListModel appModel = new LiveListModel();
                        // A missing key makes getString throw JSONException, which ends the loop;
                        // rows already added stay and the toast is shown.
                        appModel.setMatchId(c.getString("MatchId"));
                        appModel.setTeam1Id(c.getString("Team1Id"));
                        appModel.setTeam2Id(c.getString("Team2Id"));
                        appModel.setTeam1(c.getString("Team1"));
                        appModel.setTeam2(c.getString("Team2"));
                        // This parse also reads the two logo strings that onBindViewHolder hands
                        // to Picasso; the list in Home does not read them.
                        appModel.setTeam1logo(c.getString("Team1logo"));
                        appModel.setTeam2logo(c.getString("Team2logo"));
                        appModel.setMatchType(c.getString("MatchType"));
                        appModel.setMatchNumber(c.getString("MatchNumber"));
                        appModel.setMatchDateTime(c.getString("MatchDateTime"));
                        appModel.setGroundDetail(c.getString("GroundDetail"));
                        matchlist.add(appModel);
                        // Called after each append, so the adapter already knows of every added
                        // row even if a later entry throws.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(LiveList.this, "Could not load the matches", Toast.LENGTH_LONG).show();
            }
        }
    }
}
