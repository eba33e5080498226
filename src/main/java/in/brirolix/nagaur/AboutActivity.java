/*
 * Shows a fixed about screen. onCreate loads its layout, and init gives the action bar a back
 * chevron, up navigation and the about title; tapping that up button finishes the activity.
 */
package in.brirolix.nagaur;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * A short description of the app.
 */
public class AboutActivity extends AppCompatActivity implements InitInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
        setListener();
    }

    @Override
    public void init() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setIcon(getResources().getDrawable(R.mipmap.ic_chevron_left_white_48dp));
        ab.setTitle(getResources().getString(R.string.about));
    }

    /**
     * Nothing on this screen is clickable, so this stays empty and only meets the interface.
     */
    @Override
    public void setListener() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button arrives as android.R.id.home; finish returns to the previous screen, and
        // the call still goes on to the superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
