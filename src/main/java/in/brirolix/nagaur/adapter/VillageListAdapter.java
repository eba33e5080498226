/*
 * Binds village entries to RecyclerView rows, inflating row_villagelist and caching the title and
 * image views in a ViewHolder. Each bind shows the HTML-decoded name and loads the village image
 * from the server with Picasso. Tapping a title calls ClickOnVillage on the host MainActivity with
 * that village's id and name.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.MainActivity;
import in.brirolix.nagaur.R;
import in.brirolix.nagaur.database.data.VillageListData;

import java.util.List;

public class VillageListAdapter extends RecyclerView.Adapter<VillageListAdapter.ViewHolder> {

    private Context context;
    private List<VillageListData> rowItem;

    public VillageListAdapter(List<VillageListData>villages, Context con)
    {
        this.context=con;
        this.rowItem=villages;
    }



    @Override
    public int getItemCount() {
        return rowItem.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txt_title.setText(""+Html.fromHtml(rowItem.get(position).getName()));
        Log.e("Village_path", "http://news-host.example/nagaurNews/images/villages/"+rowItem.get(position).getImage());
        try {
            // Any exception thrown while starting the load is only logged, so the row still shows
            // its name.
            Picasso.with(context).load("http://news-host.example/nagaurNews/images/villages/"+rowItem.get(position).getImage()).into(holder.img_village);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        // The listener captures the position at bind time. The context passed to the constructor
        // must be a MainActivity, or the cast throws a ClassCastException on tap.
        holder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).ClickOnVillage(rowItem.get(position).getVillage_id(), rowItem.get(position).getName());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_villagelist, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_title;
        public ImageView img_village;
        public ViewHolder(View itemView) {
            super(itemView);
            this.img_village = (ImageView) itemView.findViewById(R.id.img_village);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);

        }

    }
}
