/*
 * Builds a results form from the weight-goal inputs: it parses current weight, target weight and
 * daily deficit from the input screen's text fields, then derives the days to target, the total
 * and weekly loss and an estimated date. The results appear only if every step in the try block
 * succeeded. The back command is the input screen's own command instance, so commandAction matches
 * it by identity and hands control back to the navigator.
 */
package unnamed;

import java.util.Date;

public final class CalorieGoalResultScreen
extends BaseScreen {
    private final CalorieGoalScreen input;

    public CalorieGoalResultScreen(CalorieGoalScreen calorieGoalScreen) {
        super("Результат", ThemeRegistry.fullScreenFormStyle);
        this.input = calorieGoalScreen;
        this.tabIndex = -1;
        float currentWeight = 0.0f;
        int daysToReach = 0;
        String dateText = null;
        String weightToLoseText = null;
        String weeklyLossText = null;
        try {
            // Commas become dots so entries like "72,5" parse as 72.5; a blank or non-numeric
            // field throws into the catch below, leaving dateText null.
            currentWeight = Float.parseFloat(calorieGoalScreen.currentWeightField.getText().replace(',', '.'));
            float targetWeight = Float.parseFloat(calorieGoalScreen.targetWeightField.getText().replace(',', '.'));
            float dailyDeficit = Float.parseFloat(calorieGoalScreen.dailyDeficitField.getText().replace(',', '.'));
            daysToReach = AppUtils.calcDaysToTargetWeight(currentWeight, targetWeight, dailyDeficit);
            // weightToLose is the total to lose. For example, 5 kg over 70 days gives 5 * 7 / 70 = 0.5 kg
            // per week below.
            float weightToLose = currentWeight - targetWeight;
            // Truncates rather than rounds to two decimals: 5.678 becomes 567.8, is cast to 567,
            // then divided back to 5.67.
            weightToLoseText = AppUtils.formatNumber((int)(weightToLose * 100.0f) / 100.0f);
            // weight loss per week, rounded down to two decimals
            weeklyLossText = Float.toString((int)(weightToLose * 7.0f / daysToReach * 100.0f) / 100.0f);
            Date now = new Date();
            // The cast to long comes before the multiplications because the product overflows int:
            // already at 25 days it is 2,160,000,000 ms, above the int maximum of 2,147,483,647.
            dateText = AppUtils.formatDate(new Date(now.getTime() + (long)daysToReach * 3600L * 24L * 1000L));
        }
        catch (Exception exception) {
            // empty catch block
        }
        // dateText is assigned last in the try block, so a non-null value means all three texts
        // were set; otherwise nothing is appended and only the back command remains.
        if (dateText != null) {
            this.append(new TextLabel("", "Необходимое время для снижения веса:", ThemeRegistry.counterHeaderStyle));
            ItemGroup itemGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
            itemGroup.add(new TextLabel("", "Вы собираетесь сбросить, кг", ThemeRegistry.labelRightStyle));
            itemGroup.add(new TextLabel("", weightToLoseText, ThemeRegistry.counterResultStyle));
            itemGroup.add(new TextLabel("", "В неделю, кг", ThemeRegistry.labelRightStyle));
            itemGroup.add(new TextLabel("", weeklyLossText, ThemeRegistry.counterResultStyle));
            itemGroup.add(new TextLabel("", "Расчетная дата  ", ThemeRegistry.labelRightStyle));
            itemGroup.add(new TextLabel("", dateText, ThemeRegistry.counterResultStyle));
            this.append(itemGroup);
            this.append(new TextLabel("", "Примечание: существует противоречие, связанное с индикатором «недостаточный вес». Исследования показывают, что низкий Индекс Массы Тела является фактором риска для здоровья. При этом, если не принимать во внимание людей с низким ИМТ , связанным с тяжелыми и хроническими заболеваниями, показатель «недостаточный вес» может и не являтся фактором риска при условии, что вы здоровы и находитесь в хорошей физической форме.", ThemeRegistry.textStyle));
        }
        this.addCommand(calorieGoalScreen.backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(MenuCommand menuCommand, Displayable2 displayable2) {
        super.commandAction(menuCommand, displayable2);
        if (menuCommand != this.input.backCommand) return;
        this.navigator.requestReturn(this);
    }
}
