package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * A time in epoch milliseconds as "预计MM-dd HH:mm到达".
     */
    public static String formatTime(long millis) {
        return "预计" + new SimpleDateFormat("MM-dd HH:mm", Locale.SIMPLIFIED_CHINESE).format(new Date(millis)) + "到达";
    }
}
