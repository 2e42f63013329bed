/*
 * Form that takes a weight in kilograms and a height in centimetres and asks for a body mass
 * index. The fields are prefilled from the stored profile each time the screen activates. The
 * calculate command opens a BmiResultForm built with this screen, and the back command returns to
 * the previous screen. computeBodyMassIndex turns the two fields into a formatted index, or into
 * an error text when they cannot be used.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import mobi.melvivex.app.Kaloriyka;

public final class BodyIndexScreen extends BaseScreen {
    final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
    private final MenuCommand calcCommand = new MenuCommand("Подсчитать", Command.OK, 0);
    private InputField weightField;
    private InputField heightField;

    public BodyIndexScreen() {
        super("Индекс массы тела", ThemeRegistry.formStyle);
        tabIndex = Kaloriyka.OTHER_TAB_INDEX;
        ItemGroup rowGroup = new ItemGroup(false, ThemeRegistry.twoColumnsRowStyle);
        TextLabel weightLabel = new TextLabel("", "Вес, кг: ", ThemeRegistry.labelRightStyle);
        weightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        rowGroup.add(weightLabel);
        rowGroup.add(weightField);
        TextLabel heightLabel = new TextLabel("", "Рост, см: ", ThemeRegistry.labelRightStyle);
        heightField = UiFactory.createTextField(null, null, 6, TextField.DECIMAL);
        rowGroup.add(heightLabel);
        rowGroup.add(heightField);
        append(rowGroup);
        addCommand(this.calcCommand);
        addCommand(this.backCommand);
        setListener(this);
    }

    /**
     * Only positive stored values are copied in. A profile weight or height of 0 leaves that field
     * holding whatever it already had.
     */
    public final void onActivate() {
        Record profileRecord = LogStore.getInstance().getProfile();
        if (profileRecord.getWeight() > 0.0F)
            weightField.setText(Float.toString(profileRecord.getWeight()));
        if (profileRecord.getHeight() > 0.0F)
            heightField.setText(Float.toString(profileRecord.getHeight()));
    }

    public final void commandAction(MenuCommand command, Displayable2 screen) {
        super.commandAction(command, screen);
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (command == this.calcCommand) {
            BmiResultForm resultForm = new BmiResultForm(this);
            this.navigator.requestTransition(this, resultForm);
            return;
        }
    }

    /**
     * Commas become dots, so "72,5" parses as 72.5. An empty or non-numeric field, or any
     * exception from the calculation or formatting, returns the fixed error text instead of
     * throwing.
     */
    final String computeBodyMassIndex() {
        try {
            float weight = Float.parseFloat(this.weightField.getText().replace(',', '.'));
            float height = Float.parseFloat(this.heightField.getText().replace(',', '.'));
            return AppUtils.formatNumber(AppUtils.calcBmi(weight, height));
        } catch (Exception e) {
            return "Ошибка в данных";
        }
    }
}
