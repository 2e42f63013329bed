/*
 * Shows an Attributes set, returns the current one, registers a DirtyRect listener.
 */
package unnamed;

public interface Navigator {
   void show(Attributes attributes, boolean refresh);

   void setListener(DirtyRect listener);

   Attributes current();
}
