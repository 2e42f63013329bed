package unnamed;

/**
 * Shows a body-fat percentage or a basal metabolic rate computed once, when the screen is
 * created.
 */
public final class ResultScreen extends BaseScreen {
    private final MenuCommand backCommand;

    public ResultScreen(final FatPercentScreen fatPercentScreen) {
        super("Результат", ThemeRegistry.fullScreenFormStyle);
        this.backCommand = fatPercentScreen.backCommand;
        // Tab index -1 makes the navigator show this as a standalone screen instead of replacing a tab.
        tabIndex = -1;
        append2(new TextLabel("", "Процентное содержание жировой ткани в организме:",
                ThemeRegistry.counterHeaderStyle));
        // Computed only here, so new inputs need a new ResultScreen.
        append2(new TextLabel("", fatPercentScreen.calculate(),
                ThemeRegistry.counterResultStyle));
        append2(new TextLabel("", ""));
        append2(new TextLabel("", "Вы расходуете энергию постоянно, вне зависимости от степени вашей активности, даже когда вы спите. Данный калькулятор поможет вам рассчитать ваш индекс БСМ (Базовая скорость метаболизма); количество калорий, которое вы бы потратили, находясь в постели целый день. Если вы замечаете, что чем старше вы становитесь, тем сложнее есть все, что хочется и оставаться в форме, необходимо знать, что с возрастом БСМ сокращается. Также БСМ сокращается, когда вы ограничиваете себя в еде, надеясь на потерю веса, тем самым организм подстраивается под новые условия. В то время как с годами способность вашего организма сжигать калории снижается, регулярные занятия спортом могут повысить ваш БСМ, оказав положительное воздействие на ваше физическое состояние.", ThemeRegistry.textStyle));

        addButton(fatPercentScreen.backCommand);
        // Routes this screen's buttons to commandAction below.
        setListener(this);
    }

    //Инициализирует интерфейс экрана. metabolismForm - форма расчета метаболизма с введенными данными
    public ResultScreen(MetabolismForm metabolismForm)
    {
        // The result is computed once here, so the label keeps the value from construction even if
        // the metabolism form changes later.
        super("Результат", ThemeRegistry.fullScreenFormStyle);
        this.tabIndex = -1;
        this.backCommand = metabolismForm.backCommand;

        TextLabel summaryHeader = new TextLabel(
            "",
            "Базовая скорость метаболизма равна:",
            ThemeRegistry.counterHeaderStyle
        );
        this.append(summaryHeader);

        String bmrResult = metabolismForm.computeResult();
        TextLabel resultLabel = new TextLabel(
            "",
            bmrResult,
            ThemeRegistry.counterResultStyle
        );
        this.append(resultLabel);

        // An empty label separates the numeric result from the description text.
        TextLabel emptyLabel = new TextLabel("", "");
        this.append(emptyLabel);

        TextLabel descriptionLabel = new TextLabel(
            "",
        "Вы расходуете энергию постоянно, вне зависимости от степени вашей активности, даже когда вы спите. "+
        "Данный калькулятор поможет вам рассчитать ваш индекс БСМ (Базовая скорость метаболизма); количество калорий, "+
        "которое вы бы потратили, находясь в постели целый день. Если вы замечаете, что чем старше вы становитесь, тем "+
        "сложнее есть все, что хочется и оставаться в форме, необходимо знать, что с возрастом БСМ сокращается. "+
        "Также БСМ сокращается, когда вы ограничиваете себя в еде, надеясь на потрею веса, тем самым организм подстраивается под новые условия. "+
        "В то время как с годами способность вашего организма сжигать калории снижается, регулярные занятия спортом могут повысить ваш БСМ, оказав положительное воздействие на ваше физическое состояние.",
            ThemeRegistry.textStyle
        );
        this.append(descriptionLabel);

        // The back command instance belongs to the metabolism form, so the identity check in
        // commandAction matches only that same instance.
        this.addCommand(metabolismForm.backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(MenuCommand command, Displayable2 sourceScreen) {
        super.commandAction(command, sourceScreen);
        if (command == backCommand) {
            // Goes back through the flow stack. If no pair matches this screen, the navigator
            // falls back to the Other tab screen.
            navigator.requestReturn(this);
            return;
        }
    }
}
