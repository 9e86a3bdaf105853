/*
 * One shared instance builds form posts and sends them through its HttpClient. getInstance reads
 * the app version only once but rereads the base address from the default preferences on every
 * call. A changed setting therefore takes effect at the next getInstance, for every holder of the
 * instance.
 */
package app.server;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.common.PostParam;
import app.common.SystemUtils;
import tools.DialogUtils;

/**
 * The app's server: promo-code check and paid-user registration. Its base address is the setting
 * "server_base_url" (default: this machine).
 */
public final class ServerClient {
    public static final String KEY_SERVER_BASE_URL = "server_base_url";
    private static ServerClient instance;

    public String baseUrl;
    public String appStore = "GOOGLEPLAY";
    public String appVersion = "";
    public final HttpClient httpClient = new HttpClient();

    public static synchronized ServerClient getInstance(Context context) {
        if (instance == null) {
            instance = new ServerClient();
            try {
                instance.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
                // the version stays empty
            }
        }
        instance.baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_SERVER_BASE_URL, context.getString(R.string.server_base_url));
        return instance;
    }

    /** Asks whether the promo code is valid; the answer goes to the callback. */
    public void checkPromoCode(Context context, String code, HttpCallback callback) {
        ArrayList<PostParam> params = new ArrayList<>();
        params.add(new PostParam("promoCode", code));
        String deviceId = SystemUtils.getDeviceId(context);
        // A missing device id is sent as an empty value rather than left out.
        params.add(new PostParam("deviceId", deviceId == null ? "" : deviceId));
        try {
            // Posts to baseUrl plus /checkPromoCode.php; the answer arrives on HttpClient's worker
            // thread.
            httpClient.post(baseUrl + "/checkPromoCode.php", DialogUtils.encodeParams(params), callback);
        } catch (UnsupportedEncodingException e) {
            // If the body cannot be encoded, the callback gets -1 and null at once on the calling
            // thread, the same values a failed request gives.
            callback.onResponse(-1, null);
        }
    }
}
