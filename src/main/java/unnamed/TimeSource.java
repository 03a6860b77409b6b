/*
 * Returns the current wall-clock time as a new Date.
 */
package unnamed;

import java.util.Date;

public class TimeSource {
    public static Date now() {
        return new Date();
    }
}
