/*
 * Keeps the single list of product catalogs. A ProductStore comes first, then one BinaryDictionary
 * for each id and title pair read from the /dbs.dat resource, sorted by title. Record lookups,
 * merged searches and category listings all walk this list in order. getInstance builds it lazily,
 * and resetUserDictionary clears it, so the next getInstance rereads the resource.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class DatabaseRegistry
{
    private static DatabaseRegistry instance;
    private Vector databases;
    /**
     * Only searchWithProgress notifies it; a null value turns progress reporting off.
     */
    private ResultHandler listener;

    private DatabaseRegistry()
    {
        databases = new Vector();
        databases.addElement(new ProductStore());
        InputStream inputstream = getClass().getResourceAsStream("/dbs.dat");
        if(inputstream != null)
        {
            DataInputStream datainputstream = new DataInputStream(inputstream);
            try
            {
                do
                {
                    // Reading stops when the stream reports no bytes left. Each record is an int
                    // id followed by a UTF title.
                    if(datainputstream.available() <= 0)
                        break;
                    int recordId = datainputstream.readInt();
                    String title = datainputstream.readUTF();
                    try
                    {
                        // A catalog that fails to construct is skipped, and reading continues with
                        // the next record.
                        databases.addElement(new BinaryDictionary(recordId, title));
                    }
                    catch(Exception ignored) { }
                } while(true);
                // the user store at index 0 stays first; the rest are sorted by title
                for(int i = 1; i < databases.size(); i++)
                {
                    // Bubble sort starting at j = 2, so index 0 is never swapped. Each outer pass
                    // moves the largest remaining title toward the end, and size minus one passes
                    // are enough.
                    for(int j = 2; j < databases.size(); j++) {
                    	int cmp = ((ProductCatalog)databases.elementAt(j - 1)).getTitle().compareTo(((ProductCatalog)databases.elementAt(j)).getTitle());
                        if(cmp > 0) {
                        	Object obj = databases.elementAt(j - 1);
                            databases.setElementAt(databases.elementAt(j), j - 1);
                            databases.setElementAt(obj, j);
                        }
                    } }

            }
            catch(Exception exception1)
            {
                // A read error leaves the catalogs added so far unsorted. The finally block still
                // closes both streams.
                return;
            }
            finally
            {
                try
                {
                    datainputstream.close();
                    inputstream.close();
                }
                catch(Exception ignored) { }
            }
        }
    }

    public final void setListener(ResultHandler resultHandler)
    {
        listener = resultHandler;
    }

    public final Vector getDatabases()
    {
        return databases;
    }

    /**
     * Created on the first call and kept until resetUserDictionary sets it back to null.
     */
    public static DatabaseRegistry getInstance()
    {
        if(instance == null)
            instance = new DatabaseRegistry();
        return instance;
    }

    public final FoodEntry getRecord(int id)
    {
        // 0x186a0 is 100000. Example: id 250123 gives 2, so the catalog whose getCatalogId() is 2
        // answers. Returns null if no catalog matches.
        int db = id / 0x186a0;
        // The first catalog with a matching id answers.
        for(int i = 0; i < databases.size(); i++)
        {
            ProductCatalog d = (ProductCatalog)databases.elementAt(i);
            if(d.getCatalogId() == db)
            {
                return d.getEntry(id);
            }
        }

        return null;
    }

    public final Vector search(String query)
    {
        Vector vector = new Vector();
        for(int i = 0; i < databases.size(); i++)
        {
            ProductCatalog d = (ProductCatalog)databases.elementAt(i);
            // Catalogs that return null are skipped, and duplicates across catalogs are kept.
            Vector v = d.searchAll(query);
            if(v == null)
                continue;
            for(int j = 0; j < v.size(); j++)
                vector.addElement(v.elementAt(j));

        }

        // Bubble sort by getName using String.compareTo, so order follows character codes:
        // uppercase Latin sorts before lowercase, and Cyrillic after both.
        for(int i = 0; i < vector.size(); i++)
        {
            for(int j = 1; j < vector.size(); j++) {
            	int diff = ((FoodEntry)vector.elementAt(j - 1)).getName().compareTo(((FoodEntry)vector.elementAt(j)).getName());
                if(diff > 0) {
                    Object obj = vector.elementAt(j - 1);
                    vector.setElementAt(vector.elementAt(j), j - 1);
                    vector.setElementAt(obj, j);
                }
            }
        }

        return vector;
    }

    public final Vector searchWithProgress(String query)
    {
        Vector elemens = new Vector();
        for(int i = 0; i < databases.size(); i++)
        {
            ProductCatalog d = (ProductCatalog)databases.elementAt(i);
            if(listener != null)
            {
                // Before each catalog is searched, the listener gets its title and the number of
                // matches collected so far. For example, the third catalog reports the total of
                // the first two.
                NamedCount p = new NamedCount(d.getTitle(), elemens.size());
                listener.handleResult(p);
            }
            // Uses filter rather than searchAll, and the merged result stays in catalog order
            // without sorting.
            Vector v = d.filter(query);
            if(v == null)
                continue;
            for(int j = 0; j < v.size(); j++)
                elemens.addElement(v.elementAt(j));

        }

        return elemens;
    }

    public final Vector getAllCategoryNames()
    {
        Vector vector = new Vector();
        for(int i = 0; i < databases.size(); i++)
        {
            Vector v = ((ProductCatalog)databases.elementAt(i)).getCategories();
            if(v == null)
                continue;
            for(int j = 0; j < v.size(); j++)
            {
            	// Category elements are Dictionary objects, and only their names are collected.
            	// Equal names from different catalogs stay as separate entries.
            	Dictionary d = (Dictionary)v.elementAt(j);
                vector.addElement(d.name);
            }

        }

        // Same bubble sort as in search, ascending by String.compareTo.
        for(int i = 0; i < vector.size(); i++)
        {
            for(int j = 1; j < vector.size(); j++)
                if(((String)vector.elementAt(j - 1)).compareTo((String)vector.elementAt(j)) > 0)
                {
                    Object obj = vector.elementAt(j - 1);
                    vector.setElementAt(vector.elementAt(j), j - 1);
                    vector.setElementAt(obj, j);
                }

        }

        return vector;
    }

    public final ProductStore getUserDictionary()
    {
        // Returns the first ProductStore in the list, or null if there is none.
        ProductStore s = null;
        for(int i = 0; i < databases.size(); i++)
        {
            if(!(databases.elementAt(i) instanceof ProductStore))
                continue;
            s = (ProductStore)databases.elementAt(i);
            break;
        }

        return s;
    }

    public final LongPair[] getDictionaryInfo()
    {
        // The array always has one slot, which stays null when there is no user store, so callers
        // must check it. first holds the free size and second the total size.
        LongPair dbInfo[] = new LongPair[1];
        ProductStore s = getUserDictionary();
        if(s != null)
        {
            dbInfo[0] = new LongPair();
            dbInfo[0].first = s.getFreeSize();
            dbInfo[0].second = s.getTotalSize();
        }
        return dbInfo;
    }

    /**
     * Closes the user store and drops this registry, so the next getInstance builds a new one
     * whose user store is open again (pauseApp calls this, and startApp needs the stores open).
     */
    public final void resetUserDictionary()
    {
        ProductStore s = null;
        for(int i = 0; i < databases.size(); i++)
        {
            if(!(databases.elementAt(i) instanceof ProductStore))
                continue;
            s = (ProductStore)databases.elementAt(i);
            break;
        }

        if(s != null)
            s.close();
        instance = null;
    }
}
