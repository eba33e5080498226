/*
 * Shows yellow-pages categories as a RecyclerView list with one title row each, and opens
 * YellowPagesSubCategoryActivity for the tapped category. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its title view once. onBindViewHolder fills that title from the entry at the
 * position and sets a click handler that passes the category on.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.brirolix.nagaur.R;
import in.brirolix.nagaur.YellowPagesSubCategoryActivity;
import in.brirolix.nagaur.database.data.YellowPagesCategoryListData;

import java.util.List;

public class YellowPagesCategoryListAdapter extends RecyclerView.Adapter<YellowPagesCategoryListAdapter.ViewHolder>  {
    private Context context;
    /**
     * Held by reference, not copied. The item count and every bind read it directly, so a change
     * to the list shows only after a notify call on this adapter.
     */
    private List<YellowPagesCategoryListData> rowItem;

    public YellowPagesCategoryListAdapter(List<YellowPagesCategoryListData> items, Context context) {
        this.context = context;
        this.rowItem = items;

    }

    @Override
    public int getItemCount() {
        return rowItem.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Html.fromHtml decodes the stored name, and prefixing "" turns the styled result into a
        // plain String. Entities such as &amp; show as &, while styling from markup is dropped.
        viewHolder.txt_title.setText(""+ Html.fromHtml(rowItem.get(position).getCategory_name()));

        viewHolder.txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent subCategory=new Intent(context, YellowPagesSubCategoryActivity.class);
                subCategory.putExtra("cat_id",rowItem.get(position).getCat_id());
                // The name is decoded the same way as the row title, so the next screen receives
                // the text the user tapped.
                subCategory.putExtra("cat_name",""+Html.fromHtml(rowItem.get(position).getCategory_name()));
                context.startActivity(subCategory);
            }
        });
    }

    @Override
    public YellowPagesCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_yellow_pages_categorylist, viewGroup, false);
        YellowPagesCategoryListAdapter.ViewHolder viewHolder = new YellowPagesCategoryListAdapter.ViewHolder(view);
        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_title;
        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);


        }
    }
}
