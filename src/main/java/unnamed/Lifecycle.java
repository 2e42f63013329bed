package unnamed;

/**
 * Paired notifications that the implementer is being shown and being hidden.
 */
public interface Lifecycle {
   void onShow();

   void onHide();
}
