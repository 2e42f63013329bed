/*
 * Keeps a list of checkable entries and tracks which are selected. Single-choice modes hold one
 * position in selectedIndex, while multiple mode keeps a flag on each entry and swaps that entry's
 * command between select and deselect. Entries enter through addChoice, which applies the mode's
 * selection rules. Key, press, release and drag events and the select and deselect commands change
 * the selection through setSelectedIndex or updateSelection, after which the group refreshes or
 * lays itself out again. In fitContent mode the list view also receives the group's select command
 * after a pick.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * List of checkable entries. Types Choice.EXCLUSIVE and Choice.POPUP keep a single selection,
 * Choice.MULTIPLE allows several, Choice.IMPLICIT needs fitContent, and any other type throws.
 */
public final class ChoiceGroup extends ItemGroup implements ActionListener {
    /**
     * Shared by every group. In multiple mode each entry shows whichever of these two flips its
     * current state, and updateSelection swaps them.
     */
    private static MenuCommand SELECT_COMMAND = new MenuCommand("Выделить", Command.ITEM, 9);
    private static MenuCommand DESELECT_COMMAND = new MenuCommand("Не выделять", Command.ITEM, 10);
    /**
     * Position of the selected entry in single-choice modes, with -1 treated as none by the checks
     * in addChoice and setSelectedIndex; multiple mode does not update it, and getSelectedIndex
     * returns -1 there.
     */
    private int selectedIndex;
    private boolean multipleChoice;
    protected int choiceType;
    private boolean fitContent;
    private MenuCommand selectCommand;
    private ActionListener listener;
    /**
     * Set by handleRelease when a release counts as a select, and cleared by the next handleDrag
     * call, which may then turn it into a press on the focused entry.
     */
    private boolean pendingSelect;

    /**
     * Starts with no entries; callers add them with append.
     */
    public ChoiceGroup(String label, int choiceType) {
        this(label, choiceType, new String[0], null, null, false);
    }

    private ChoiceGroup(String label, int choiceType, String[] labels, Image[] images, Attributes itemAttributes, boolean fitContent) {
        this(label, choiceType, createItems(labels, null, choiceType, null), null, false);
    }

