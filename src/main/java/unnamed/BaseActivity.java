package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens' base: an AppCompat activity.
 */
public class BaseActivity extends AppCompatActivity {

    /** Reads the installed apps and icon packs before the screen lists them. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppRegistry.load(this);
        super.onCreate(savedInstanceState);
    }
}
