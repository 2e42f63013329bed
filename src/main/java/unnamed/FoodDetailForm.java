/*
 * Shows a food entry first as a read-only text field holding its name in the compact style;
 * layoutStyle then replaces this with a detailed view. The detailed view has a title with the name
 * and unit, the energy in Kcal, the protein, fat and carbohydrate values that are above zero, and
 * the linked reference name when one exists. addTitle runs from the constructor and from
 * setAttributes, so applying new attributes returns the form to the compact title.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

// Форма отображения детальной информации о приеме пищи
public class FoodDetailForm extends MessageBox
{
    private FoodEntry food;
    private Attributes detailsStyle;
    private Attributes compactStyle;

    //инициализирует интерфейс формы детальной информации о приеме пищи
    public FoodDetailForm(FoodEntry food)
    {
        super(null);
        this.compactStyle = UiFactory.createTextLabel(null, null).build();
        this.detailsStyle = UiFactory.getFocusedStyle();
        this.food = food;
        addTitle();
    }

    //Добавляет заголовок с названием приема пищи
    private void addTitle()
    {
        setStyle(compactStyle);
        clear();
        // UNEDITABLE keeps the name read-only, and 255 caps its length in the field.
        Item headerLabel = UiFactory.createTextField(
            null,
            food.getName(),
            255,
            TextField.UNEDITABLE
        );
        addItem(headerLabel);
    }

    //Строит детальную информацию о приеме пищи
    protected void buildDetails()
    {
        setStyle(detailsStyle);
        clear();
        MessageBox titlePanel = new MessageBox(null);
        String unit = food.getUnitLabel();
        String titleText = (new StringBuffer())
            .append(food.getName())
            .append(" (")
            .append(unit)
            .append(")").toString();
        TextLabel titleLabel = UiFactory.createWarning(null, titleText);
        titlePanel.addItem(titleLabel);
        ItemGroup nutritionPanel = new ItemGroup(
            false,
            ThemeRegistry.productItemDetailsStyle
        );
        String energyText = food.getCaloriesText() + ' ' + "Kcal";
        Item energyLabel = UiFactory.createMessage(null, energyText);
        nutritionPanel.add(energyLabel);
        // Builds the nutrient line step by step, adding ", " only when a part already precedes.
        // With protein at zero and fat and carbohydrates positive, the line starts with the fat
        // part and has no leading comma.
        String nutrients = "";
        // Values of zero or below are left out of the line entirely.
        if(food.getProtein() > 0.0F)
            nutrients = (new StringBuffer())
                .append("Белки: ")
                .append(AppUtils.formatNumber(food.getProtein()))
                .append("г")
                .toString();
        if(food.getFat() > 0.0F)
            nutrients = (new StringBuffer())
                .append(nutrients)
                .append(nutrients.length() <= 0 ? "" : ", ")
                .append("Жиры")
                .append(": ")
                .append(AppUtils.formatNumber(food.getFat()))
                .append("г")
                .toString();
        if(food.getCarbs() > 0.0F)
            nutrients = (new StringBuffer())
                .append(nutrients)
                .append(nutrients.length() <= 0 ? "" : ", ")
                .append("Углеводы")
                .append(": ")
                .append(AppUtils.formatNumber(food.getCarbs()))
                .append("г")
                .toString();
        // If no nutrient is above zero, the line stays empty and no label is added for it.
        if(nutrients.length() > 0)
        {
            Item nutrientsLabel = UiFactory.createTextLabel(null, nutrients);
            nutritionPanel.add(nutrientsLabel, ThemeRegistry.microLabelStyle);
        }
        addItem(titlePanel);
        addItem(nutritionPanel);
        // The reference name is shown only for entries linked to a Dictionary.
        if(food.getFoodRef() != null)
        {
            Dictionary dict = food.getFoodRef();
            Item dictLabel = UiFactory.createTextLabel(null, dict.name);
            addItem(dictLabel, ThemeRegistry.microLabelStyle);
        }
    }

    // Строит макет формы с заголовком и основной информацией
    protected Attributes layoutStyle(Attributes theme, int flags)
    {
        try
        {
            // Any exception from the base layout is swallowed, so buildDetails still runs and the
            // details still appear.
            super.layoutStyle(theme, flags);
        }
        catch(Exception ignored) { }
        buildDetails();
        // As in the activity form, the compact style is returned after the details are built.
        return compactStyle;
    }

    public void setAttributes(Attributes att)
    {
        super.setAttributes(att);
        addTitle();
    }

    public FoodEntry getFood()
    {
        return food;
    }
}
