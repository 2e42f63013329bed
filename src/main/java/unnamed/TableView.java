package unnamed;

/**
 * The view of the "table" style: lays out and paints like the group itself.
 */
public final class TableView extends ScrollableItem {
}
