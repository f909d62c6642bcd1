/*
 * Holds pages and their tab titles in two parallel lists; the pager reads the count, the page and
 * the title by the same index.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The pages of a ViewPager with their tab titles, in the order added. */
public class IconPagerAdapter extends FragmentPagerAdapter {
    private final List<PagerFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public IconPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds to both lists in one step, which keeps them the same length, so getPageTitle never
     * indexes past the titles for a page that getItem returns.
     */
    public void addFragment(PagerFragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
