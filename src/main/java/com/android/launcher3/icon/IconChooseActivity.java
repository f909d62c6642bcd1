/*
 * An activity that shows icons from one icon pack in tabbed pages, one per category, as
 * IconCategoryFragment instances. The static setters must be called before the activity is
 * launched, because onCreate and each fragment's arguments read those static fields. onCreate
 * finds the chosen pack's categories through IconPackHelper, builds the pager adapter and links
 * the tabs to the pager. Leaving by the home button, or destroying the activity, restarts the
 * Launcher instance from its own intent without animation.
 */
package com.android.launcher3.icon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.android.launcher3.Launcher;
import com.universallauncher.universallauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.IconCategoryFragment;
import unnamed.IconPackHelper;
import unnamed.IconPagerAdapter;
import unnamed.PagerFragment;

public class IconChooseActivity
		extends BaseActivity {

	private final String logTag = "IconActivity";

	private ViewPager viewPager;
	private TabLayout tabLayout;

	/**
	 * Static so values set before launch are visible to the new instance; they also persist across
	 * later launches until set again.
	 */
	private static String iconPackage;
	private static String iconClassName;
	private static String iconPack;

	private static List<Bitmap> iconBitmaps = new ArrayList<>();
	/**
	 * Replaced in onCreate only when a pack key matches; otherwise the list from an earlier
	 * launch, or the initial empty list, stays in use.
	 */
	private static List<String> categories = new ArrayList<>();

	private void setupViewPager(ViewPager viewPager) {
		IconPagerAdapter adapter = new IconPagerAdapter(getSupportFragmentManager());

		// The app's own package gets a single "ALL" tab no matter what its categories are; any
		// other pack gets one tab per category with an uppercased title.
		if (iconPack.equals("com.universallauncher.universallauncher")) {
			adapter.addFragment(createCategoryFragment("ALL"), getString(R.string.all));
		}
		else {
			for (String item : categories) {
				adapter.addFragment(createCategoryFragment(item), item.toUpperCase());
			}
		}

		viewPager.setAdapter(adapter);
	}

	/**
	 * This method should be called before the activity is shown!
	 *
	 * @param iconPack the icon pack to choose icons from
	 */
	public static void setIconPack(String iconPack) {
		IconChooseActivity.iconPack = iconPack;
	}

	public static void setIconComponent(String componentPackage, String componentClass) {
		iconPackage = componentPackage;
		iconClassName = componentClass;
	}

	private PagerFragment createCategoryFragment(String category) {
		IconCategoryFragment fragment = new IconCategoryFragment();

		Bundle bundle = new Bundle();
		// Each fragment gets its category plus the pack and target component through these
		// argument keys.
		bundle.putString("category", category);
		bundle.putString("iconPack", iconPack);
		bundle.putString("packageNameForIcon", iconPackage);

		bundle.putString("classNameForIcon", iconClassName);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_icon);
		getSupportActionBar().setElevation(0);

		// Getting the categories
		IconPackHelper helper = new IconPackHelper();
		Map<String, IconPackHelper.IconPack> icon_packs = helper.getIconPacks(true);

		for (Map.Entry<String, IconPackHelper.IconPack> item : icon_packs.entrySet()) {
			// Keys are matched ignoring case; if several keys match, the last one in iteration
			// order wins.
			if (item.getKey().equalsIgnoreCase(iconPack)) {
				categories = item.getValue().getCategories();
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		setupViewPager(viewPager);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onDestroy() {
		// Reads the launcher's intent before finishing it, then starts that intent again with
		// NO_ANIMATION so the launcher reloads without a visible transition.
		Intent intent = Launcher.getInstance().getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		Launcher.getInstance().finish();
		startActivity(intent);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				// Same launcher restart as in onDestroy; this activity is then left to the
				// superclass handling.
				Intent intent = Launcher.getInstance().getIntent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Launcher.getInstance().finish();
				startActivity(intent);

				break;

			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
