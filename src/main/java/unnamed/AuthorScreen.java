/*
 * Adds one small label under the food details built by the parent form. The label shows the
 * entry's author, or a fixed built-in label for one reserved author value, and nothing is added
 * when the author is null or empty.
 */
package unnamed;

public final class AuthorScreen extends FoodDetailForm {
   private String author;

   public AuthorScreen(FoodEntry entry, String author) {
      super(entry);
      this.author = author;
   }

   protected final void buildDetails() {
      super.buildDetails();
      if(this.author != null && this.author.length() > 0) {
         String label = this.author;
         // this author value marks entries of the built-in reference
         label = "SSSSSSS".equals(label) ? "Встроенный справочник"
             : (new StringBuffer()).append("автор: ").append(this.author).toString();
         addDetail(UiFactory.createTextLabel(null, label), ThemeRegistry.microLabelStyle);
      }
   }
}
