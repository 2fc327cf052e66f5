package com.calderen.activity;

import android.view.MenuItem;

/**
 * Base of the screens with an up arrow: up acts as back.
 */
public abstract class BaseBackActivity extends AppUpdateActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
