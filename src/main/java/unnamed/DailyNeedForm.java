/*
 * Collects weight, height, birth date, gender and activity level and turns them into a daily
 * calorie figure. onActivate fills the fields from the stored profile. The count command opens a
 * ResultForm given this form. calculate reads and parses the fields, passes them to
 * AppUtils.calcDailyCalories and returns either formatted text or an error message.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class DailyNeedForm extends BaseScreen {
    final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
    private final MenuCommand countCommand = new MenuCommand("Подсчитать", Command.OK, 0);

    private InputField weightField;
    private InputField heightField;
    private DateField2 birthDateField;
    /**
     * Entry 0 is female and entry 1 is male; calculate reads only whether entry 0 is selected.
     */
    private ChoiceGroup genderGroup;
    /**
     * Its five entries line up with the five activity factors in calculate, so adding or removing
     * an entry means changing that array too.
     */
    private ChoiceGroup activityGroup;

    public DailyNeedForm() {
        super("Дневная потребность", ThemeRegistry.formStyle);
        this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;
        ItemGroup body = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        TextLabel weightLabel = new TextLabel("", "Вес, кг: ", ThemeRegistry.labelRightStyle);
        this.weightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        body.add(weightLabel);
        body.add(this.weightField);
        TextLabel heightLabel = new TextLabel("", "Рост, см: ", ThemeRegistry.labelRightStyle);
        this.heightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        body.add(heightLabel);
        body.add(this.heightField);
        TextLabel birthDateLabel = new TextLabel("", "Дата рождения: ", ThemeRegistry.labelRightStyle);
        this.birthDateField = new DateField2("", DateField.DATE);
        body.add(birthDateLabel);
        body.add(this.birthDateField);
        TextLabel genderLabel = new TextLabel("", "", ThemeRegistry.labelRightStyle);
        this.genderGroup = new ChoiceGroup("Пол:", Choice.EXCLUSIVE);
        this.genderGroup.append("Женский", null);
        this.genderGroup.append("Мужской", null);
        // Selects the first gender entry so that a gender is chosen before any profile data is
        // loaded.
        this.genderGroup.setSelectedIndex(0, true);
        body.add(genderLabel);
        body.add(this.genderGroup, ThemeRegistry.labelStyle);
        TextLabel activityLabel = new TextLabel("", "", ThemeRegistry.labelRightStyle);
        this.activityGroup = new ChoiceGroup("Уровень активности", Choice.EXCLUSIVE);
        this.activityGroup.append("Сидячий, малоподвижный", null);
        this.activityGroup.append("Низкая активность", null);
        this.activityGroup.append("Средняя активность", null);
        this.activityGroup.append("Высокая активность", null);
        this.activityGroup.append("Очень высокая активность", null);
        this.setBody(body);
        this.addItem(this.activityGroup, ThemeRegistry.labelStyle);
        this.addCommand(this.countCommand);
        this.addCommand(this.backCommand);
        this.setListener(this);
    }

    /**
     * Prefills the fields from the stored profile. Weight or height of zero or less leaves the
     * field as it was.
     */
    public final void onActivate() {
        Record record = LogStore.getInstance().getProfile();
        if (record.getWeight() > 0.0F) {
            this.weightField.setString(Float.toString(record.getWeight()));
        }
        if (record.getHeight() > 0.0F) {
            this.heightField.setString(Float.toString(record.getHeight()));
        }
        if (record.getBirthDate() != null) {
            this.birthDateField.setDate(record.getBirthDate());
        }

        if (record.isFemale()) {
            this.genderGroup.setSelectedIndex(0, true);
        } else {
            this.genderGroup.setSelectedIndex(1, true);
        }
        // The stored activity index must lie between 0 and 4, because it is used directly as a list index.
        this.activityGroup.setSelectedIndex(record.getActivityIndex(), true);
    }

    public final void commandAction(MenuCommand command, Displayable2 displayable) {
        // The base class sees every command first. Back then returns, and count opens the result
        // screen with a reference to this form.
        super.commandAction(command, displayable);
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (command == this.countCommand) {
            ResultForm resultForm = new ResultForm(this);
            this.navigator.requestTransition(this, resultForm);
        }
    }


    /**
     * Both numbers are parsed after a decimal comma is turned into a point, so "72,5" reads as
     * 72.5. The selected activity position picks the factor, so position 2 gives 1.55. Any failure
     * returns the error text instead, such as an empty field throwing NumberFormatException or no
     * selected activity making getSelectedIndex return -1 so that the array lookup throws.
     */
    final String calculate() {
        try {
            String weightText = this.weightField.getString().replace(',', '.');
            float weight = Float.parseFloat(weightText);
            String heightText = this.heightField.getString().replace(',', '.');
            float height = Float.parseFloat(heightText);
            float[] activityFactors = new float[]{1.2F, 1.375F, 1.55F, 1.725F, 1.9F};
            int activityIndex = this.activityGroup.getSelectedIndex();
            float activityFactor = activityFactors[activityIndex];
            boolean female = this.genderGroup.isSelected(0);
            // A missing birth date is passed as 0 milliseconds.
            long birthMillis = this.birthDateField.date == null ? 0L : this.birthDateField.date.getTime();
            float calories = AppUtils.calcDailyCalories(birthMillis, female, height, weight, activityFactor);
            // The text is the number formatted by AppUtils.formatNumber followed by a space and
            // the unit.
            return AppUtils.formatNumber(calories) + " " + "Kcal";
        } catch (Exception exception) {
            return "Ошибка в данных";
        }
    }

}
