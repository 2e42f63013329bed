/*
 * Lays the children of an ItemGroup out in one row and scrolls them sideways when their total
 * width exceeds the available width. layoutItems and getChildAttributes move targetOffset just far
 * enough to bring the focused or given child into the viewport, and animate eases offset toward
 * that target. pointerPressed and pointerDragged let a finger drag set both offsets directly,
 * clamped to the content. paint shifts drawing by offset and clips to the viewport while the row
 * overflows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//панель с возможностью горизонтальной прокрутки и перетаскивания пальцем.

public final class HorizontalScrollPane extends ScrollableItem
{
    /**
     * The scroll position that offset is moving toward; animate closes the gap between them.
     */
    private int targetOffset;
    private boolean rightAligned;
    private boolean overflowing;
    private boolean dragging;
    private int dragStartX;
    private int contentWidth;

    public HorizontalScrollPane()
    {
        this.wrapAround = false;
        this.horizontal = true;
        this.vertical = false;
    }
    
    // Анимация плавной прокрутки и обновлением видимой области
    public void animate(long timeMs, DirtyRect area)
    {
        super.animate(timeMs, area);
        if(this.targetOffset != this.offset)
        {
            // Each frame moves a third of the remaining distance, at least 2 px, clamped so it
            // never overshoots. For example, offset 0 with target -30 goes -10, -16, -20, -23,
            // -25, -27, -29, -30.
            int dist = Math.abs(this.targetOffset - this.offset);
            int step = dist / 3;
            if(step < 2)
            {
                step = 2;
            }
            int newOffset;
            if(this.targetOffset < this.offset)
            {
                newOffset = this.offset - step;
                if(newOffset < this.targetOffset)
                    newOffset = this.targetOffset;
            } else
            {
               newOffset = this.offset + step;
                if(newOffset > this.targetOffset)
                    newOffset = this.targetOffset;
            }
            this.offset = newOffset;
            // A repaint is requested only while the row is still moving.
            this.markDirty(group, area);
        }
    }

    // Расположение дочерних элементов в горизонтальном ряду
    protected void layoutItems(Item container, int firstLineWidth, int maxW, int maxH)
    {
        ItemGroup group = (ItemGroup)container;
       int focused = group.focusedIndex;
       int rowHeight = 0;
       int xPos = 0;
       Item children[] = group.getChildren();
       for(int i = 0; i < children.length; i++)
        {
            Item item = children[i];
            int itemH = item.getItemHeight(maxW, maxW, maxH);
            int width = item.width;
            if(itemH > rowHeight)
                rowHeight = itemH;
            boolean lastItem = i == children.length - 1;
            // A stretchable last child is pushed flush right when room remains; with maxW 200, a
            // child of width 50 that would sit at 100 is placed at 150 instead.
            if(lastItem && item.isStretchable() && (xPos + item.width) < maxW)
                xPos = maxW - item.width;
            int itemX = xPos;
            item.x = itemX;
            item.y = 0;
            // Spacing is added between children but not after the last one, so xPos ends as the
            // full row width.
            xPos += width + (lastItem ? 0 : spacing);
            // For the focused child, targetOffset changes only as much as needed to show it. With
            // maxW 200, a child spanning 180 to 260 and a target of 0, the target becomes -60.
            if(i == focused)
            {
                if((itemX + targetOffset) < 0)
                    targetOffset = -itemX;
                else
                if((xPos + targetOffset) > maxW)
                    targetOffset = maxW - xPos;
                focusedItem = item;
            }
            if(item.layoutFlags != 0)
                layoutState = 3;
        }

        maxItemHeight = rowHeight;

        // When the content fits, the viewport shrinks to the content width; otherwise it is capped
        // at maxW.
        if(xPos > maxW)
        {
            overflowing = true;
            viewportWidth = maxW;
        } else
        {
            overflowing = false;
            viewportWidth = xPos;
        }

        contentWidth = xPos;

        // Right alignment applies only when both flag bits 2 and 2048 are set on the group.
        if((group.getFlags() & 2) == 2 && (group.getFlags() & 2048) == 2048)
        {
            rightAligned = true;
            return;
        }
        rightAligned = false;
    }

    public Attributes getChildAttributes(int index, Item item, int direction, Attributes attrs)
    {
        // This is the same minimal-scroll rule as in layoutItems, measured against viewportWidth,
        // and it applies only while the row overflows.
        if(overflowing && item != null)
        {
            if((targetOffset + item.x) < 0)
                targetOffset = -item.x;
            else
            if((targetOffset + item.x + item.width) > viewportWidth)
                targetOffset = viewportWidth - item.x - item.width;
        }
		return super.getChildAttributes(index, item, direction, attrs);
    }

    protected void setTheme(Attributes theme)
    {
        super.setTheme(theme);
    }
    
    protected void paint(ItemGroup group, Item items[], int x, int y, int left, int right, int clipX, int clipY, int clipWidth, int clipHeight, Graphics g)
    {
        // Right alignment anchors the viewport to the right edge instead of the given x.
        if(rightAligned)
            x = right - viewportWidth;
        // Clipping is applied only when the row overflows, and the caller's clip is restored
        // afterwards.
        if(overflowing)
            g.clipRect(x, y, viewportWidth + 1, maxItemHeight + 1);
        // A negative offset shifts every child left by that amount.
        super.paint(group, items, offset + x, y, left, right, clipX, clipY, clipWidth, clipHeight, g);
        if(overflowing)
            g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    //Обрабатывает перетаскивание пальцем по экрану
    public boolean pointerDragged(int x, int y)
    {
        if(dragging && overflowing)
        {
            int dx = x - dragStartX;
            int newOffset = targetOffset + dx;
            // newOffset is clamped to the range from viewportWidth minus contentWidth up to 0.
            // With a viewport of 200 and content of 500, that range is -300 to 0.
            if((newOffset + contentWidth) < viewportWidth)
                newOffset = viewportWidth - contentWidth;
            else
            if(newOffset > 0)
                newOffset = 0;
            // Setting offset and targetOffset together leaves animate nothing to ease, so the row
            // follows the finger directly.
            offset = newOffset;
            targetOffset = newOffset;
            // Updating the start point makes each drag event apply only the movement since the
            // previous event.
            dragStartX = x;
            return true;
        }
        return super.pointerDragged(x, y);
    }

    public boolean pointerPressed(int x, int y)
    {
        // Dragging starts only for a press inside the bounds while the content overflows; any other
        // press ends an earlier drag.
        dragging = false;
        if(overflowing && group.contains(x, y))
        {
            dragging = true;
            dragStartX = x;
        }
        return super.pointerPressed(x, y);
    }
}
