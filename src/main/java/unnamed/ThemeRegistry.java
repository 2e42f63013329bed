/*
 * Builds a fixed set of named Attributes styles when the class is initialized, registers them in
 * one Hashtable by lowercase name, and answers style lookups for items and list views, along with
 * cached image loads. Java runs static blocks and initializers top to bottom. So each shared
 * Background or Border must be assigned above the block that calls registerStyles, and
 * registerStyles must run before registerAliases, which reuses and links to the styles it built. A
 * style stored in another style's value array must also be built earlier, or null is captured in
 * its place. resolveStyle joins an item's owner name, its parent's style or tag name and its own
 * style name into compound keys and tries them in turn. It then falls back to the plain style name
 * and finally to defaultStyle, and writes the result back into the same table. An exception thrown
 * by any constructor in these blocks aborts initialization of the whole class, and later uses of
 * it then fail.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Holds only static members and has a private constructor, so all registry state here is shared by
 * every caller in the program.
 */
public final class ThemeRegistry {

    /** Images loaded so far, keyed by resource path. */
    private static Hashtable imageCache;

    /** Background shared by the pressed styles. */
    private static Background pressedBackground;

    static {
        // Its first two arguments are equal. Four styles hold this one object as their background:
        // buttonfocusedpressed, leftcommandpressed, rightcommandpressed and menuitempressed.
        pressedBackground = new GradientBar(0xf78208, 0xf78208, 0, 0, 0, false);
    }

    /**
     * Used only as the first part of splitLayer, so this block must stay above the one that
     * builds it.
     */
    private static Background focusBorder;

    static {
        // If this block ran after the splitLayer block, SplitPanel would receive null in this
        // slot, because a static reference reads as null until its assignment has run.
        focusBorder = new TriangleShape(0xFF0000, 2);
    }

    /**
     * Base layer of menuItemBackground, commandBackground and the unstored blend further down, so
     * it must be assigned before all three.
     */
    private static Background baseLayer;

    static {
        // The same object is passed to both stored blends, menuItemBackground and
        // commandBackground. So those two share one base layer even though the blends themselves
        // are separate objects.
        baseLayer = new RoundRectFill(0xff0000, 4, 4);
    }

    /**
     * Built with the same arguments as baseLayer but as a separate object. It is used only
     * inside splitLayer.
     */
    private static Background outlineBorder;

    static {
        // Because this is a different instance from baseLayer, splitLayer does not hold the object
        // that the stored blends build on.
        outlineBorder = new RoundRectFill(0xff0000, 4, 4);
    }

    static {
        // The result is not stored.
        new GradientFill(0xcccccc,
                0x848f60, 0, new ScaleCalculator(0x5a, true),
                new ScaleCalculator(0x64, true));
    }

    /**
     * Read only by the notificationalert style in registerStyles. This block sits above the
     * registration block, so the field is already set when that style is built.
     */
    private static Background notificationBackground;

    static {
        notificationBackground = new RoundRectFill(0xcccccc, 8, 8);
    }

    static {
        // The result is not stored.
        new GradientFill(0x848f60,
                0xcccccc, 0, new ScaleCalculator(0, true),
                new ScaleCalculator(0x0a, true));
    }

    /**
     * Its first two arguments differ, unlike pressedBackground's equal pair. The only reader of
     * this field is the unstored blend built just after commandBackground.
     */
    private static Background lightBackground;

    static {
        lightBackground = new GradientBar(0xec8c11, 0xe24510, 0, 0, 0, false);
    }

    private static Background splitLayer;

    static {
        // Needs focusBorder and outlineBorder to be assigned already, which the earlier blocks
        // guarantee. The remaining arguments are -14, 0 and -1.
        splitLayer = new SplitPanel(focusBorder,
                outlineBorder, -14, 0, -1);
    }

    /**
     * Second layer of menuItemBackground and commandBackground, so it has to be assigned before
     * the blocks that build them.
     */
    private static Background highlightBackground;

    static {
        // Shares the trailing arguments 0, 0, 0 and false with pressedBackground and
        // lightBackground. Only its first two arguments differ from theirs.
        highlightBackground = new GradientBar(0xfdfeff, 0x9e8e81, 0, 0, 0,
                false);
    }

    /** Background of the menu item style. */
    private static Background menuItemBackground;

    static {
        // Uses the same arguments as commandBackground below, but it is a distinct object. Changing
        // one of them does not affect the other.
        menuItemBackground = new AlphaBlendLayer(baseLayer, 0xff0000,
                highlightBackground, 0xff);
    }

    static {
        // The result is not stored.
        new AlphaBlendLayer(splitLayer, 0xff0000,
                highlightBackground, 0xff);
    }

    /** Background of the command styles. */
    private static Background commandBackground;

    static {
        // Shared as one object by three styles: leftcommand, middlecommand and rightcommand.
        // menuitem takes the separately built menuItemBackground instead.
        commandBackground = new AlphaBlendLayer(baseLayer, 0xff0000,
                highlightBackground, 0xff);
    }

    static {
        // The result is not stored.
        new AlphaBlendLayer(baseLayer, 0xff0000,
                lightBackground, 0xff);
    }

    private static Border frameBorder;

    static {
        // frameBorder ends up as the last value of both notificationalert and menu, so those two
        // styles share one ShadowBorder object.
        frameBorder = new ShadowBorder(0xAA333333, 0x22222222, 8, 2, 10, 10);
        // The result is not stored.
        new RectBorder(0, 1);
    }

    /**
     * Set explicitly to null, which is also the value a static reference holds before any
     * assignment. defaultFrame below is handled the same way.
     */
    private static Background fallbackStyle;

    static {
        fallbackStyle = null;
    }

    private static Border defaultFrame;

    static {
        defaultFrame = null;
    }

    /**
     * These fields are public and not final, so other code can reassign them. The name table keeps
     * its own references, so reassigning a field after initialization does not change what
     * resolveStyle or styleFor return for that name. Four of them (warning, message, progress and
     * error) are not built here but point at objects built for other names.
     */
    public static Attributes defaultStyle, loadingFormStyle,
            notificationAlertStyle, menuBarStyle, journalTitleRightStyle,
            threeColumnsRowStyle, exerciseItemDetailsStyle, infoStyle,
            journalRecordBottomCenteredStyle, journalRecordBottomContainerStyle,
            journalRecordBottomRightStyle, microLabelStyle,
            journalTitleLeftStyle, formStyle, memoryInfoLabelGreenStyle,
            menuStyle, labelStyle, counterResultStyle,
            memoryInfoLabelYellowStyle, labelRightStyle,
            journalRecordCaloriesLabelStyle, journalSubtitleStyle,
            screenMessageStyle, microLabelCenteredStyle, productItemDetailsStyle,
            counterHeaderStyle, gaugeHorizontalIconsStyle, markedTextStyle,
            journalTitleStyle, twoColumnsRowStyle, titleStyle,
            memoryInfoLabelRedStyle, scrollbarStyle, tabbedPaneIconsStyle,
            textFieldSymbolListStyle, journalRecordBottomLeftStyle,
            fullScreenFormStyle, tabbedPaneStyle, memoryInfoLabelStyle,
            journalTreeDayPartStyle, journalRecordContainerStyle,
            subheaderStyle, focusedStyle, boldTextStyle, journalRecordStyle,
            leftCommandStyle, buttonStyle, textStyle, menuItemStyle,
            middleCommandStyle, tabIconStyle, textFieldSymbolItemStyle,
            calendarStyle, boldTextRightStyle, textFieldStyle,
            rightCommandStyle, searchItemStyle, journalRecordLogNameStyle,
            screenStyle, warningStyle, messageStyle, progressStyle, errorStyle;

    /**
     * Outside code can reach these styles only through the name table or through the value arrays
     * of styles that link to them. For example, calendar holds calendarmonth and calendarfocused
     * in its array.
     */
    private static Attributes calendarWeekdayStyle, browserTextItalicStyle,
            browserOptionItemStyle, browserTextStyle,
            browserChoiceGroupExclusiveStyle, tableStyle, headerStyle,
            browserRadioStyle, browserTextCodeStyle,
            browserChoiceGroupMultipleStyle, browserTextBoldItalicStyle,
            browserTextBoldStyle, browserOptionStyle, browserStyle,
            rssDescriptionAlertStyle, browserCheckboxStyle,
            menuTextBgFontStyle, choiceStyle,
            microLabelRightStyle, focusedListStyle, searchItemFocusedStyle,
            textFieldFocusedStyle, buttonFocusedPressedStyle,
            leftCommandPressedStyle, rightCommandPressedStyle,
            journalRecordFocusedStyle, journalRecordLognameFocusedStyle,
            calendarMonthStyle, tabIconFocusedStyle, calendarFocusedStyle,
            menuItemFocusedStyle, browserLinkFocStyle, menuItemPressedStyle,
            calendarDayInactiveFocusedStyle, calendarDayFocusedStyle,
            textFieldSymbolListFocusedStyle, calendarCurrentDayFocusedStyle,
            browserInputFocStyle, browserChoiceGroupPopupFocusedStyle,
            buttonFocusedStyle, disabledButtonFocusedStyle,
            browserChoiceGroupPopupStyle, disabledButtonStyle,
            mainScreenStyle, calendarDayStyle, calendarCurrentDayStyle,
            browserInputStyle, calendarDayInactiveStyle, listStyle,
            browserLinkStyle;

    /**
     * This field and the two below are neither assigned nor read anywhere in this class, so they
     * hold null until other code sets them.
     */
    public static ListView currentWidget;

    public static MainCanvas screenState;

    public static TickerThread eventHandler;

    /**
     * Maps lowercase style names to Attributes. registerAliases fills it during class
     * initialization, and resolveStyle later adds compound keys such as "main>button" for results
     * it has worked out.
     */
    private static Hashtable stylesByName;

