package unnamed;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens' base: an AppCompat activity. The screens call its action bar under several names.
 */
public class BaseActivity extends AppCompatActivity {

    /** Reads the installed apps and icon packs before the screen lists them. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IconPackRegistry.load(this);
        super.onCreate(savedInstanceState);
    }

    public ActionBar getToolbar() {
        return getSupportActionBar();
    }

    public ActionBar getCompatActionBar() {
        return getSupportActionBar();
    }

    public ActionBar getActionBarCompat() {
        return getSupportActionBar();
    }

    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }

    public ActionBar getAppTheme() {
        return getSupportActionBar();
    }

    public ActionBar getPrimaryColor() {
        return getSupportActionBar();
    }

    /** The support library's fragment manager (getFragmentManager() is the framework's). */
    public android.support.v4.app.FragmentManager getCompatFragmentManager() {
        return getSupportFragmentManager();
    }
}
