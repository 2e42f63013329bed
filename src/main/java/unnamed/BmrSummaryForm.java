/*
 * Shows an activity as a single text label in a compact style; layoutStyle clears that and builds
 * a detailed view instead: a card with the activity name, the calories burned per hour at the
 * profile weight, and the category name when one is set. The constructor and setAttributes both
 * call rebuildItems, which puts the form back into its compact single-label state. The activity
 * passed in is kept unchanged and returned by getActivity.
 */
package unnamed;

//Форма с расходом калорий за час при текущем весе пользователя
public final class BmrSummaryForm extends MessageBox
{

    private TextWrapper activity;
    private Attributes detailsStyle;
    private Attributes compactStyle;
    
    //инициализирует интерфейс формы
    public BmrSummaryForm(TextWrapper activity)
    {
        super(null);
        this.compactStyle = UiFactory.createTextLabel(null, null).build();
        this.detailsStyle = UiFactory.getFocusedStyle();
        this.activity = activity;
        rebuildItems();
    }

    //перестраивает список дочерних элементов интерфейса формы.
    private void rebuildItems()
    {
        // clear removes whatever layoutStyle added, so only the one label remains afterwards.
        setStyle(compactStyle);
        clear();
        TextLabel label = new TextLabel(null, activity.text);
        addItem(label);
    }

    //Строит макет формы с названием и расходом калорий за 1 час
    protected Attributes layoutStyle(Attributes theme, int flags)
    {
        super.layoutStyle(theme, flags);
        setStyle(detailsStyle);
        // The compact label from rebuildItems is removed before the detailed items are added, so
        // the two views never appear together.
        clear();

        MessageBox card = new MessageBox(null);
        TextLabel activityNameLabel = UiFactory.createWarning(null, activity.text);
        card.addItem(activityNameLabel);

        ItemGroup detailsGroup = new ItemGroup(false, ThemeRegistry.exerciseItemDetailsStyle);
        // The weight comes from the profile in LogStore, not from the activity held by this
        // form.
        float usrWeight = LogStore.getInstance().getProfile().getWeight();
        // Per-minute rate times 60 minutes times body weight, scaled down by 10000; for example
        // rate 100 and weight 70 give 60*100*70/10000 = 42 kcal. The 60f literal keeps the whole
        // product in float, so nothing is truncated.
        float sportResult = (60f * activity.calorieRate * usrWeight) / 10000f;
        TextLabel weightLabel = new TextLabel("",
            (new StringBuffer()).append("При  ")
            .append(AppUtils.formatNumber(usrWeight))
            .append(" ")
            .append("кг")
            .append(" ")
            .append("за 1 час")
            .append(": ").toString(),
            ThemeRegistry.journalRecordLogNameStyle
        );
        detailsGroup.add(weightLabel);
        
        String caloriesText = AppUtils.formatNumber(sportResult) + ' ' + "Kcal";
        TextLabel caloriesLabel = new TextLabel(
            "",
            caloriesText,
            ThemeRegistry.journalRecordCaloriesLabelStyle
        );
        detailsGroup.add(caloriesLabel);
        
        String macrosText = "";
        if(macrosText.length() > 0)
        {
            TextLabel macroLabel = UiFactory.createTextLabel(null, macrosText);
            detailsGroup.add(macroLabel, ThemeRegistry.microLabelStyle);
        }
        addItem(card);
        addItem(detailsGroup);

        // The category is optional, and the reference label is added only when it is present.
        if(activity.category != null)
        {
            TextLabel refLabel = UiFactory.createTextLabel(null, activity.category.name);
            addItem(refLabel, ThemeRegistry.microLabelStyle);
        }
        // The returned attributes are the compact ones, even though the form now carries
        // detailsStyle.
        return compactStyle;
    }

    public void setAttributes(Attributes attrs)
    {
        super.setAttributes(attrs);
        rebuildItems();
    }

    public TextWrapper getActivity()
    {
        return activity;
    }
}
