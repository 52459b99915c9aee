/*
 * Hosts the main tab bar: every tab click goes to showTab, which detaches the current page
 * fragment, then adds or reattaches the chosen one by its tag in main_container, and marks only
 * that tab selected. A page's fragment is created on the tab's first show and reused after that.
 * onCreate opens on the home tab and then starts an update check.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yc.gloryfit.R;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.sports.fragment.HomepageFragment;
import com.yc.pedometer.update.Updates;

/**
 * The main screen: a tab bar over four pages, home, sports, device and mine. A page's view is
 * made again each time its tab shows, so its onResume runs then.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab view ids; each id also tags its page fragment as "tab" followed by the id.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_sports, R.id.tab_device, R.id.tab_mine};
    /**
     * Id of the showing tab; it is 0 until the first showTab, so on a fresh start the first lookup
     * finds nothing to detach.
     */
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        showTab(R.id.tab_home);
        Updates.getInstance(this).checkForUpdates();
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /**
     * Sports always gets a new HomepageFragment, the other pages come from their classes'
     * getInstance, and any unmatched id falls back to home.
     */
    private Fragment newPage(int tab) {
        if (tab == R.id.tab_sports) {
            return new HomepageFragment();
        } else if (tab == R.id.tab_device) {
            return FragmentSmartPlay.getInstance();
        } else if (tab == R.id.tab_mine) {
            return FragmentMine.getInstance();
        }
        return FragmentHomePage.getInstance();
    }

    private void showTab(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Detaching drops the old page's view but keeps the fragment under its tag, so a later
        // attach reuses it.
        Fragment current = fm.findFragmentByTag("tab" + currentTab);
        if (current != null) {
            transaction.detach(current);
        }
        Fragment page = fm.findFragmentByTag("tab" + tab);
        if (page == null) {
            transaction.add(R.id.main_container, newPage(tab), "tab" + tab);
        } else {
            transaction.attach(page);
        }
        // commitNow applies the change at once, so the next showTab's tag lookups already see it.
        transaction.commitNow();
        currentTab = tab;
        // Only the chosen tab is marked selected; the loop clears the others.
        for (int id : TABS) {
            findViewById(id).setSelected(id == tab);
        }
    }
}
