/*
 * Starts the app by inflating the main layout through view binding and placing the home screen in
 * its container.
 */
package com.dorrarel.wordcloudstudio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrarel.wordcloudstudio.databinding.ActivityMainBinding;
import com.dorrarel.wordcloudstudio.ui.home.HomeFragment;

/** The launcher: holds the home screen. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The home screen is added only on a fresh start; after a recreation the fragment manager
        // restores the one it already holds, so this check keeps a second copy from stacking on
        // top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(binding.mainContainer.getId(), new HomeFragment())
                    .commit();
        }
    }
}
