package app.support.outline.helper;

import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

/**
 * Shows a failed request's message and releases the loading dialog it held.
 */
public class Utils {
    public static void showError(String msg) {
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(msg);
    }
}
