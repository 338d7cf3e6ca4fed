/*
 * Hosts the user guide pages in a ViewPager with a circle indicator and turns the guide buttons
 * into an activity result. The fragments call handleGuideAction, which either pages forward or
 * sets RESULT_OK with a BUTTON extra and finishes. The close menu item finishes without setting a
 * result. onCreate must run before handleGuideAction, because it assigns pager.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import jp.co.valvilio.pointpartner.partnersdk.R;
import jp.co.valvilio.pointpartner.partnersdk.utility.RPCCircleIndicator;

/**
 * User guide activity.
 */
public class RPCUserGuideActivity extends AppCompatActivity implements UserGuideCallback {
    /**
     * Pager
     */
    private ViewPager pager;

    /**
     * Handles a button of the guide pages.
     *
     * @param action 1 shows the next page, 2 finishes with the register button, 3 finishes with the login button
     */
    public final void handleGuideAction(final int action) {
        // Action 1 jumps to index 1 rather than to the current page plus one, so it only advances
        // from the first page. The extra does not equal the action: action 3 (login) stores 1 and
        // action 2 (register) stores 2, and any other value does nothing.
        if (action == 1) {
            pager.setCurrentItem(1);
        } else if (action == 3) {
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("rakuten.pointcard.intent.extra.BUTTON", 1);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else if (action == 2) {
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("rakuten.pointcard.intent.extra.BUTTON", 2);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rpcsdk_activity_user_guide);

        final Toolbar toolbar = findViewById(R.id.rpcsdk_user_guide_toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        pager = findViewById(R.id.rpcsdk_user_guide_pager);
        final UserGuidePagerAdapter pagerAdapter = new UserGuidePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        // Set up circle indicator.
        final RPCCircleIndicator indicator = findViewById(R.id.rpcsdk_user_guide_indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rpcsdk_main, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Handle action bar item clicks here.
        final int id = item.getItemId();
        // Closing through the menu finishes without setResult, so the caller receives the default
        // canceled result.
        if (id == R.id.rpsdk_action_close) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
