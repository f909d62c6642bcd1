/*
 * Fills in one Slide's package-visible fields through chained setters, each returning the builder,
 * and hands that Slide out from build.
 */
package unnamed;

/**
 * Builds a Slide. The two intros call it in two forms: setX(..) and the bare names, where
 * background/backgroundDark are the page colour and the accent (button bar) colour.
 */
public class SlideBuilder {
    /**
     * build returns this same instance, not a copy, so setters called after build still change the
     * returned Slide, and building twice gives the same object.
     */
    private final Slide slide = new Slide();

    public SlideBuilder setBackgroundColor(int colorRes) {
        slide.backgroundColor = colorRes;
        return this;
    }

    public SlideBuilder setAccentColor(int colorRes) {
        slide.accentColor = colorRes;
        return this;
    }

    public SlideBuilder setImage(int drawableRes) {
        slide.image = drawableRes;
        return this;
    }

    public SlideBuilder setTitle(String title) {
        slide.title = title;
        return this;
    }

    public SlideBuilder setDescription(String description) {
        slide.description = description;
        return this;
    }

    /**
     * Left null, the intro treats the slide as needing no permissions.
     */
    public SlideBuilder setPermissions(String[] permissions) {
        slide.permissions = permissions;
        return this;
    }

    /**
     * The short names only forward to the setX methods, so both forms write the same fields.
     */
    public SlideBuilder background(int colorRes) {
        return setBackgroundColor(colorRes);
    }

    public SlideBuilder backgroundDark(int colorRes) {
        return setAccentColor(colorRes);
    }

    public SlideBuilder image(int drawableRes) {
        return setImage(drawableRes);
    }

    public SlideBuilder title(String title) {
        return setTitle(title);
    }

    public SlideBuilder description(String description) {
        return setDescription(description);
    }

    public SlideBuilder permissions(String[] permissions) {
        return setPermissions(permissions);
    }

    public Slide build() {
        return slide;
    }
}
