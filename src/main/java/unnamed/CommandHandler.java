/*
 * Callback through which a screen receives a chosen MenuCommand together with its Displayable2.
 */
package unnamed;

public interface CommandHandler {

    void commandAction(MenuCommand c, Displayable2 d);
}
