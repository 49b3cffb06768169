/*
 * Stand-in for SwipeBackActivity (com.aitangba.swipeback, not served): a plain AppCompatActivity.
 */
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
