package tr.norbelor.trackernew.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class BlockerActivity extends AppCompatActivity {
}
