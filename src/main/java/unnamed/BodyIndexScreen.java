package unnamed;

public final class BodyIndexScreen extends BaseScreen {
    final Command2 backCommand = new Command2("Назад", 3, 0);
    private final Command2 calcCommand = new Command2("Подсчитать", 4, 0);
    private TextField weightField;
    private TextField heightField;

    public BodyIndexScreen() {
        super("Индекс массы тела", Layout.formStyle);
        tag = 3;
        ItemGroup rowGroup = new ItemGroup(false, Layout.twoColumnsRowStyle);
        StringItem weightLabel = new StringItem("", "Вес, кг: ", Layout.labelRightStyle);
        weightField = ItemFactory.createTextField(null, null, 6, 5);
        rowGroup.add(weightLabel);
        rowGroup.add((Item) weightField);
        StringItem heightLabel = new StringItem("", "Рост, см: ", Layout.labelRightStyle);
        heightField = ItemFactory.createTextField(null, null, 6, 5);
        rowGroup.add(heightLabel);
        rowGroup.add((Item) heightField);
        append(rowGroup);
        addCommand(this.calcCommand);
        addCommand(this.backCommand);
        setListener(this);
    }

    /**
     * Prefills weight and height from the profile only when they are positive. Otherwise the
     * fields keep their current text.
     */
    public final void refresh() {
        BodyProfile profileRecord = AppContext.getInstance().getProfile();
        if (profileRecord.getMinimum() > 0.0F)
            weightField.setText(Float.toString(profileRecord.getMinimum()));
        if (profileRecord.getMaximum() > 0.0F)
            heightField.setText(Float.toString(profileRecord.getMaximum()));
    }

    public final void commandAction(Command2 command, CommandEvent screen) {
        super.commandAction(command, screen);
        if (command == this.backCommand) {
            this.navigator.requestReturn(this);
            return;
        }
        if (command == this.calcCommand) {
            // The result form computes its value from this screen's fields.
            BmiResultForm resultForm = new BmiResultForm(this);
            this.navigator.requestTransition(this, resultForm);
            return;
        }
    }

    /**
     * A comma is accepted as the decimal point. An empty or non-numeric field, or any failure in
     * calcBmi, returns the error text.
     */
    final String computeBodyMassIndex() {
        try {
            float weight = Float.parseFloat(this.weightField.getText().replace(',', '.'));
            float height = Float.parseFloat(this.heightField.getText().replace(',', '.'));
            return NumberFormatter.formatNumber(NumberFormatter.calcBmi(weight, height));
        } catch (Exception e) {
            return "Ошибка в данных";
        }
    }
}
