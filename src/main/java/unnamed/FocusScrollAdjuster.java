package unnamed;

public final class FocusScrollAdjuster extends ScrollableItem {

	protected final void onItemLayout(Item content, int firstLineWidth, int availWidth,
			int availHeight) {
		if (focusedItem != null) {
			// See if we should position focus value in middle of view
			ItemGroup group = (ItemGroup) content;
			int h = group.getVisibleHeight();

			// Focused item position within the scrolled view
			int scrollY = focusedItem.y +group.getScrollOffset();
			int scrollH = focusedItem.height;
			int middleOffsetY = (h - scrollH) >> 1;
			if (h != -1 && focusedItem.y > middleOffsetY
					&& focusedItem.y + (scrollH >> 1) < height
							- middleOffsetY) {

				// Scroll focused to center of view, not edge
				group.setScrollOffset(
						group.getScrollOffset() + middleOffsetY - scrollY);
			}
		}
		super.onItemLayout(content, firstLineWidth, availWidth, availHeight);
	}
}
