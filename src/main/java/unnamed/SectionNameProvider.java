package unnamed;

/** An adapter that names the section of a position, shown by the fast scroller's bubble. */
public interface SectionNameProvider {
    String getSectionName(int position);
}
