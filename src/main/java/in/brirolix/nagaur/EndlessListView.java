package in.brirolix.nagaur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import in.brirolix.nagaur.adapter.EndlessAdapter;
import in.brirolix.nagaur.database.data.NewsListData;

import java.util.List;

/**
 * The news list. It cannot tell whether another page follows, so it shows no loading view rather
 * than leave one standing under a list that loads nothing more; addNewData appends a page.
 */
public class EndlessListView extends ListView {
    private EndlessAdapter adapter;

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the loading view's layout, which the list does not show (see above). */
    public void setLoadingView(int resId) {
    }

    public void setAdapter(EndlessAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void addNewData(List<NewsListData> data) {
        adapter.addAll(data);
    }
}
