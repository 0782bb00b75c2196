/*
 * Runs the guest activation screen. On creation it works out a device identifier and reads any
 * stored activation code, then logs in automatically when both look valid. On S805 or flag2
 * devices the identifier comes from a 72-byte key read through sysfs key nodes; elsewhere it is
 * the Wi-Fi MAC converted to base 28. The code and identifier sit in static fields, and the
 * keyboard listener, click listener, handlers and login callback are each built with this
 * activity. Codes are saved to platform key storage and to AC_INFO preferences. After the views
 * exist, an ad URL is decrypted and requested, and showAds inflates one view per ad.
 */
package com.zenroza.iptv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zenroza.iptv.bean.NameValue;
import com.zenroza.iptv.dialog.MessageDialog;
import com.zenroza.iptv.player.AuthListener;
import com.zenroza.iptv.player.GuestLogin;
import com.zenroza.iptv.util.ActivationChecker;
import com.zenroza.iptv.util.AesHelper;
import com.zenroza.iptv.util.BitmapCacheHelper;
import com.zenroza.iptv.util.DeviceUtils;
import com.zenroza.iptv.util.HttpRequestLauncher;
import com.zenroza.iptv.util.LocalDataReader;
import com.zenroza.iptv.update.VersionInfo;
import com.zenroza.iptv.view.GuestKeyBoard;
import com.zenroza.iptv.view.KeyBoardListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GuestActivity extends BaseActivity {
    /**
     * Checked by activate so a second login is not sent while this is true; it is set just before
     * the request and is not cleared anywhere in this class.
     */
    boolean activating = false;
    Button codeButton;
    TextView idView;
    boolean initialized;
    String status = "0";
    TextView daysView;

    private String[] deviceInfo;

    private PopTvApplication app;

    /**
     * Error codes that showErrorForCode maps to messages; 3 and every other value are handled
     * there as a literal case and the default.
     */
    private final int expiredCode = 1;
    private final int errorCodeOrMac = 2;
    private Button activeButton;
    private GuestKeyBoard keyBoard;
    /**
     * Static, so one value is shared by every instance; it starts as the default code and is
     * replaced by readStoredCode in getApkPath.
     */
    public static String code = "65286619";
    boolean macGenerated;
    String defaultCode = "65286619";
    public Context context2;
    /**
     * Device identifier: the ActivationChecker serial on S805 or flag2 devices, otherwise the
     * saved or MAC-derived 10-character string. While it is empty, auto-activation is skipped and
     * activate refuses to log in.
     */
    public static String macAddress = "";
    public static String activeCode = null;

    String label;
    private KeyBoardListener keyBoardListener = new GuestKeyListener(this);

    View.OnClickListener activeClickListener = new GuestClickListener2(this);

    public Handler handler2 = new GuestHandler2(this);

    /**
     * Hex ciphertext that initSecret decrypts into the ad request URL.
     */
    private String adCipherText = "8D2368E72816F26224D753F79EFC73ADDDFDBCC79236537C4D868BA5F033AC26A430B64B4FCD0731411F55A4B6B1EDD9745F51E716ED90F3E5155870EFEEFC193879CAE7C3E3C05CE023D74643C96F2E";

    private AuthListener activateCallback = new GuestActivationCallback(this);
    MessageDialog wifiDialog;

    /**
     * Ads shown by showAds; each entry is cast to NameValue, and an empty list shows nothing.
     */
    List adList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else because registerUpdateReceiver and getApkPath pass
        // context2 to preferences, dialogs and the login call.
        context2 = this;
        setContentView(R.layout.activity_guest);
        // registerUpdateReceiver must run before getApkPath, since auto-login needs macAddress.
        // Both must precede initViews, which displays macAddress and code.
        if (!initialized) {
            registerUpdateReceiver();
            getApkPath();

        }
        initViews();
        initSecret();
        app = (PopTvApplication) this.getApplication();
        // Registers this screen in the application's activity list; onDestroy removes it again.
        app.activityList.add(this);
    }

    private void getApkPath() {
        // 获取本机激活码
        code = readStoredCode();
        // A missing code, or one shorter than 8 characters, falls back to the default code, but
        // only on S805 or flag2 devices.
        if ((code == null || code.length() < 8)
                && (isPlatformS805() || hasFlag2Env())) {
            code = defaultCode;
        }
        // Auto-login only for a 10-character code or the default code, and only once an identifier
        // exists. The code is upper-cased first to match the upper-cased identifier.
        if (!TextUtils.isEmpty(code) && !code.equals("")
                && (code.length() == 10 || defaultCode.equals(code))
                && !TextUtils.isEmpty(macAddress)) {
            code = code.toUpperCase();
            activate(code, macAddress);
        }
    }

    private void registerUpdateReceiver() {
        // On these devices the 72-byte flag2 key is handed to ActivationChecker, which verifies it
        // and supplies the serial. A null read, an empty read, the text "null" or fewer than 20
        // characters leaves macAddress unchanged.
        if (isPlatformS805() || hasFlag2Env()) {
            String raw = readKeyRaw();
            if (raw != null && !raw.isEmpty() && !"null".equals(raw)
                    && raw.length() >= 20) {
                ActivationChecker checker = new ActivationChecker(raw);
                checker.verify();
                macAddress = checker.getSerial();
            }
        } else {
            // An identifier saved earlier in AC_INFO is reused; only when none is stored is one
            // derived from the MAC.
            macAddress = DeviceUtils.getPreference(context2, "AC_INFO", "mac");
            if ("".equals(macAddress) || macAddress == null) {
                String mac = DeviceUtils.getMacAddress(context2);
                Log.i("mac", "mac: " + mac);
                String bit28 = "";
                String formatMac = mac;
                // A MAC must be exactly 17 characters, six hex pairs with five separators.
                // Otherwise the Wi-Fi dialog is shown and no identifier is set.
                if (mac == null || mac.equals("") || mac.length() != 17) {

                    showWifiDialog();

                } else {

                    if (mac.contains(":")) {
                        formatMac = mac.replace(":", "");
                    } else if (mac.contains(".")) {
                        formatMac = mac.replace(".", "");
                    }
                    // The 12 hex digits become a base-28 string. Example: 00:00:00:00:00:1C gives
                    // "00000000001C", which is 28, which is "10" in base 28.
                    bit28 = Long.toString(Long.parseLong(formatMac, 16), 28);
                    Log.i("mac", "bit28: " + bit28);
                    String suffix = bit28;
                    suffix = String.valueOf(bit28);
                    // 补齐位数
                    if (suffix.length() < 10) {
                        for (; suffix.length() < 10; suffix += "0");
                        macAddress = suffix;
                    } else {
                        macAddress = suffix.substring(0, 10);
                    }

                    macAddress = macAddress.toUpperCase();
                    // Marks that the identifier was freshly derived instead of loaded; saveCode
                    // later stores macAddress in AC_INFO.
                    macGenerated = true;
                }
            }
        }

    }

    private void showWifiDialog() {

        // Shown when no usable MAC exists; its button is handled by SettingsClickListener, which
        // is built with this activity.
        wifiDialog = new MessageDialog(context2, this.getResources()
                .getString(R.string.guest_wifi_msg),
                new SettingsClickListener(this));
        wifiDialog.show();

    }

    private BitmapUtils bitmapUtils;

    private LinearLayout adLayout;

    private void initViews() {
        setTitle(R.string.guest);
        idView = (TextView) findViewById(R.id.tv_item_id);
        codeButton = (Button) findViewById(R.id.et_active);
        activeButton = (Button) findViewById(R.id.btn_active);
        daysView = (TextView) findViewById(R.id.tv_item_days);
        keyBoard = (GuestKeyBoard) findViewById(R.id.keyboard);

        adLayout = (LinearLayout) findViewById(R.id.lay_ads);

        keyBoard.setKeyBoardListener(keyBoardListener);
        activeButton.setOnClickListener(activeClickListener);

        // Both texts come from the startup lookups, so they show the identifier and the stored or
        // default code.
        idView.setText(macAddress);

        codeButton.setText(code);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Code entry goes through the on-screen GuestKeyBoard, so the system soft keyboard is
        // hidden for the code field.
        imm.hideSoftInputFromWindow(codeButton.getWindowToken(), 0);

        versionView = (TextView) findViewById(R.id.tv_main_version);
        versionView.setText(VersionInfo.getVersionName(getApplicationContext()));

    }

    private TextView versionView;

    /**
     * Checks run in order: empty code, then empty identifier, then no network. Each failure
     * dismisses any progress dialog and shows its own toast. A call made while activating is true
     * does nothing.
     */
    final void activate(String code, String mac) {
        if (!activating) {
            if (code == null || code.isEmpty()) {
                dismissProgress();
                showToast(null, R.string.guest_toast_lenght_error);
            } else if (mac == null || mac.isEmpty()) {
                dismissProgress();
                showToast(null, R.string.guest_wifi_msg);
            } else {
                if (!isNetworkAvailable()) {
                    dismissProgress();
                    showToast(null, R.string.network_disconnection);
                } else {
                    activating = true;
                    // The outcome is delivered asynchronously to activateCallback, not returned
                    // here.
                    GuestLogin.login(mac, code, context2, activateCallback);
                }
            }
        }
    }

    /**
     * Maps a numeric login error to a toast, e.g. 2 shows error_code_or_mac; unknown values get
     * the generic activation error.
     */
    private void showErrorForCode(int code) {
        switch (code) {
            case expiredCode:
                showToast(null, R.string.code_is_expired);
                break;
            case errorCodeOrMac:
                showToast(null, R.string.error_code_or_mac);
                break;
            case 3:
                showToast(null, R.string.data_error);
                break;
            default:
                showToast(null, R.string.guest_active_error);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Persists the code to platform key storage. On S905 the key name flag0 is selected before the
     * value is written; on S805 or flag2 devices version auto3 and key_name flag0 are written
     * first. Key write errors are only logged.
     */
    private void saveCode(String code) {
        if (isPlatformS905()) {
            try {
                File key_name = new File("/sys/class/unifykeys/name");
                FileOutputStream out;
                out = new FileOutputStream(key_name);
                out.write("flag0".getBytes());
                out.close();

                File key_write = new File("/sys/class/unifykeys/write");
                out = new FileOutputStream(key_write);
                out.write(code.getBytes());
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isPlatformS805() || hasFlag2Env()) {
            try {
                File key_state = new File(
                        "/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out;
                out = new FileOutputStream(key_state);
                out.write("auto3".getBytes());
                out.close();

                File key_type = new File(
                        "/sys/class/aml_keys/aml_keys/key_name");
                out = new FileOutputStream(key_type);
                out.write("flag0".getBytes());
                out.close();

                File key_write = new File(
                        "/sys/class/aml_keys/aml_keys/key_write");
                byte[] lenghbuf = code.getBytes();
                out = new FileOutputStream(key_write);
                out.write(lenghbuf);
                out.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Runs on every platform, even after a failed key write, so readStoredCode on other
        // platforms and the AC_INFO lookup in registerUpdateReceiver find these values.
        DeviceUtils.savePreference(context2, "AC_INFO", "code", code);
        DeviceUtils.savePreference(context2, "AC_INFO", "mac", macAddress);
    }

    /**
     * Reads the code from the source that matches the platform: unifykeys on S905, AC_INFO
     * preferences when neither S805 nor flag2 applies, otherwise the aml_keys nodes. An empty
     * result then falls back to LocalDataReader.
     */
    private String readStoredCode() {
        String retRead = "";
        if (isPlatformS905()) {
            retRead = readUnifyKeyCode();
        } else if (!isPlatformS805() && !hasFlag2Env()) {
            retRead = DeviceUtils.getPreference(context2, "AC_INFO", "code");
        } else {
            try {
                // Only 10 bytes are read, the length of a full activation code.
                byte readbuf[] = new byte[10];

                File key_state = new File(
                        "/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out;
                out = new FileOutputStream(key_state);
                out.write("auto3".getBytes());
                out.close();

                File key_type = new File(
                        "/sys/class/aml_keys/aml_keys/key_name");
                out = new FileOutputStream(key_type);
                out.write("flag0".getBytes());
                out.close();

                File key_read = new File(
                        "/sys/class/aml_keys/aml_keys/key_read");
                FileInputStream in = new FileInputStream(key_read);
                in.read(readbuf);
                in.close();

                // Zeros in both the ninth and tenth bytes count as no stored code. That result, or
                // a read containing the default code, yields the default code.
                boolean notFound = readbuf[8] == 0 && readbuf[9] == 0;
                retRead = new String(readbuf);
                if (notFound || retRead.contains(defaultCode)) {
                    retRead = defaultCode;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // This failure returns at once, so the LocalDataReader fallback below is skipped
                // on this path.
                return "";
            }
        }
        // Fallback when nothing was read: the fifth item of the local data is used. If that data
        // is null, an empty string is returned.
        if ("".equals(retRead) || retRead == null) {
            deviceInfo = LocalDataReader.getDataItems();
            if (deviceInfo == null) {
                return "";
            }
            retRead = deviceInfo[4];
        }
        return retRead;
    }

    /**
     * S905 variant of the code read. It selects key flag0, reads 10 bytes and applies the same
     * zero-byte and default-code test; errors give an empty string.
     */
    private String readUnifyKeyCode() {
        String retRead = "";
        try {
            byte readbuf[] = new byte[10];
            File key_type = new File("/sys/class/unifykeys/name");
            FileOutputStream out;
            out = new FileOutputStream(key_type);
            out.write("flag0".getBytes());
            out.close();

            File key_read = new File("/sys/class/unifykeys/read");
            FileInputStream in = new FileInputStream(key_read);
            in.read(readbuf);
            in.close();

            boolean notFound = readbuf[8] == 0 && readbuf[9] == 0;
            retRead = new String(readbuf);
            if (notFound || retRead.contains(defaultCode)) {
                return defaultCode;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retRead;
    }

    /**
     * Reads the 72-byte flag2 key used for the identifier. It returns null on devices that are
     * neither S905 nor S805 nor flag2, and an empty string after an aml_keys error.
     */
    private String readKeyRaw() {
        String raw = null;
        if (isPlatformS905()) {
            raw = readUnifyKeyRaw();
        } else if (isPlatformS805() || hasFlag2Env()) {
            try {
                byte readbuf[] = new byte[72];

                File key_state = new File(
                        "/sys/class/aml_keys/aml_keys/version");
                FileOutputStream out;
                out = new FileOutputStream(key_state);
                out.write("auto3".getBytes());
                out.close();

                File key_type = new File(
                        "/sys/class/aml_keys/aml_keys/key_name");
                out = new FileOutputStream(key_type);
                out.write("flag2".getBytes());
                out.close();

                File key_read = new File(
                        "/sys/class/aml_keys/aml_keys/key_read");
                FileInputStream in = new FileInputStream(key_read);
                in.read(readbuf);
                in.close();
                raw = new String(readbuf);
            } catch (Exception ex) {
                ex.printStackTrace();
                raw = "";
            }
        }
        return raw;
    }

    /**
     * S905 variant of readKeyRaw that selects key flag2 on the unifykeys nodes. Errors leave an
     * empty string.
     */
    private String readUnifyKeyRaw() {
        String retRead = "";
        try {
            byte readbuf[] = new byte[72];
            File key_type = new File("/sys/class/unifykeys/name");
            FileOutputStream out;
            out = new FileOutputStream(key_type);
            out.write("flag2".getBytes());
            out.close();

            File key_read = new File("/sys/class/unifykeys/read");
            FileInputStream in = new FileInputStream(key_read);
            in.read(readbuf);
            in.close();
            retRead = new String(readbuf);
            Log.d("alex", "905ID=" + retRead);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retRead;
    }

    /**
     * Calls the platform's SystemProperties.get through reflection and compares platform_id; any
     * reflection failure is logged and counts as false. Like isPlatformS905 and hasFlag2Env, it
     * redoes this lookup on every call.
     */
    final boolean isPlatformS805() {
        try {
            Class cls1 = Class.forName("android.os.SystemProperties");
            Method method1;
            method1 = cls1.getDeclaredMethod("get", new Class[]{String.class});
            String id = (String) method1.invoke(cls1.newInstance(),
                    "platform_id");
            if (id.equals("hx_ott1_s805")) {
                return true;
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    final boolean isPlatformS905() {
        try {
            Class cls1 = Class.forName("android.os.SystemProperties");
            Method method1;
            method1 = cls1.getDeclaredMethod("get", new Class[]{String.class});
            String id = (String) method1.invoke(cls1.newInstance(),
                    "platform_id");
            if (id.equals("hx_ott1_s905")) {
                return true;
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    final boolean hasFlag2Env() {
        try {
            Class cls1 = Class.forName("android.os.SystemProperties");
            Method method1;
            method1 = cls1.getDeclaredMethod("get", new Class[]{String.class});
            String raw = (String) method1.invoke(cls1.newInstance(),
                    "ubootenv.var.flag2");
            // True only when the flag2 boot variable is exactly 72 characters, the same length
            // readKeyRaw reads from the key node.
            if (!TextUtils.isEmpty(raw) && raw.length() == 72) {
                return true;
            }
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (InstantiationException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        app.activityList.remove(this);
        super.onDestroy();
    }

    /**
     * Static forwarder that lets code outside this class run the private showErrorForCode.
     */
    static void access$2900(GuestActivity activity, int errorCode) {
        activity.showErrorForCode(errorCode);
    }

    /**
     * Static forwarder to the private saveCode, so the stored code can be written from outside
     * this class.
     */
    static void access$3000(GuestActivity activity, String code) {
        activity.saveCode(code);
    }

    /**
     * Stores one string in the "madata" preferences; commit writes it synchronously.
     */
    static void saveToPrefs(String key, String value, Context ctx) {
        SharedPreferences sharedpreferences = ctx.getSharedPreferences(
                "madata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private String adRequestUrl;

    private Handler adResponseHandler = new CategoryParseHandler(this);

    private void initSecret() {
        try {
            // If decryption throws, adRequestUrl stays null and is still passed to the request
            // below.
            adRequestUrl = AesHelper.decrypt("YOUR_AES_KEY", adCipherText);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created before the request starts, so it already exists when showAds uses it.
        bitmapUtils = BitmapCacheHelper.createBitmapUtils(context2,
                R.drawable.img_movies_default);
        // The response goes to adResponseHandler, a CategoryParseHandler built with this activity.
        HttpRequestLauncher.startRequestIfChanged(adRequestUrl, adResponseHandler);
    }

    final void showAds() {
        // No ads means no views are added; adLayout keeps whatever it already holds.
        if (adList == null || adList.size() <= 0) {

        } else {
            for (int i = 0; i < adList.size(); i++) {
                View ad = LayoutInflater.from(context2).inflate(
                        R.layout.lay_ad, null);
                TextView txt_ad = (TextView) ad.findViewById(R.id.txt_img_ad);
                // Each ad's name value is given to bitmapUtils.display as the image source for
                // that ad's TextView, with img_movies_default configured as the default image.
                bitmapUtils.display(txt_ad, ((NameValue) adList.get(i))
                        .getName());
                adLayout.addView(ad);
            }
        }
    }

}
