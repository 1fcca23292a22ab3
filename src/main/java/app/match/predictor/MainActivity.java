/*
 * Shows the list of live matches and passes the tapped match on to the next screen. onCreate puts
 * the device ID in the label and in ForALL.imei, asking for READ_PHONE_STATE first on API 23+. It
 * then loads a banner ad and, if a network is up, runs LiveMatch. LiveMatch POSTs to the
 * PLiveMatchList endpoint under ForALL.api off the UI thread, parses the reply into matchlivelist
 * and binds it through MatchListAdapter. A row tap copies that row's match ID, teams and date-time
 * into ForALL statics, then opens the screen chosen by ForALL.identity. Back and the toolbar home
 * arrow both open DrawerMenu.
 */
package app.match.predictor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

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

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Created in onCreate before LiveMatch starts; LiveMatch shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private SweetAlertDialog pDialog;
    private TextView txt_imei;
    private String livematch;
    private ListView li_livematch;
    /**
     * Holds the last "Matchlist" array parsed by LiveMatch.onPostExecute.
     */
    JSONArray jsonArray = null;
    /**
     * Backing list handed to MatchListAdapter; LiveMatch.onPostExecute appends one model per
     * parsed entry.
     */
    private ArrayList<LiveListModel> matchlivelist = new ArrayList<LiveListModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow's click arrives in onOptionsItemSelected as android.R.id.home, which opens
        // DrawerMenu rather than navigating up.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_imei = (TextView) findViewById(R.id.txt_imei);
        // From API 23 phone-state access is a runtime permission. If it is not granted yet, the ID
        // is read later in onRequestPermissionsResult, whose check on request code 0 must match
        // the code passed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, 0);
            } else {
                setDeviceImei();
            }
        } else {
            // Below API 23 the permission is granted at install, so the ID can be read right away.
            setDeviceImei1();
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // Built here but shown only by LiveMatch, so it must exist before the execute call below.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        li_livematch=(ListView)findViewById(R.id.li_livematch);
        li_livematch.setOnItemClickListener(this);

        // LiveMatch.doInBackground reads this field, so it must be set before the task is started.
        livematch = ForALL.api + "/api/APIPredice/PLiveMatchList";

        // Without a network only a toast appears and the list stays empty.
        if (checkStatus()) {
            new LiveMatch().execute();
        } else {
            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Reads the device ID from TelephonyManager into the label, then copies the label's text into
     * ForALL.imei where other screens can read it. Called only once the permission is known to be
     * granted.
     */
    private void setDeviceImei() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String m_deviceId = TelephonyMgr.getDeviceId();
        txt_imei.setText(m_deviceId);
        ForALL.imei = txt_imei.getText().toString();
    }

    /**
     * Same steps as setDeviceImei, used on versions below API 23.
     */
    private void setDeviceImei1() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String m_deviceId1 = TelephonyMgr.getDeviceId();
        txt_imei.setText(m_deviceId1);
        ForALL.imei = txt_imei.getText().toString();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which yields false, as
     * does a network that is neither connected nor connecting.
     */
    private boolean checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Values come from the tapped row's views, not from matchlivelist: the match ID and the
        // combined datetime are the fields MatchListAdapter.getView writes for this purpose.
        String matchid=((TextView)view.findViewById(R.id.txt_matchid)).getText().toString();
        String date=((TextView)view.findViewById(R.id.datetime)).getText().toString();
        String team1=((TextView)view.findViewById(R.id.team1name)).getText().toString();
        String team2=((TextView)view.findViewById(R.id.team2name)).getText().toString();
        // Kept in ForALL statics so the next activity reads them without Intent extras.
        ForALL.team1name=team1;
        ForALL.team2name=team2;
        ForALL.livematchid=matchid;
        ForALL.datetime=date;
        // Routes on ForALL.identity: "toss", "matchpred", "sessionpred" and "voting" each open a
        // different screen, and any other value leaves the user on this list.
        if(ForALL.identity.equals("toss")){
            Intent intent = new Intent(MainActivity.this, TossActivity.class);
            startActivity(intent);
        }

        if(ForALL.identity.equals("matchpred")){
            Intent matchpre= new Intent(MainActivity.this, MatchPred.class);
            startActivity(matchpre);

        }
        if(ForALL.identity.equals("sessionpred")){
            Intent session=new Intent(MainActivity.this, SessionPred.class);
            startActivity(session);
        }
        if (ForALL.identity.equals("voting")){
            Intent intent = new Intent(MainActivity.this, PredictionActivity.class);
            startActivity(intent);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 with the first result granted reads the ID; on denial the label and
        // ForALL.imei are left unset.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setDeviceImei();
        }
    }

    /**
     * Runs in three stages: onPreExecute shows the dialog on the UI thread, doInBackground does
     * the HTTP call off it, and onPostExecute parses and binds back on the UI thread.
     */
    private class LiveMatch extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#1C5A76"));
            pDialog.setTitleText("Please Wait");
            // Not cancelable, so the user cannot close it; only onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                URL url = new URL(livematch);
                // The params object stays empty, so the posted body carries no fields.
                JSONObject postDataParams = new JSONObject();
                Log.e("params", postDataParams.toString());
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Each timeout is 15 seconds; a stall past either throws, and the catch below
                // turns it into an "Exception: ..." result.
                conn.setReadTimeout(15000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(ForALL.getPostDataString(postDataParams));
                writer.flush();
                // The writer and stream are closed before getResponseCode, so the whole body is
                // sent before the response is read.
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Only an HTTP 200 body is passed on for JSON parsing.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                        break;
                    }
                    in.close();
                    return sb.toString();
                } else {
                    // Failures are returned as plain text, not JSON, so onPostExecute hits
                    // JSONException, logs it, tells the user and shows an empty list.
                    return "false : " + responseCode;
                }
            } catch (Exception e) {
                // Any failure (bad URL, timeout, I/O) becomes a text result, so onPostExecute
                // always receives a string.
                return "Exception: " + e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed first, so the dialog closes whether parsing succeeds or fails.
            pDialog.dismiss();
            try {
                // Expects an object whose "Matchlist" array holds entries with the nine string
                // keys read below. A missing key throws JSONException at that entry, and entries
                // added before it stay in the list.
                JSONObject json1 = new JSONObject(result);


                jsonArray = json1.getJSONArray("Matchlist");

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        LiveListModel appModel = new LiveListModel();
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

                        // Set after each append, so the list on screen holds every entry parsed so
                        // far, even when a later entry fails.
                        MatchListAdapter adapter = new MatchListAdapter(MainActivity.this, R.layout.list_livematch, matchlivelist);
                        li_livematch.setAdapter(adapter);
                    }
                }



            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "Could not load the matches", Toast.LENGTH_LONG).show();
            }

        }

    }
    /**
     * ArrayAdapter over matchlivelist using the list_livematch row layout. It fills both the shown
     * fields and the fields that onItemClick reads back.
     */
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
            if (v == null) {
                holder = new ViewHolder();
                v = vi.inflate(Resource, null);

                holder.team1name = (TextView) v.findViewById(R.id.team1name);
                holder.team2name = (TextView) v.findViewById(R.id.team2name);
                holder.txt_matchid = (TextView) v.findViewById(R.id.txt_matchid);
                holder.matchtype = (TextView) v.findViewById(R.id.txt_matchtype);
                holder.matchnumber = (TextView) v.findViewById(R.id.txt_matchnumber);
                holder.grounddetail = (TextView) v.findViewById(R.id.txt_grounddetail);
                holder.date = (TextView) v.findViewById(R.id.date);
                holder.time = (TextView) v.findViewById(R.id.time);
                holder.team1id=(TextView) v.findViewById(R.id.txt_team1id);
                holder.team2id=(TextView) v.findViewById(R.id.txt_team2id);
                holder.datetime=(TextView) v.findViewById(R.id.datetime);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.team1name.setText(matchlist.get(position).getTeam1());
            holder.team2name.setText(matchlist.get(position).getTeam2());
            holder.txt_matchid.setText(matchlist.get(position).getMatchId());
            holder.team1id.setText(matchlist.get(position).getTeam1Id());
            holder.team2id.setText(matchlist.get(position).getTeam2Id());
            holder.matchtype.setText(matchlist.get(position).getMatchType());
            holder.matchnumber.setText(matchlist.get(position).getMatchNumber());
            holder.grounddetail.setText(matchlist.get(position).getGroundDetail());

            // org.json's getString returns the text "null" for a JSON null value, so a match with
            // no ground shows "-".
            if (holder.grounddetail.getText().toString().equals("null")) {
                holder.grounddetail.setText("-");
            } else {
                holder.grounddetail.setText(matchlist.get(position).getGroundDetail());

            }

            holder.date.setText(matchlist.get(position).getMatchDateTime());

            // Splits MatchDateTime at "T". For example, "yyyy-MM-ddTHH:mm:ss" gives date
            // "yyyy-MM-dd" and time "HH:mm:ss", and datetime joins them with a space; onItemClick
            // copies that datetime to ForALL.datetime.
            String date = holder.date.getText().toString();

            String[] values = date.split("T");

            String firstSubString = values[0];
            String secondSubString = values[1];
            String datetime= firstSubString+" "+secondSubString;
            holder.datetime.setText(datetime);
            holder.date.setText(firstSubString);
            holder.time.setText(secondSubString);

            return v;
        }

        /**
         * One TextView reference for each field that getView sets, cached per row view through
         * setTag.
         */
        public class ViewHolder {
            public TextView date;
            public TextView time;
            public TextView txt_matchid;
            public TextView matchnumber;
            public TextView matchtype;
            public TextView team1name;
            public TextView team2name;
            public TextView team1id;
            public TextView team2id;
            public TextView grounddetail;
            public TextView datetime;

        }
    }

    @Override
    public void onBackPressed() {
        // Starts DrawerMenu instead of calling super, so back does not finish this activity.
        Intent i = new Intent(MainActivity.this, DrawerMenu.class);
        startActivity(i);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow acts like back; any other item goes to the default handling.
        if (id == android.R.id.home) {

            Intent i = new Intent(MainActivity.this, DrawerMenu.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
