package res;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * Looks up the app's resources by type and name; 0 when there is none.
 */
public class ResourceUtils {

    public static int getResourceId(String type, String name) {
        Context context = UserAppHelper.getApplication();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(String type, String name) {
        return getResourceId(type, name);
    }
}
