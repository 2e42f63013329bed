/*
 * Shows one day's food and activity log. Commands or a picked date change selectedDate, and
 * loadInBackground then starts a ReloadTask thread. refreshView sets the title, sums calories and
 * nutrients, and either keeps the current items or rebuilds them, grouped by record kind or as a
 * flat list. Edit screens report back through onResult, which invalidates the cached total and
 * refreshes. The last* fields cache the state of the last build.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class JournalScreen 
extends BaseScreen 
implements ActionListener, ResultListener {

	private Date selectedDate;

private final MenuCommand todayCommand = new MenuCommand("Сегодня", Command.HELP, 0);
private final MenuCommand yesterdayCommand = new MenuCommand("Вчера", Command.HELP, 1);
private final MenuCommand pickDateCommand = new MenuCommand("Выбрать день", Command.HELP, 2);
private final MenuCommand editCommand = new MenuCommand("Изменить", Command.OK, 0);

	private float lastTotalKcal = 0;
	private int lastEntryCount = 0;
	/**
	 * Taken at construction, so a later change of journal mode in the profile forces a rebuild.
	 */
	private int lastProfileValue = LogStore.getInstance().getProfile().getJournalMode();
	private Date lastLoadedDate = null;
	
	/** Rebuilds the day's list. It runs on ReloadTask's thread too, so a layout waits for it to finish. */
	synchronized void refreshView() {
    	String currentDateStr = AppUtils.formatDate(selectedDate);
    	// Counts whole UTC days since the epoch. For example, 172800000 ms gives day 2, and
    	// comparing it with today's number chooses the Today, Yesterday or Tomorrow hint.
    	int selectedDay = (int) (selectedDate.getTime() / 1000 / 60 / 60/24);
    	int today=(int) (new Date().getTime() / 1000 / 60 / 60/24);
    	String dateHint = null;
    	if (today == selectedDay) {
			dateHint = "Сегодня";	
    	} else if (today - 1 == selectedDay) {
			dateHint = "Вчера";	
    	} else if (today + 1 == selectedDay) {
    		dateHint = "Завтра";
    	}
		setTitle(dateHint==null?currentDateStr:dateHint);
		
		Vector log = LogStore.getInstance().entriesForDay(selectedDate);
		EntryList groupNames = new EntryList();
		float totalProtein = 0;
		float totalFat = 0;
		float totalCarbs = 0;
		float cumulativeKcal = 0;
		// allCarbsKnown stays true only if no record has carbs == -1. Otherwise the carbs figure
		// is shown with a trailing "?".
		boolean allCarbsKnown = true;

		for (int ii = 0; ii < log.size(); ii++) {
			BudgetRecord rec = (BudgetRecord) log.elementAt(ii);
			// groupNames works as a set of the non-empty kind names for the day.
			if (rec.describeKind() != null && rec.describeKind().length() > 0) {
				String gr = rec.describeKind();
				groupNames.put(gr, gr);
			}
			// The -1 value marks a missing field and is skipped for the three partial sums, but
			// calories are always added.
			cumulativeKcal += rec.calories;

			if (rec.protein != -1) {
				totalProtein += rec.protein;
			}

			if (rec.fat != -1) {
				totalFat += rec.fat;
			}

			if (rec.carbs != -1) {
				totalCarbs += rec.carbs;
			} else {
				allCarbsKnown = false;
			}
		}
		
		// The view is kept only when the day has no records and the cached total, profile journal mode
		// and Date reference all match. lastLoadedDate is compared by reference, so a new Date for
		// the same day forces a rebuild.
		boolean freshData = log.size() == 0 && lastTotalKcal == cumulativeKcal&&lastLoadedDate==selectedDate&&lastProfileValue==LogStore.getInstance().getProfile().getJournalMode();
		boolean remeasureNeeded = !freshData;
		// Items are cleared only on a rebuild, and the subtitle and list below are added only on a
		// rebuild, so a kept view is not duplicated.
		if (remeasureNeeded) {
			this.clearItems();
			refreshLayout();
		}
		setHint(AppUtils.formatNumber(cumulativeKcal) + " Kcal");

		// The nutrient subtitle appears only in full journal mode. For example, protein 10, fat 0
		// and known carbs 20 give "Б: 10, У: 20", and an unknown carbs value adds a trailing "?".
		if (LogStore.getInstance().getProfile().getJournalMode() == Record.JOURNAL_FULL && remeasureNeeded && (totalCarbs > 0 || totalFat > 0 || totalProtein > 0 || !allCarbsKnown)) {
			String text = "";
			if (totalProtein > 0) {
				text += "Б" + ": " + AppUtils.formatNumber(totalProtein) + "";
			}
			if (totalFat > 0) {
				text += (text.length() > 0 ? ", " : "") + "Ж" + ": " + AppUtils.formatNumber(totalFat) + "";
			}
			if (totalCarbs > 0 || !allCarbsKnown) {
				text += (text.length() > 0 ? ", " : "") + "У" + ": " + AppUtils.formatNumber(totalCarbs) + (allCarbsKnown ? "" : "?");
			}

			TextLabel item = new TextLabel("", text, ThemeRegistry.journalSubtitleStyle);
			addItem(item);
		}

		if (remeasureNeeded) {

			if (log.size() == 0) {
				TextLabel item = new TextLabel("", "За этот день записей не обнаружено ", ThemeRegistry.labelStyle);
				addItem(item);
			} else {
				
				// Grouping is used unless there are no kind names or the only one is "Расход". In
				// those cases the records are listed flat.
				if (groupNames.size>0&&(groupNames.size>1||groupNames.get("Расход")==null)) {
					EntryList groupNodes = new EntryList();

					// Nodes for named kinds are added first in key order, and the records are
					// attached to them in the next loop.
					Object[] keys = groupNames.keys();
					for (int ii = 0; ii < keys.length; ii++) {
						ExpandableGroup node = new ExpandableGroup((String) keys[ii]);
						groupNodes.put(keys[ii], node);
						addItem(node);
					}

					for (int counter = 0; counter < log.size(); counter++) {
						BudgetRecord record = (BudgetRecord) log.elementAt(counter);
						ExpandableGroup node = (ExpandableGroup) groupNodes.get(record.describeKind());
						// Records with no matching node go to a "Расход" node for kinds 1 and 2,
						// or otherwise to a "<не задано>" node filed under the empty key. Either
						// node is created on first need and added after the named nodes.
						if (node == null) {
							if (record.kind == 1 || record.kind == 2) {
								node = new ExpandableGroup("Расход");
								groupNodes.put("Расход", node);
							} else {
								node = new ExpandableGroup("<не задано>");
								groupNodes.put("", node);
							}
							addItem(node);
						}

						EntryItem entryItem = new EntryItem(record);
						entryItem.addCommand(editCommand);
						entryItem.setDefaultCommand(editCommand);
						entryItem.setItemCommandListener(this);
						
						// Every entry is kept in children, but only an expanded node shows it at
						// once, so a collapsed node holds entries without displaying them.
						node.children.addElement(entryItem);
						if (node.expanded) {//якщо попередньо було розгорнуто
							node.addChild(entryItem);
						}
					}
				} else {
					for (int counter = 0; counter < log.size(); counter++) {
						BudgetRecord record = (BudgetRecord) log.elementAt(counter);

						EntryItem entryItem = new EntryItem(record);
						this.addItem(entryItem);
						entryItem.addCommand(editCommand);
						entryItem.setDefaultCommand(editCommand);
						entryItem.setItemCommandListener(this);
					}
				}
				// The cache is written only after a non-empty day is built.
				lastTotalKcal = cumulativeKcal;
				lastProfileValue = LogStore.getInstance().getProfile().getJournalMode();
				lastLoadedDate = selectedDate;
			}

		}
		// Runs on every call, because the hint text changes even when the items are kept.
		refreshLayout();

    }

	public final void onActivate() {
		loadInBackground();
	}

	/**
	 * Each call starts a new thread. refreshView is synchronized, so overlapping loads run one
	 * after another.
	 */
	public final void loadInBackground() {
		ReloadTask task = new ReloadTask(this);
		Thread thread = new Thread(task);
		thread.start();
	}

	public JournalScreen(Date selectedDate, Attributes themes) {
		super("Журнал", themes);
		tabIndex=Kaloriyka.JOURNAL_TAB_INDEX;

		if (selectedDate != null) {
			this.selectedDate = selectedDate;
		} else {
			this.selectedDate = new Date();
		}
		
		addCommand(pickDateCommand);
		addCommand(todayCommand);
		addCommand(yesterdayCommand);
		
		setCommandListener(this);
	}

	public final void commandAction(MenuCommand c, Displayable2 d) {
		super.commandAction(c, d);
		if (c == pickDateCommand) {
			LogScreen ls =new LogScreen();
			ls.selector = this;
			navigator.requestTransition(this, ls);
		}
		if (c==todayCommand) {
			selectedDate=new Date();
			loadInBackground();
		}
		if (c==yesterdayCommand) {
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			// Sets the day of month one lower on the current time to get yesterday.
			cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) -1);
			selectedDate=cal.getTime();
			loadInBackground();
		}
	}

	/**
	 * A Date arrives from the LogScreen picker, which was given this screen as its selector. A
	 * BudgetRecord arrives from an edit screen. The refresh runs on the caller's thread, not in
	 * the background.
	 */
	public final void onResult(Object param) {
		if (param instanceof Date) {
			selectedDate = (Date) param;
		} else if (param instanceof BudgetRecord) {
			lastTotalKcal -= 1; // invalidates the cached total so the list is rebuilt
		}
		refreshView();
	}

	public final void onAction(MenuCommand command, Item i) {
		if (command == editCommand) {
			EntryItem entry;
			// The command may come from a child item, in which case the parent EntryItem is used.
			if(i instanceof EntryItem) {
				entry=(EntryItem) i;
			}
			else {
				entry=(EntryItem) i.getParentItem();
			}
			BaseScreen s = null;
			// Kinds 0, 1 and 2 each open their own editor, and each editor reports back to this
			// screen through onResult.
			switch (entry.record.kind) {
				case 0:
					EditRecordScreen editRecord = new EditRecordScreen(entry.record);
					editRecord.listener = this;
					s = editRecord;
					break;
				case 1:
					EditActivityScreen editActivity = new EditActivityScreen(entry.record);
					editActivity.saveListener = this;
					s = editActivity;
					break;
				case 2:
					DailyNormScreen dailyNorm = new DailyNormScreen(entry.record);
					dailyNorm.saveListener = this;
					s = dailyNorm;
					break;
			}
			navigator.requestTransition(this, s);
		}
	}
}
