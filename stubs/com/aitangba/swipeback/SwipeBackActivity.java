/*
 * Stand-in for aitangba's SwipeBackActivity (not served): a plain activity, without swipe-to-close.
 */
package com.aitangba.swipeback;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}
