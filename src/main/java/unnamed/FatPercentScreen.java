/*
 * Collects body measurements and produces a formatted body-fat percentage. Activation fills in
 * weight and gender from the stored profile and builds the form; every change of the gender choice
 * rebuilds it, and the hips, forearm and wrist fields appear only when choice index 0 is selected.
 * The count command opens a ResultScreen built with this screen. calculate parses the fields,
 * accepting a comma as the decimal point, and returns either the number followed by " %" or an
 * error text.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class FatPercentScreen extends BaseScreen implements ChoiceListener {

    final MenuCommand backCommand;
    private final MenuCommand countCommand;
    private InputField weightField;
    private InputField waistField;
    private InputField hipsField;
    private InputField forearmField;
    private InputField wristField;
    private ChoiceGroup genderChoice;

    public FatPercentScreen() {
        super("Процент жира", ThemeRegistry.formStyle);

        this.backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
        this.countCommand = new MenuCommand("Подсчитать", Command.OK, 0);

        this.tabIndex = Kaloriyka.OTHER_TAB_INDEX;

        this.weightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        this.waistField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);

        this.genderChoice = new ChoiceGroup("Пол:", Choice.EXCLUSIVE);
        this.genderChoice.append("Женский", null);
        this.genderChoice.append("Мужской", null);
        this.genderChoice.setSelectedIndex(0, true);
        // The listener is the screen itself; onChoice then picks out the gender choice among the
        // items.
        this.setChoiceListener(this);
        // The three index-0-only fields are created once and reused, so their text stays in place
        // while rebuildForm removes them and adds them back.
        this.hipsField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        this.forearmField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        this.wristField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);

        this.addCommand(countCommand);
        this.addCommand(backCommand);
        this.setCommandHandler(this);
    }

    public final void onActivate() {
        final Record profile;
        // The weight is prefilled only when the profile's getWeight is positive. isFemale
        // selects choice index 0, otherwise index 1.
        if ((profile = LogStore.getInstance().getProfile()).getWeight() > 0.0f) {
            this.weightField.setText(Float.toString(profile.getWeight()));
        }
        if (profile.isFemale()) {
            genderChoice.setSelectedIndex(0, true);
        }
        else {
            genderChoice.setSelectedIndex(1, true);
        }
        this.rebuildForm();
    }

    public final void commandAction(MenuCommand c, Displayable2 d) {
        // The base class handles the exit command first; back and count are then checked here.
        super.commandAction(c, d);

        if (c == backCommand) {
            navigator.requestReturn(this);
            return;
        }
        if (c == countCommand) {
            // The result screen gets this screen, which keeps the entered values; the navigator
            // then moves from here to it.
            final ResultScreen resultScreen = new ResultScreen(this);
            navigator.requestTransition(this, resultScreen);
            return;
        }
    }

    final String calculate() {
        try {
            // An empty or malformed entry makes parseFloat throw, and the catch below turns that
            // into the error text. For example, "72,5" becomes "72.5" and parses to 72.5.
            final float weight = Float.parseFloat(this.weightField.getText().replace(',', '.'));
            final float waist = Float.parseFloat(this.waistField.getText().replace(',', '.'));
            // When index 1 is selected these stay 0, and the three hidden fields are neither read
            // nor checked.
            float hips = 0.0f;
            float forearm = 0.0f;
            float wrist = 0.0f;
            if (this.genderChoice.isSelected(0)) {
                hips = Float.parseFloat(this.hipsField.getText().replace(',', '.'));
                forearm = Float.parseFloat(this.forearmField.getText().replace(',', '.'));
                wrist = Float.parseFloat(this.wristField.getText().replace(',', '.'));
            }
            final float bodyFat = AppUtils.calcBodyFat(weight, waist, this.genderChoice.isSelected(0), hips, forearm, wrist);
            return new StringBuffer().append(AppUtils.formatNumber(bodyFat)).append(" %").toString();
        }
        catch (Exception ex) {
            return "Ошибка в данных";
        }
    }

    private void rebuildForm() {
        // clearItems keeps the header row, so only the measurement group is rebuilt.
        this.clearItems();
        final ItemGroup itemGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        itemGroup.add(new TextLabel("", "Вес, кг: ", ThemeRegistry.labelRightStyle));
        itemGroup.add(this.weightField);
        itemGroup.add(new TextLabel("", "Талия, см: ", ThemeRegistry.labelRightStyle));
        itemGroup.add(this.waistField);
        // An empty label keeps the label/field pairing, so the gender choice lines up with the
        // input fields above it.
        itemGroup.add(new TextLabel("", "", ThemeRegistry.labelRightStyle));
        itemGroup.add(this.genderChoice, ThemeRegistry.labelStyle);
        if (this.genderChoice.isSelected(0)) {
            itemGroup.add(new TextLabel("", "Бедра, см: ", ThemeRegistry.labelRightStyle));
            itemGroup.add(this.hipsField);
            itemGroup.add(new TextLabel("", "Предплечье, см: ", ThemeRegistry.labelRightStyle));
            itemGroup.add(this.forearmField);
            itemGroup.add(new TextLabel("", "Запястье, см: ", ThemeRegistry.labelRightStyle));
            itemGroup.add(this.wristField);
        }
        this.append2(itemGroup);
    }

    /**
     * Every change of the gender choice rebuilds the form.
     */
    public final void onChoice(final Item item) {
        if (item == this.genderChoice) {
            this.rebuildForm();
        }
    }
}
