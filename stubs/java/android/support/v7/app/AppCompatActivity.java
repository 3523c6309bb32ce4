// Stand-in for AppCompatActivity of the Android support library (appcompat-v7), which is served
// only as an AAR whose resources and themes would have to be merged in. The app's screens use none
// of its extra members, so here it is the platform's own Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
