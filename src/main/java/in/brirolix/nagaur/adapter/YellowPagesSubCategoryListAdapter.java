/*
 * Lists the entries of one yellow-pages subcategory, each row with a title, address, contact
 * person, contact number and photo. onCreateViewHolder inflates a row, and ViewHolder looks up its
 * five views once. onBindViewHolder fills them from the entry at the position, hides each of
 * address, contact person and number when it is empty, loads or clears the photo with Picasso, and
 * makes the number tappable to place a call. Rows are recycled, so every bind sets visibility in
 * both branches, and a field hidden for an earlier entry does not stay hidden.
 */
package in.brirolix.nagaur.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.R;
import in.brirolix.nagaur.database.data.YellowPagesSubCategoryListData;

import java.util.List;

public class YellowPagesSubCategoryListAdapter extends RecyclerView.Adapter<YellowPagesSubCategoryListAdapter.ViewHolder>  {
    private Context context;
    /**
     * Read at each bind. Each entry needs a non-null address, contact person, contact number and
     * photo, because bind calls length() on each of them.
     */
    private List<YellowPagesSubCategoryListData> rowItem;

    public YellowPagesSubCategoryListAdapter(List<YellowPagesSubCategoryListData> items, Context context) {
        this.context = context;
        this.rowItem = items;

    }

    @Override
    public int getItemCount() {
        return rowItem.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.txt_title.setText(""+rowItem.get(position).getSubcategory_name());
        // Only the address goes through Html.fromHtml. The other texts are shown as stored, with
        // the "" prefix forcing a String.
        viewHolder.txt_address.setText(""+ Html.fromHtml(rowItem.get(position).getAddress()));
        viewHolder.txt_contact_person.setText(""+rowItem.get(position).getContact_person());
        viewHolder.txt_contact_number.setText(""+rowItem.get(position).getContact_number());
        // An empty address gives GONE rather than INVISIBLE, so the row closes up instead of
        // leaving a blank line. The two checks below follow the same rule.
        if (rowItem.get(position).getAddress().length()>0){
            viewHolder.txt_address.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txt_address.setVisibility(View.GONE);
        }

        if (rowItem.get(position).getContact_person().length()>0){
            viewHolder.txt_contact_person.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txt_contact_person.setVisibility(View.GONE);
        }

        if (rowItem.get(position).getContact_number().length()>0){
            viewHolder.txt_contact_number.setVisibility(View.VISIBLE);
        }else {
            viewHolder.txt_contact_number.setVisibility(View.GONE);
        }


        // The photo field holds a file name that is appended to a fixed image folder. When it is
        // empty, the profile image is set as the background instead, and a photo that the
        // recycled row showed or still loads for another entry is dropped.
        if (rowItem.get(position).getContact_photo().length()>0){
            Picasso.with(context).load("http://newsportal.example/nagaurNews/images/"+rowItem.get(position).getContact_photo()).into(viewHolder.img_pro1);

        }else {
            Picasso.with(context).cancelRequest(viewHolder.img_pro1);
            viewHolder.img_pro1.setImageDrawable(null);
            viewHolder.img_pro1.setBackgroundResource(R.mipmap.profile);
        }

        viewHolder.txt_contact_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // trim keeps surrounding spaces out of the URI, so a stored " 12345 " becomes
                // "tel:12345".
                String uri = "tel:" + rowItem.get(position).getContact_number().trim();
                // ACTION_CALL dials at once, without a dialer screen, and needs the CALL_PHONE
                // permission. When that permission is not granted the tap does nothing, since no
                // request is made here.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public YellowPagesSubCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_yellow_pages_subcategorylist, viewGroup, false);
        YellowPagesSubCategoryListAdapter.ViewHolder viewHolder = new YellowPagesSubCategoryListAdapter.ViewHolder(view);
        return viewHolder;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txt_title,txt_address,txt_contact_person,txt_contact_number;
        public ImageView img_pro1;
        public ViewHolder(View itemView){
            super(itemView);
            this.txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            this.txt_address=(TextView)itemView.findViewById(R.id.txt_address);
            this.txt_contact_person=(TextView)itemView.findViewById(R.id.txt_contact_person);
            this.txt_contact_number=(TextView)itemView.findViewById(R.id.txt_contact_number);
            this.img_pro1=(ImageView)itemView.findViewById(R.id.img_pro1);

        }
    }
}
