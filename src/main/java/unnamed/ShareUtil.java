package unnamed;

import com.ralnovan.mobile.app.base.BaseActivity;
import com.ralnovan.mobile.lib.share.ShareHelper;

/**
 * Shares a web page from the current screen: type 2 to QQ, any other type to WeChat.
 */
public class ShareUtil {
    public static void share(int type, String title, String content, String url, String iconUrl, String callback) {
        BaseActivity activity = BaseActivity.current;
        if (activity == null) {
            return;
        }
        if (type == 2) {
            ShareHelper.shareToQq(activity, title, url, content, iconUrl, null);
        } else {
            ShareHelper.shareWebpageToWx(activity, title, url, content, iconUrl);
        }
    }
}
