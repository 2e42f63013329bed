/*
 * Lets the user walk a slash-separated category tree gathered from every catalog provider, then
 * pick one activity to open in an expense form. onActivate collects and sorts all category names
 * into paths, and listChildNames derives the children of currentPath from them. showEntries then
 * shows those children as selectable pages. Selecting a page extends currentPath and either
 * descends or, when the new path has no children, lists that category's activities through
 * openCategory. Back trims currentPath one segment at a time and leaves the screen only from the
 * root.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

import mobi.melvivex.app.Kaloriyka;

public final class CategoryScreen extends BaseScreen implements ActionListener {
   private final MenuCommand backCommand = new MenuCommand("Назад", Command.CANCEL, 3);
   private final MenuCommand selectCommand = new MenuCommand("Выбрать", Command.OK, 0);
   /**
    * Activities found by the last openCategory call, merged from all providers.
    */
   private Vector items = null;
   /**
    * Slash-joined segments chosen so far; an empty string means the tree root.
    */
   private String currentPath = "";
   /**
    * All category names from every provider, sorted; null until the first activation fills it.
    */
   private String[] paths = null;

   public CategoryScreen() {
      super("Каталог занятий");
      this.tabIndex = Kaloriyka.EXPENSE_TAB_INDEX;
      this.addCommand(this.backCommand);
      this.setActionListener(this);
      this.intermediate = true;
   }

   // Sorted, distinct names of the path segments directly below the current path.
   private String[] listChildNames() {
      // Example: with paths Home, Sport/Run and Sport/Swim, an empty currentPath gives Home and
      // Sport, and currentPath Sport gives Run and Swim; the contains check keeps Sport once
      // although two paths start with it.
      Vector names = new Vector();

      for(int i = 0; i < this.paths.length; ++i) {
         String rest;
         // rest starts right at the end of currentPath. For currentPath "a" and path "a/b/c" it is
         // "/b/c", and for an empty currentPath it is the whole path. For path "ab" it is "b",
         // which is no child of "a".
         if(this.paths[i].indexOf(this.currentPath) == 0 && (rest = this.paths[i].substring((new String(new StringBuffer()
             .append(this.currentPath).append("/").toString())).length() - 1, this.paths[i].length())) != null
             && rest.length() > 0 && (this.currentPath.length() == 0 || rest.charAt(0) == '/')) {
            String name = (String)(new Tokenizer(rest, "/")).nextElement();
            if(!names.contains(name)) {
               names.addElement(name);
            }
         }
      }

      String[] result = new String[names.size()];

      for(int i = 0; i < names.size(); ++i) {
         result[i] = (String)names.elementAt(i);
      }

      // Bubble sort with one pass per element, each pass swapping neighbours that String.compareTo
      // finds out of order, so names are ordered by UTF-16 code unit, not by locale.
      for(int pass = 0; pass < result.length; ++pass) {
         for(int i = 1; i < result.length; ++i) {
            if(result[i - 1].compareTo(result[i]) > 0) {
               String swap = result[i];
               result[i] = result[i - 1];
               result[i - 1] = swap;
            }
         }
      }

      return result;
   }

   /**
    * Builds paths and shows the root level only on the first activation; later activations keep
    * whatever level was showing.
    */
   public final void onActivate() {
      if(this.paths == null) {
         PageRegistry registry = PageRegistry.getInstance();
         Vector names = new Vector();

         for(int i = 0; i < registry.providers.size(); ++i) {
            Vector entries;
            // Providers that return null are skipped, and each Dictionary's name becomes one path.
            if((entries = ((ProductCatalog)registry.providers.elementAt(i)).getCategories()) != null) {
               for(int j = 0; j < entries.size(); ++j) {
                  Dictionary entry = (Dictionary)entries.elementAt(j);
                  names.addElement(entry.name);
               }
            }
         }

         // Same bubble sort as in listChildNames, done in place on the Vector before it is copied
         // into paths.
         for(int pass = 0; pass < names.size(); ++pass) {
            for(int i = 1; i < names.size(); ++i) {
               if(((String)names.elementAt(i - 1)).compareTo((String)names.elementAt(i)) > 0) {
                  Object swap = names.elementAt(i - 1);
                  names.setElementAt(names.elementAt(i), i - 1);
                  names.setElementAt(swap, i);
               }
            }
         }

         this.paths = new String[names.size()];

         for(int i = 0; i < names.size(); ++i) {
            this.paths[i] = (String)names.elementAt(i);
         }

         this.showEntries(this.listChildNames());
      }
   }

   /**
    * Replaces every item with one TitledPage per name, each wired to selectCommand and to this
    * screen as listener; the title is the current path, or the catalog title at the root.
    */
   private void showEntries(String[] names) {
      if(this.currentPath.length() == 0) {
         this.setTitle("Каталог занятий");
      } else {
         this.setTitle(this.currentPath);
      }

      this.removeAllItems();

      for(int i = 0; i < names.length; ++i) {
         Item item;
         (item = new TitledPage(names[i])).setDefaultCommand(this.selectCommand);
         item.setItemListener(this);
         this.addItem(item);
      }

   }

   public final void commandAction(MenuCommand command, Displayable2 displayable) {
      super.commandAction(command, displayable);
      if(command == this.backCommand) {
         // At the root, back leaves the screen through the navigator instead of moving up a level.
         if(this.currentPath == null || this.currentPath.length() == 0) {
            this.navigator.requestReturn(this);
            return;
         }

         // drop the last segment of the current path
         Tokenizer tokens = new Tokenizer(this.currentPath, "/");
         this.currentPath = "";
         // Rebuilds the path from every token but the last: Sport/Run/Slow becomes Sport/Run, and
         // a single segment Sport breaks out at once, leaving the empty root path.
         if(tokens.hasMoreElements()) {
            String segment;
            do {
               segment = (String)tokens.nextElement();
               if(!tokens.hasMoreElements()) {
                  break;
               }

               if(this.currentPath.length() == 0) {
                  this.currentPath = segment;
               } else {
                  this.currentPath = (new StringBuffer()).append(this.currentPath).append("/").append(segment).toString();
               }
            } while(tokens.hasMoreElements());
         }

         // The children of the shorter path are recomputed from paths rather than kept from an
         // earlier level.
         this.showEntries(this.listChildNames());
      }

   }

   /**
    * Handles selectCommand for both kinds of item: a TitledPage is one category level, a
    * BmrSummaryForm is one activity.
    */
   public final void onAction(MenuCommand command, Item item) {
      if(command == this.selectCommand) {
         if(item instanceof TitledPage) {
            String title = ((TitledPage)item).title;
            if(this.currentPath.length() == 0) {
               this.currentPath = title;
            } else {
               this.currentPath = (new StringBuffer()).append(this.currentPath).append("/").append(title).toString();
            }

            String[] names;
            // A path with no children counts as a leaf, so its activities are listed instead.
            // currentPath stays on the leaf, so back from that list drops the leaf segment and
            // shows its siblings again.
            if((names = this.listChildNames()).length == 0) {
               this.openCategory(this.currentPath);
            } else {
               this.showEntries(names);
            }
         }

         if(item instanceof BmrSummaryForm) {
            TextWrapper entry = ((BmrSummaryForm)item).getActivity();
            // The chosen activity opens in a new ExpenseForm handed to the navigator as the next
            // screen.
            ExpenseForm form = new ExpenseForm(entry);
            this.navigator.requestTransition(this, form);
         }
      }

   }

   /**
    * Asks every provider's searchAll for the path and concatenates the non-null results in
    * provider order. It stores them in items and shows one BmrSummaryForm per activity.
    */
   private void openCategory(String path) {
      PageRegistry registry = PageRegistry.getInstance();
      Vector found = new Vector();

      for(int i = 0; i < registry.providers.size(); ++i) {
         Vector matches;
         if((matches = ((ProductCatalog)registry.providers.elementAt(i)).searchAll(path)) != null) {
            for(int j = 0; j < matches.size(); ++j) {
               found.addElement(matches.elementAt(j));
            }
         }
      }

      this.items = found;
      String[] texts = new String[this.items.size()];

      for(int i = 0; i < this.items.size(); ++i) {
         texts[i] = ((TextWrapper)this.items.elementAt(i)).text;
      }

      this.removeAllItems();

      for(int i = 0; i < this.items.size(); ++i) {
         BmrSummaryForm entryItem = new BmrSummaryForm((TextWrapper)this.items.elementAt(i));
         entryItem.setItemListener(this);
         entryItem.setDefaultCommand(this.selectCommand);
         this.addItem(entryItem);
      }

   }
}
