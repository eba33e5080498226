/*
 * Adapts a list of news items into list rows for an ArrayAdapter-backed list. getView inflates the
 * given layout only when no recycled view is passed in, and keeps the looked-up views in a
 * ViewHolder stored as the view's tag. Each bind sets the title, an optional description and a
 * shortened date. It then chooses the visible image, label and image source from the item's type:
 * Ads, News, Video, Photo, Audio, or poll for anything else. Tapping a row opens DetailActivity
 * with the row's position and the adapter's type as string extras.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.DetailActivity;
import in.brirolix.nagaur.R;
import in.brirolix.nagaur.database.data.NewsListData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EndlessAdapter extends ArrayAdapter<NewsListData> {
    private List<NewsListData> itemList;
    private Context ctx;
    private int layoutId;
    /**
     * One field reused by every getView call and reassigned at the start of each call, so it only
     * refers to the row being bound in that call.
     */
    private ViewHolder holder = null;
    private class ViewHolder{
        TextView txt_title, txt_date, txt_sub, txt_more;
        ImageView img_type_news, img_type_news1, img_type_photo, img_type_poll;
    }

    private String type;

    /**
     * itemList is the same list handed to the superclass. type is not used for layout; it is
     * passed on as the "Village_ID" extra when a row is tapped.
     */
    public EndlessAdapter(Context ctx,  List<NewsListData> newsList, int layoutId, String type) {
        super(ctx, layoutId, newsList);
        itemList = newsList;
        this.ctx = ctx;
        this.type=type;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public NewsListData getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, not its position, so equal-hashing items share an id.
        return itemList.get(position).hashCode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutId, parent,false);
            holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.txt_sub = (TextView) convertView.findViewById(R.id.txt_sub);
            holder.txt_more = (TextView) convertView.findViewById(R.id.txt_more);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.img_type_news = (ImageView) convertView.findViewById(R.id.img_type_news);
            holder.img_type_news1 = (ImageView) convertView.findViewById(R.id.img_type_news1);
            holder.img_type_photo = (ImageView) convertView.findViewById(R.id.img_type_photo);
            holder.img_type_poll = (ImageView) convertView.findViewById(R.id.img_type_poll);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("list_video", ""+itemList.get(position).getType()+":"+itemList.get(position).getPublishDate());
        holder.txt_title.setText(Html.fromHtml(itemList.get(position).getTitle()));
        // The description is shown unless it is null or the literal text "null" in any case, which
        // the source may send for a missing value.
        if(itemList.get(position).getDescription()!=null&&!itemList.get(position).getDescription().equalsIgnoreCase("null"))
        {
            holder.txt_sub.setVisibility(View.VISIBLE);
            holder.txt_sub.setText(Html.fromHtml(itemList.get(position).getDescription()));
        }
        else
        {
            holder.txt_sub.setVisibility(View.GONE);
            holder.txt_sub.setText("");
        }

        // Reformats a full "yyyy-MM-dd HH:mm:ss" timestamp to just "yyyy-MM-dd", dropping the
        // time. Text in any other format fails to parse, and the raw string is shown instead.
        SimpleDateFormat oldSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newSDF = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date publishedDate = oldSDF.parse(itemList.get(position).getPublishDate());
            holder.txt_date.setText(newSDF.format(publishedDate));
        } catch (ParseException e1) {
            holder.txt_date.setText(itemList.get(position).getPublishDate());
            e1.printStackTrace();
        }

        // Checks the text after it was set, so an empty description also counts as absent. News,
        // Ads and Video rows with a description get a one-line title plus the subtitle. Other
        // types hide the subtitle and allow a two-line title.
        if(holder.txt_sub.getText().toString().length()>0)
        {
            if(itemList.get(position).getType().equalsIgnoreCase("News")||itemList.get(position).getType().equalsIgnoreCase("Ads")||itemList.get(position).getType().equalsIgnoreCase("Video"))
            {
                holder.txt_title.setMaxLines(1);
                holder.txt_sub.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.txt_title.setMaxLines(2);
                holder.txt_sub.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.txt_title.setMaxLines(1);
            holder.txt_sub.setVisibility(View.GONE);
        }
        // Each type branch sets every image view's visibility, because a recycled row may still
        // show the previous item's images.
        if(itemList.get(position).getType().equalsIgnoreCase("Ads"))
        {
            holder.img_type_news.setBackgroundResource(R.mipmap.logo_list);
            holder.txt_more.setText("");
            holder.img_type_news.setVisibility(View.VISIBLE);
            holder.img_type_photo.setVisibility(View.GONE);
            holder.img_type_poll.setVisibility(View.GONE);
            holder.img_type_news1.setVisibility(View.GONE);
            // An empty image name shows the img_type_news1 fallback in place of the news image.
            // The same rule applies to News and Video.
            if(itemList.get(position).getImageName().length()>0) {
                Picasso.with(ctx).load("http://news-host.example/nagaurNews/images/"+itemList.get(position).getImageName()).into(holder.img_type_news);
            }
            else
            {
                holder.img_type_news1.setVisibility(View.VISIBLE);
                holder.img_type_news.setVisibility(View.GONE);
            }
        }
        else if(itemList.get(position).getType().equalsIgnoreCase("News"))
        {
            holder.img_type_news.setBackgroundResource(R.mipmap.logo_list);
            holder.txt_more.setText("More News");
            holder.img_type_news.setVisibility(View.VISIBLE);
            holder.img_type_photo.setVisibility(View.GONE);
            holder.img_type_poll.setVisibility(View.GONE);
            holder.img_type_news1.setVisibility(View.GONE);
            if(itemList.get(position).getImageName().length()>0) {
                Picasso.with(ctx).load("http://news-host.example/nagaurNews/images/" + itemList.get(position).getImageName()).into(holder.img_type_news);
            }
            else
            {
                holder.img_type_news1.setVisibility(View.VISIBLE);
                holder.img_type_news.setVisibility(View.GONE);
            }
        }
        else if(itemList.get(position).getType().equalsIgnoreCase("Video"))
        {
            holder.img_type_news.setBackgroundResource(R.mipmap.logo_list);
            holder.txt_more.setText("Video");
            holder.img_type_news.setVisibility(View.VISIBLE);
            holder.img_type_photo.setVisibility(View.GONE);
            holder.img_type_poll.setVisibility(View.GONE);
            holder.img_type_news1.setVisibility(View.GONE);
            if(itemList.get(position).getImageName().length()>0) {
                try {
                    // The image name is expected to hold a YouTube link. For a value ending
                    // "watch?v=abc", str[1] is "abc", giving the thumbnail path "vi/abc/0.jpg". A
                    // value with no "=" throws on str[1], and the catch shows the fallback image.
                    String[] str = itemList.get(position).getImageName().split("=");
                    Picasso.with(ctx).load("http://img.youtube.com/vi/" + str[1] + "/0.jpg").into(holder.img_type_news);
                }catch (Exception e)
                {
                    holder.img_type_news1.setVisibility(View.VISIBLE);
                    holder.img_type_news.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
            else
            {
                holder.img_type_news1.setVisibility(View.VISIBLE);
                holder.img_type_news.setVisibility(View.GONE);
            }
        }
        else if(itemList.get(position).getType().equalsIgnoreCase("Photo"))
        {
            holder.img_type_photo.setBackgroundResource(R.mipmap.logo_list);
            holder.txt_more.setText("Photo Album");
            holder.img_type_news.setVisibility(View.GONE);
            holder.img_type_photo.setVisibility(View.VISIBLE);
            holder.img_type_poll.setVisibility(View.GONE);
            holder.img_type_news1.setVisibility(View.GONE);
            try {
                // For photos, the image name holds a JSON array, and only its first file is
                // loaded. An empty array throws, so nothing is loaded, and the recycled row drops
                // another item's photo.
                JSONArray jarray=new JSONArray(itemList.get(position).getImageName());
                Picasso.with(ctx).load("http://news-host.example/nagaurNews/images/photoalbum/"+jarray.getString(0)).into(holder.img_type_photo);
            } catch (JSONException e) {
                Picasso.with(ctx).cancelRequest(holder.img_type_photo);
                holder.img_type_photo.setImageDrawable(null);
                e.printStackTrace();
            }
        }
        else
        {
            // Every type not matched above is drawn with the poll image view. Only "Audio" gets
            // its own label and icon; all others are labelled as a voting poll.
            holder.img_type_news.setVisibility(View.GONE);
            holder.img_type_photo.setVisibility(View.GONE);
            holder.img_type_poll.setVisibility(View.VISIBLE);
            holder.img_type_news1.setVisibility(View.GONE);
            if (itemList.get(position).getType().equalsIgnoreCase("Audio")) {
                holder.txt_more.setText("Audio");
                holder.img_type_poll.setBackgroundResource(R.mipmap.audio);
            }
            else
            {
                holder.txt_more.setText("Voting Poll Question");
                holder.img_type_poll.setBackgroundResource(R.mipmap.poll);
            }

        }

        // A new listener is set on every bind, replacing the one from the view's earlier item, so
        // a recycled row opens the position it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ctx, DetailActivity.class);
                intent.putExtra("position", ""+position);
                intent.putExtra("Village_ID", ""+type);
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }
}