    static {
        // The table must be created before the two calls below, because registerAliases puts into
        // it and a put on a null table would throw NullPointerException. The initial capacity is
        // 109, and the table grows past that on Hashtable's usual load-factor rule as resolveStyle
        // caches more keys.
        stylesByName = new Hashtable(109);

        // Assigns the style fields only and puts nothing into stylesByName.
        ThemeRegistry.registerStyles();
        // Must follow registerStyles, because it aliases, links to and registers the objects that
        // call created. Run first, it would find those fields null, and Hashtable.put throws
        // NullPointerException on its first null value.
        ThemeRegistry.registerAliases();
    }

    /** Standard OK command. */
    public static final MenuCommand okCommand;

    static {
        // Runs after the registration block, since static blocks execute in source order. Neither
        // registration method reads this field, so that order does not affect them.
        okCommand = new MenuCommand("OK", Command.OK, 0x2);
    }

    /** Standard cancel command. */
    public static final MenuCommand cancelCommand;

    static {
        // Uses the standard Command.CANCEL type. Its third argument is 0x3 against okCommand's
        // 0x2, and the label string is kept exactly as written.
        cancelCommand = new MenuCommand("Отмена", Command.CANCEL, 0x3);
    }

    /**
     * Private constructor used to prevent direct instantiation.
     */
    private ThemeRegistry() {
    }