    public ChoiceGroup(String label, int choiceType, CheckableItem[] items, Attributes style, boolean fitContent) {
        super(label, false, style, -1);

        // IMPLICIT without fitContent, or any unknown type, throws IllegalArgumentException.
        if (choiceType != Choice.EXCLUSIVE && choiceType != Choice.POPUP) {
            if (choiceType == Choice.MULTIPLE) {
                this.multipleChoice = true;
            } else {
                if (choiceType != Choice.IMPLICIT || !fitContent) {
                    throw new IllegalArgumentException();
                }

                this.fitContent = true;
                this.relayoutPending = true;
            }
        }

        this.choiceType = choiceType;
        // Each entry goes through addChoice, so an EXCLUSIVE entry that arrives selected takes
        // over the selection and multiple mode wires up its commands.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                CheckableItem item = items[i];
                this.addChoice(item, null);
            }
        }

    }

    /**
     * Builds one entry per label, pairing image i with label i when images are given; a length
     * mismatch throws IllegalArgumentException. For example, three labels with null images give
     * three entries without pictures, each created with the given choice type.
     */
    protected static CheckableItem[] createItems(String[] labels, Image[] images, int choiceType, Attributes itemStyle) {
        if (images != null && images.length != labels.length) {
            throw new IllegalArgumentException();
        } else {
            CheckableItem[] items = new CheckableItem[labels.length];

            for (int i = 0; i < labels.length; i++) {
                Image img = null;
                if (images != null) {
                    img = images[i];
                }

                items[i] = new CheckableItem(labels[i], img, choiceType, itemStyle);
            }

            return items;
        }
    }

    public final String getString(int index) {
        return ((CheckableItem) this.items.get(index)).getText();
    }

    public final int append(String label, Image image) {
        return this.addChoice(new CheckableItem(label, image, this.choiceType, null), null);
    }

    public final int append(CheckableItem item) {
        return this.addChoice(item, null);
    }

    /**
     * Adds the entry, applies the optional style and returns the entry's position, which is the
     * last index after the add; the third append into a group returns 2.
     */
    private int addChoice(CheckableItem item, Attributes style) {
        this.add(item);
        if (style != null) {
            item.onStyle(style);
        }

        int index = this.items.size - 1;
        // In an EXCLUSIVE group, a new entry that is already selected takes the selection from the
        // previous holder, so at most one entry stays selected. A first entry is no previous holder.
        if (this.choiceType == Choice.EXCLUSIVE && item.selected) {
            if (this.selectedIndex != -1 && this.selectedIndex != index) {
                CheckableItem previous = (CheckableItem) this.getItem(this.selectedIndex);
                previous.setSelected(false);
            }

            this.selectedIndex = index;
        }

        // In multiple mode every new entry receives the select or deselect command matching its
        // state, and this group becomes its command handler.
        if(this.multipleChoice) {
            this.updateSelection(item, item.selected);
            item.setCommandHandler(this);
        }

        return index;
    }

    public final boolean isSelected(int index) {
        return ((CheckableItem) this.items.get(index)).selected;
    }

    /**
     * Returns -1 in multiple mode, when the group is empty or when no entry is selected. In
     * fitContent mode the focused entry wins over the stored selection.
     */
    public final int getSelectedIndex() {
        if (!this.multipleChoice && this.items.size != 0) {
            return this.fitContent && this.focusedIndex != -1 ? this.focusedIndex : this.selectedIndex;
        } else {
            return -1;
        }
    }

    /**
     * In multiple mode only the given entry's flag and command change. In single mode a false
     * argument returns at once with no change and no relayout. A true argument clears the previous
     * holder, stores the index and marks the new entry: with entry 1 selected, setSelectedIndex(3,
     * true) unselects 1 and selects 3.
     */
    public final void setSelectedIndex(int index, boolean selected) {
        if (this.multipleChoice) {
            this.updateSelection((CheckableItem) this.items.get(index), selected);
        } else {
            if (!selected) {
                return;
            }

            if (this.selectedIndex != -1) {
                CheckableItem previous = (CheckableItem) this.items.get(this.selectedIndex);
                previous.setSelected(false);
            }

            this.selectedIndex = index;
            // An index of -1 leaves the group with no selection. Otherwise a laid-out group moves
            // focus to the entry when shown, or records it in deferredIndex for the pending
            // relayout when hidden.
            if (index != -1) {
                CheckableItem item = (CheckableItem) this.items.get(index);
                item.setSelected(true);
                if (this.laidOut) {
                    if (this.isShown()) {
                        this.focusItem(index, item, 0);
                    } else {
                        this.relayoutPending = true;
                        this.deferredIndex = index;
                    }
                }
            }
        }

        // Only a visible group is laid out again here; a hidden one waits for its next layout.
        if (this.isShown()) {
            this.setLaidOut(false);
            this.updateLayout(false);
        }

    }

    protected final String getTypeName() {
        return "choicegroup";
    }

    /**
     * The base class gets the key first. If it does not use the key, the select key shows the
     * focused entry pressed (handlePress toggles it on release) and the digit keys pick entries
     * directly.
     */
    protected final boolean handleKey(int keyCode, int action) {
        // With no entries, every key goes to the base class unchanged.
        if (this.items.size == 0) {
            return super.handleKey(keyCode, action);
        } else {
            boolean selectKey = ListView.isSelectKey(keyCode, action);
            boolean handled;
            if (!(handled = super.handleKey(keyCode, action))) {
                CheckableItem focused = (CheckableItem) this.focusedItem;
                if (selectKey && focused != null) {
                    focused.showPressedStyle();
                    return true;
                }

                // digit keys 1..9 pick the matching entry directly
                if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
                    // '1' picks index 0 and '9' picks index 8. Entries beyond the ninth cannot be
                    // picked this way, and entries with zero weight are skipped.
                    int index = keyCode - Canvas.KEY_NUM1;
                    if (index < this.items.size) {
                        CheckableItem item = (CheckableItem) this.items.get(index);
                        if (item.appearanceMode != 0) {
                            this.setSelectedIndex(index, true);
                            // After a digit pick, fitContent mode hands the list view the group's
                            // own select command, or ListScreen.selectCommand when none was set,
                            // while other modes just refresh. Either way the group is dismissed
                            // and the key is consumed.
                            if (this.fitContent) {
                                ListView listView;
                                if ((listView = this.getListView()) != null) {
                                    MenuCommand command;
                                    if ((command = this.selectCommand) == null) {
                                        command = ListScreen.selectCommand;
                                    }

                                    listView.setSelectCommand(command);
                                }
                            } else {
                                this.refresh();
                            }

                            this.dismiss();
                            return true;
                        }
                    }
                }
            }

            // Reached when the base class used the key or when no branch above applied, so the
            // value is the base class's result.
            return handled;
        }
    }

    /**
     * Sets the entry's flag. In multiple mode it also swaps commands, so a selected entry offers
     * DESELECT_COMMAND and an unselected one offers SELECT_COMMAND; in other modes only the flag
     * changes.
     */
    private void updateSelection(CheckableItem item, boolean select) {
        item.setSelected(select);
        if (this.multipleChoice) {
            if (select) {
                item.removeCommand(SELECT_COMMAND);
                item.setSelectCommand(DESELECT_COMMAND);
            } else {
                item.removeCommand(DESELECT_COMMAND);
                item.setSelectCommand(SELECT_COMMAND);
            }

        }
    }

    /**
     * On the select key, multiple mode flips the focused entry and single mode selects it unless
     * it is already the selected one. The return value tells only whether the selection changed:
     * pressing the already selected entry in EXCLUSIVE mode returns false, yet the refresh and
     * activation below still run. IMPLICIT groups skip the refresh.
     */
    protected final boolean handlePress(int keyCode, int gameAction) {
        if (ListView.isSelectKey(keyCode, gameAction)) {
            boolean changed = false;
            CheckableItem focused;
            if ((focused = (CheckableItem) this.focusedItem) != null) {
                if (this.multipleChoice) {
                    this.updateSelection(focused, !focused.selected);
                    changed = true;
                } else if (this.selectedIndex != this.focusedIndex) {
                    this.setSelectedIndex(this.focusedIndex, true);
                    changed = true;
                }

                if (this.choiceType != Choice.IMPLICIT) {
                    this.refresh();
                }

                // Clickable entries are also activated. In fitContent mode the list view then gets
                // the group's select command, or ListScreen.selectCommand when none is set.
                if (focused.clickable) {
                    focused.activate();
                    ListView listView;
                    if (this.fitContent && (listView = this.getListView()) != null) {
                        MenuCommand command;
                        if ((command = this.selectCommand) == null) {
                            command = ListScreen.selectCommand;
                        }

                        listView.setSelectCommand(command);
                    }
                }
            }

            return changed;
        } else {
            return super.handlePress(keyCode, gameAction);
        }
    }

    protected final boolean handleRelease(int x, int y) {
        int previousFocus = this.focusedIndex;
        boolean handled = super.handleRelease(x, y);
        // Translates the pointer into coordinates inside the content area so that hitTest can
        // compare them with the focused entry.
        int relativeY = y - (this.contentTop + this.paddingTop);
        int relativeX = x - this.paddingLeft;

        // a release on the focused entry acts like the select key
        boolean select = !(!handled && !this.hitTest(relativeX, relativeY, this.focusedItem)
                || previousFocus != this.focusedIndex && this.focusTarget != null && !this.focusTarget.active);

        // select is false when the base class did not handle the release and it missed the focused
        // entry, or when the release moved focus while a focus target exists that is not active.
        // Otherwise the select runs through handleKey as a FIRE game action with key code 0, and
        // pendingSelect lets the next handleDrag call finish it as a press.
        if (select) {
            this.pendingSelect = true;
            handled |= this.handleKey(0, Canvas.FIRE);
        }

        return handled;
    }

    /**
     * A drag that strays more than 20 pixels vertically from the press point, for example from y
     * 100 to 125, goes to the base class. Otherwise a pending select is consumed once: if
     * tryScrollTo does not take the position and the point hits the focused entry, handlePress
     * runs as a FIRE press.
     */
    protected final boolean handleDrag(int x, int y) {
        if (this.dragging && Math.abs(this.getPointerY() - this.pressY) > 20) {
            return super.handleDrag(x, y);
        } else {
            if (this.pendingSelect) {
                this.pendingSelect = false;
                boolean handled = this.tryScrollTo(y);
                if (!handled) {
                    if (this.focusTarget != null) {
                        handled = false;
                    }
                    if (!handled && this.hitTest(x - this.paddingLeft, y - this.paddingTop, this.focusedItem)){
                        handled = this.handlePress(0, Canvas.FIRE);
                    }
                }

                if (handled) {
                    return true;
                }
            }

            return super.handleDrag(x, y);
        }
    }

    /**
     * In multiple mode SELECT_COMMAND is removed; otherwise ListScreen.selectCommand and any
     * earlier own command are removed. The new command is then added, stored and made the default,
     * and the group registers itself as item listener.
     */
    public final void setSelectCommand(MenuCommand selectCommand) {
        if (this.choiceType == Choice.MULTIPLE) {
            this.removeCommand(SELECT_COMMAND);
        } else {
            this.removeCommand(ListScreen.selectCommand);
            if (this.selectCommand != null) {
                this.removeCommand(this.selectCommand);
            }
        }

        this.addCommand(selectCommand);
        this.selectCommand = selectCommand;
        this.defaultCommand = this.selectCommand;
        this.itemListener = this;
    }

    public final void onStyleUpdate(Attributes style, boolean refresh) {
        super.onStyleUpdate(style, refresh);
        // Only EXCLUSIVE groups without a focus target get the default select command.
        if (this.choiceType != Choice.MULTIPLE && this.choiceType == Choice.EXCLUSIVE && this.focusTarget == null) {
            this.setSelectCommand(ListScreen.selectCommand);
        }

        // The item listener is reset to this group on every style update, whichever branch ran
        // above.
        this.itemListener = this;
        this.applyStyle(style, true);
    }

    /**
     * Ignores commands from items that are neither this group nor one of its entries.
     */
    public final void onAction(MenuCommand command, Item item) {
        if (item == this || this.items.contains(item)) {
            this.handleCommand(command);
        }
    }

    /**
     * Select-type commands, meaning ListScreen.selectCommand, SELECT_COMMAND or the group's own,
     * select the focused entry and return true, or false in fitContent mode; with nothing focused
     * they fall through to the base class. DESELECT_COMMAND clears the focused entry, which
     * changes state only in multiple mode. Any other command goes to the external listener unless
     * that listener is the group itself.
     */
    protected final boolean handleCommand(MenuCommand command) {
        if (command != ListScreen.selectCommand && command != SELECT_COMMAND && command != this.selectCommand) {
            if (command == DESELECT_COMMAND) {
                if (this.focusedIndex != -1) {
                    this.setSelectedIndex(this.focusedIndex, false);
                    if (this.choiceType != Choice.IMPLICIT) {
                        this.refresh();
                    }

                    return true;
                }
            } else if (this.listener != null && this.listener != this) {
                this.listener.onAction(command, this);
                return true;
            }
        } else if (this.focusedIndex != -1) {
            this.setSelectedIndex(this.focusedIndex, true);
            if (this.choiceType != Choice.IMPLICIT) {
                this.refresh();
            }

            if (!this.fitContent) {
                return true;
            }

            return false;
        }

        return super.handleCommand(command);
    }

    /**
     * Setting the group itself as listener stops forwarding, because handleCommand skips a
     * listener equal to this.
     */
    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
