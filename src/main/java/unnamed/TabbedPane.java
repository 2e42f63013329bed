/*
 * A ListView that holds several tab contents, keeping each one in tabList at the same index as its
 * IconField in the tab strip. switchTo is where the selection changes: it asks the transition
 * listener, hides the old content, records the new one, lays it out, shows it when the pane is
 * active and then reports the change. When the selected content is a ListView, stored in
 * selectedPane, painting, keys, pointer input, focus and lifecycle calls are forwarded to it;
 * otherwise they fall back to the superclass. Pointer input that lands inside the tab strip goes
 * to the strip instead.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabbedPane extends ListView {

    private final ObjectList tabList;
    private final ItemGroup tabStrip;

    /**
     * This is the same object as selectedComponent when that content is a ListView, and null
     * otherwise. Most forwarding methods branch on it.
     */
    private ListView selectedPane;
    private Displayable2 selectedComponent;
    /**
     * Stays -1 until the first tab is added.
     */
    private int selectedIndex;
    /**
     * It is set true in the constructor and never changed in this class, so paintSelected forwards
     * to the pane whenever one is selected.
     */
    private boolean paintSelectedOnly;
    /**
     * Guards sizeChanged against being re-entered while it is still running.
     */
    private boolean inSizeChanged;

    public TabChangeListener tabChangeListener;
    public TabTransitionListener transitionListener;


    public TabbedPane(final String widgetId, final Attributes attributes) {
        this(widgetId, null, null, true, attributes);
    }

    private TabbedPane(String widgetId, final Displayable2[] tabs, final Image[] icons, final boolean tiltIcons, final Attributes style) {
        super(widgetId, false, style);

        selectedIndex = -1;
        paintSelectedOnly = true;
        tabList = new ObjectList();
        tabStrip = new ItemGroup(true, ThemeRegistry.tabbedPaneIconsStyle);
        tabStrip.owner = this;
    }

    public final void addTab(final Displayable2 content, final Image icon, final String title, final Attributes style) {
        // A tab needs content and at least one of an icon or a title.
        if (content == null || (icon == null && title == null)) {
            throw new NullPointerException();
        }
        final Item tabItem = new IconField(title, icon);
        if (content == null || tabItem == null) {
            throw new NullPointerException();
        }
        tabStrip.addItem(tabItem, style);
        tabList.add(content);
        // The first tab added becomes selected immediately; later tabs leave the selection
        // unchanged.
        if (tabList.size == 1) {
            switchTo(0);
        }
    }

    public final void replaceTab(final int tabIndex, final Displayable2 content) {
        // The existing IconField is kept, so the tab's title and icon stay the same. An index with
        // no IconField, or null content, throws NullPointerException.
        final IconField tabItem = getTabField(tabIndex);
        if (content == null || tabItem == null) {
            throw new NullPointerException();
        }
        // Only an active pane has shown the old content, and only the selected tab's, so only then
        // is it hidden.
        if (active && tabIndex == selectedIndex) {
            final Displayable2 oldContent = (Displayable2)tabList.get(tabIndex);
            if (oldContent instanceof AbstractScreen) {
                ((AbstractScreen)oldContent).hide();
            }
        }
        tabList.set(tabIndex, content);
        tabStrip.replaceItem(tabIndex, tabItem, null);
        if (tabIndex == selectedIndex) {
            // Clearing selectedComponent gets past switchTo's early return for the same index, so
            // the new content is laid out and shown. Because the index is unchanged, neither
            // listener is notified. The old content, already hidden above, is not hidden again.
            selectedComponent = null;
            selectedPane = null;
            switchTo(tabIndex);
        }
    }

    public final void setSelectedIndex(int index) {
        switchTo(index);
    }

    private void switchTo(int index) {
        final int oldIndex = selectedIndex;
        final Displayable2 oldComponent = selectedComponent;
        // Re-selecting the current tab does nothing unless its content was cleared, as replaceTab
        // does.
        if (index == oldIndex && oldComponent != null) {
            return;
        }
        // The transition listener can veto a change by returning false, which leaves the selection
        // and content untouched.
        if (transitionListener != null && index != oldIndex && !transitionListener.notifyTabChangeRequested(oldIndex, index)) {
            return;
        }
        final boolean isActive = active;
        if (isActive) {
            if (oldComponent instanceof AbstractScreen) {
                ((AbstractScreen)oldComponent).hide();
            }
        }
        final Displayable2 newComponent = (Displayable2)tabList.get(index);
        selectedComponent = newComponent;
        selectedIndex = index;
        tabStrip.setActiveIndex(index);
        if (newComponent instanceof ListView) {
            final ListView pane = (ListView)newComponent;
            if (tabChangeListener != null && index != oldIndex) {
                tabChangeListener.tabChangeEvent(pane);
            }
            selectedPane = pane;
            // Layout uses the full screen size, and layoutContent subtracts the strip height for
            // the pane.
            layoutContent(MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight());
            if (isActive) {
                pane.show();
            }
        } else {
            selectedPane = null;
            if (isActive && newComponent instanceof AbstractScreen) {
                ((AbstractScreen)newComponent).show();
            }
        }
        ThemeRegistry.currentWidget = this;
        if (transitionListener != null && index != oldIndex) {
            transitionListener.notifyTabChangeCompleted(oldIndex, index);
        }
        refreshLayout();
    }

    public final Displayable2 getTab(int tabIndex) {
        Displayable2 out = null;
        try {
            // An index outside the list yields null through the caught exception.
            out = (Displayable2)tabList.get(tabIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return out;
    }

    private IconField getTabField(int tabIndex) {
        IconField out = null;
        try {
            final Item item = tabStrip.getItem(tabIndex);
            // A strip item that is not an IconField is treated as missing.
            if (!(item instanceof IconField)) {
                return null;
            }
            out = (IconField)item;
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return out;
    }
    
    protected final String getTypeName() {
        return "tabbedpane";
    }

    protected final void paintContent(final Graphics graphics) {
        final ListView pane = selectedPane;
        if (pane != null) {
            // A pane that has not been laid out yet is laid out here with the screen height minus
            // the strip height.
            if (!pane.sized) {
                pane.layoutContent(MainCanvas.getScreenWidth(), MainCanvas.getScreenHeight() - tabStrip.height);
            }
            pane.paintContent(graphics);
        } else {
            super.paintContent(graphics);
        }
    }

    protected final void paintOverlay(final Graphics graphics) {
        final ListView pane = selectedPane;
        if (pane != null) {
            pane.paintOverlay(graphics);
        } else {
            super.paintOverlay(graphics);
        }
    }

    protected final void paintPanel(final Graphics graphics) {
        tabStrip.paintItem(tabStrip.x, tabStrip.y, tabStrip.x, tabStrip.x+tabStrip.width, graphics);
        if (selectedPane != null) {
            selectedPane.paintPanel(graphics);
        } else {
            super.paintPanel(graphics);
        }
    }

    protected final void paintPressed(final Graphics graphics) {
        if (selectedPane != null) {
            selectedPane.paintPressed(graphics);
        } else {
            super.paintPressed(graphics);
        }
    }

    protected final void paintSelected(final Graphics graphics) {
        if (!this.paintSelectedOnly || selectedPane == null) {
            super.paintSelected(graphics);
        } else {
            selectedPane.paintSelected(graphics);
        }
    }

    protected final void layoutContent(final int width, final int height) {
        if (width == 0 || height == 0) return;
        super.layoutContent(width, height);
        final int tabHeight = tabStrip.height;
        final int availHeight = height - tabHeight;
        if (selectedPane != null) {
            selectedPane.layoutContent(width, availHeight);
            boolean switchedBarPos = false;
            Panel contPanel = selectedPane.contentPanel;
            // If the pane's content panel sits in the lower half of the available height, the
            // panel moves down by the strip height and the strip goes directly above it; otherwise
            // the strip sits at the bottom. Example: height 320 and a strip of 40 give 280
            // available. A panel at y 200 then moves to 240 with the strip at 200, while a panel
            // at y 0 leaves the strip at 280.
            if (contPanel.y > (availHeight/2)) {
                switchedBarPos = true;
                contPanel.y += tabHeight;
            }
            if (switchedBarPos) {
                tabStrip.y = contPanel.y-tabHeight;
            } else {
                tabStrip.y = availHeight;
            }
        }
    }

    protected final void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        // The strip's height is measured for the given width and height, and that height is taken
        // off contentHeight.
        final int stripHeight = tabStrip.getItemHeight(width, width, height);
        contentHeight -= stripHeight;
    }

    public final void tickItems(final long time, final DirtyRect rect) {
        super.tickItems(time, rect);
        if (selectedPane != null) {
            selectedPane.tickItems(time, rect);
        }
    }

    public final void keyPressed(final int keyCode) {
        if (selectedPane != null) {
            // Only a key that is forwarded to the pane updates lastInteraction.
            lastInteraction = System.currentTimeMillis();
            selectedPane.keyPressed(keyCode);
        } else {
            super.keyPressed(keyCode);
        }
    }

    public final void keyReleased(final int keyCode) {
        if (selectedPane == null) {
            super.keyReleased(keyCode);
        } else {
            selectedPane.keyReleased(keyCode);
        }
    }

    public final void handleKey(final int keyCode) {
        if (!MainCanvas.instance.hasPointerEvents()) {
            // Left and right keys switch tabs only on devices without pointer events. Elsewhere,
            // tabs change only when a pointer is released on the strip.
            int gameAction = 0;
            // A failing getGameAction leaves gameAction at 0, so the key goes on to the pane or
            // the superclass.
            try {
                gameAction = MainCanvas.instance.getGameAction(keyCode);
            } catch (Exception e) {
            }
            // The 6 and 4 number keys still go to the pane. There is no wrap at either end.
            if (gameAction == Canvas.RIGHT && keyCode != Canvas.KEY_NUM6 && selectedIndex < tabList.size-1) {
                switchTo(selectedIndex+1);
                return;
            }
            if (gameAction == Canvas.LEFT && keyCode != Canvas.KEY_NUM4 && selectedIndex > 0) {
                switchTo(selectedIndex-1);
                return;
            }
        }
        if (selectedPane != null) {
            selectedPane.handleKey(keyCode);
        } else {
            super.handleKey(keyCode);
        }
    }

    public final void pointerPressed(final int x, final int y) {
        // Coordinates are made relative to the strip before testing and forwarding, while points
        // outside the strip go to the pane unchanged.
        if (tabStrip.contains(x-tabStrip.x, y-tabStrip.y)) {
            tabStrip.pointerPressed(x-tabStrip.x, y-tabStrip.y);
        } else {
            if (selectedPane != null) {
                selectedPane.pointerPressed(x, y);
            } else {
                super.pointerPressed(x, y);
            }
        }
    }

    public final void pointerDragged(final int x, final int y) {
        if (tabStrip.contains(x-tabStrip.x, y-tabStrip.y)) {
            // Layout is refreshed only when the strip reports that the drag changed something.
            if (tabStrip.dragItem(x-tabStrip.x, y-tabStrip.y)) {
                refreshLayout();
            }
        } else {
            if (selectedPane != null) {
                lastInteraction = System.currentTimeMillis();
                selectedPane.pointerDragged(x, y);
            } else {
                super.pointerDragged(x, y);
            }
        }
    }

    public final void pointerReleased(final int x, final int y) {
        if (tabStrip.contains(x-tabStrip.x, y-tabStrip.y)) {
            tabStrip.releaseItem(x-tabStrip.x, y-tabStrip.y);
            final int targetIndex = tabStrip.targetIndex;
            // A targetIndex of -1 means the release did not pick a tab. Otherwise the change still
            // goes through switchTo and can be vetoed.
            if (targetIndex != -1) {
                switchTo(targetIndex);
            }
        } else {
            if (selectedPane != null) {
                lastInteraction = System.currentTimeMillis();
                selectedPane.pointerReleased(x, y);
            } else {
                super.pointerReleased(x, y);
            }
        }
    }

    public final void hideNotify() {
        // The pane is notified before the superclass in hideNotify and itemChanged, and it is
        // hidden or shown before the superclass in onHide and onShow.
        if (selectedPane != null) {
            selectedPane.hideNotify();
        }
        super.hideNotify();
    }

    public final void itemChanged(final Item item) {
        if (selectedPane != null) {
            selectedPane.itemChanged(item);
        }
        super.itemChanged(item);
    }

    public final void onHide() {
        if (selectedPane != null) {
            selectedPane.hide();
        }
        super.onHide();
    }

    public final void onShow() {
        if (selectedPane != null) {
            selectedPane.show();
        }
        super.onShow();
    }

    public final void sizeChanged(int width, int height) {
        // Any call that arrives while this one runs returns at once, and the finally block clears
        // the flag even when a call throws.
        if (!inSizeChanged) {
            inSizeChanged = true;
            try {
                if (selectedPane != null) {
                    // The pane is given the height minus the strip height.
                    selectedPane.sizeChanged(width, height-tabStrip.height);
                }
                super.sizeChanged(width, height);
            } finally {
                inSizeChanged = false;
            }
        }
    }

    public final Item getCurrentItem() {
        return (selectedPane != null)? selectedPane.getCurrentItem() : super.getCurrentItem();
    }

    public final void setFocus(final int index, final boolean forward) {
        if (selectedPane != null) {
            selectedPane.setFocus(index, forward);
        } else {
            super.setFocus(index, forward);
        }
    }

}
