/*
 * Emptiness check that treats a null collection as empty.
 */
package unnamed;

import java.util.Collection;

public class ListUtil {
    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
