package unnamed;

/**
 * An adapter whose rows can be moved by dragging.
 */
public interface ItemTouchAdapter {
    void onItemMove(int from, int to);
}
