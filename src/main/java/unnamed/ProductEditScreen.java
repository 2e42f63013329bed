/*
 * Form for creating or editing a food product: its name, calories, measuring unit, and optional
 * protein, fat and carbohydrate amounts. The fields are filled from the FoodEntry given to the
 * constructor, and an entry id of -1 selects the "create" title. On save, the parsed values are
 * written back into that same entry object, which is then handed to saveListener before the form
 * returns to the previous screen. Back returns without touching the entry.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

public final class ProductEditScreen extends BaseScreen implements CommandHandler {
    private FoodEntry product;
    private final MenuCommand saveCommand = new MenuCommand("Сохранить", Command.OK, 0);
    private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 0);
    private InputField nameField;
    private InputField kcalField;
    private InputField proteinField;
    private InputField fatField;
    private InputField carbField;
    private ChoiceGroup unitsChooser;
    /**
     * Receives the edited entry on save. It is called without a null check, so it must be set
     * before save can be chosen.
     */
    public ResultListener saveListener;

    public ProductEditScreen(FoodEntry product) {
        super(product.getEntryId() == -1 ? "Создать продукт" : "Изменить продукт");
        this.product = product;
        tabIndex = -1;
        addCommand(this.saveCommand);
        addCommand(this.backCommand);
        setListener(this);
        // A linked food reference, when present, is shown by name in a small label above the
        // fields.
        if (product.getFoodRef() != null) {
            append(new TextLabel("", product.getFoodRef().name, ThemeRegistry.microLabelStyle));
        }
        append(new TextLabel("", "Название:", ThemeRegistry.labelStyle));
        nameField = UiFactory.createTextField(null, product.getName(), 100, TextField.ANY);
        append(nameField);
        append(new TextLabel("", "Кол-во Kcal:", ThemeRegistry.labelStyle));
        kcalField = UiFactory.createTextField(null, Float.toString(product.getCalories()), 5, TextField.DECIMAL);
        append(kcalField);
        // The choice positions are the unit index stored in the entry: 0 is 100 g, 1 is 100 ml, 2
        // is one piece and 3 is one portion.
        unitsChooser = new ChoiceGroup("Единицы измерения", Choice.EXCLUSIVE);
        unitsChooser.append("100 г", null);
        unitsChooser.append("100 мл", null);
        unitsChooser.append("1 шт.", null);
        unitsChooser.append("1 порция", null);
        unitsChooser.setSelectedIndex(product.getUnitIndex(), true);
        append(unitsChooser);
        append(new TextLabel("", "Кол-во белков, г:", ThemeRegistry.labelStyle));
        // A stored -1 marks an unknown nutrient and is shown as an empty field rather than "-1.0".
        proteinField = UiFactory.createTextField(null, product.getProtein() == -1.0F ? "" : Float.toString(product.getProtein()), 5, TextField.DECIMAL);
        append(proteinField);
        append(new TextLabel("", "Кол-во жиров, г:", ThemeRegistry.labelStyle));
        fatField = UiFactory.createTextField(null, product.getFat() == -1.0F ? "" : Float.toString(product.getFat()), 5, TextField.DECIMAL);
        append(fatField);
        append(new TextLabel("", "Кол-во углеводов, г:", ThemeRegistry.labelStyle));
        carbField = UiFactory.createTextField(null, product.getCarbs() == -1.0F ? "" : Float.toString(product.getCarbs()), 5, TextField.DECIMAL);
        append(carbField);
    }

    public final void commandAction(MenuCommand command, Displayable2 screen) {
        super.commandAction(command, screen);
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (command == this.saveCommand) {
            this.product.setName(this.nameField.getValue());
            // The selected position is stored directly as the unit index, matching the order in
            // which the choices were appended.
            this.product.setUnitIndex(this.unitsChooser.getSelectedIndex());
            // An unparsable kcal value leaves the previous calories unchanged.
            try {
                this.product.setCalories(Float.parseFloat(this.kcalField.getValue().replace(',', '.')));
            } catch (Exception e) {
            }
            // Missing or negative values are stored as -1
            float protein = -1.0F;
            float fat = -1.0F;
            float carbs = -1.0F;
            try {
                // For example, "3,5" becomes 3.5 and is kept, "-2" parses but is discarded, and an
                // empty field throws and is also discarded.
                float value = Float.parseFloat(this.proteinField.getText().replace(',', '.'));
                if (value >= 0.0F)
                    protein = value;
            } catch (Exception e) {
            }
            try {
                float value = Float.parseFloat(this.fatField.getText().replace(',', '.'));
                if (value >= 0.0F)
                    fat = value;
            } catch (Exception e) {
            }
            try {
                float value = Float.parseFloat(this.carbField.getText().replace(',', '.'));
                if (value >= 0.0F)
                    carbs = value;
            } catch (Exception e) {
            }
            // All three nutrients are always overwritten, so clearing a field removes a previously
            // stored value.
            this.product.setProtein(protein);
            this.product.setFat(fat);
            this.product.setCarbs(carbs);
            // The listener gets the constructor's entry object, now modified in place, before the
            // screen returns.
            this.saveListener.onResult(this.product);
            this.navigator.requestReturn(this);
            return;
        }
    }

    public final void refresh() {
    }
}
