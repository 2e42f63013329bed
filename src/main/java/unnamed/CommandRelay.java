/*
 * Forwards each command to the target ListView's onCommand, ignoring the sending displayable.
 */
package unnamed;

final class CommandRelay implements CommandHandler {
   private final ListView target;

   CommandRelay(ListView target) {
      this.target = target;
   }

   public final void commandAction(MenuCommand command, Displayable2 displayable) {
      this.target.onCommand(command);
   }
}
