/*
 * Builds a fixed, in-memory table of physical activities, each with a negative value, sorted into
 * six groups, and answers lookups by id and by group name. The constructor fills both the
 * inherited categories list and the private activities list once, and nothing in the class changes
 * them afterwards. getDetail scans activities for a matching id. searchAll first finds the group
 * object by name in categories and then collects the rows that hold that same object. Ids come
 * from a counter that runs only during populate, so they follow insertion order from 200000 up to
 * 200116 across 117 rows.
 */
package unnamed;

import java.util.Vector;

/**
 * Activity catalog that fills the inherited categories and title fields. It keeps the activity rows
 * in its own list, grouped by Dictionary objects.
 */
public final class ActivityCalorieTable extends ProductCatalog {

    /**
     * Holds every TextWrapper row in the order populate adds them, and getDetail and searchAll
     * return rows from here in that order. It is assigned only inside populate, so it stays fixed
     * after construction.
     */
    private Vector activities;
    /**
     * Starts at -1 so that the first pre-increment in nextId yields 0 and the first id is exactly
     * 200000; after construction it stays at 116.
     */
    private int idCounter = -1;

    public ActivityCalorieTable() {
        // Set before populate runs. populate touches only categories and activities, so this title
        // is kept.
        super.title = "Стандартные затраты";
        // Must run in the constructor: getDetail and searchAll read activities and categories
        // without null checks.
        populate();
    }

    // activity ids start at 200000
    private int nextId() { return 2 * 100000 + (++idCounter); }

    /**
     * A constant that does not depend on the rows or groups loaded into this instance.
     */
    public final int getCatalogId() { return 2; }

    /**
     * Returns null for any index, so no row of this catalog is reachable through this method; rows
     * come out through getDetail and searchAll.
     */
    public final FoodEntry getEntry(int i) { return null; }

    /**
     * Returns null for any search string, including an empty one, so no text filtering happens
     * here.
     */
    public final Vector filter(String s) { return null; }

    /**
     * Linear scan comparing id against each row's id field. Returns the first match, or null
     * when no row matches.
     */
    public final TextWrapper getDetail(int id) {
        // Ids run from 200000 to 200116 in list order. Id 200000 matches on the first pass, while
        // an id outside that range walks all 117 rows before returning null.
        for (int i = 0; i < activities.size(); i++) {
            TextWrapper r = (TextWrapper) activities.elementAt(i);
            if (r.id == id) return r;
        }
        return null;
    }

    /**
     * Returns a new Vector of the rows whose group name equals groupName exactly (case-sensitive
     * String.equals), or null when no group has that name. A null groupName matches nothing and
     * also yields null. Each of the six groups gets at least one row, so a matching name never
     * gives an empty Vector.
     */
    public final Vector searchAll(String groupName) {
        Dictionary g = null;
        // If no name matches, the loop ends with g on the last group added (repair). That is why
        // the name is compared once more after the loop, so repair rows are not returned for an
        // unknown name.
        for (int i = 0; i < categories.size(); i++) {
            Dictionary d = (Dictionary) categories.elementAt(i);
            g = d;
            if (d.name.equals(groupName)) break;
        }
        // If categories were empty, g would still be null here and this would throw. populate()
        // always adds six groups, so it is not empty after construction.
        if (!g.name.equals(groupName)) return null;

        // Example: "Ремонтные работы" stops the first loop at index 5, and this pass then adds the
        // five rows with ids 200094 to 200098.
        Vector result = new Vector();
        for (int i = 0; i < activities.size(); i++) {
            TextWrapper r = (TextWrapper) activities.elementAt(i);
            Dictionary rg = r.category;
            // Groups are compared by reference, not by name. Rows therefore must be built with the
            // same Dictionary instances that were added to categories.
            if (rg == g) result.addElement(r);
        }
        return result;
    }

