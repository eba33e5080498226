/*
 * Lets a plain ListView use VillageListAdapter's view holders. Each new row comes from its
 * onCreateViewHolder, the holder is kept as the row view's tag, and every row, new or reused, is
 * bound by its onBindViewHolder. The count comes from VillageListAdapter, and getItem reads the
 * list passed in.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.brirolix.nagaur.database.data.VillageListData;

import java.util.List;

/**
 * The drawer's village list. Its rows are made and bound by VillageListAdapter.
 */
public class VillageAdapter extends BaseAdapter {
    private List<VillageListData> rowItem;
    private VillageListAdapter rows;

    public VillageAdapter(List<VillageListData> villages, Context con) {
        this.rowItem = villages;
        this.rows = new VillageListAdapter(villages, con);
    }

    @Override
    public int getCount() {
        return rows.getItemCount();
    }

    @Override
    public VillageListData getItem(int position) {
        return rowItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VillageListAdapter.ViewHolder holder;
        if (convertView == null) {
            // There is only one row type, so 0 is passed as the view type.
            holder = rows.onCreateViewHolder(parent, 0);
            // The tag lets a reused row find its holder again instead of building a new one.
            holder.itemView.setTag(holder);
        } else {
            holder = (VillageListAdapter.ViewHolder) convertView.getTag();
        }
        rows.onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
