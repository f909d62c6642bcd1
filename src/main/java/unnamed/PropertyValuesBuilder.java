package unnamed;

/** The animator values builder under another name. */
public class PropertyValuesBuilder extends ValuesBuilder {

    public ValuesBuilder setTranslation(int translationY) {
        return translateTo(translationY);
    }

    public ValuesBuilder translationY(int translationY) {
        return translateTo(translationY);
    }
}
