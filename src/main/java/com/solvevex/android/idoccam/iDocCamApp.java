/*
 * Acts as the application object. It stores a static application context at start-up and offers
 * helpers that read and write private SharedPreferences files: device id, paired devices, access
 * flags, credentials, code ids, promotion end date and screen-off delay. It also keeps a
 * synchronized running flag and a mode number. In onCreate it lists the device cameras once into
 * the shared CameraRegistry, picks telephoto and ultra-wide back cameras, and records ordered
 * entries.
 */
package com.solvevex.android.idoccam;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.util.Pair;

import app.camera.Camera2Controller;
import app.camera.CameraControl;
import app.camera.CameraParameters;
import app.camera.CameraRegistry;

import com.solvevex.android.idoccam.Dialog.AutoScreenOffDialog.ScreenOffTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class iDocCamApp extends Application {
    /**
     * Set in onCreate; every static settings helper dereferences it, so none of them can run
     * earlier.
     */
    public static Context appContext;

    public static final String TAG = iDocCamApp.class.getSimpleName();

    /**
     * Mode numbers accepted by setMode; any other value is ignored there.
     */
    public static final int NONE_MODE = 0;
    public static final int H264_VISUALIZER = 1;
    public static final int MJPEG_VISUALIZER = 2;
    public static final int STANDALONE_MODE = 3;
    public static final int WEBRTC_MODE = 4;
    /**
     * Returns a device id that stays the same across launches. The first call finds no stored
     * value, creates a random UUID and persists it; later calls read it back. An empty stored
     * string counts as missing.
     */
    public static String getUuid() {
        SharedPreferences setting = appContext.getApplicationContext().getSharedPreferences("iDocCam_Info", MODE_PRIVATE);
        String uuid = setting.getString("UUID", "");
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = setting.edit();
            editor.putString("UUID", uuid);
            editor.apply();
        }

        Log.d("iDocCamAPP","UUID : " + uuid);
        return uuid;
    }


   /**
    * One paired device, stored by index in the pair-device preferences.
    */
   public static class  PairedDevice{
        public String uuid = "";
        public String title = "";
        public String os = "";
        public String app = "";
        /**
         * Defaults to 0 here, while getPairedDevices falls back to 1 when no value is stored.
         */
        public int responseType = 0;
        public PairedDevice(String uuid,String title,String os,String app){
            this.uuid = uuid;
            this.title = title;
            this.os = os;
            this.app = app;
        }
    }

    /**
     * Rebuilds the list from indexed keys such as UUID_0, Title_0, UUID_1, up to Pair_Device_Num
     * minus one. A count of 0, or no count at all, yields an empty list, and missing fields read
     * as empty strings.
     */
    public static ArrayList<PairedDevice> getPairedDevices(){

         ArrayList<PairedDevice> pairedDevices = new ArrayList<PairedDevice>();
         SharedPreferences setting = appContext.getSharedPreferences("iDocCam_Pair_Device_Info",MODE_PRIVATE);
         int deviceCount = setting.getInt("Pair_Device_Num",0);
         for(int i = 0;i<deviceCount;i++){
             String uuid = setting.getString("UUID_" + String.valueOf(i),"");
             String title = setting.getString("Title_" + String.valueOf(i),"");
             String os = setting.getString("os_" + String.valueOf(i),"");
             String app = setting.getString("App_" + String.valueOf(i),"");
             int type = setting.getInt("Response_Type_" + String.valueOf(i),1);

             PairedDevice pairedDevice = new PairedDevice(uuid,title,os,app);
             pairedDevice.responseType = type;
             pairedDevices.add(pairedDevice);
         }
        return pairedDevices;
    }

    /**
     * Both access flags default to true when they were never saved.
     */
    public static boolean isLocalAccessAllowed(){
        SharedPreferences setting = appContext.getApplicationContext().getSharedPreferences("iDocCam_Connect_Access", MODE_PRIVATE);
        return setting.getBoolean("locally",true);
    }

    public static boolean isWorldAccessAllowed(){
        SharedPreferences setting = appContext.getApplicationContext().getSharedPreferences("iDocCam_Connect_Access", MODE_PRIVATE);
        return setting.getBoolean("world",true);
    }

    /**
     * Replaces the whole stored list: clear drops entries left over from a longer earlier list,
     * then each device is written under its index. For example, saving two devices after five
     * leaves keys 0 and 1 with Pair_Device_Num 2, and indexes 2 to 4 are removed.
     */
    public static void savePairedDevices(final ArrayList<PairedDevice> pairedDevices){
        SharedPreferences setting = appContext.getSharedPreferences("iDocCam_Pair_Device_Info",MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.clear();

        for(int i = 0;i < pairedDevices.size();i++){
            PairedDevice pairedDevice = pairedDevices.get(i);
            String uuid = pairedDevice.uuid;
            String title = pairedDevice.title;
            String os = pairedDevice.os;
            String app = pairedDevice.app;
            int type = pairedDevice.responseType;
            editor.putString("UUID_" + String.valueOf(i),uuid);
            editor.putString("Title_" + String.valueOf(i),title);
            editor.putString("os_" + String.valueOf(i),os);
            editor.putString("App_" + String.valueOf(i),app);
            editor.putInt("Response_Type_" + String.valueOf(i),type);
        }
        // getPairedDevices loops on this count, so it must match the indexes written above.
        editor.putInt("Pair_Device_Num",pairedDevices.size());
        editor.apply();

    }

    /**
     * Stored in its own preferences file, separate from the per-device response types.
     */
    public static void saveResponseType(int type){
        SharedPreferences setting = appContext.getSharedPreferences("iDocCam_Pair_Response_type",MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt("Response_Type",type);
        editor.apply();
    }


    public static boolean running = true;
    public static int mode = NONE_MODE;

    /**
     * Returns versionName from the package manager, or an empty string if the package lookup
     * fails.
     */
    public static String getAppVersion() {
        PackageManager pm = appContext.getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(appContext.getPackageName(), 0);

            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Uses the label resource when one is set (a non-zero id), otherwise the plain label from the
     * application info.
     */
    public static String getAppLabel() {
        ApplicationInfo applicationInfo = appContext.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : appContext.getString(stringId);
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void setRunning(boolean value) {
        running = value;
    }

    /**
     * The paid edition advertises the full capabilities; the free edition the reduced ones.
     */
    public static boolean isPrimaryMode() {
        return !isRunning();
    }

    public static synchronized int getMode() {
        return mode;
    }

    /**
     * Only the five known mode numbers are stored, each with a log line; for example, setMode(7)
     * leaves mode unchanged.
     */
    public static synchronized void setMode(int value) {
        switch (value) {
            case NONE_MODE:
                Log.d(TAG, "NoneMode");
                mode = value;
                break;
            case H264_VISUALIZER:
                Log.d(TAG, "H264VisualizerMode");
                mode = value;
                break;
            case MJPEG_VISUALIZER:
                Log.d(TAG, "MJpegVisualizerMode");
                mode = value;
                break;
            case STANDALONE_MODE:
                Log.d(TAG, "StandaloneMode");
                mode = value;
                break;
            case WEBRTC_MODE:
                Log.d(TAG, "WebRTCMode");
                mode = value;
                break;
        }
    }
    /**
     * Cached account pair, loaded lazily by getCredentials and replaced by saveCredentials.
     */
    public Pair<String, String> credentials;

    /**
     * Returns the cached pair when there is one; otherwise reads username and password, falls back
     * to default values when they are unset, and caches the result.
     */
    public Pair<String, String> getCredentials() {
        if (credentials != null) {
            return credentials;
        }
        SharedPreferences preferences = getSharedPreferences("iDocCam_Account", MODE_PRIVATE);
        String account = preferences.getString("username", "admin");
        String password = preferences.getString("password", "admin");
        credentials = new Pair<>(account, password);
        return credentials;
    }

    public void saveCredentials(String account, String password) {
        SharedPreferences setting = getSharedPreferences("iDocCam_Account", MODE_PRIVATE);

        SharedPreferences.Editor editor = setting.edit();
        editor.putString("username", account);
        editor.putString("password", password);
        // apply updates the in-memory values at once, so the reads below already see the new pair.
        editor.apply();

        // Read back the stored values
        String credentialAccount = setting.getString("username", "admin");
        String credentialPassword = setting.getString("password", "admin");
        // Refreshing the cache lets getCredentials return the new pair without reading storage
        // again.
        credentials = new Pair<>(credentialAccount, credentialPassword);
    }

    /**
     * Reads codeID_Num items stored as item_0, item_1 and so on; an index with no stored value
     * adds null to the list.
     */
    public ArrayList<String> getCodeIds(){
        ArrayList<String> items = new ArrayList<>();
        SharedPreferences setting = getSharedPreferences("iDocCam_CodeID", MODE_PRIVATE);
        int size = setting.getInt("codeID_Num", 0);
        for(int i = 0; i < size; i++){
            String item = setting.getString("item_"+i, null);
            items.add(item);
        }
        return items;
    }

    /**
     * Returns null when no end date is stored or when the stored text does not parse with the
     * pattern below.
     */
    public Date getPromotionEndDate(){
        SharedPreferences setting = getSharedPreferences("iDocCam_Promotion", MODE_PRIVATE);
        String dateString = setting.getString("endDate", "");
        // Parsing uses the device's default locale and time zone, so the same text can map to
        // different instants on different devices.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        if("".equals(dateString)) return null;
        try {
            return formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the stored index 0 to 3 onto SEC30, MIN1, MIN2 and MIN5. A missing value, read as the
     * default -1, or any other number such as 4 gives NEVER.
     */
    public ScreenOffTime getAutoScreenOffTime(){
        ScreenOffTime time = ScreenOffTime.NEVER;
        SharedPreferences setting = getSharedPreferences("iDocCam_Auto_Screen_off_time", MODE_PRIVATE);
        int offTime = setting.getInt("time", -1);
        if(-1 == offTime) return time;
        switch(offTime){
            case 0:
                time = ScreenOffTime.SEC30;
                break;
            case 1:
                time = ScreenOffTime.MIN1;
                break;
            case 2:
                time = ScreenOffTime.MIN2;
                break;
            case 3:
                time = ScreenOffTime.MIN5;
                break;
        }
        return time;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static helpers work from this point on.
        appContext = getApplicationContext();

        CameraRegistry registry = CameraRegistry.instance;
        Context context = appContext;
        CameraControl.LensFacing back = CameraControl.LensFacing.back;
        CameraParameters.ParameterKey maximum = CameraParameters.ParameterKey.maximum;

        // Cameras are only enumerated once
        if (registry.cameras.size() <= 0) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            registry.cameraManager = cameraManager;
            if (cameraManager != null) {
                int order = 0;
                // Starts empty, so a CameraAccessException leaves no ids and the loop adds no
                // cameras.
                String[] cameraIds = new String[0];
                try {
                    cameraIds = cameraManager.getCameraIdList();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                // Controllers keep the id order the system reports; later steps treat index 0 as
                // the main camera and index 1 as the front one.
                for (String cameraId : cameraIds) {
                    registry.cameras.add(new Camera2Controller(registry.cameraManager, cameraId));
                }

                // Extra back cameras beyond the first two may be telephoto or wide angle
                if (registry.cameras.size() > 2) {
                    // Index 0 is the reference: a later back camera must beat its maximum focal
                    // length to count as telephoto, or its field of view to count as ultra wide.
                    CameraControl mainCamera = registry.cameras.get(0);
                    float mainFocalLength = mainCamera.getFocalLength(maximum);
                    float mainViewAngle = mainCamera.getFieldOfView();
                    // Indexes 0 and 1 are skipped. Among the rest, the largest qualifying focal
                    // length and the widest qualifying field of view win, and one camera can fill
                    // both roles.
                    for (int i = 2; i < registry.cameras.size(); i++) {
                        CameraControl camera = registry.cameras.get(i);
                        float focalLength = camera.getFocalLength(maximum);
                        float viewAngle = camera.getFieldOfView();
                        // For example, with a main focal length of 4 and back cameras of 6 and 8
                        // at indexes 2 and 3, index 2 is picked first and then replaced by index
                        // 3.
                        if (focalLength > mainFocalLength && camera.getLensFacing().equals(back)) {
                            CameraControl telescope = registry.telephotoCamera;
                            if (telescope == null || focalLength > telescope.getFocalLength(maximum)) {
                                registry.telephotoCamera = registry.cameras.get(i);
                                Log.d("ICCamerasManager", "Camera" + i + " is telescope camera");
                            }
                        }
                        if (viewAngle > mainViewAngle && camera.getLensFacing().equals(back)) {
                            CameraControl wideAngle = registry.ultraWideCamera;
                            if (wideAngle == null || viewAngle > wideAngle.getFieldOfView()) {
                                registry.ultraWideCamera = registry.cameras.get(i);
                                Log.d("ICCamerasManager", "Camera" + i + " is WideAngle camera");
                            }
                        }
                    }
                }

                // Position decides these two roles: index 0 is the normal camera and index 1 the
                // front camera, and each is null when the list is too short.
                CameraControl normalCamera = registry.cameras.size() > 0 ? registry.cameras.get(0) : null;
                CameraControl frontCamera = registry.cameras.size() > 1 ? registry.cameras.get(1) : null;
                CameraControl telephotoCamera = registry.telephotoCamera;
                CameraControl ultraWideCamera = registry.ultraWideCamera;

                // Entries are numbered in a fixed order: normal 1, front 2, telephoto 3, then
                // ultra wide. A telephoto camera needs more than two cameras, so a front entry
                // always comes before it.
                if (normalCamera != null) {
                    registry.entries.add(new CameraRegistry.CameraEntry(normalCamera, CameraRegistry.CameraType.normal, 1));
                    order = 1;
                }
                if (frontCamera != null) {
                    order++;
                    registry.entries.add(new CameraRegistry.CameraEntry(frontCamera, CameraRegistry.CameraType.front, order));
                }
                if (telephotoCamera != null) {
                    order++;
                    registry.entries.add(new CameraRegistry.CameraEntry(telephotoCamera, CameraRegistry.CameraType.telephoto, order));
                }
                if (ultraWideCamera != null) {
                    // Ultra wide takes order + 1 without advancing order; for example, with no
                    // telephoto camera the entries are normal 1, front 2 and ultra wide 3.
                    registry.entries.add(new CameraRegistry.CameraEntry(ultraWideCamera, CameraRegistry.CameraType.ultraWide, order + 1));
                }
            }
        }
    }
}
