package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The intro's pager. Its page transformer gets how much of a page shows: 1 centred, 0 gone. */
public class SlidePager extends ViewPager {

    public interface SlideTransformer {
        void transformPage(View page, float visibleFraction);
    }

    public SlidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTransformer(SlideTransformer transformer) {
        setPageTransformer(false, transformer == null ? null
                : (page, position) -> transformer.transformPage(page, Math.max(0f, 1f - Math.abs(position))));
    }
}
