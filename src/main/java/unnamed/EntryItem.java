/*
 * Builds the visual row for one BudgetRecord. An inner group always holds the title and the
 * formatted calories. When the profile's journal mode is JOURNAL_FULL, a second group is added
 * whose labels depend on the record's kind. The record is kept on the item so that code handling
 * an action on the row can read it back.
 */
package unnamed;

/**
 * One journal row. Title and calories are always shown; a detail row appears only when the
 * profile's journal mode equals JOURNAL_FULL.
 */
public final class EntryItem extends ItemGroup
{

    /**
     * Action handlers such as Last20Screen.onAction read this to find the record behind a selected
     * row.
     */
    public BudgetRecord record;

    public EntryItem(BudgetRecord entry)
    {
        super(false, ThemeRegistry.journalRecordStyle);
        record = entry;
        ItemGroup group = new ItemGroup(false, ThemeRegistry.journalRecordContainerStyle);
        group.add(new TextLabel(null, entry.title, ThemeRegistry.journalRecordLogNameStyle));
        boolean detailed = LogStore.getInstance().getProfile().getJournalMode() == Record.JOURNAL_FULL;
        StringBuffer buffer = new StringBuffer();
        // The unit suffix on the calories appears only in detailed mode.
        group.add(new TextLabel(null, buffer.append(AppUtils.formatNumber(entry.calories)).append(detailed ? " Kcal" : "").toString(), ThemeRegistry.journalRecordCaloriesLabelStyle));
        add(group);
        if (detailed)
        {
            group = new ItemGroup(false, ThemeRegistry.journalRecordBottomContainerStyle);
            // Kind 2 rows show no time on the left.
            if (entry.kind != 2) {
                group.add(new TextLabel(null, AppUtils.formatTime(entry.date), ThemeRegistry.journalRecordBottomLeftStyle));
            }
            if (entry.kind == 0)
            {
                // Macronutrients of zero or less are left out, and a space goes only between parts
                // that are present. For example, protein 10, fat 0 and carbs 5 give "Б: " with the
                // formatted 10, then a space, then "У: " with the formatted 5. If all three are
                // left out, the centered label is still added with empty text.
                String summary = "";
                if (entry.protein > 0.0F) {
                    summary = summary + "Б: " + AppUtils.formatNumber(entry.protein);
                }
                if (entry.fat > 0.0F) {
                    summary = summary + (summary.length() > 0 ? " " : "") + "Ж" + ": " + AppUtils.formatNumber(entry.fat);
                }
                if (entry.carbs > 0.0F) {
                    summary = summary + (summary.length() > 0 ? " " : "") + "У" + ": " + AppUtils.formatNumber(entry.carbs);
                }
                group.add(new TextLabel(null, summary, ThemeRegistry.journalRecordBottomCenteredStyle));
            }
            switch (entry.kind)
            {
                // Kinds other than 0 and 1 get no right-hand amount label.
                default:
                    break;
                case 0:
                    // unitIndex indexes UNITS directly, so for kind 0 it must lie within that array's
                    // bounds.
                    String unit = FoodEntry.UNITS[entry.unitIndex];
                    group.add(new TextLabel(null, new StringBuffer().append(AppUtils.formatNumber(entry.amount)).append(" ").append(unit).toString(), ThemeRegistry.journalRecordBottomRightStyle));
                    break;
                case 1:
                    // Kind 1 uses the fixed suffix мин instead of an entry from UNITS.
                    group.add(new TextLabel(null, new StringBuffer().append(AppUtils.formatNumber(entry.amount)).append(" ").append("мин").toString(), ThemeRegistry.journalRecordBottomRightStyle));
                    break;
            }
            add(group);
        }
    }
}
