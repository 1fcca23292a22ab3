/*
 * Binds a list of SessionModel items to a RecyclerView, one sessionpred row per item with its
 * caption rendered as HTML. onCreateViewHolder inflates a row and caches its TextView in
 * MyViewHolder. onBindViewHolder fills that TextView for the given position, and getItemCount
 * sizes the list from sessionlist.
 */
package app.match.predictor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MatchListAdapterRecyview extends RecyclerView.Adapter<MatchListAdapterRecyview.MyViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show once the RecyclerView is
     * told to refresh.
     */
    List<SessionModel> sessionlist;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtlist;

        public MyViewHolder(View v) {
            super(v);
            txtlist = (TextView) v.findViewById(R.id.txt_sessionpred);

        }
    }


    public MatchListAdapterRecyview(Context context,List<SessionModel> sessionlist) {
        this.sessionlist = sessionlist;
        mContext=context;

    }


    @Override
    public MatchListAdapterRecyview.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached (false), because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sessionpred, parent, false);

        return new MatchListAdapterRecyview.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MatchListAdapterRecyview.MyViewHolder holder, int position) {

        // Decoded twice: the first pass turns escaped entities into markup, the second renders
        // that markup, e.g. "&lt;b&gt;Hi&lt;/b&gt;" shows bold "Hi".
        holder.txtlist.setText(Html.fromHtml(Html.fromHtml(sessionlist.get(position).getSessCaption()).toString()));


    }

    @Override
    public int getItemCount() {
        return sessionlist.size();
    }
}
