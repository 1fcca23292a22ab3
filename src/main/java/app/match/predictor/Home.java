/*
 * Fetches the list of live matches from the server in the background, shows it as rows in a list
 * and, on a tap, hands the chosen match to the next screen. onCreateView builds the view, aims the
 * request at ForALL.api and starts LiveMatch only when a network is up. LiveMatch shows the
 * progress dialog, posts the request off the main thread and, on return, turns the JSON into
 * LiveListModel rows in matchlivelist. MatchListAdapter writes each row's fields into its text
 * views, and onItemClick reads them back from there into ForALL's static fields before opening
 * MenuActivity.
 */
package app.match.predictor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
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

public class Home extends Fragment implements AdapterView.OnItemClickListener {

    JSONArray jsonArray = null;
    /**
     * Backing list of the rows; MatchListAdapter is given this same list object, so it shows what
     * is added here.
     */
    private ArrayList<LiveListModel> matchlivelist = new ArrayList<>();
    private ListView li_livematch;
    private String livematch;
    /**
     * Made in onCreateView, shown by LiveMatch before the request and dismissed when the reply
     * arrives.
     */
    private SweetAlertDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);

        li_livematch = (ListView) rootView.findViewById(R.id.li_livematch);
        li_livematch.setOnItemClickListener(this);
        livematch = ForALL.api + "/api/APIPredice/PLiveMatchList";
        // With no active network the request is not sent: a toast is shown, the list stays empty
        // and the dialog never appears.
        if (checkStatus()) {
            new LiveMatch().execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    /**
     * True only when there is an active network that is connected or connecting;
     * getActiveNetworkInfo gives null when there is none, which counts as offline.
     */
    private boolean checkStatus() {

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;
        }
        return false;
    }

    /**
     * Reads the tapped match from the row's own text views, which getView filled, so the values
     * are the shown text: date and time are the two halves of MatchDateTime, and datetime joins
     * them with a space.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String matchid = ((TextView) view.findViewById(R.id.txt_matchid)).getText().toString();
        String datetim = ((TextView) view.findViewById(R.id.datetime)).getText().toString();
        String team1 = ((TextView) view.findViewById(R.id.team1name)).getText().toString();
        String team2 = ((TextView) view.findViewById(R.id.team2name)).getText().toString();
        String date = ((TextView) view.findViewById(R.id.date)).getText().toString();
        String time = ((TextView) view.findViewById(R.id.time)).getText().toString();
        String grounddetail = ((TextView) view.findViewById(R.id.txt_grounddetail)).getText().toString();

        // The match is passed on through ForALL's static fields, not the Intent; all are set
        // before startActivity, and a later tap overwrites them.
        ForALL.team1name = team1;
        ForALL.team2name = team2;
        ForALL.livematchid = matchid;
        ForALL.datetime = datetim;
        ForALL.matchdate = date;
        ForALL.matchtime = time;
        ForALL.gdetail = grounddetail;

        Intent homeintent = new Intent(getActivity(), MenuActivity.class);
        startActivity(homeintent);
    }

    /**
     * One fetch of the match list: onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which makes the network call; it is executed once, from onCreateView.
     */
    private class LiveMatch extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Styles the bar and shows the dialog as not cancelable, so it stays up until
            // onPostExecute dismisses it.
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#1C5A76"));
            pDialog.setTitleText("Please Wait");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Returns one of three strings: the reply body on HTTP 200, "false : " plus the code
         * otherwise (for example "false : 500"), or "Exception: " plus the message when any step
         * throws. onPostExecute tells them apart only by whether they parse as JSON.
         */
        @Override
        protected String doInBackground(String... params) {
            String NetResponse;
            try {
                URL url = new URL(livematch);
                // No parameters are sent; the empty object is still passed through
                // ForALL.getPostDataString and written as the POST body.
                JSONObject postDataParams = new JSONObject();
                Log.e("params", postDataParams.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Both limits are 15000 ms, so a stalled connect or read ends after 15 seconds
                // with an exception that becomes the "Exception: " result.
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

                // getResponseCode sends the request and waits for the status, so it must come
                // after the body is written and closed.
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    // Only the first line of the body is read, so the JSON must come on one line;
                    // an empty body gives an empty string, which fails to parse.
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
            // A reply that comes after the fragment has left its activity (the screen was closed or
            // rotated) has no screen to fill; the activity's windows, the dialog's too, are gone.
            if (!isAdded()) {
                return;
            }
            pDialog.dismiss();
            try {
                // A non-200 reply ("false : 404") or an exception message is not JSON. Either one
                // throws JSONException here; the user is told and the list stays as it was.
                JSONObject json1 = new JSONObject(result);
                jsonArray = json1.getJSONArray("Matchlist");
                if (jsonArray != null) {
                    // A view made again fetches again, so the earlier rows are dropped first.
                    matchlivelist.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        LiveListModel appModel = new LiveListModel();
                        // A missing key makes getString throw JSONException and ends the loop;
                        // rows added before it stay in the list and on screen.
                        appModel.setMatchId(c.getString("MatchId"));
                        appModel.setTeam1Id(c.getString("Team1Id"));
                        appModel.setTeam2Id(c.getString("Team2Id"));
                        appModel.setTeam1(c.getString("Team1"));
                        appModel.setTeam2(c.getString("Team2"));
                        appModel.setMatchType(c.getString("MatchType"));
                        appModel.setMatchNumber(c.getString("MatchNumber"));
                        appModel.setMatchDateTime(c.getString("MatchDateTime"));
                        appModel.setGroundDetail(c.getString("GroundDetail"));
                        matchlivelist.add(appModel);
                        MatchListAdapter adapter = new MatchListAdapter(getActivity(), R.layout.list_livematch, matchlivelist);
                        li_livematch.setAdapter(adapter);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Could not load the matches", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class MatchListAdapter extends ArrayAdapter<LiveListModel> {

        LayoutInflater vi;
        int Resource;
        ViewHolder holder;
        ArrayList<LiveListModel> matchlist;

        public MatchListAdapter(Context context, int resource, ArrayList<LiveListModel> objects) {
            super(context, resource, objects);
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Resource = resource;
            matchlist = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A fresh row is inflated and its text views are looked up once; the holder is kept as
            // the view's tag, so a recycled row skips the lookups.
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);
                holder.team1name  = (TextView) v.findViewById(R.id.team1name);
                holder.team2name = (TextView) v.findViewById(R.id.team2name);
                holder.txt_matchid  = (TextView) v.findViewById(R.id.txt_matchid);
                holder.matchtype  = (TextView) v.findViewById(R.id.txt_matchtype);
                holder.matchnumber = (TextView) v.findViewById(R.id.txt_matchnumber);
                holder.grounddetail = (TextView) v.findViewById(R.id.txt_grounddetail);
                holder.date = (TextView) v.findViewById(R.id.date);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.team1id = (TextView) v.findViewById(R.id.txt_team1id);
                holder.team2id = (TextView) v.findViewById(R.id.txt_team2id);
                holder.datetime = (TextView) v.findViewById(R.id.datetime);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.team1name.setText(matchlist.get(position).getTeam1());
            holder.team2name.setText(matchlist.get(position).getTeam2());
            // The ids go into text views too, because onItemClick reads the match id back from the
            // row.
            holder.txt_matchid.setText(matchlist.get(position).getMatchId());
            holder.team1id.setText(matchlist.get(position).getTeam1Id());
            holder.team2id.setText(matchlist.get(position).getTeam2Id());
            holder.matchtype.setText(matchlist.get(position).getMatchType());
            holder.matchnumber.setText(matchlist.get(position).getMatchNumber());
            holder.grounddetail.setText(matchlist.get(position).getGroundDetail());
            // The text "null" is shown as "-"; any other ground detail is set again unchanged.
            if (holder.grounddetail.getText().toString().equals("null")) {
                holder.grounddetail.setText("-");
            } else {
                holder.grounddetail.setText(matchlist.get(position).getGroundDetail());
            }
            // The raw MatchDateTime goes into the date view first, is read back and split, and the
            // view then keeps only the date part.
            holder.date.setText(matchlist.get(position).getMatchDateTime());
            // MatchDateTime holds the date and the time separated by 'T'
            String strOriginal = holder.date.getText().toString();
            // A value "XTY" gives date "X", time "Y" and datetime "X Y"; items[1] needs at least
            // one 'T' in the value, and anything after a second 'T' is dropped.
            String[] items = strOriginal.split("T");
            String stdate = items[0];
            String sttime = items[1];
            String datetime = stdate+" "+sttime;
            holder.datetime.setText(datetime);
            holder.date.setText(stdate);
            holder.time.setText(sttime);

            return v;

        }

        public class ViewHolder {
            public TextView team1name,team2name,txt_matchid,date,time,matchtype,matchnumber,grounddetail,team1id,team2id,datetime;
        }
    }
}
