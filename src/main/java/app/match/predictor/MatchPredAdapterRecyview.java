/*
 * Binds a list of PredictionModel items to a RecyclerView, one sessionpred row per item with its
 * caption rendered as HTML. onCreateViewHolder inflates a row and caches its TextView in
 * MyViewHolder. onBindViewHolder fills that TextView for the given position, and getItemCount
 * sizes the list from predictlist.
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

public class MatchPredAdapterRecyview extends RecyclerView.Adapter<MatchPredAdapterRecyview.MyViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show once the RecyclerView is
     * told to refresh.
     */
    List<PredictionModel> predictlist;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtlist;

        public MyViewHolder(View v) {
            super(v);
            txtlist = (TextView) v.findViewById(R.id.txt_sessionpred);

        }
    }


    public MatchPredAdapterRecyview(Context context,List<PredictionModel> predictlist) {
        this.predictlist = predictlist;
        mContext=context;

    }


    @Override
    public MatchPredAdapterRecyview.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached (false), because
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sessionpred, parent, false);

        return new MatchPredAdapterRecyview.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MatchPredAdapterRecyview.MyViewHolder holder, int position) {

        // Decoded twice: the first pass unescapes entities, the second renders the resulting HTML,
        // e.g. "&lt;b&gt;Hi&lt;/b&gt;" shows bold "Hi".
        holder.txtlist.setText(Html.fromHtml(Html.fromHtml(predictlist.get(position).getCaption()).toString()));

    }

    @Override
    public int getItemCount() {
        return predictlist.size();
    }
}
