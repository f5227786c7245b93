/*
 * Hosts one page at a time in a container, swapping in a fresh news list or invest page on button
 * taps, and starts the interstitial screen.
 */
package com.example.shuizurili;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.shuizurili.fragment.InvestFragment;
import com.example.shuizurili.fragment.SelfWebFragment;
import com.example.shuizurili.utils.Constants;

/**
 * Shows the news list first; its buttons switch to the invest page and back, and open the interstitial ad.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the page that was shown; replacing it
        // here would reset the screen to the news list.
        if (savedInstanceState == null) {
            show(new SelfWebFragment());
        }
        findViewById(R.id.bt_news).setOnClickListener(v -> show(new SelfWebFragment()));
        findViewById(R.id.bt_invest).setOnClickListener(v -> show(InvestFragment.newInstance(Constants.getInvestUrl())));
        findViewById(R.id.bt_interstitial).setOnClickListener(
                v -> startActivity(new Intent(this, MediationInterstitialFullActivity.class)));
    }

    private void show(Fragment fragment) {
        // No back stack entry is added, so Back never returns to the previous page; the commit
        // runs later on the main looper, which is why the tests idle it.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * While the invest page is shown, Back first goes back in its web history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // A true result means the invest page consumed the key.
        if (fragment instanceof InvestFragment && ((InvestFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
