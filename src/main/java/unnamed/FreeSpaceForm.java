/*
 * Reports memory use for the running program and for record storage, together with journal and
 * personal product counts. The constructor builds caption and value label pairs. onActivate
 * measures heap and storage, writes sizes and percentages into the value labels and colours the
 * two percentage labels by how much is left. The back command returns through the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class FreeSpaceForm extends BaseScreen implements ActionListener {
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
    private final MenuCommand clearCommand = new MenuCommand("Очистить", Command.STOP, 1);

    private TextLabel programTotalItem;
    private TextLabel dataTotalItem;
    private TextLabel programFreeItem;
    private TextLabel dataFreeItem;
    private TextLabel programLeftItem;
    private TextLabel dataLeftItem;
    private TextLabel journalCountItem;
    private TextLabel personalProductsItem;

    public FreeSpaceForm() {
        super("Свободное место", ThemeRegistry.formStyle);

        this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;
        ItemGroup group = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        TextLabel programFreeLabel = new TextLabel("", "Свободно для программы: ", ThemeRegistry.labelRightStyle);
        this.programFreeItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(programFreeLabel);
        group.add(this.programFreeItem);
        TextLabel programTotalLabel = new TextLabel("", "Всего для программ: ", ThemeRegistry.labelRightStyle);
        this.programTotalItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(programTotalLabel);
        group.add(this.programTotalItem);
        TextLabel programLeftLabel = new TextLabel("", "Осталось: ", ThemeRegistry.memoryInfoLabelStyle);
        this.programLeftItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(programLeftLabel);
        group.add(this.programLeftItem);
        TextLabel dataFreeLabel = new TextLabel("", "Свободно для данных: ", ThemeRegistry.labelRightStyle);
        this.dataFreeItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(dataFreeLabel);
        group.add(this.dataFreeItem);
        TextLabel dataTotalLabel = new TextLabel("", "Всего для данных: ", ThemeRegistry.labelRightStyle);
        this.dataTotalItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(dataTotalLabel);
        group.add(this.dataTotalItem);
        TextLabel dataLeftLabel = new TextLabel("", "Осталось: ", ThemeRegistry.memoryInfoLabelStyle);
        this.dataLeftItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(dataLeftLabel);
        group.add(this.dataLeftItem);
        TextLabel journalCountLabel = new TextLabel("", "Записей в журнале: ", ThemeRegistry.labelRightStyle);
        this.journalCountItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(journalCountLabel);
        group.add(this.journalCountItem);
        TextLabel personalProductsLabel = new TextLabel("", "Личных продуктов: ", ThemeRegistry.labelRightStyle);
        this.personalProductsItem = new TextLabel("", "", ThemeRegistry.memoryInfoLabelStyle);
        group.add(personalProductsLabel);
        group.add(this.personalProductsItem);
        this.setBody(group);
        this.addCommand(this.backCommand);
        this.addCommand(this.clearCommand);
        this.setListener(this);
    }

    public final void onActivate() {
        // Several collection requests are made before sampling so the free-heap figure can reflect
        // reclaimed memory; System.gc is only a hint, so the number can still vary.
        System.gc();
        System.gc();
        System.gc();
        long freeRam = 0L;
        try {
            // Prefers the platform property. If it is absent or not a number, parseLong throws,
            // the exception is swallowed and freeRam stays 0, which triggers the heap fallback
            // below.
            freeRam = Long.parseLong(System.getProperty("com.nokia.memoryramfree"));
        } catch (Exception exception) {
        }
        if (freeRam == 0L) freeRam = Runtime.getRuntime().freeMemory();
        long totalRam = Runtime.getRuntime().totalMemory();
        // Integer division happens before the float conversion, so the percentage is whole:
        // 3,000,000 free of 8,000,000 gives 300,000,000 / 8,000,000 = 37, stored as 37.0.
        float programFreePercent = freeRam * 100L / totalRam;
        this.programFreeItem.setText(AppUtils.formatSize(freeRam));
        this.programTotalItem.setText(AppUtils.formatSize(totalRam));
        this.programLeftItem.setText("" + AppUtils.formatNumber(programFreePercent) + " %");
        // Storage in use is the sum of the second value of every pair from the log store and the
        // dictionary registry. The free amount comes from the first value of the first dictionary
        // pair, so that array must not be empty.
        long rmsUsed = 0L;
        LogStore store = LogStore.getInstance();
        LongPair[] logStoreSizes = store.getStoreSizes();
        int index;
        for (index = 0; index < logStoreSizes.length; ++index) {
            rmsUsed += logStoreSizes[index].second;
        }
        DatabaseRegistry registry = DatabaseRegistry.getInstance();
        LongPair[] dictionaryInfo = registry.getDictionaryInfo();
        for (index = 0; index < dictionaryInfo.length; ++index) {
            rmsUsed += dictionaryInfo[index].second;
        }
        long freeRms = dictionaryInfo[0].first;
        // This is again a whole-number percent of the total: 200,000 free with 50,000 used gives
        // 20,000,000 / 250,000 = 80.
        float dataFreePercent = freeRms * 100L / (freeRms + rmsUsed);
        this.dataTotalItem.setText(AppUtils.formatSize(freeRms + rmsUsed));
        this.dataFreeItem.setText(AppUtils.formatSize(freeRms));
        this.dataLeftItem.setText("" + AppUtils.formatNumber(dataFreePercent) + " %");
        this.journalCountItem.setText(Integer.toString(store.getEntryCount()));
        this.personalProductsItem.setText(Integer.toString(registry.getUserDictionary().getRecordCount()));
        // Below 10 % is red, below 30 % is yellow and anything else is green, so exactly 10 is
        // yellow and exactly 30 is green. The data label below uses the same thresholds.
        if (programFreePercent < 10.0F) {
            this.programLeftItem.onStyle(ThemeRegistry.memoryInfoLabelRedStyle);
        } else if (programFreePercent < 30.0F) {
            this.programLeftItem.onStyle(ThemeRegistry.memoryInfoLabelYellowStyle);
        } else {
            this.programLeftItem.onStyle(ThemeRegistry.memoryInfoLabelGreenStyle);
        }

        if (dataFreePercent < 10.0F) {
            this.dataLeftItem.onStyle(ThemeRegistry.memoryInfoLabelRedStyle);
        } else if (dataFreePercent < 30.0F) {
            this.dataLeftItem.onStyle(ThemeRegistry.memoryInfoLabelYellowStyle);
        } else {
            this.dataLeftItem.onStyle(ThemeRegistry.memoryInfoLabelGreenStyle);
        }
    }

    /**
     * Back returns through the navigator after the base class has seen the command; other commands
     * get no handling here.
     */
    public final void commandAction(MenuCommand command, Displayable2 displayable) {
        super.commandAction(command, displayable);
        if (command == this.backCommand) {
             this.navigator.requestReturn(this);
            return;
        }
    }

    public final void onAction(MenuCommand command, Item item) {
    }
}
