/*
 * Callback through which an implementer receives the Item the user chose.
 */
package unnamed;

public interface ChoiceListener {

    void onChoice(Item item);

}