    /**
     * Creates most style objects and assigns them to their fields, without touching stylesByName.
     * Each call passes a name, an int flag value, an optional background and border, a short key
     * array and an Object value array. In every call the two arrays have equal length, are both
     * empty (default) or are both null (loadingform, calendarfocused). When a value array holds
     * another style under key 1, 3 or 292, that style is built earlier in the method, because a
     * field read before its assignment yields null. That is why focused, pressed and month styles
     * appear above the styles that link to them.
     */
    private final static void registerStyles() {
        // Gets empty key and value arrays rather than null ones, unlike loadingform and
        // calendarfocused. resolveStyle and styleFor return this object when no other style
        // matches, and it is also registered under "default".
        ThemeRegistry.defaultStyle = new Attributes("default", 0x0, null,
                null, new short[] {}, new Object[] {});
        // Carries only a name and a flag value; the background, the border and both arrays are
        // null.
        ThemeRegistry.loadingFormStyle = new Attributes("loadingform",
                0x0833, null, null, null, null);
        // Six keys paired with six values. It shares the notificationBackground and frameBorder
        // instances with other styles.
        ThemeRegistry.notificationAlertStyle = new Attributes(
                "notificationalert", 0x1413, notificationBackground, null, new short[] {
                        -6, -4, 116, 58, 59, 354 },
                new Object[] { new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x1e, true),
                        Attributes.TRUE_VALUE, new ScaleCalculator(0x50, true),
                        new ScaleCalculator(0x50, true), frameBorder });
        ThemeRegistry.calendarWeekdayStyle = new Attributes(
                "calendarweekday", 0x3, null, null, new short[] { -14, 58 },
                new Object[] { new Integer(0x3),
                        new ScaleCalculator(0xc, true) });
        // Its GradientBar arguments match journaltitle's exactly, but each style builds its own
        // object. tabbedpaneicons uses the same two leading arguments in reverse order. Key 39
        // holds a fresh BounceScroller.
        ThemeRegistry.menuBarStyle = new Attributes(
                "menubar",
                0x0803,
                new GradientBar(0xacadb1, 0xf6f6f6, 0, 0, 0,
                        false), null, new short[] { -10, -6, 39 },
                new Object[] { new ScaleCalculator(0x4, false),
                        new ScaleCalculator(0x2, false), new BounceScroller() });
        // The browser text styles all start with key 209 paired with Attributes.FALSE_VALUE. The
        // italic, bold-italic and bold variants add key -14 paired with 2, 3 and 1 respectively,
        // and browsertextcode adds -16 paired with 0x20 instead.
        ThemeRegistry.browserTextItalicStyle = new Attributes(
                "browsertextitalic", 0x0, null, null,
                new short[] { 209, -14 }, new Object[] {
                        Attributes.FALSE_VALUE, new Integer(0x2) });
        // journaltitleright, journaltitleleft and title use the same six keys in the same order.
        // They differ in the flag value (0x32, 0x0831 and 0x0833) and in the LazyResolvedInt
        // paired with -17. Here that value matches title's and not journaltitleleft's. Each of the
        // three builds its own ShadowedTextPainter.
        ThemeRegistry.journalTitleRightStyle = new Attributes(
                "journaltitleright",
                0x32,
                null,
                null,
                new short[] { -16, -14, -17, -15, 89, 88 },
                new Object[] {
                        new Integer(0x40),
                        new Integer(0x1),
                        new LazyResolvedInt(0xe24510, false),
                        new Integer(0x0),
                        new LazyResolvedInt(0x888888, false),
                        new ShadowedTextPainter() });
        // Pairs key 5 with the string "normal" and key 4 with 3. twocolumnsrow differs only in
        // pairing 4 with 2. journalrecordbottomcontainer repeats this pair list, and
        // journalrecordcontainer repeats twocolumnsrow's, both with flag 0x800.
        ThemeRegistry.threeColumnsRowStyle = new Attributes("threecolumnsrow",
                0x0, null, null, new short[] { 5, 4 }, new Object[] { "normal",
                        new Integer(0x3) });
        ThemeRegistry.exerciseItemDetailsStyle = new Attributes(
                "exerciseitemdetails", 0x0, null, null, new short[] { 4 },
                new Object[] { new Integer(0x2) });
        ThemeRegistry.infoStyle = new Attributes("info", 0x2, new FilledQuad(
                0xaaffffff), null, new short[] { -3 }, new Object[] { new ScaleCalculator(
                0xa, false) });
        // journalrecordbottomcentered, journalrecordbottomright and journalrecordbottomleft pass
        // identical key and value lists. They differ only in the flag value: 0x0803, 0x2 and 0x1.
        ThemeRegistry.journalRecordBottomCenteredStyle = new Attributes(
                "journalrecordbottomcentered", 0x0803, null, null, new short[] {
                        32712, -17, -15 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new LazyResolvedInt(0x0, false), new Integer(0x8) });
        ThemeRegistry.journalRecordBottomContainerStyle = new Attributes(
                "journalrecordbottomcontainer", 0x800, null, null, new short[] {
                        5, 4 }, new Object[] { "normal", new Integer(0x3) });
        ThemeRegistry.journalRecordBottomRightStyle = new Attributes(
                "journalrecordbottomright", 0x2, null, null, new short[] {
                        32712, -17, -15 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new LazyResolvedInt(0x0, false), new Integer(0x8) });
        ThemeRegistry.browserOptionItemStyle = new Attributes(
                "browseroptionitem", 0x0, null, null, new short[] { 209 },
                new Object[] { Attributes.FALSE_VALUE });
        // Matches label's keys and placement except for the LazyResolvedInt argument beside -17.
        // microlabelcentered, microlabelright and journalsubtitle list -2 and 32712 in the other
        // order. They still put ScaleCalculator(0x5) beside -2 and ScaleCalculator(0x2) beside
        // 32712.
        ThemeRegistry.microLabelStyle = new Attributes("microlabel", 0x0, null,
                null, new short[] { -17, -15, -2, 32712 }, new Object[] {
                new LazyResolvedInt(0x0, false), new Integer(0x8),
                new ScaleCalculator(0x5, false), new ScaleCalculator(0x2, false) });
        ThemeRegistry.journalTitleLeftStyle = new Attributes("journaltitleleft", 0x0831, null,
                null, new short[] { -16, -14, -17, -15, 89, 88 },
                new Object[] { new Integer(0x40),
                        new Integer(0x1), new LazyResolvedInt(0xffffff, false),
                        new Integer(0x0),
                        new LazyResolvedInt(0x888888, false),
                        new ShadowedTextPainter() });
        // form and fullscreenform take identical arguments apart from their names. Each gets its
        // own ColorPainter and four new ScaleCalculator(0x0) values, so editing one does not
        // affect the other. screen uses the same keys and values but no background.
        ThemeRegistry.formStyle = new Attributes(
                "form",
                0x0813,
                new ColorPainter(new LazyResolvedInt(0xf6f6f6, false)), null, new short[] {
                        -12, -7, -6, -8 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false) });
        // The memoryinfolabel styles share keys -14 and -17, with -14 paired with 1. They differ
        // in the LazyResolvedInt argument, and the plain memoryinfolabel uses flag 0x2 instead of
        // 0x0. header has the same pairs as this green variant, with flag 0x3.
        ThemeRegistry.memoryInfoLabelGreenStyle = new Attributes(
                "memoryinfolabelgreen", 0x0, null, null,
                new short[] { -14, -17 }, new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x8000, false) });
        // Seven keys pair with seven values, and the last value is the shared frameBorder. The
        // RectBorder built here is a separate object from the unstored one made next to
        // frameBorder.
        ThemeRegistry.menuStyle = new Attributes("menu", 0x12,
                new ColorPainter(new LazyResolvedInt(0xdddddd, false)), new RectBorder(
                        0x666666, 0x1), new short[] { -5, -2, -3,
                        58, 59, -6, 354 }, new Object[] {
                        new ScaleCalculator(0x40, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x4b, true),
                        new ScaleCalculator(0x4b, true),
                        new ScaleCalculator(0x2, false), frameBorder });
        ThemeRegistry.browserTextStyle = new Attributes("browsertext", 0x0,
                null, null, new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.browserChoiceGroupExclusiveStyle = new Attributes(
                "browserchoicegroupexclusive", 0x0, null, null, new short[] { 209 },
                new Object[] { Attributes.FALSE_VALUE });
        // label and labelright pair -17, -15, -2 and 32712 with the same values. labelright only
        // lists 32712 before -2 and uses flag 0x0202 where label uses 0x0a01.
        ThemeRegistry.labelStyle = new Attributes("label", 0x0a01, null, null,
                new short[] { -17, -15, -2, 32712 }, new Object[] {
                        new LazyResolvedInt(0x856c3a, false), new Integer(0x8),
                        new ScaleCalculator(0x5, false),
                        new ScaleCalculator(0x2, false) });
        // Key 39 holds a new TableView. Menubar, gaugehorizontalicons, tabbedpaneicons and choice
        // also use key 39, each with its own newly created object of a different class.
        ThemeRegistry.tableStyle = new Attributes("table", 0x0,
                new ColorPainter(new LazyResolvedInt(0xf6f6f6, false)), null, new short[] {
                        -11, -6, 39, 59 }, new Object[] {
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x3, false), new TableView(),
                        new ScaleCalculator(0xc8, false) });
        ThemeRegistry.headerStyle = new Attributes("header", 0x3, null, null,
                new short[] { -14, -17 }, new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x8000, false) });
        ThemeRegistry.counterResultStyle = new Attributes("counterresult",
                0x3, null, null, new short[] { -14, -17, -15 },
                new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0xff0000, false),
                        new Integer(0x10) });
        ThemeRegistry.memoryInfoLabelYellowStyle = new Attributes(
                "memoryinfolabelyellow", 0x0, null, null,
                new short[] { -14, -17 }, new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0xf78208, false) });
        ThemeRegistry.browserRadioStyle = new Attributes("browserradio", 0x0,
                null, null, new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.browserTextCodeStyle = new Attributes("browsertextcode",
                0x0, null, null, new short[] { 209, -16 }, new Object[] {
                        Attributes.FALSE_VALUE, new Integer(0x20) });
        ThemeRegistry.labelRightStyle = new Attributes("labelright", 0x0202,
                null, null, new short[] { -17, -15, 32712, -2 },
                new Object[] { new LazyResolvedInt(0x856c3a, false),
                        new Integer(0x8), new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x5, false) });
        ThemeRegistry.browserChoiceGroupMultipleStyle = new Attributes(
                "browserchoicegroupmultiple", 0x0, null, null, new short[] { 209 },
                new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.journalRecordCaloriesLabelStyle = new Attributes(
                "journalrecordcalorieslabel", 0x12, null, null, new short[] {
                        -14, -17, -15 }, new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0xf78208, false), new Integer(0x8) });
        ThemeRegistry.journalSubtitleStyle = new Attributes("journalsubtitle",
                0x0832, null, null,
                new short[] { -17, -15, 32712, -2 }, new Object[] {
                        new LazyResolvedInt(0x0, false),
                        new Integer(0x8),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x5, false) });
        ThemeRegistry.browserTextBoldItalicStyle = new Attributes(
                "browsertextbolditalic", 0x0, null, null, new short[] { 209, -14 },
                new Object[] { Attributes.FALSE_VALUE, new Integer(0x3) });
        // Pairs key 386 with Attributes.TRUE_VALUE, as tabbedpane does. registerAliases later
        // points messageStyle at this same object.
        ThemeRegistry.screenMessageStyle = new Attributes("screenmessage",
                0x33, null, null, new short[] { 386 }, new Object[] { Attributes.TRUE_VALUE });
        ThemeRegistry.microLabelCenteredStyle = new Attributes(
                "microlabelcentered", 0x33, null, null, new short[] {
                        -17, -15, 32712, -2 }, new Object[] {
                        new LazyResolvedInt(0x0, false),
                        new Integer(0x8),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x5, false) });
        ThemeRegistry.productItemDetailsStyle = new Attributes(
                "productitemdetails", 0x0, null, null, new short[] { 4 },
                new Object[] { new Integer(0x1) });
        ThemeRegistry.counterHeaderStyle = new Attributes("counterheader",
                0x0803, null, null, new short[] { -14, -17, -15, -6 },
                new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0x856c3a, false),
                        new Integer(0x0), new ScaleCalculator(0x0, false) });
        ThemeRegistry.browserTextBoldStyle = new Attributes("browsertextbold",
                0x0, null, null, new short[] { 209, -14, -17 },
                new Object[] { Attributes.FALSE_VALUE,
                        new Integer(0x1), new LazyResolvedInt(0x0, false) });
        // The two image paths are stored as plain strings; nothing in this method loads them or
        // calls loadImage.
        ThemeRegistry.gaugeHorizontalIconsStyle = new Attributes(
                "gaugehorizontalicons",
                0x0803,
                null,
                null,
                new short[] { 39, 281, 280, 291, 282, 283 },
                new Object[] {
                        new AnimatedFrames(), "/arrowH.png", "/arrow.png",
                        new Integer(0x1f4), new Integer(0x5), new Integer(0x1) });
        // Has the same two pairs as memoryinfolabelyellow with its own objects. registerAliases
        // points errorStyle at this object.
        ThemeRegistry.markedTextStyle = new Attributes("markedtext", 0x0, null,
                null, new short[] { -14, -17 }, new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0xf78208, false) });
        ThemeRegistry.journalTitleStyle = new Attributes("journaltitle",
                0x0813,
                new GradientBar(0xacadb1,
                        0xf6f6f6, 0, 0, 0, false), null, new short[] { 4 },
                new Object[] { new Integer(0x2) });
        ThemeRegistry.twoColumnsRowStyle = new Attributes("twocolumnsrow",
                0x0, null, null, new short[] { 5, 4 }, new Object[] { "normal",
                        new Integer(0x2) });
        ThemeRegistry.browserOptionStyle = new Attributes("browseroption",
                0x0801, null, null, new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.titleStyle = new Attributes("title", 0x0833, null, null,
                new short[] { -16, -14, -17, -15, 89, 88 },
                new Object[] { new Integer(0x40),
                        new Integer(0x1), new LazyResolvedInt(0xe24510, false),
                        new Integer(0x0),
                        new LazyResolvedInt(0x888888, false),
                        new ShadowedTextPainter() });
        ThemeRegistry.memoryInfoLabelRedStyle = new Attributes(
                "memoryinfolabelred", 0x0, null, null, new short[] { -14,
                        -17 }, new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0xff0000, false) });
        ThemeRegistry.scrollbarStyle = new Attributes(
                "scrollbar",
                0x0,
                null,
                null,
                new short[] { 119, 303, 120, 31 },
                new Object[] { new Integer(0x4), Attributes.TRUE_VALUE,
                        new LazyResolvedInt(0x333333, false),
                        new ScaleCalculator(0x50, true) });
        ThemeRegistry.browserStyle = new Attributes("browser", 0x0, null, null,
                new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.tabbedPaneIconsStyle = new Attributes("tabbedpaneicons",
                0x0800,
                new GradientBar(0xf6f6f6,
                        0xacadb1, 0, 0, 0, false), new GrayBorder(0xaaaaaa,
                        0x1, 0, 0, 0), new short[] { 39 }, new Object[] { new HorizontalScrollPane() });
        ThemeRegistry.rssDescriptionAlertStyle = new Attributes(
                "rssdescriptionalert", 0x0, null, null, new short[] { 209 },
                new Object[] { Attributes.FALSE_VALUE });
        // Key 5 holds the string "equal" and key 4 holds 5, where the row styles use "normal" with
        // 2 or 3.
        ThemeRegistry.textFieldSymbolListStyle = new Attributes(
                "textfieldsymbollist",
                0x33,
                new ColorPainter(new LazyResolvedInt(0xffffff, false)), null,
                new short[] { 209, -6, 5, 4 }, new Object[] {
                        Attributes.FALSE_VALUE, new ScaleCalculator(0xa, false),
                        "equal", new Integer(0x5) });
        ThemeRegistry.journalRecordBottomLeftStyle = new Attributes(
                "journalrecordbottomleft", 0x1, null, null, new short[] {
                        32712, -17, -15 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new LazyResolvedInt(0x0, false),
                        new Integer(0x8) });
        ThemeRegistry.fullScreenFormStyle = new Attributes(
                "fullscreenform",
                0x0813,
                new ColorPainter(new LazyResolvedInt(0xf6f6f6, false)), null, new short[] {
                        -12, -7, -6, -8 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false) });
        ThemeRegistry.tabbedPaneStyle = new Attributes("tabbedpane", 0x0, null,
                null, new short[] { 386 }, new Object[] { Attributes.TRUE_VALUE });
        ThemeRegistry.memoryInfoLabelStyle = new Attributes("memoryinfolabel",
                0x2, null, null, new short[] { -14, -17 }, new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x0, false) });
        // The value for -2 is ScaleCalculator(-0x1); journalrecord also passes -0x1, beside its
        // key -5.
        ThemeRegistry.journalTreeDayPartStyle = new Attributes(
                "journaltreedaypart", 0x0, null, null, new short[] { -14,
                        -17, -6, -2 }, new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x0, false),
                        new ScaleCalculator(0x1, false),
                        new ScaleCalculator(-0x1, false) });
        ThemeRegistry.journalRecordContainerStyle = new Attributes(
                "journalrecordcontainer", 0x800, null, null, new short[] { 5,
                        4 }, new Object[] { "normal", new Integer(0x2) });
        // The GradientBar arguments used here recur, as separate objects each time, in focused,
        // focusedlist, textfieldfocused, menuitemfocused, buttonfocused, disabledbuttonfocused and
        // textfield. Changing one of these calls leaves the others as they are.
        ThemeRegistry.subheaderStyle = new Attributes(
                "subheader",
                0x0803,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true), null, new short[] { -14,
                        -17, -6 },
                new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x856c3a, false),
                        new ScaleCalculator(0x0, false) });
        ThemeRegistry.browserCheckboxStyle = new Attributes("browsercheckbox",
                0x0, null, null, new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        ThemeRegistry.menuTextBgFontStyle = new Attributes("menutextbgfont",
                0x0, null, null, new short[] { 261, -14, -17, -15 },
                new Object[] { Attributes.TRUE_VALUE, new Integer(0x1),
                        new LazyResolvedInt(0x333333, false),
                        new Integer(0x8) });
        ThemeRegistry.screenStyle = new Attributes("screen", 0x0813, null,
                null, new short[] { -12, -7, -6, -8 }, new Object[] {
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false) });
        ThemeRegistry.choiceStyle = new Attributes("choice", 0x0,
                new ColorPainter(new LazyResolvedInt(0xf6f6f6, false)), null, new short[] { 39 },
                new Object[] { new ChoiceView() });
        // The only microlabel variant that gets a background. Its pairs match microlabelcentered's
        // apart from the flag value, 0x32 against 0x33.
        ThemeRegistry.microLabelRightStyle = new Attributes(
                "microlabelright",
                0x32,
                new ColorPainter(new LazyResolvedInt(0xffff00, false)), null, new short[] {
                        -17, -15, 32712, -2 }, new Object[] {
                        new LazyResolvedInt(0x0, false),
                        new Integer(0x8),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x5, false) });
        // Four styles store this object under key 1: boldtext, text, list and boldtextright. It
        // has to exist before they are built, and all four come later in this method or in
        // registerAliases. Its PulseAnimation arguments end in 0x4, 0x4, as in focusedlist,
        // textfieldfocused and menuitemfocused.
        ThemeRegistry.focusedStyle = new Attributes(
                "focused",
                0x0800,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0x4, 0x4),
                new short[] { -14, -17, -6 },
                new Object[] { new Integer(0x1), new LazyResolvedInt(0x0, false),
                        new ScaleCalculator(0x0, false) });
        // mainscreen stores this object under key 1, so it must be built before mainscreen further
        // down.
        ThemeRegistry.focusedListStyle = new Attributes(
                "focusedlist",
                0x0800,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0x4, 0x4),
                new short[] { -14, -17, -15, -6 }, new Object[] {
                        new Integer(0x1),
                        new LazyResolvedInt(0x0, false),
                        new Integer(0x8), new ScaleCalculator(0x0, false) });
        // Its TwoToneBar arguments equal journalrecordfocused's, and its RoundRectBorder arguments
        // equal button's, though each is a separate object. searchitem in registerAliases stores
        // this style under key 1, and both pair key 190 with "/search.png".
        ThemeRegistry.searchItemFocusedStyle = new Attributes(
                "searchitemfocused", 0x0,
                new TwoToneBar(0xeef1e5,
                        0xdaf1d1, -0x32, 0x8, 0x8),
                new RoundRectBorder(0x9e8e81, 0x1, 0xa, 0xa), new short[] { 190 }, new Object[] { "/search.png" });
        // textfield, built in registerAliases, stores this object under key 1.
        ThemeRegistry.textFieldFocusedStyle = new Attributes(
                "textfieldfocused",
                0x801,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0x4, 0x4),
                new short[] { -6, -14, -17 },
                new Object[] { new ScaleCalculator(0x1, false),
                        new Integer(0x1), new LazyResolvedInt(0x0, false) });
        // Built before buttonfocused and disabledbuttonfocused, because both store this object
        // under key 292 and would capture null if it came later. It has no key 292 itself, so the
        // chain of linked styles ends here. Its PulseAnimation ends in 0xa, 0xa, like the other
        // button styles.
        ThemeRegistry.buttonFocusedPressedStyle = new Attributes(
                "buttonfocusedpressed",
                0x801,
                pressedBackground,
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0xa, 0xa),
                new short[] { 191, 32712, -10, -6, -8,
                        -9, -14, -17, -15 }, new Object[] {
                        "/arrow.png", new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x8, false),
                        new ScaleCalculator(0x6, false), new Integer(0x1),
                        new LazyResolvedInt(0x0, false), new Integer(0x8) });
        // Pairs every key with the same value as rightcommandpressed, only in a different order,
        // and uses flag 0x31 against 0x32. leftcommand and middlecommand both store this one
        // object under key 292.
        ThemeRegistry.leftCommandPressedStyle = new Attributes(
                "leftcommandpressed",
                0x31,
                pressedBackground,
                null,
                new short[] { 144, 58, 59, -15,
                        150, 89, 88, 388 },
                new Object[] {
                        new ScaleCalculator(0xa, true),
                        new ScaleCalculator(0x3c, true),
                        new ScaleCalculator(0x5a, true),
                        new Integer(0x8),
                        Attributes.FALSE_VALUE,
                        new LazyResolvedInt(0xcccccc, false),
                        new ShadowedTextPainter(), new Integer(0x3) });
        // Linked under key 292 by rightcommand, which registerAliases builds later.
        ThemeRegistry.rightCommandPressedStyle = new Attributes(
                "rightcommandpressed",
                0x32,
                pressedBackground,
                null,
                new short[] { 150, 89, 88,
                        388, 144, 58, 59, -15 },
                new Object[] {
                        Attributes.FALSE_VALUE,
                        new LazyResolvedInt(0xcccccc, false),
                        new ShadowedTextPainter(), new Integer(0x3),
                        new ScaleCalculator(0xa, true),
                        new ScaleCalculator(0x3c, true),
                        new ScaleCalculator(0x5a, true), new Integer(0x8) });
        // journalrecord stores this object under key 1, so it is built before journalrecord below.
        ThemeRegistry.journalRecordFocusedStyle = new Attributes(
                "journalrecordfocused",
                0x0,
                new TwoToneBar(0xeef1e5,
                        0xdaf1d1, -0x32, 0x8, 0x8),
                new RoundRectBorder(0x9e8e81, 0x1, 0xa, 0xa), new short[] { -6 }, new Object[] { new ScaleCalculator(0x0, false) });
        // Nine keys pair with nine values. journalrecordlogname in registerAliases stores this
        // style under key 1.
        ThemeRegistry.journalRecordLognameFocusedStyle = new Attributes(
                "journalrecordlognamefocused",
                0x811,
                null,
                null,
                new short[] { 150, 253, 328, 388, 329,
                        -17, -15, -2, 32712 },
                new Object[] {
                        Attributes.FALSE_VALUE,
                        Attributes.TRUE_VALUE,
                        new Integer(0x0),
                        new Integer(0x31),
                        new Integer(0x2),
                        new LazyResolvedInt(0x856c3a, false),
                        new Integer(0x8),
                        new ScaleCalculator(0x5, false),
                        new ScaleCalculator(0x2, false) });
        // calendar stores this object under key 3, so it has to precede calendar at the end of the
        // method.
        ThemeRegistry.calendarMonthStyle = new Attributes("calendarmonth",
                0x0803, null, null, new short[] { -14, -17, -15,
                        190, 191 }, new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0x222222, false), new Integer(0x8),
                        "/arrow-left.png", "/arrow-right.png" });
        // The path "/iconFoc%INDEX%.png" is stored with its %INDEX% text unchanged; no
        // substitution happens in this class. tabicon stores this style under key 1.
        ThemeRegistry.tabIconFocusedStyle = new Attributes("tabiconfocused",
                0x0833, new RoundRectFill(0xf1f1f1, 0x8, 0x8), new RoundRectBorder(
                        0xaeaeae, 0x1, 0x8, 0x8),
                new short[] { -6, 6, 7, 32712, 59, 38, 88 },
                new Object[] { new ScaleCalculator(0x1, false),
                        "/iconFoc%INDEX%.png", new Integer(0x2),
                        new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x19, true),
                        "url( arialsmall.bmf )", new WrappedTextPainter() });
        // Has null arrays like loadingform. calendar stores it under key 1.
        ThemeRegistry.calendarFocusedStyle = new Attributes("calendarfocused", 0x0800, null, null, null, null);
        ThemeRegistry.menuItemFocusedStyle = new Attributes("menuitemfocused",
                0x0833,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0x4, 0x4),
                new short[] { -14, -17, -6, 32712 },
                new Object[] { new Integer(0x1), new LazyResolvedInt(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x2, false) });
        ThemeRegistry.browserLinkFocStyle = new Attributes(
                "browserlinkfoc",
                0x0,
                null,
                null,
                new short[] { 209, -10, -8, -14, -17 },
                new Object[] { Attributes.FALSE_VALUE,
                        new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x1, false), new Integer(0x1),
                        new LazyResolvedInt(0xff0000, false) });
        // Shares pressedBackground with the other pressed styles. menuitem stores this style under
        // key 292.
        ThemeRegistry.menuItemPressedStyle = new Attributes("menuitempressed",
                0x0833,
                pressedBackground, null, new short[] { 32712, -14 },
                new Object[] { new ScaleCalculator(0x2, false), new Integer(0x1) });
        ThemeRegistry.calendarDayInactiveFocusedStyle = new Attributes(
                "calendardayinactivefocused", 0x2, new ColorPainter(
                        new LazyResolvedInt(0x666666, false)), null,
                new short[] { -14, -17, -6 }, new Object[] {
                        new Integer(0x2),
                        new LazyResolvedInt(0xffffff, false),
                        new ScaleCalculator(0x2, false) });
        // The calendar day styles pair -14 with 2 throughout. The focused variants built here are
        // stored under key 1 by calendarday, calendarcurrentday and, in registerAliases,
        // calendardayinactive.
        ThemeRegistry.calendarDayFocusedStyle = new Attributes(
                "calendardayfocused", 0x2,
                new ColorPainter(new LazyResolvedInt(0x222222, false)), null,
                new short[] { -14, -17, -6 }, new Object[] {
                        new Integer(0x2),
                        new LazyResolvedInt(0xefefef, false),
                        new ScaleCalculator(0x2, false) });
        // Uses the same six keys in the same order as textfieldsymbolitem. It differs from it in
        // the LazyResolvedInt argument and in pairing 32712 with ScaleCalculator(0x0) rather than
        // 0x1. textfieldsymbolitem stores this style under key 1.
        ThemeRegistry.textFieldSymbolListFocusedStyle = new Attributes(
                "textfieldsymbollistfocused",
                0x3,
                null,
                new Separator(0xaa0000, 0x1), new short[] { -14, -17,
                        -15, 209, 32712, -6 }, new Object[] {
                        new Integer(0x1), new LazyResolvedInt(0x0, false),
                        new Integer(0x0), Attributes.FALSE_VALUE,
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x2, false) });
        ThemeRegistry.calendarCurrentDayFocusedStyle = new Attributes(
                "calendarcurrentdayfocused", 0x2, new ColorPainter(
                        new LazyResolvedInt(0x11aa11, false)), null,
                new short[] { -14, -17, -6 }, new Object[] {
                        new Integer(0x2),
                        new LazyResolvedInt(0xffffff, false),
                        new ScaleCalculator(0x2, false) });
        // browserinput in registerAliases stores this style under key 1.
        ThemeRegistry.browserInputFocStyle = new Attributes(
                "browserinputfoc",
                0x0801,
                null,
                new RoundRectBorder(0x142850, 0x2, 0xa, 0xa),
                new short[] { -6, 209 }, new Object[] {
                        new ScaleCalculator(0x1, false), Attributes.FALSE_VALUE });
        ThemeRegistry.browserChoiceGroupPopupFocusedStyle = new Attributes(
                "browserchoicegrouppopupfocused", 0x0,
                new ColorPainter(new LazyResolvedInt(0xc0c0c0, false)), null,
                new short[] { 209 }, new Object[] { Attributes.FALSE_VALUE });
        // Key 292 points at buttonfocusedpressed, built above. button, built later, stores this
        // style under key 1, which forms the chain from button to buttonfocused to
        // buttonfocusedpressed. That chain is why the three are created in reverse order.
        ThemeRegistry.buttonFocusedStyle = new Attributes(
                "buttonfocused",
                0x0801,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0xa, 0xa),
                new short[] { 191, 32712, -10, -6, -8,
                        -9, -14, -17, -15, 292 }, new Object[] {
                        "/arrow.png", new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x8, false),
                        new ScaleCalculator(0x6, false), new Integer(0x1),
                        new LazyResolvedInt(0x0, false), new Integer(0x8),
                        ThemeRegistry.buttonFocusedPressedStyle });
        // Shares buttonfocused's layout keys but pairs -14 with 2 rather than 1 and -17 with a
        // different LazyResolvedInt. It stores the same buttonfocusedpressed object under 292, so
        // disabled and enabled buttons lead to one pressed style.
        ThemeRegistry.disabledButtonFocusedStyle = new Attributes(
                "disabledbuttonfocused",
                0x0801,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                new PulseAnimation(0x1, 0xff00, 0x0, 0x8, true, true, 0xa, 0xa),
                new short[] { -14, -17, -15, 191,
                        32712, -10, -6, -8, -9, 292 },
                new Object[] { new Integer(0x2),
                        new LazyResolvedInt(0xc0c0c0, false),
                        new Integer(0x8), "/arrow.png",
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x8, false),
                        new ScaleCalculator(0x6, false),
                        ThemeRegistry.buttonFocusedPressedStyle });
        // Key 1 holds focusedStyle, built above. registerAliases points warningStyle at this same
        // object.
        ThemeRegistry.boldTextStyle = new Attributes("boldtext", 0x0, null,
                null, new short[] { 1, -14 },
                new Object[] { ThemeRegistry.focusedStyle, new Integer(0x1) });
        ThemeRegistry.browserChoiceGroupPopupStyle = new Attributes(
                "browserchoicegrouppopup",
                0x0,
                new ColorPainter(new LazyResolvedInt(0xffffff, false)),
                null,
                new short[] { 209, 1 },
                new Object[] { Attributes.FALSE_VALUE,
                        ThemeRegistry.browserChoiceGroupPopupFocusedStyle });
        // Key 1 holds journalrecordfocused; -6 pairs with ScaleCalculator(0x1) and -5 with
        // ScaleCalculator(-0x1).
        ThemeRegistry.journalRecordStyle = new Attributes(
                "journalrecord",
                0x0,
                null,
                null,
                new short[] { 1, -6, -5 },
                new Object[] {
                        ThemeRegistry.journalRecordFocusedStyle,
                        new ScaleCalculator(0x1, false),
                        new ScaleCalculator(-0x1, false) });
        // Uses the shared commandBackground, and key 292 holds leftcommandpressed. Apart from 292,
        // its pairs equal those of leftcommandpressed.
        ThemeRegistry.leftCommandStyle = new Attributes("leftcommand", 0x31,
                commandBackground,
                null,
                new short[] { 144, 58, 59, -15,
                        150, 89, 88, 388, 292 },
                new Object[] { new ScaleCalculator(0xa, true),
                        new ScaleCalculator(0x3c, true),
                        new ScaleCalculator(0x5a, true), new Integer(0x8),
                        Attributes.FALSE_VALUE,
                        new LazyResolvedInt(0xcccccc, false),
                        new ShadowedTextPainter(), new Integer(0x3),
                        leftCommandPressedStyle });
        // Matches buttonfocused's layout pairs except beside -8, where this style has
        // ScaleCalculator(0x6) and buttonfocused has 0x8. Key 1 holds buttonfocused, built above.
        ThemeRegistry.buttonStyle = new Attributes(
                "button",
                0x0801,
                new ColorPainter(new LazyResolvedInt(0xffffff, false)),
                new RoundRectBorder(0x9e8e81, 0x1, 0xa, 0xa),
                new short[] { 1, 191, 32712, -10, -6,
                        -8, -9, -14, -17, -15 },
                new Object[] { ThemeRegistry.buttonFocusedStyle,
                        "/arrow.png", new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x6, false), new Integer(0x1),
                        new LazyResolvedInt(0x0, false), new Integer(0x8) });
        // Key 1 holds disabledbuttonfocused, and the first three pairs repeat that style's -14,
        // -17 and -15 values.
        ThemeRegistry.disabledButtonStyle = new Attributes(
                "disabledbutton",
                0x0801,
                new ColorPainter(
                        new LazyResolvedInt(0xffffff, false)),
                new RoundRectBorder(0x9e8e81, 0x1, 0xa, 0xa),
                new short[] { -14, -17, -15, 1,
                        191, 32712, -10, -6, -8, -9 },
                new Object[] {
                        new Integer(0x2),
                        new LazyResolvedInt(0xc0c0c0, false),
                        new Integer(0x8),
                        ThemeRegistry.disabledButtonFocusedStyle,
                        "/arrow.png", new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6,
                                false), new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x6, false),
                        new ScaleCalculator(0x6, false) });
        // Has the same four zero ScaleCalculator pairs as screen, plus key 1 holding focusedlist,
        // and no background.
        ThemeRegistry.mainScreenStyle = new Attributes(
                "mainscreen",
                0x0813,
                null,
                null,
                new short[] { -12, -7, -6, -8, 1 },
                new Object[] {
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        new ScaleCalculator(0x0, false),
                        ThemeRegistry.focusedListStyle });
        // Key 1 holds focusedStyle; this is the style's only pair.
        ThemeRegistry.textStyle = new Attributes("text", 0x0, null, null,
                new short[] { 1 },
                new Object[] { ThemeRegistry.focusedStyle });
        // Background is the shared menuItemBackground. Key 1 holds menuitemfocused and key 292
        // holds menuitempressed, and both must be built above.
        ThemeRegistry.menuItemStyle = new Attributes(
                "menuitem",
                0x0833,
                menuItemBackground,
                null,
                new short[] { 1, 292, 32712, -14 },
                new Object[] {
                        ThemeRegistry.menuItemFocusedStyle,
                        ThemeRegistry.menuItemPressedStyle,
                        new ScaleCalculator(0x2, false), new Integer(0x1) });
        // Uses the shared commandBackground. Under key 292 it stores leftcommandpressed, the same
        // object leftcommand holds, since no middle pressed style is built. Its other pairs match
        // rightcommand's, with flag 0x33.
        ThemeRegistry.middleCommandStyle = new Attributes(
                "middlecommand",
                0x33,
                commandBackground,
                null,
                new short[] { 150, 89, 88, 388, 144,
                        58, 59, -15, 292 },
                new Object[] {
                        Attributes.FALSE_VALUE,
                        new LazyResolvedInt(0xcccccc, false),
                        new ShadowedTextPainter(), new Integer(0x3),
                        new ScaleCalculator(0xa, true),
                        new ScaleCalculator(0x3c, true),
                        new ScaleCalculator(0x5a, true), new Integer(0x8),
                        ThemeRegistry.leftCommandPressedStyle });
        // Key 1 holds tabiconfocused, built above. The path "/icon%INDEX%.png" is kept as written,
        // like the focused variant's.
        ThemeRegistry.tabIconStyle = new Attributes(
                "tabicon",
                0x0833,
                null,
                null,
                new short[] { 32712, -6, 6, 7, 59, 38, 1, 88 },
                new Object[] { new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x2, false), "/icon%INDEX%.png",
                        new Integer(0x2), new ScaleCalculator(0x19, true),
                        "url( arialsmall.bmf )",
                        ThemeRegistry.tabIconFocusedStyle,
                        new WrappedTextPainter() });
        // Key 1 holds textfieldsymbollistfocused, built above; -14 pairs with 1 and -17 with its
        // own LazyResolvedInt.
        ThemeRegistry.textFieldSymbolItemStyle = new Attributes(
                "textfieldsymbolitem",
                0x3,
                null,
                null,
                new short[] { -14, -17, -15, 209,
                        32712, -6, 1 },
                new Object[] { new Integer(0x1),
                        new LazyResolvedInt(0x808080, false),
                        new Integer(0x0), Attributes.FALSE_VALUE,
                        new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x2, false),
                        ThemeRegistry.textFieldSymbolListFocusedStyle });
        // Key 1 holds calendardayfocused, built above, so the plain and focused day styles are
        // linked one way only.
        ThemeRegistry.calendarDayStyle = new Attributes(
                "calendarday",
                0x2,
                null,
                null,
                new short[] { -6, -14, -17, 1 },
                new Object[] { new ScaleCalculator(0x2, false),
                        new Integer(0x2),
                        new LazyResolvedInt(0x222222, false),
                        ThemeRegistry.calendarDayFocusedStyle });
        // Key 1 holds calendarcurrentdayfocused. This style adds its own ColorPainter, which
        // calendarday does not have.
        ThemeRegistry.calendarCurrentDayStyle = new Attributes(
                "calendarcurrentday",
                0x2,
                new ColorPainter(new LazyResolvedInt(0x88ff88, false)), null,
                new short[] { 1, -6, -14, -17 },
                new Object[] { ThemeRegistry.calendarCurrentDayFocusedStyle,
                        new ScaleCalculator(0x2, false),
                        new Integer(0x2),
                        new LazyResolvedInt(0x222222, false) });
        // Both linked styles, calendarmonth under key 3 and calendarfocused under key 1, are built
        // earlier in this method, so neither slot captures null.
        ThemeRegistry.calendarStyle = new Attributes("calendar", 0x0800, null,
                null, new short[] { 3, 1 }, new Object[] {
                        ThemeRegistry.calendarMonthStyle,
                        ThemeRegistry.calendarFocusedStyle });
    }

    /**
     * Runs after registerStyles and does three things. It points four public fields at existing
     * style objects and builds the styles that link to focused or pressed styles from the first
     * pass. It then registers every style in stylesByName. The four alias fields share their
     * object with the source field, so a change made through one is visible through the other.
     * None of the four alias names is put into the table. The second half repeats keys already put
     * with the same objects; Hashtable.put then replaces an entry with itself, so the table's
     * contents stay the same.
     */
    private final static void registerAliases() {
        // Same pairs as boldtext; only the flags differ, 0x2 against 0x0.
        // The styles of warnings, connection messages, progress and errors.
        ThemeRegistry.warningStyle = ThemeRegistry.boldTextStyle;
        // messageStyle and screenMessageStyle now refer to one object, as do progressStyle with
        // microLabelCenteredStyle and errorStyle with markedTextStyle.
        ThemeRegistry.messageStyle = ThemeRegistry.screenMessageStyle;
        ThemeRegistry.progressStyle = ThemeRegistry.microLabelCenteredStyle;
        ThemeRegistry.errorStyle = ThemeRegistry.markedTextStyle;
        ThemeRegistry.boldTextRightStyle = new Attributes("boldtextright", 0x2, null,
                null, new short[] { 1, -14 }, new Object[] {
                        ThemeRegistry.focusedStyle, new Integer(0x1) });
        // Key 1 holds browserinputfoc from the first pass. This border's arguments (0x1e5556, 0x1)
        // differ from the focused one's (0x142850, 0x2).
        ThemeRegistry.browserInputStyle = new Attributes("browserinput", 0x0801,
                null, new RoundRectBorder(0x1e5556, 0x1, 0xa, 0xa), new short[] {
                        209, -6, 1 }, new Object[] { Attributes.FALSE_VALUE,
                        new ScaleCalculator(0x2, false),
                        ThemeRegistry.browserInputFocStyle });
        // Key 1 holds calendardayinactivefocused from registerStyles, which must already be
        // assigned for this slot to be non-null.
        ThemeRegistry.calendarDayInactiveStyle = new Attributes("calendardayinactive",
                0x2, null, null, new short[] { -14, -17, 1, -6 },
                new Object[] { new Integer(0x2),
                        new LazyResolvedInt(0x666666, false),
                        ThemeRegistry.calendarDayInactiveFocusedStyle, new ScaleCalculator(0x2, false) });
        // Key 1 holds focusedStyle, and key 4 holds 1. This is the only style built with a
        // RoundedBox background.
        ThemeRegistry.listStyle = new Attributes("list", 0x0813, new RoundedBox(
                0xf6f6f6, 0x8, 0x8, 0xf6f6f6, 0x2), null, new short[] { 4, 1 }, new Object[] {
                new Integer(0x1), ThemeRegistry.focusedStyle });
        // Key 1 holds browserlinkfoc. The two share keys 209, -10, -8, -14 and -17 and differ only
        // in the LazyResolvedInt argument.
        ThemeRegistry.browserLinkStyle = new Attributes("browserlink", 0x0, null, null,
                new short[] { 209, -10, -8, -14, -17, 1 }, new Object[] {
                        Attributes.FALSE_VALUE, new ScaleCalculator(0x1, false),
                        new ScaleCalculator(0x1, false), new Integer(0x1),
                        new LazyResolvedInt(0xff, false),
                        ThemeRegistry.browserLinkFocStyle });
        // Key 1 holds textfieldfocused. Its GradientBar arguments equal those of the focused
        // styles but form a separate object.
        ThemeRegistry.textFieldStyle = new Attributes(
                "textfield",
                0x0800,
                new GradientBar(0xeef1e5,
                        0xdaf1d1, 0, 0x14, 0x46, true),
                null,
                new short[] { -6, 30, 29, 32, 1 },
                new Object[] { new ScaleCalculator(0x2, false),
                        new LazyResolvedInt(0xff0000, false),
                        Attributes.TRUE_VALUE,
                        Attributes.FALSE_VALUE,
                        ThemeRegistry.textFieldFocusedStyle });
        // Uses the shared commandBackground, and key 292 holds rightcommandpressed, whose other
        // pairs this style repeats.
        ThemeRegistry.rightCommandStyle = new Attributes(
                "rightcommand",
                0x32,
                commandBackground,
                null,
                new short[] { 150, 89, 88, 388, 292,
                        144, 58, 59, -15 },
                new Object[] {
                        Attributes.FALSE_VALUE,
                        new LazyResolvedInt(0xcccccc, false),
                        new ShadowedTextPainter(), new Integer(0x3),
                        ThemeRegistry.rightCommandPressedStyle,
                        new ScaleCalculator(0xa, true),
                        new ScaleCalculator(0x3c, true),
                        new ScaleCalculator(0x5a, true), new Integer(0x8) });
        // Key 1 holds searchitemfocused, and both styles pair key 190 with "/search.png".
        ThemeRegistry.searchItemStyle = new Attributes("searchitem", 0x0,
                new TwoToneBar(0xffffff, 0xffffff, -0x32, 0x4, 0x4),
                new RoundRectBorder(0x9e8e81, 0x1, 0xa, 0xa),
                new short[] { 1, 190 },
                new Object[] { ThemeRegistry.searchItemFocusedStyle, "/search.png" });
        // Key 1 holds journalrecordlognamefocused from the first pass, and the last six pairs
        // repeat values of that style.
        ThemeRegistry.journalRecordLogNameStyle = new Attributes("journalrecordlogname",
                0x0801, null, null, new short[] { 1, 150, 388, -17,
                -15, 32712, -2 },
                new Object[] { ThemeRegistry.journalRecordLognameFocusedStyle,
                        Attributes.FALSE_VALUE, new Integer(0x31),
                        new LazyResolvedInt(0x856c3a, false),
                        new Integer(0x8), new ScaleCalculator(0x2, false),
                        new ScaleCalculator(0x5, false) });
        // Each key put from here on is the same lowercase name that was passed to that style's
        // constructor. Hashtable.put throws NullPointerException on a null key or value, so a
        // style field still null here would abort class initialization.
        ThemeRegistry.stylesByName.put("loadingform",
                ThemeRegistry.loadingFormStyle);
        ThemeRegistry.stylesByName.put("notificationalert",
                ThemeRegistry.notificationAlertStyle);
        ThemeRegistry.stylesByName.put("calendarweekday",
                ThemeRegistry.calendarWeekdayStyle);
        ThemeRegistry.stylesByName.put("menubar", ThemeRegistry.menuBarStyle);
        ThemeRegistry.stylesByName.put("browsertextitalic",
                ThemeRegistry.browserTextItalicStyle);
        ThemeRegistry.stylesByName.put("journaltitleright",
                ThemeRegistry.journalTitleRightStyle);
        ThemeRegistry.stylesByName.put("threecolumnsrow",
                ThemeRegistry.threeColumnsRowStyle);
        ThemeRegistry.stylesByName.put("exerciseitemdetails",
                ThemeRegistry.exerciseItemDetailsStyle);
        ThemeRegistry.stylesByName.put("info", ThemeRegistry.infoStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomcentered",
                ThemeRegistry.journalRecordBottomCenteredStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomcontainer",
                ThemeRegistry.journalRecordBottomContainerStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomright",
                ThemeRegistry.journalRecordBottomRightStyle);
        ThemeRegistry.stylesByName.put("browseroptionitem",
                ThemeRegistry.browserOptionItemStyle);
        ThemeRegistry.stylesByName.put("microlabel", ThemeRegistry.microLabelStyle);
        ThemeRegistry.stylesByName.put("journaltitleleft",
                ThemeRegistry.journalTitleLeftStyle);
        ThemeRegistry.stylesByName.put("form", ThemeRegistry.formStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelgreen",
                ThemeRegistry.memoryInfoLabelGreenStyle);
        ThemeRegistry.stylesByName.put("menu", ThemeRegistry.menuStyle);
        ThemeRegistry.stylesByName.put("browsertext", ThemeRegistry.browserTextStyle);
        ThemeRegistry.stylesByName.put("browserchoicegroupexclusive",
                ThemeRegistry.browserChoiceGroupExclusiveStyle);
        ThemeRegistry.stylesByName.put("label", ThemeRegistry.labelStyle);
        ThemeRegistry.stylesByName.put("table", ThemeRegistry.tableStyle);
        ThemeRegistry.stylesByName.put("header", ThemeRegistry.headerStyle);
        ThemeRegistry.stylesByName.put("counterresult",
                ThemeRegistry.counterResultStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelyellow",
                ThemeRegistry.memoryInfoLabelYellowStyle);
        ThemeRegistry.stylesByName.put("browserradio",
                ThemeRegistry.browserRadioStyle);
        // Registering defaultStyle lets resolveStyle's plain-name lookup return it for an item
        // whose style name is "default". That is the same object as the final fallback.
        ThemeRegistry.stylesByName.put("default", ThemeRegistry.defaultStyle);
        ThemeRegistry.stylesByName
                .put("browsertextcode", ThemeRegistry.browserTextCodeStyle);
        ThemeRegistry.stylesByName.put("labelright", ThemeRegistry.labelRightStyle);
        ThemeRegistry.stylesByName.put("browserchoicegroupmultiple",
                ThemeRegistry.browserChoiceGroupMultipleStyle);
        ThemeRegistry.stylesByName.put("journalrecordcalorieslabel",
                ThemeRegistry.journalRecordCaloriesLabelStyle);
        ThemeRegistry.stylesByName.put("journalsubtitle",
                ThemeRegistry.journalSubtitleStyle);
        ThemeRegistry.stylesByName.put("browsertextbolditalic",
                ThemeRegistry.browserTextBoldItalicStyle);
        ThemeRegistry.stylesByName.put("screenmessage",
                ThemeRegistry.screenMessageStyle);
        ThemeRegistry.stylesByName.put("microlabelcentered",
                ThemeRegistry.microLabelCenteredStyle);
        ThemeRegistry.stylesByName.put("productitemdetails",
                ThemeRegistry.productItemDetailsStyle);
        ThemeRegistry.stylesByName.put("counterheader",
                ThemeRegistry.counterHeaderStyle);
        ThemeRegistry.stylesByName.put("browsertextbold",
                ThemeRegistry.browserTextBoldStyle);
        ThemeRegistry.stylesByName.put("gaugehorizontalicons",
                ThemeRegistry.gaugeHorizontalIconsStyle);
        ThemeRegistry.stylesByName.put("markedtext", ThemeRegistry.markedTextStyle);
        ThemeRegistry.stylesByName.put("journaltitle",
                ThemeRegistry.journalTitleStyle);
        ThemeRegistry.stylesByName.put("twocolumnsrow",
                ThemeRegistry.twoColumnsRowStyle);
        ThemeRegistry.stylesByName.put("browseroption",
                ThemeRegistry.browserOptionStyle);
        ThemeRegistry.stylesByName.put("title", ThemeRegistry.titleStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelred",
                ThemeRegistry.memoryInfoLabelRedStyle);
        ThemeRegistry.stylesByName.put("scrollbar", ThemeRegistry.scrollbarStyle);
        ThemeRegistry.stylesByName.put("browser", ThemeRegistry.browserStyle);
        ThemeRegistry.stylesByName.put("tabbedpaneicons",
                ThemeRegistry.tabbedPaneIconsStyle);
        ThemeRegistry.stylesByName.put("rssdescriptionalert",
                ThemeRegistry.rssDescriptionAlertStyle);
        ThemeRegistry.stylesByName.put("textfieldsymbollist",
                ThemeRegistry.textFieldSymbolListStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomleft",
                ThemeRegistry.journalRecordBottomLeftStyle);
        ThemeRegistry.stylesByName.put("fullscreenform",
                ThemeRegistry.fullScreenFormStyle);
        ThemeRegistry.stylesByName.put("tabbedpane", ThemeRegistry.tabbedPaneStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabel",
                ThemeRegistry.memoryInfoLabelStyle);
        ThemeRegistry.stylesByName.put("journaltreedaypart",
                ThemeRegistry.journalTreeDayPartStyle);
        ThemeRegistry.stylesByName.put("journalrecordcontainer",
                ThemeRegistry.journalRecordContainerStyle);
        ThemeRegistry.stylesByName.put("subheader", ThemeRegistry.subheaderStyle);
        ThemeRegistry.stylesByName.put("browsercheckbox",
                ThemeRegistry.browserCheckboxStyle);
        ThemeRegistry.stylesByName.put("menutextbgfont",
                ThemeRegistry.menuTextBgFontStyle);
        ThemeRegistry.stylesByName.put("screen", ThemeRegistry.screenStyle);
        ThemeRegistry.stylesByName.put("choice", ThemeRegistry.choiceStyle);
        ThemeRegistry.stylesByName.put("microlabelright",
                ThemeRegistry.microLabelRightStyle);
        ThemeRegistry.stylesByName.put("focused", ThemeRegistry.focusedStyle);
        ThemeRegistry.stylesByName.put("focusedlist", ThemeRegistry.focusedListStyle);
        ThemeRegistry.stylesByName.put("searchitemfocused",
                ThemeRegistry.searchItemFocusedStyle);
        ThemeRegistry.stylesByName.put("textfieldfocused",
                ThemeRegistry.textFieldFocusedStyle);
        ThemeRegistry.stylesByName.put("buttonfocusedpressed",
                ThemeRegistry.buttonFocusedPressedStyle);
        ThemeRegistry.stylesByName.put("leftcommandpressed",
                ThemeRegistry.leftCommandPressedStyle);
        ThemeRegistry.stylesByName.put("rightcommandpressed",
                ThemeRegistry.rightCommandPressedStyle);
        ThemeRegistry.stylesByName.put("journalrecordfocused",
                ThemeRegistry.journalRecordFocusedStyle);
        ThemeRegistry.stylesByName.put("journalrecordlognamefocused",
                ThemeRegistry.journalRecordLognameFocusedStyle);
        ThemeRegistry.stylesByName.put("calendarmonth", ThemeRegistry.calendarMonthStyle);
        ThemeRegistry.stylesByName.put("tabiconfocused",
                ThemeRegistry.tabIconFocusedStyle);
        ThemeRegistry.stylesByName.put("calendarfocused",
                ThemeRegistry.calendarFocusedStyle);
        ThemeRegistry.stylesByName.put("menuitemfocused",
                ThemeRegistry.menuItemFocusedStyle);
        ThemeRegistry.stylesByName.put("browserlinkfoc",
                ThemeRegistry.browserLinkFocStyle);
        ThemeRegistry.stylesByName.put("menuitempressed",
                ThemeRegistry.menuItemPressedStyle);
        ThemeRegistry.stylesByName.put("calendardayinactivefocused",
                ThemeRegistry.calendarDayInactiveFocusedStyle);
        ThemeRegistry.stylesByName.put("calendardayfocused",
                ThemeRegistry.calendarDayFocusedStyle);
        ThemeRegistry.stylesByName.put("textfieldsymbollistfocused",
                ThemeRegistry.textFieldSymbolListFocusedStyle);
        ThemeRegistry.stylesByName.put("calendarcurrentdayfocused",
                ThemeRegistry.calendarCurrentDayFocusedStyle);
        ThemeRegistry.stylesByName.put("browserinputfoc",
                ThemeRegistry.browserInputFocStyle);
        ThemeRegistry.stylesByName.put("browserchoicegrouppopupfocused",
                ThemeRegistry.browserChoiceGroupPopupFocusedStyle);
        ThemeRegistry.stylesByName.put("buttonfocused", ThemeRegistry.buttonFocusedStyle);
        ThemeRegistry.stylesByName.put("disabledbuttonfocused",
                ThemeRegistry.disabledButtonFocusedStyle);
        ThemeRegistry.stylesByName.put("boldtext", ThemeRegistry.boldTextStyle);
        ThemeRegistry.stylesByName.put("browserchoicegrouppopup",
                ThemeRegistry.browserChoiceGroupPopupStyle);
        ThemeRegistry.stylesByName.put("journalrecord", ThemeRegistry.journalRecordStyle);
        ThemeRegistry.stylesByName.put("leftcommand", ThemeRegistry.leftCommandStyle);
        ThemeRegistry.stylesByName.put("button", ThemeRegistry.buttonStyle);
        ThemeRegistry.stylesByName.put("disabledbutton",
                ThemeRegistry.disabledButtonStyle);
        ThemeRegistry.stylesByName.put("mainscreen", ThemeRegistry.mainScreenStyle);
        ThemeRegistry.stylesByName.put("text", ThemeRegistry.textStyle);
        ThemeRegistry.stylesByName.put("menuitem", ThemeRegistry.menuItemStyle);
        ThemeRegistry.stylesByName.put("middlecommand",
                ThemeRegistry.middleCommandStyle);
        ThemeRegistry.stylesByName.put("tabicon", ThemeRegistry.tabIconStyle);
        ThemeRegistry.stylesByName.put("textfieldsymbolitem",
                ThemeRegistry.textFieldSymbolItemStyle);
        ThemeRegistry.stylesByName.put("calendarday", ThemeRegistry.calendarDayStyle);
        ThemeRegistry.stylesByName.put("calendarcurrentday",
                ThemeRegistry.calendarCurrentDayStyle);
        ThemeRegistry.stylesByName.put("calendar", ThemeRegistry.calendarStyle);
        ThemeRegistry.stylesByName.put("boldtextright",
                ThemeRegistry.boldTextRightStyle);
        ThemeRegistry.stylesByName.put("browserinput", ThemeRegistry.browserInputStyle);
        ThemeRegistry.stylesByName.put("calendardayinactive",
                ThemeRegistry.calendarDayInactiveStyle);
        ThemeRegistry.stylesByName.put("list", ThemeRegistry.listStyle);
        ThemeRegistry.stylesByName.put("browserlink", ThemeRegistry.browserLinkStyle);
        ThemeRegistry.stylesByName.put("textfield", ThemeRegistry.textFieldStyle);
        ThemeRegistry.stylesByName.put("rightcommand",
                ThemeRegistry.rightCommandStyle);
        ThemeRegistry.stylesByName.put("searchitem", ThemeRegistry.searchItemStyle);
        ThemeRegistry.stylesByName.put("journalrecordlogname",
                ThemeRegistry.journalRecordLogNameStyle);
        // Every key put from here to the end of the method was already put above with the same
        // object, so these calls leave the table unchanged.
        ThemeRegistry.stylesByName.put("list", ThemeRegistry.listStyle);
        ThemeRegistry.stylesByName.put("subheader", ThemeRegistry.subheaderStyle);
        ThemeRegistry.stylesByName.put("screen", ThemeRegistry.screenStyle);
        ThemeRegistry.stylesByName.put("choice", ThemeRegistry.choiceStyle);
        ThemeRegistry.stylesByName.put("header", ThemeRegistry.headerStyle);
        ThemeRegistry.stylesByName.put("searchitem", ThemeRegistry.searchItemStyle);
        ThemeRegistry.stylesByName.put("twocolumnsrow",
                ThemeRegistry.twoColumnsRowStyle);
        ThemeRegistry.stylesByName.put("threecolumnsrow",
                ThemeRegistry.threeColumnsRowStyle);
        ThemeRegistry.stylesByName.put("textfield", ThemeRegistry.textFieldStyle);
        ThemeRegistry.stylesByName.put("button", ThemeRegistry.buttonStyle);
        ThemeRegistry.stylesByName.put("table", ThemeRegistry.tableStyle);
        ThemeRegistry.stylesByName.put("markedtext", ThemeRegistry.markedTextStyle);
        ThemeRegistry.stylesByName.put("text", ThemeRegistry.textStyle);
        ThemeRegistry.stylesByName.put("boldtext", ThemeRegistry.boldTextStyle);
        ThemeRegistry.stylesByName.put("boldtextright",
                ThemeRegistry.boldTextRightStyle);
        ThemeRegistry.stylesByName.put("productitemdetails",
                ThemeRegistry.productItemDetailsStyle);
        ThemeRegistry.stylesByName.put("exerciseitemdetails",
                ThemeRegistry.exerciseItemDetailsStyle);
        ThemeRegistry.stylesByName.put("labelright", ThemeRegistry.labelRightStyle);
        ThemeRegistry.stylesByName.put("microlabel", ThemeRegistry.microLabelStyle);
        ThemeRegistry.stylesByName.put("microlabelcentered",
                ThemeRegistry.microLabelCenteredStyle);
        ThemeRegistry.stylesByName.put("microlabelright",
                ThemeRegistry.microLabelRightStyle);
        ThemeRegistry.stylesByName.put("journaltitle", ThemeRegistry.journalTitleStyle);
        ThemeRegistry.stylesByName.put("journaltitleleft",
                ThemeRegistry.journalTitleLeftStyle);
        ThemeRegistry.stylesByName.put("journaltitleright",
                ThemeRegistry.journalTitleRightStyle);
        ThemeRegistry.stylesByName.put("journalsubtitle",
                ThemeRegistry.journalSubtitleStyle);
        ThemeRegistry.stylesByName.put("journaltreedaypart",
                ThemeRegistry.journalTreeDayPartStyle);
        ThemeRegistry.stylesByName.put("journalrecord", ThemeRegistry.journalRecordStyle);
        ThemeRegistry.stylesByName.put("journalrecordcontainer",
                ThemeRegistry.journalRecordContainerStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomcontainer",
                ThemeRegistry.journalRecordBottomContainerStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomleft",
                ThemeRegistry.journalRecordBottomLeftStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomcentered",
                ThemeRegistry.journalRecordBottomCenteredStyle);
        ThemeRegistry.stylesByName.put("journalrecordbottomright",
                ThemeRegistry.journalRecordBottomRightStyle);
        ThemeRegistry.stylesByName.put("journalrecordlogname",
                ThemeRegistry.journalRecordLogNameStyle);
        ThemeRegistry.stylesByName.put("journalrecordcalorieslabel",
                ThemeRegistry.journalRecordCaloriesLabelStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabel",
                ThemeRegistry.memoryInfoLabelStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelgreen",
                ThemeRegistry.memoryInfoLabelGreenStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelyellow",
                ThemeRegistry.memoryInfoLabelYellowStyle);
        ThemeRegistry.stylesByName.put("memoryinfolabelred",
                ThemeRegistry.memoryInfoLabelRedStyle);
        ThemeRegistry.stylesByName.put("counterheader",
                ThemeRegistry.counterHeaderStyle);
        ThemeRegistry.stylesByName.put("counterresult",
                ThemeRegistry.counterResultStyle);
    }

    /**
     * Loads an image resource and keeps it in a cache keyed by its path.
     * The flag is not used.
     */
    public static Image loadImage(final String path,
            final boolean cacheable) throws IOException {
        // The image cache is created lazily and stays null until the first successful load, so
        // this check keeps a first call from dereferencing it.
        if (ThemeRegistry.imageCache != null) {
            // A null path makes Hashtable.get throw NullPointerException, as Image.createImage
            // would further down.
            Image img = (Image) ThemeRegistry.imageCache.get(path);
            // A hit returns the very Image object handed out on the earlier call for the same
            // path.
            if (img != null) return img;
        }

        Image image;
        // Image.createImage reads the named resource from the application archive and returns an
        // immutable image. It throws IOException if the resource is missing or cannot be decoded.
        // The exception then leaves the method before anything is cached, so a later call for that
        // path tries the load again.
        image = Image.createImage(path);
        // The table is created only after a load has succeeded, so a failed first load leaves
        // imageCache null.
        if (ThemeRegistry.imageCache == null) ThemeRegistry.imageCache = new Hashtable();
        // Nothing in this class removes entries, so each distinct path keeps its Image while the
        // class is loaded. For example, two calls with "/arrow.png" load the image once and return
        // the same object twice.
        ThemeRegistry.imageCache.put(path, image);
        return image;
    }

    /**
     * Chooses the style for an Item by trying names from most to least specific. item must be
     * non-null. A null owner name or style name becomes the text "null" in the joined keys,
     * because StringBuffer.append and string concatenation both turn a null String into "null".
     * Items two or more levels below their top-level parent skip the compound keys entirely. Such
     * items get the plain style name or defaultStyle, and their result is not cached.
     */
    public static Attributes resolveStyle(final Item item) {
        // An item with no owner gets defaultStyle at once, and nothing is cached for it.
        if (item.owner == null) {
            return ThemeRegistry.defaultStyle;
        }

        Attributes style = null;
        Attributes customStyle = null;

        String styleName = item.styleName;

        String tabName = item.owner.name;
        // buf starts as the owner name; the branches below extend it into the cache key with '>'
        // separators.
        StringBuffer buf = new StringBuffer();
        buf.append(tabName);

        String key = null;

        if (item.parent == null) {
            // A top-level item with owner "main" and style name "button" builds the key
            // "main>button".
            buf.append('>').append(styleName);

            key = buf.toString();
            customStyle = (Attributes) ThemeRegistry.stylesByName.get(key);
            // A hit here is usually a result cached by an earlier call for the same key, and it
            // ends the search without the remaining lookups.
            if (customStyle != null) return customStyle;

            // A hit on the space-joined form is not returned at once. It stays in style and is
            // cached under the '>' key below, so the next call returns at the first lookup.
            style = (Attributes) ThemeRegistry.stylesByName.get(tabName + " " + styleName);
        } else if (item.parent.parent == null) {
            Item parent = item.parent;
            String parentStyle = parent.styleName;
            // Falls back to the parent's tag name when the parent has no style name, so the key is
            // still built from something.
            if (parentStyle == null) {
                parentStyle = parent.getTagName();
            }

            // With owner "main", a parent whose tag name is "container" and a style name "label",
            // the key becomes "main>container>label".
            buf.append('>').append(parentStyle).append('>').append(styleName);

            key = buf.toString();
            customStyle = (Attributes) ThemeRegistry.stylesByName.get(key);
            if (customStyle != null) return customStyle;

            // Four lookups follow in a fixed order: owner then space, owner then '*', parent then
            // '>', and parent then space. The first one that finds a style wins.
            style = (Attributes) ThemeRegistry.stylesByName.get(tabName + " " + styleName);

            if (style == null) {
                style = (Attributes) ThemeRegistry.stylesByName.get(tabName + "*" + styleName);

                if (style == null) {
                    // This form can match a key cached by an earlier call for a top-level item
                    // whose owner name equals parentStyle. In that case that item's result is
                    // reused here.
                    style = (Attributes) ThemeRegistry.stylesByName.get(parentStyle + ">" + styleName);

                    if (style == null) {
                        style = (Attributes) ThemeRegistry.stylesByName.get(parentStyle + " " + styleName);
                    }
                }
            }
        } else {
            // For deeper items the key stays null, so the fallback below still runs but its result
            // is not written back to the table.
            key = null;
        }

        if (style == null) {
            // fall back to the style registered under the item's own style name
            if (styleName != null) {
                // The null check is needed because Hashtable.get throws NullPointerException for a
                // null key.
                style = (Attributes) ThemeRegistry.stylesByName.get(styleName);
            }
            // The last resort is the shared default object, so the method returns a non-null
            // result whenever defaultStyle has been assigned.
            if (style == null) style = ThemeRegistry.defaultStyle;
        }

        // A defaultStyle result is cached as well. Tracing "main>button": the first call misses
        // "main>button" and "main button", finds "button" by plain name, and stores buttonStyle
        // under "main>button". A second call then returns at the first lookup. The table gains one
        // entry for each distinct compound key seen.
        if (key != null && style != null) {
            ThemeRegistry.stylesByName.put(key, style); // cache style
        }

        return style;
    }

    /**
     * Looks a ListView's style up by its name alone, with no compound keys and no caching. tab and
     * its name must be non-null, since Hashtable.get throws NullPointerException for a null key.
     */
    public static Attributes styleFor(final ListView tab) {
        Attributes style = (Attributes) ThemeRegistry.stylesByName.get(tab.name);
        // An unregistered name yields the shared defaultStyle rather than null.
        if (style == null) return ThemeRegistry.defaultStyle;
        return style;
    }

}
