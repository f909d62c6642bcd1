package unnamed;

import android.support.v4.app.Fragment;

/** A page of a ViewPager (see IconPagerAdapter). */
public class PagerFragment extends Fragment {
}
