package mivevan;

/**
 * A collection of utility methods for forming descriptions of objects.
 */
public class ObjectDescriptions {

    /**
     * Append a description of the <code>obj</code> to <code>dest</code>.
     *
     * @param dest StringBuilder to append a description to.
     */
    public static void appendDescription(Object obj, StringBuilder dest) {
        if (obj == null) {
            dest.append("null");
        }
        else {
            // getSimpleName is empty for anonymous classes. In that case, fall back to the full
            // name and drop the package part, e.g. "a.b.Outer$1" becomes "Outer$1".
            String objName = obj.getClass().getSimpleName();
            if (objName == null || objName.length() <= 0) {
                objName = obj.getClass().getName();
                int end = objName.lastIndexOf('.');
                if (end > 0) {
                    objName = objName.substring(end + 1);
                }
            }
            
            dest.append(objName);
            dest.append('{');
            // The identity hash in hex tells instances apart even when equals and hashCode are
            // overridden.
            dest.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }
}
