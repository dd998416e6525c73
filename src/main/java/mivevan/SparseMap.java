package mivevan;

/**
 * Map from int keys to values kept in parallel arrays. Removed entries are marked DELETED and only
 * dropped later by compact.
 */
public class SparseMap<E>{
	
	/**
	 * Sentinel for a removed slot. It is a private object, so no stored value can be identical to
	 * it.
	 */
	private static final Object DELETED = new Object();
    private boolean garbage = false;
    
    private int[] keys;
    private Object[] values;
    private int size;

    /**
     * Creates a new SparseMap containing no mappings.
     */
    public SparseMap() {
        this(10);
    }

    /**
     * Creates a new SparseMap containing no mappings that will not
     * require any additional memory allocation to store the
     * specified number of mappings.
     *
     * @param initialCapacity The number of mappings to store.
     */
    public SparseMap(int initialCapacity) {
        // The capacity is rounded up to a step. For example, the default 10 gives 10*4 = 40, the
        // next step is 64-12 = 52, and 52/4 = 13 slots.
        initialCapacity = idealCapacity(initialCapacity);
        
        this.keys = new int[initialCapacity];
        this.values = new Object[initialCapacity];
        size = 0;
    }
    
    /**
     * Rounds the requested capacity up to the next step; values too large
     * for any step are returned unchanged.
     */
    static int computeCapacity(int reqCapacity) {
        int newCapacity = reqCapacity;
        for (int i=4 ; i<32 ; ++i) {
            // The steps are powers of two minus 12: 4, 20, 52, 116 and so on.
            if (reqCapacity <= (1 << i) - 12) {
                newCapacity = (1 << i) - 12;
                break;
            }
        }

        return newCapacity;
    }
    

    /**
     * Removes "deleted" mappings from the internal arrays, reclaiming
     * space and decreasing the size of the SparseMap.
     */
    private void compact() {
        // Slides live entries left in place, keeping their relative order. size then counts only
        // live entries.
        int count = size;
        int[] keys = this.keys;
        Object[] values = this.values;

        int left = 0;
        for (int i=0 ; i<count ; ++i) {
            Object v = values[i];

            if (v != DELETED) {
                if (i != left) {
                    keys[left] = keys[i];
                    values[left] = v;
                }
                ++left;
            }
        }
        garbage = false;
        size = left;        
    }

    /**
     * Returns the capacity to allocate for the given number of mappings.
     */
    static int idealCapacity(int need) {
        // Works in units of four: need is multiplied by 4, rounded to a step, then divided back,
        // as in the constructor example.
        return computeCapacity(need * 4) / 4;
    }

    /**
     * Gets the number of key-value mappings that this SparseMap
     * currently stores.
     */
    public int size() {
        // Every indexed read compacts first, so indices 0...size()-1 refer only to live entries.
        if (garbage) {
            compact();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * SparseMap stores.
     */
    public int keyAt(int index) {
        if (garbage) {
            compact();
        }

        return keys[index];
    }
    
    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * SparseMap stores.
     */
    public E valueAt(int index) {
        if (garbage) {
            compact();
        }

        return (E) values[index];
    }

    /**
     * Removes all key-value mappings from this SparseMap.
     */
    public void clear() {
        // Nulls the values so they can be collected. Keys are left in place, since a size of 0
        // hides them.
        int size = this.size;
        Object[] values = this.values;

        for (int i=0 ; i<size ; ++i) {
            values[i] = null;
        }

        this.size = 0;
        garbage = false;
    }

}
