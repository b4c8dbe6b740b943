/*
 * Robolectric tests that drive GameHelper through its two name-keyed entry points, sdkCallFunc for
 * int results and callFunc for string results, against a GameSdkActivity built fresh in setUp.
 * Device state is arranged through Robolectric shadows before each call, and the tests check
 * return values, started activities, the clipboard, written files, log lines and the script
 * callbacks that ShadowGameHelper records. The call helper idles the main looper after each
 * sdkCallFunc, so work posted there has run before any assertion.
 */
package com.game.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.game.sdk.GameSdkActivity;
import com.talvemex.fqgamesdk.TestHost;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
    private GameSdkActivity activity;
    /**
     * The activity's TelephonyManager, whose shadow sets the device id, subscriber id, signal and
     * phone-state permission that GameHelper reads back.
     */
    private TelephonyManager tm;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
        tm = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
        // Empties the call record so that lua() holds only the callbacks made during the current
        // test, which the webcam test compares exactly.
        ShadowGameHelper.clearCalls();
    }

    private static int call(String name, String arg1, int arg2) {
        // The fixed last argument "pic" is the file base name the webcam test expects, giving
        // pic.jpg.
        int r = GameHelper.sdkCallFunc(name, arg1, arg2, 0f, "pic");
        // Idling runs anything GameHelper posted to the main looper, such as activity starts,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    private static String f(String name) { return GameHelper.callFunc(name, "138", 0, 0f, "1234"); }

    /**
     * The recorded script calls as one string, compared exactly, so both their order and their
     * format matter.
     */
    private static String lua() { return ShadowGameHelper.getCalls().toString(); }

    @Test // storage (capped to an int), wifi, signal, battery and account flags; actions and unknown names give -1
    public void deviceQueries() {
        // Arguments are block count 100, free blocks 20 and available blocks 10; at the shadow's
        // 4096-byte block size, freeSpace must be 10 × 4096 = 40960, taken from the available
        // blocks rather than the free ones, and totalSpace 100 × 4096 = 409600.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 10);
        activity.getApplicationContext().getSystemService(WifiManager.class).setWifiEnabled(false);
        SignalStrength signal = Shadow.newInstanceOf(SignalStrength.class);
        // The expected value is read from this same object, and a later assertion requires it to
        // be non-zero, so a zero result cannot pass by default.
        shadowOf(tm).setSignalStrength(signal);
        // batteryLevel must report this EXTRA_LEVEL of 57.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10 * 4096, call("freeSpace", "", 0));
        assertEquals(100 * 4096, call("totalSpace", "", 0));
        // The total is 2,000,000 × 4096 = 8,192,000,000 bytes and the available space 1,000,000 ×
        // 4096 = 4,096,000,000; both exceed Integer.MAX_VALUE (2,147,483,647), so both results
        // must cap at it.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 20, 1000000);
        assertEquals(Integer.MAX_VALUE, call("freeSpace", "", 0));
        assertEquals(Integer.MAX_VALUE, call("totalSpace", "", 0));
        assertEquals(WifiManager.WIFI_STATE_DISABLED, call("wifiState", "", 0));
        assertEquals(signal.getGsmSignalStrength(), call("signalStrength", "", 0));
        assertNotEquals(0, signal.getGsmSignalStrength());
        assertEquals(57, call("batteryLevel", "", 0));
        assertEquals(0, call("isSwitchAccount", "", 0));
        assertEquals(0, call("isShowAccountCenter", "", 0));
        // An action such as speechInit gives -1, and so does an unknown name, which must also
        // leave a cocos2dx log line naming it as the tag's latest entry.
        assertEquals(-1, call("speechInit", "", 0));
        assertEquals(-1, call("noSuchCall", "", 0));
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("cocos2dx").get(ShadowLog.getLogsForTag("cocos2dx").size() - 1);
        assertEquals("sdkCallFunc_todo==noSuchCall", last.msg);
    }

    @Test // openUrl shows the page in GameNoticeActivity's WebView; its close button finishes it
    public void openUrlShowsNotice() {
        call("openUrl", "http://127.0.0.1/notice", 0);
        GameNoticeActivity notice = TestHost.runStarted(activity);
        // IDs are looked up by name, so renaming web_view or btn_close in the layout makes
        // getIdentifier return 0 and the test fail.
        int web = notice.getResources().getIdentifier("web_view", "id", notice.getPackageName());
        assertEquals("http://127.0.0.1/notice", shadowOf((WebView) notice.findViewById(web)).getLastLoadedUrl());
        notice.findViewById(notice.getResources().getIdentifier("btn_close", "id", notice.getPackageName())).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test // copyText puts the text on the clipboard, and getClipBoard reads it back
    public void copyTextAndGetClipBoard() {
        assertEquals("", activity.getClipBoard());
        // copyText is an action and returns -1, yet the text must still reach the clipboard.
        assertEquals(-1, call("copyText", "invite-42", 0));
        assertEquals("invite-42", activity.getClipBoard());
    }

    @Test // webcam 1-4 picks camera or gallery and png or jpg; a photo is saved, a cancel reaches the script
    public void webcam() throws Exception {
        String dir = activity.getCacheDir().getPath();
        // Row n-1 is what webcam mode n must request: modes 1 and 3 take a photo, 2 and 4 open the
        // gallery; modes 1 and 2 ask for png, 3 and 4 for jpg.
        String[][] want = {{"TakePhoto", "png"}, {"OpenPhotoGallery", "png"}, {"TakePhoto", "jpg"}, {"OpenPhotoGallery", "jpg"}};
        Intent[] started = new Intent[4];
        for (int n = 1; n <= 4; n++) {
            call("webcam", dir, n);
            started[n - 1] = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebcamActivity.class.getName(), started[n - 1].getComponent().getClassName());
            assertEquals(want[n - 1][0], started[n - 1].getStringExtra("action"));
            assertEquals(want[n - 1][1], started[n - 1].getStringExtra("format"));
        }
        // started[2] is mode 3, camera with jpg; a RESULT_OK (-1) reply carrying a 4×4 bitmap in
        // the "data" extra must write a non-empty pic.jpg in dir and finish the activity.
        WebcamActivity cam = Robolectric.buildActivity(WebcamActivity.class, started[2]).setup().get();
        Intent capture = shadowOf(cam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(cam).receiveResult(capture, -1, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        File saved = new File(dir, "pic.jpg");
        assertTrue(saved.length() > 0 && cam.isFinishing());
        // started[1] is mode 2, the gallery; a RESULT_CANCELED (0) reply with no intent must reach
        // the script as a cancel.
        WebcamActivity gallery = Robolectric.buildActivity(WebcamActivity.class, started[1]).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(gallery).receiveResult(pick, 0, null);
        // The photo callback, with status 1 and the saved path, must come before the cancel, with
        // status 0.
        assertEquals("[sdkBackWebcam(1, " + saved.getPath() + "), sdkBackWebcam(0, cancel)]", lua());
    }

    @Test // audio: no permission fails; with RECORD_AUDIO it records the microphone at the set volume
    public void audioRecording() throws Exception {
        String path = new File(activity.getCacheDir(), "voice.pcm").getPath();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With RECORD_AUDIO denied audioInit returns 0; once it is granted, the same call returns
        // 1.
        assertEquals(0, call("audioInit", path, 8000));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] b, int off, int size, boolean blocking) {
                // Every sample from the fake microphone is 16384, so the written value shows what
                // the volume setting did to it.
                java.util.Arrays.fill(b, off, off + size, (short) 16384);
                return size;
            }
        });
        assertEquals(1, call("audioInit", path, 8000));
        call("audioSetVolume", "", 50);
        assertEquals(1, call("audioStart", "", 0));
        assertEquals(1, call("audioIsRecording", "", 0));
        // Recording runs off the test thread, so the test idles until the read-back volume equals
        // the 50 that was set, and only then stops.
        TestHost.idleUntil(() -> GameHelper.sdkCallFunc("audioGetVolume", "", 0, 0f, "") == 50);
        // audioStop is an action and returns -1, after which audioIsRecording must report 0.
        assertEquals(-1, call("audioStop", "", 0));
        assertEquals(0, call("audioIsRecording", "", 0));
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            assertTrue(in.length() >= 2);
            // readShort reads big-endian, so reverseBytes undoes the file's little-endian order;
            // the first sample must be 16384 × 50 / 100 = 8192.
            assertEquals(8192, Short.reverseBytes(in.readShort()));
        }
    }

    @Test // callFunc names; other names go to GameActivity.callFunc; getBundle reads meta-data
    public void callFuncNames() throws Exception {
        shadowOf(tm).setDeviceId("dev-1");
        assertEquals("dev-1", f("idfa"));
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setDevice("d1");
        ShadowBuild.setModel("M1");
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The dotted form of the address set on the Wi-Fi connection info is what the ip name must
        // return.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 2}));
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(info);
        String[] names = {"getuiId", "getDeviceName", "ip", "app_name", "package_name", "package_version",
                "system_version", "channel", "bindPhone", "getBindPhone", "someGameCall"};
        // Values pair with names by index; the device name is built as brand_device(model) from
        // the three ShadowBuild values, and someGameCall must come back empty.
        String[] want = {"", "Acme_d1(M1)", "127.0.0.2", "Madara", "com.hyrz.madara", "1.0.18",
                "android_15", "", "", "", ""};
        // The name is passed as the assertion message, so a failure shows which entry differed.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], want[i], f(names[i]));
        assertEquals("fq10018", activity.getBundle().getString("FQAppId"));
    }

    @Test // idfa falls back to ANDROID_ID, also when the id is not readable; carrier_name by SIM prefix; an exception gives "error"
    public void idfaFallbackCarrierAndError() {
        // ANDROID_ID stored through Settings.Secure is what idfa must fall back to when the
        // telephony device id is null.
        android.provider.Settings.Secure.putString(activity.getContentResolver(), "android_id", "aid-1");
        shadowOf(tm).setDeviceId(null);
        assertEquals("aid-1", f("idfa"));
        // Null and empty subscriber ids must give the same no-SIM label; otherwise the prefix
        // decides, with 46000 and 46002 sharing one label, 46001 and 46003 each getting their own,
        // and 46011 a fourth.
        String[][] sims = {{null, "无卡"}, {"", "无卡"}, {"460001234", "中国移动"}, {"460021234", "中国移动"},
                {"460011234", "中国联通"}, {"460031234", "中国电信"}, {"460111234", "其它"}};
        for (String[] sim : sims) {
            shadowOf(tm).setSubscriberId(sim[0]);
            assertEquals(sim[1], f("carrier_name"));
        }
        // Withdrawing phone-state permission in the shadow makes the telephony read fail.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("error", f("carrier_name"));
        shadowOf(tm).setDeviceId("dev-1");
        // Even with a device id set again, the fallback to ANDROID_ID must still apply while the
        // permission is withheld.
        assertEquals("aid-1", f("idfa"));
    }
}
