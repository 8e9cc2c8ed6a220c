/*
 * Hosts a screen whose behavior lives in a MainPageBase delegate, forwarding each lifecycle,
 * context-menu, key and activity-result callback to it. On pause, stop, destroy and configuration
 * change the delegate runs before the superclass call. On start and resume it runs after, so it
 * always sees the activity already started and not yet stopping.
 */
package com.evrarel.eframe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

public class DoActivity extends Activity  {

    /**
     * Must be assigned before the first forwarded callback arrives, since every override
     * dereferences it without a null check.
     */
    public MainPageBase delegate;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.onConfigChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return delegate.onMenuItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        delegate.onCreateContextItems(menu, v, menuInfo);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass key handling is never invoked, so the delegate's return value alone
        // decides whether the key was consumed.
        return delegate.onKeyDownHandle(keyCode, event);
    }

    @Override
    public void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
        super.onStop();
    }

}