    private void populate() {
        // Replaces the inherited categories list, so anything already in it is discarded.
        categories = new Vector();
        activities = new Vector();

        Dictionary indoor = new Dictionary(
            "Спорт в закрытых помещениях", 0, 0);
        Dictionary outdoor = new Dictionary(
            "Спорт на открытом воздухе", 0, 0);
        Dictionary street = new Dictionary(
            "Работы на улице", 0, 0);
        Dictionary home = new Dictionary(
            "Работа по дому, отдых и сон", 0, 0);
        Dictionary prof = new Dictionary(
            "Профессиональные занятия", 0, 0);
        Dictionary repair = new Dictionary(
            "Ремонтные работы", 0, 0);

        // The order of these adds sets the order in which searchAll tries names, and it makes
        // repair the group that g ends on when no name matches.
        categories.addElement(indoor);
        categories.addElement(outdoor);
        categories.addElement(street);
        categories.addElement(home);
        categories.addElement(prof);
        categories.addElement(repair);

        // First row, id 200000; the indoor rows take ids 200000 to 200016. Every row in populate
        // gets a negative value and an empty string as its last argument.
        activities.addElement(new TextWrapper(nextId(), "Аэробика", indoor, -1000F, ""));
        activities.addElement(new TextWrapper(nextId(), "Степ-аэробика", indoor, -1500F, ""));
        activities.addElement(new TextWrapper(nextId(), "Водная аэробика", indoor, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Велосипедный тренажер (средняя активность)", indoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Велосипедный тренажер (высокая активность)", indoor, -1850F, ""));
        activities.addElement(new TextWrapper(nextId(), "Ритмическая гимнастика (тяжелая)", indoor, -1500F, ""));
        activities.addElement(new TextWrapper(nextId(), "Тренажеры типа 'наездник'", indoor, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Гимнастика", indoor, -584F, ""));
        activities.addElement(new TextWrapper(nextId(), "Гребной тренажер (средняя активность)", indoor, -1300F, ""));
        activities.addElement(new TextWrapper(nextId(), "Лыжный тренажер", indoor, -1169F, ""));
        activities.addElement(new TextWrapper(nextId(), "Тренажер, имитирующий подъем по лестнице", indoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Теннис настольный", indoor, -668F, ""));
        activities.addElement(new TextWrapper(nextId(), "Растягивания (хатха-йога)", indoor, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Преподавание аэробики", indoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Подъем тяжестей", indoor, -530F, ""));
        activities.addElement(new TextWrapper(nextId(), "Интенсивный подъем тяжестей", indoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Йога", indoor, -880F, ""));

        // The outdoor rows take ids 200017 to 200067, the largest group with 51 rows.
        activities.addElement(new TextWrapper(nextId(), "Альпинизм (восхождение)", outdoor, -1940F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бадминтон", outdoor, -751F, ""));
        activities.addElement(new TextWrapper(nextId(), "Баскетбол", outdoor, -1336F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бег на лыжах", outdoor, -1409F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бег трусцой", outdoor, -1210F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бег 9 км/ч", outdoor, -1449F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бег 15 км/ч", outdoor, -2550F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бильярд", outdoor, -417F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бокс (удары по груше)", outdoor, -1002F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бокс (спарринг)", outdoor, -1503F, ""));
        activities.addElement(new TextWrapper(nextId(), "Бокс (на ринге)", outdoor, -2004F, ""));
        activities.addElement(new TextWrapper(nextId(), "Борьба", outdoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Велосипед 20 км/ч", outdoor, -1409F, ""));
        activities.addElement(new TextWrapper(nextId(), "Велосипед 30 км/ч", outdoor, -2110F, ""));
        activities.addElement(new TextWrapper(nextId(), "Велосипед BMX или горный", outdoor, -1419F, ""));
        activities.addElement(new TextWrapper(nextId(), "Водные лыжи", outdoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Водное поло", outdoor, -1759F, ""));
        activities.addElement(new TextWrapper(nextId(), "Волейбол водный", outdoor, -530F, ""));
        activities.addElement(new TextWrapper(nextId(), "Волейбол", outdoor, -600F, ""));
        activities.addElement(new TextWrapper(nextId(), "Восточные единоборства", outdoor, -1759F, ""));
        activities.addElement(new TextWrapper(nextId(), "Гандбол", outdoor, -2004F, ""));
        activities.addElement(new TextWrapper(nextId(), "Гребля на байдарке", outdoor, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Гольф", outdoor, -970F, ""));
        activities.addElement(new TextWrapper(nextId(), "Кегли", outdoor, -530F, ""));
        activities.addElement(new TextWrapper(nextId(), "Танцы быстрые", outdoor, -801F, ""));
        activities.addElement(new TextWrapper(nextId(), "Танцы медленные", outdoor, -501F, ""));
        activities.addElement(new TextWrapper(nextId(), "Ходьба на природе", outdoor, -1060F, ""));
        // First of two rows with this name; this one gets id 200044.
        activities.addElement(new TextWrapper(nextId(), "Хоккей", outdoor, -1409F, ""));
        activities.addElement(new TextWrapper(nextId(), "Верховая езда", outdoor, -668F, ""));
        activities.addElement(new TextWrapper(nextId(), "Катание на коньках", outdoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Катание с гор на лыжах", outdoor, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Катание на скейтборде", outdoor, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Катание на роликах", outdoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Катание верхом", outdoor, -1456F, ""));
        activities.addElement(new TextWrapper(nextId(), "Прыжки с веревкой", outdoor, -1759F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание синхронное", outdoor, -1336F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание с аквалангом", outdoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание с маской и трубкой", outdoor, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание (на спине)", outdoor, -1409F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание (брасс)", outdoor, -1759F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание (баттерфляй)", outdoor, -1940F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плавание (кроль)", outdoor, -1940F, ""));
        activities.addElement(new TextWrapper(nextId(), "Спортивная ходьба", outdoor, -1140F, ""));
        activities.addElement(new TextWrapper(nextId(), "Стрельба из лука", outdoor, -584F, ""));
        activities.addElement(new TextWrapper(nextId(), "Теннис", outdoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Футбол", outdoor, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Футбол американский ", outdoor, -1580F, ""));
        activities.addElement(new TextWrapper(nextId(), "Фехтование", outdoor, -1002F, ""));
        activities.addElement(new TextWrapper(nextId(), "Ходьба 6 км/ч", outdoor, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Ходьба 8 км/ч", outdoor, -879F, ""));
        // Same name as the row with id 200044 but a different value. It gets id 200067, so the two
        // can be told apart only by id, and searchAll for outdoor returns both.
        activities.addElement(new TextWrapper(nextId(), "Хоккей", outdoor, -1336F, ""));

        // The street rows take ids 200068 to 200078.
        activities.addElement(new TextWrapper(nextId(), "Складывание, переноска дров", street, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Рубка дров", street, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Выкапывание ям", street, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа в огороде (общая)", street, -790F, ""));
        activities.addElement(new TextWrapper(nextId(), "Укладывание дерна", street, -879F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа с газонокосилкой", street, -790F, ""));
        activities.addElement(new TextWrapper(nextId(), "Посадка в огороде", street, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Посадка деревьев", street, -790F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа граблями", street, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Уборка листьев", street, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Ручная уборка снега", street, -1060F, ""));

        // The home rows take ids 200079 to 200092.
        activities.addElement(new TextWrapper(nextId(), "Уход за ребенком (купание, кормление)", home, -620F, ""));
        activities.addElement(new TextWrapper(nextId(), "Уборка, вынос мусора", home, -501F, ""));
        activities.addElement(new TextWrapper(nextId(), "Пылесос", home, -584F, ""));
        activities.addElement(new TextWrapper(nextId(), "Приготовление еды", home, -334F, ""));
        activities.addElement(new TextWrapper(nextId(), "Покупка продуктов", home, -384F, ""));
        activities.addElement(new TextWrapper(nextId(), "Перемещение мебели", home, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Перенос коробок", home, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Распаковка коробок", home, -620F, ""));
        activities.addElement(new TextWrapper(nextId(), "Игры с ребенком (высокая активность)", home, -800F, ""));
        activities.addElement(new TextWrapper(nextId(), "Чтение сидя", home, -167F, ""));
        activities.addElement(new TextWrapper(nextId(), "Стояние в очереди", home, -219F, ""));
        activities.addElement(new TextWrapper(nextId(), "Сон", home, -109F, ""));
        activities.addElement(new TextWrapper(nextId(), "Секс", home, -132F, ""));
        activities.addElement(new TextWrapper(nextId(), "Просмотр телепередач", home, -130F, ""));

        // This single prof row gets id 200093. The other prof rows come after the repair group, so
        // prof ids are not one continuous range.
        activities.addElement(new TextWrapper(nextId(), "Поездка в общественном транспорте", prof, -167F, ""));

        // The repair rows take ids 200094 to 200098, which sit between the two runs of prof ids.
        activities.addElement(new TextWrapper(nextId(), "Починка машины", repair, -530F, ""));
        activities.addElement(new TextWrapper(nextId(), "Плотницкие работы", repair, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Починка мебели", repair, -790F, ""));
        activities.addElement(new TextWrapper(nextId(), "Укладка ковра или кафеля", repair, -790F, ""));
        activities.addElement(new TextWrapper(nextId(), "Кровельные работы", repair, -1060F, ""));

        // The prof group resumes at id 200099 and runs to 200116. searchAll for this group returns
        // 19 rows in list order, starting with 200093 and then 200099 onward, because it filters
        // by group reference and does not care where in the list a row sits.
        activities.addElement(new TextWrapper(nextId(), "Работа барменом", prof, -439F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа грузчиком", prof, -1085F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа плотником", prof, -620F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа спортивным тренером", prof, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа шахтером", prof, -1060F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа сварщиком", prof, -501F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа сантехником", prof, -584F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа слесарем", prof, -584F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа за компьютером", prof, -250F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа на стройке", prof, -918F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа пожарником", prof, -2110F, ""));
        activities.addElement(new TextWrapper(nextId(), "Тяжелые ручные инструменты", prof, -1409F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа в офисе", prof, -260F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа каменщиком", prof, -1230F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа массажистом", prof, -700F, ""));
        activities.addElement(new TextWrapper(nextId(), "Учеба в классе", prof, -310F, ""));
        activities.addElement(new TextWrapper(nextId(), "Работа актером в театре", prof, -530F, ""));
        // Last row, id 200116. nextId is called only from populate, and populate only from the
        // constructor, so no later id is ever issued by this instance.
        activities.addElement(new TextWrapper(nextId(), "Вождение автомобиля", prof, -334F, ""));
    }
}
