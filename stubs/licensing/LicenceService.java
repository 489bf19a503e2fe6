// Stand-in for the licence service that the app asks whether this copy is licensed. That service
// can't be had here, so this stand-in refuses every copy, whatever key it is given.
package licensing;

import android.content.Context;

public final class LicenceService {
    private LicenceService() {
    }

    public static boolean isLicensed(Context context, String key) {
        return false;
    }
}
