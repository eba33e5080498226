/*
 * Feeds a ViewPager with one ImageView per photo file name, each loaded by Picasso from the
 * server's photo album folder. Pages are inflated as they come into range and removed in
 * destroyItem, and each page is its own key object, which is why isViewFromObject compares by
 * identity. A tap calls FullImage on the context, so the adapter must be built with a
 * DetailActivity.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.DetailActivity;
import in.brirolix.nagaur.R;

import java.util.ArrayList;

/**
 * The photos of one album; tapping a photo shows it full size.
 */
public class AlbumAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> images;

    public AlbumAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.row_album, container, false);
        // The list holds bare file names, and each is appended to the album folder's path.
        Picasso.with(context).load("http://nagaur-news.example/nagaurNews/images/photoalbum/" + images.get(position)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DetailActivity) context).FullImage(images.get(position));
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
