package com.velrofen.ambaldroid;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's single activity, SliderView: the support action bar and fragment manager.
 */
public class ParentFragmentActivity extends AppCompatActivity {
}
