/*
 * Builds the grid by walking the pack's icon list in order. Each header entry switches whether the
 * items after it belong to the requested category, and each included item's drawable is resolved
 * by name in the pack's resources. When an icon is chosen, it is converted to a bitmap and saved
 * for the component named in the arguments. The running launcher's icon cache is then reloaded so
 * the change shows.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.icon.light.IconPickerActivity.IconInfo;

import java.util.ArrayList;

/**
 * One category of an icon pack in a grid (arguments "category", "iconPack", "packageNameForIcon",
 * "classNameForIcon"); category "ALL" shows every icon. Tapping an icon stores it as the custom
 * icon of the given app component and closes the screen.
 */
public class IconCategoryFragment extends PagerFragment implements IconAdapter.Listener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String category = getArguments().getString("category");
        String iconPack = getArguments().getString("iconPack");
        ArrayList<Drawable> icons = new ArrayList<>();
        Resources res = IconPackParser.getResources(getContext(), iconPack);
        // Starts true only for ALL, so items placed before the first header are shown only in that
        // case.
        boolean inCategory = "ALL".equals(category);
        for (IconInfo info : IconPackParser.loadIcons(getContext(), iconPack)) {
            if (info.isHeader) {
                // Category names match without regard to case; for example, a header "Games"
                // matches the argument "games".
                inCategory = "ALL".equals(category) || info.resourceName.equalsIgnoreCase(category);
            } else if (inCategory) {
                int id = res.getIdentifier(info.resourceName, "drawable", iconPack);
                // Items whose drawable the pack lacks (identifier 0) are skipped, such as the
                // optional entries taken from an appfilter.
                if (id != 0) {
                    icons.add(res.getDrawable(id, null));
                }
            }
        }
        RecyclerView grid = new RecyclerView(getContext());
        grid.setLayoutManager(new GridLayoutManager(getContext(), 5));
        grid.setAdapter(new IconAdapter(this, icons, null));
        return grid;
    }

    @Override
    public void onIconChosen(Drawable icon, AppInfo target) {
        String packageName = getArguments().getString("packageNameForIcon");
        // Without a target package the screen still closes but stores nothing.
        if (packageName != null) {
            UiUtils.setCustomIcon(getContext(), packageName,
                    getArguments().getString("classNameForIcon"), UiUtils.drawableToBitmap(icon));
            IconCache cache = IconCache.getInstance();
            if (cache != null) {
                cache.reload();
            }
        }
        getActivity().finish();
    }
}
