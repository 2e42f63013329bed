/*
 * A date or time field drawn as a text label. setDate formats the held Date into text as
 * YYYY-MM-DD, hh:mm or both, by mode, or into that pattern itself when the date is null. paint
 * adds a '|' cursor after the text, which toggleCursor flips at most once per 500 ms. A digit key,
 * an edit key or a tap inside the field opens a platform DateField on a picker form built once.
 * Cancel resets the picker to the held date, any other command stores the picker's date through
 * setDate, and both then show the screen that was current when the picker opened.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Graphics;

public final class DateField2 extends TextLabel implements CommandHandler {
    private int mode;
    private int baseHeight;
    private int baseWidth;
    private TimeZone timeZone;
    private Calendar calendar;
    public Date date;
    private boolean cursorVisible;
    private long lastToggleTime;
    private DateField dateField;
    private FormScreen pickerForm;
    private ListView previousScreen;

    public DateField2(String text, int mode) {
        this(text, mode, null, null);
    }

    public DateField2(String text, int mode, Attributes attributes) {
        this(text, mode, null, attributes);
    }

    private DateField2(String text, int mode, TimeZone timeZone, Attributes attributes) {
        super(text, null, 3, attributes);
        this.mode = mode;
        this.timeZone = TimeZone.getDefault();
        // Starting with a null date fills text with the mode's placeholder pattern, so the field
        // has text to measure before any value is set.
        setDate(null);
    }

    /**
     * In TIME mode, a value beyond one day is cut to the time of day in the field's zone, on
     * 1970-01-01 in that zone. The caller's Date object is modified in place. Example: 14:30:05.250
     * becomes 250 + 5000 + 1800000 + 50400000 = 52205250 ms in UTC, 3 h less in UTC+3.
     */
    public final void setDate(Date date) {
        if (date != null) {
            if (mode == DateField.TIME && date.getTime() > 24 * 60 * 60 * 1000L) {
                // skip day token
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                    calendar.setTimeZone(timeZone);
                }
                calendar.setTime(date);
                calendar.set(Calendar.YEAR, 1970);
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                date.setTime(calendar.getTime().getTime());
            }
        }
        // The stored reference is the caller's object, and the picker, once built, is kept showing
        // the same value.
        this.date = date;
        if (dateField != null) {
            dateField.setDate(date);
        }
        if (date == null) {
            if (mode == DateField.DATE || mode == DateField.DATE_TIME) {
                text = "YYYY-MM-DD";
                if (mode == DateField.DATE_TIME) {
                    text += " " + "hh:mm";
                }
            } else if (mode == DateField.TIME) {
                text = "hh:mm";
            }
        } else {
            // The calendar is created on first use and shared with the TIME cut above, always in
            // the field's zone.
            if (calendar == null) {
                calendar = Calendar.getInstance();
                calendar.setTimeZone(timeZone);
            }
            calendar.setTime(date);
            StringBuffer buffer = new StringBuffer(10);
            if (mode == DateField.DATE || mode == DateField.DATE_TIME) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The year is padded to four digits, so 987 prints as "0987".
                if (year < 10) {
                    buffer.append("000");
                } else if (year < 100) {
                    buffer.append("00");
                } else if (year < 1000) {
                    buffer.append("0");
                }
                buffer.append(year).append("-");
                // Calendar.MONTH counts from zero, so month < 9 means the printed value is below
                // 10: MONTH 8 prints as "09".
                if (month < 9) {
                    buffer.append('0');
                }
                buffer.append(month + 1).append("-");
                if (day < 10) {
                    buffer.append('0');
                }
                buffer.append(day);
                if (mode == DateField.DATE_TIME) {
                    buffer.append(' ');
                }
            }
            if (mode == DateField.TIME || mode == DateField.DATE_TIME) {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                if (hour < 10) {
                    buffer.append('0');
                }
                buffer.append(hour).append(':');
                int minute = calendar.get(Calendar.MINUTE);
                if (minute < 10) {
                    buffer.append('0');
                }
                buffer.append(minute);
            }
            text = buffer.toString();
        }
        // Layout and repaint are requested only while the field is on screen; otherwise the new
        // text is measured at the next layout.
        if (isShown()) {
            updateLayout(false);
            invalidate();
        }
    }

    public final void paint(int x0, int y0, int left, int right, Graphics g) {
        super.paint(x0, y0, left, right, g);
        if (cursorVisible) {
            if (text == null) {
                g.setFont(font);
                g.setColor(color);
            }
            if (isCentered()) {
                // A centred cursor goes 2 px past the right edge of the centred text: left 0,
                // right 100 and baseWidth 40 give x = 50 + 20 + 2 = 72.
                int x = left + (right - left) / 2;
                x += baseWidth / 2 + 2;
                int y = y0;
                // With a known text height the cursor drops to the last line, baseHeight minus one
                // line height.
                if (baseHeight > 0) {
                    y += baseHeight - lineHeight();
                }
                g.drawChar('|', x, y, Graphics.TOP | Graphics.LEFT);
            } else {
                int x = x0;
                x += baseWidth + 2;
                int y = y0;
                if (baseHeight > 0) {
                    y += baseHeight - lineHeight();
                }
                if (textLayout != null) {
                    textLayout.drawChar('|', Graphics.TOP | Graphics.LEFT, x, y, g);
                } else {
                    g.drawChar('|', x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    protected final void measure(int firstLineWidth, int availWidth, int availHeight) {
        if (date == null) {
            setDate(null);
        }
        super.measure(firstLineWidth, availWidth, availHeight);
        // baseWidth and baseHeight keep the text's own size before the width and height rules
        // enlarge the box, so the cursor follows the text and not the padding.
        this.baseWidth = contentWidth;
        this.baseHeight = contentHeight;
        if (widthRule != null) {
            if (contentWidth < widthRule.scaleValue(firstLineWidth)) {
                contentWidth = widthRule.scaleValue(firstLineWidth);
            }
        }
        if (heightRule != null && contentHeight < heightRule.scaleValue(availWidth)) {
            contentHeight = heightRule.scaleValue(availWidth);
            return;
        }
        // The field is at least one line tall even with no text, and baseHeight follows, so the
        // cursor's vertical offset becomes zero.
        if (contentHeight < lineHeight()) {
            contentHeight = lineHeight();
            this.baseHeight = contentHeight;
        }
    }

    protected final String getTagName() {
        return "datefield";
    }

    public final void onStyle(Attributes atts) {
        super.onStyle(atts);
    }

    public final boolean toggleCursor() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns true only when the cursor state actually flipped.
        if (currentTimeMillis - lastToggleTime > 500L) {
            lastToggleTime = currentTimeMillis;
            cursorVisible = !cursorVisible;
            return true;
        }
        return false;
    }

    protected final void resetScroll(Attributes saveAttributes) {
        super.resetScroll(saveAttributes);
        // Resetting scroll also hides the cursor, so it starts hidden on the next blink.
        cursorVisible = false;
    }

    protected final synchronized boolean handleKey(int keyCode, int gameAction) {
        // digit keys '0'..'9' or an edit key open the picker
        if ((keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
                || ListView.isEditKey(keyCode, gameAction)) {
            // The key only opens the picker; the digit itself is not entered into the field.
            openPicker();
            return true;
        }
        return false;
    }

    protected final boolean handleKeyRelease(int keyCode, int gameAction) {
        if (keyCode == 8) {
            return true;
        }
        return super.handleKeyRelease(keyCode, gameAction);
    }

    private void openPicker() {
        if (dateField == null) {
            // The picker is built on first open and reused; setDate keeps its value in step
            // afterwards.
            dateField = new DateField(getLabel(), mode, timeZone);
            dateField.setDate(date);
            pickerForm = new FormScreen(ThemeRegistry.currentWidget.getTitle());
            pickerForm.append(dateField);
            pickerForm.addButton(ThemeRegistry.okCommand);
            pickerForm.addButton(ThemeRegistry.cancelCommand);
            pickerForm.setListener(this);
        }
        // The return screen is taken fresh on every open, so it follows whichever screen holds the
        // field now.
        previousScreen = ThemeRegistry.currentWidget;
        MainCanvas.instance.setCurrentScreen(pickerForm);
    }

    public final void commandAction(MenuCommand command, Displayable2 sourceScreen) {
        if (command == ThemeRegistry.cancelCommand) {
            // Cancel puts the held date back into the picker, so the next open does not show
            // abandoned edits.
            dateField.setDate(date);
        } else {
            // Every command other than cancel counts as confirmation, which routes through setDate
            // and so applies the TIME-mode cut.
            setDate(dateField.getDate());
            finishEditing();
        }
        MainCanvas.instance.setCurrentScreen(previousScreen);
    }

    protected final boolean pointerPressed(int x, int y) {
        if (contains(x, y)) {
            openPicker();
            return true;
        }
        return super.pointerPressed(x, y);
    }
}
