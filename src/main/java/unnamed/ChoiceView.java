package unnamed;

/**
 * The view of the "choice" style: lays out and paints like the group itself.
 */
public final class ChoiceView extends ScrollableItem {
}
