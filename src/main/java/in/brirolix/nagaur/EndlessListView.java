package in.brirolix.nagaur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import in.brirolix.nagaur.adapter.EndlessAdapter;
import in.brirolix.nagaur.database.data.NewsListData;

import java.util.List;

/**
 * The news list. It cannot tell whether another page follows, so a new adapter drops the loading
 * view rather than leave it standing under a list that loads nothing more; addNewData appends a page.
 */
public class EndlessListView extends ListView {
    private View footer;
    private EndlessAdapter adapter;

    public EndlessListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(int resId) {
        removeFooterView(footer);
        footer = LayoutInflater.from(getContext()).inflate(resId, this, false);
        addFooterView(footer, null, false);
    }

    public void setAdapter(EndlessAdapter adapter) {
        removeFooterView(footer);
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void addNewData(List<NewsListData> data) {
        adapter.addAll(data);
        removeFooterView(footer);
    }
}
