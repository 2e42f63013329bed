package unnamed;

/**
 * Callbacks of the connection screen: it was closed (cancelled or left), or a retry was asked.
 */
public interface Lifecycle {
   void onClose();

   void onRetry();
}
