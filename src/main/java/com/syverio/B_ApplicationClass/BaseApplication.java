/*
 * Sets up the app's process-wide services when the process starts and hands them out through
 * static fields and getters. These are a Retrofit interface over one shared OkHttp client, a
 * greenDAO session, a fixed thread pool, an image loader, and the location, messaging and
 * face-detection SDKs. onCreate fixes the order of setup: the singleton and
 * common.applicationContext are set first because later steps read common values. Activities
 * register in a shared list so other code can test for them or close them. Three one-second Timers
 * count down values kept in common and publish each remaining value over EventBus.
 */
package com.syverio.B_ApplicationClass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.syverio.A_Activity.Zhengzaishangke.Faceplatform.AuthService;
import com.syverio.A_Activity.Zhengzaishangke.OnClassFragmentActivity;
import com.syverio.B_ReceiverAndListener.BDLocationListener;
import com.syverio.B_ReceiverAndListener.HomeWatcher;
import com.syverio.B_ReceiverAndListener.HomewatchListener;
import com.syverio.B_ReceiverAndListener.RongMessageReceiveListener;
import com.syverio.C_WebServicesTools.MStudentInterface;
import com.syverio.D_DB.DBManagerHelper;
import com.syverio.D_Models.MessageEvent;
import com.syverio.Utils.GreenDao.DaoMaster;
import com.syverio.Utils.GreenDao.DaoSession;
import com.syverio.Utils.ToolUtils.FileUtil;
import com.syverio.Utils.ToolUtils.NetUtil;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.Utils.ToolUtils.Utils;
import com.syverio.common;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.Database;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 主要实现
 * 1.图片的缓存
 * 2.错误日志的收集
 * 4.百度地图的定位
 * 5.Greendao的数据库管理
 * 6.Event总线的传递
 * 7.Application环境的传递
 */
public class BaseApplication extends MultiDexApplication {
    public final static String TAG = BaseApplication.class.toString();

    /**
     * Created by initInterfaces during onCreate and replaced by each later call, which rebuilds it
     * from the current common.nWebSite.
     */
    public MStudentInterface interfaces;
    private HomeWatcher homewatchListener;
    /**
     * Set at the start of onCreate, so getInstance returns null only before the Application has
     * been created.
     */
    public static BaseApplication instance;
    /**
     * Sized to the processor count in onCreate; getFixedThreadPool returns null before that.
     */
    private static ExecutorService fixedThreadPool;
    public static BaiduLocationService location;

    /**
     * Nothing here registers activities automatically, so each activity must call addActivity and
     * removeActivity itself.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * One client with 60-second connect, read and write timeouts, shared by every Retrofit
     * instance that initInterfaces builds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS) // 连接超时时间
            .readTimeout(60, TimeUnit.SECONDS) // 读取数据超时
            .writeTimeout(60, TimeUnit.SECONDS) // 写数据超时
            .build();

    /*
     * greendao数据操作
     */
    public static DaoSession mDaoSession;

    /**
     * Each start method replaces its field with a new Timer, and the matching stop method cancels
     * only the one currently stored.
     */
    public Timer qiandaoTimer;
    public Timer leftTimer;
    public Timer listLeftTimer;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed right after super.attachBaseContext, before any class from a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 获得当前手机处理器的个数，创建线程池
        fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        // Must be set before initBaiduLocation and initImageLoader, which both read
        // common.applicationContext.
        common.applicationContext = getApplicationContext();
        DBManagerHelper.getInstance().setmContext(this);
        Utils.setAppRootPath();
        FileUtil.createFolder();
        common.userId = SPUtil.getStringValue("UserID");
        // A stored 1 or 2 selects a server address through NetUtil; any other value leaves NetUtil
        // as it is.
        int localOrRemote = SPUtil.getIntValue("localOrRemote");
        if (localOrRemote == 1) {
            NetUtil.setLocalOrRemoteAddr(1);
        } else if (localOrRemote == 2) {
            NetUtil.setLocalOrRemoteAddr(2);
        }
        //二维码加载
        ZXingLibrary.initDisplayOpinion(this);
        initInterfaces();                /*加载后台*/
        initBaiduLocation();             /*百度地图启动*/

        //启动日志管理
        CrashHandler catchHandler = CrashHandler.getInstance(this.getApplicationContext());
        catchHandler.init(getApplicationContext());

        // 开启HomeWatcher
        homewatchListener = new HomeWatcher(this);
        homewatchListener.setOnHomeKeyPressListener(new HomewatchListener());
        homewatchListener.start();
        initImageLoader();           /*【1】图片加载*/
        // The session is opened synchronously here, so getDaoSession is non-null once onCreate
        // returns.
        initDatabase();

        //融云加载
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new RongMessageReceiveListener());

        //人脸识别初始化
        common.livenessList.add(LivenessTypeEnum.HeadDown);//低头
        common.livenessList.add(LivenessTypeEnum.Eye);  //眨眼
        // Must come after the two livenessList additions, because initFaceAndSettings passes that
        // list to the face config.
        initFaceAndSettings(); /*【2】人脸识别加载*/

        // Authorization runs on its own thread so its network call does not block onCreate;
        // nothing here waits for its result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthService.getAuth();
            }
        }).start();
    }



    /**
     * 获取接口类对象。
     */
    public MStudentInterface getInterfaces() {
        return interfaces;
    }

    /**
     * The scalars converter makes MStudentInterface methods exchange raw strings and primitives
     * rather than parsed objects.
     */
    public void initInterfaces() {
        Retrofit retrofit = new Retrofit.Builder().
                addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(common.nWebSite)
                .client(client)
                .build();
        interfaces = retrofit.create(MStudentInterface.class);
    }

    /*百度地图服务*/
    private void initBaiduLocation() {
        // Reads common.applicationContext, so it works only after onCreate has set that field.
        location = new BaiduLocationService(common.applicationContext);
        location.registerLocationListener(new BDLocationListener());
        startBaiduLocateOnce();
    }

    /**
     * 初始化ImageLoader。
     */
    public void initImageLoader() {
        //创建ImageLoader配置信息
        //UIL----（Universal Image Loader）是一个强大的，可高度配置的图片缓存框架
        //功能：多线程加载图片，有缓存策略，自动判断缓存
        //支持从网络，sd卡，assets等读取图片

        DisplayImageOptions mNormalImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)   //是否到内存缓存
                .cacheOnDisc(true)      //是否到硬盘上读取
                .build();

        File cacheDir = StorageUtils.getCacheDirectory(common.applicationContext);
        DiskCache diskCache;
        // LruDiskCache's constructor can throw. In that case an unlimited cache in the same
        // directory is used, trading the size and count limits for a working cache. The LRU limits
        // are 50 * 1024 * 1024 = 52,428,800 bytes and 100 files.
        try {
            diskCache = new LruDiskCache(cacheDir, null, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 100);
        } catch (Exception e) {
            diskCache = new UnlimitedDiskCache(cacheDir);
        }
        // The default display options turn cacheInMemory off, so images are cached on disk only
        // unless a display call passes its own options. Decoded images held in memory are limited
        // to 480x800.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(common.applicationContext)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)     //线程池大小
                .threadPriority(Thread.NORM_PRIORITY - 2)//线程等级
                .tasksProcessingOrder(QueueProcessingType.FIFO)  //任务处理顺序，先进先出
                .denyCacheImageMultipleSizesInMemory()  //拒绝将同一张图不同的图片放置在内存中
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))  //最近最少使用算法
                .memoryCacheSize(2 * 1024 * 1024)//设置内存缓存的大小
                .memoryCacheSizePercentage(13)   //设置内存缓存所占总内存的多少
                .diskCache(diskCache)//限制大小和数量的硬盘缓存
                .diskCacheSize(50 * 1024 * 1024)            //硬盘缓存大小
                .diskCacheFileCount(100)                     //硬盘缓存数量
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())  //文件名的获取的Hashcode
                .imageDownloader(new BaseImageDownloader(common.applicationContext))//下载类
                .defaultDisplayImageOptions(mNormalImageOptions)     //用这些图片配置
                .writeDebugLogs().build();  //日志记录开启
        //初始化
        ImageLoader.getInstance().init(config);
    }

    /**
     * 开始百度的地图定位工作。
     */
    public static void startBaiduLocateOnce() {
        // Throws NullPointerException if called before onCreate has run initBaiduLocation, since
        // location is assigned there.
        location.start();
    }

    /**
     * 百度定位服务的停止
     */
    public static void stopBaiduLocate() {
        location.stop();
    }

    private void initDatabase() {
        //通过DaoMaster的内部类DevOpenHelper，获取sqlite数据库。
        DaoMaster.DevOpenHelper mHelper = new DaoMaster.DevOpenHelper(this, common.dbNameGreen);
        // DevOpenHelper is greenDAO's development helper: it drops and recreates all tables when
        // the schema version rises, so stored rows are lost on upgrade.
        Database db = mHelper.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Checks every entry, skipping nulls, and returns true if any registered activity is an
     * OnClassFragmentActivity; an empty list gives false.
     */
    public synchronized static boolean isOnClassFragmentOpened() {
        boolean isOnline = false;
        if (activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity != null) {
                    if (activity instanceof OnClassFragmentActivity) {
                        isOnline = true;
                    }
                }
            }
        }
        return isOnline;
    }

    //关闭除OnClassFragmentActivity之外的所有Activity
    public synchronized static void killAllActivities() {
        // Finishes and unregisters every non-null activity that is not an OnClassFragmentActivity.
        // Removal goes through the iterator so the list is not changed under the loop. Nulls and
        // OnClassFragmentActivity instances stay in the list. An exception is printed and ends the
        // pass, leaving later activities open.
        try {
            if (activityList.size() > 0) {
                Iterator<Activity> iterator = activityList.iterator();
                while (iterator.hasNext()) {
                    Activity activity = iterator.next();
                    if (activity != null) {
                        if (!(activity instanceof OnClassFragmentActivity)) {
                            activity.finish();
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initFaceAndSettings() {
        // initialize must run before getFaceConfig so the returned config holds the SDK defaults
        // that the setters below override. setFaceConfig at the end applies the changes.
        FaceSDKManager.getInstance().initialize(
                this,
                common.licenseID,
                common.licenseFileName);

        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），可以根据项目需求进行参数设置
        // 传入活体动作列表
        config.setLivenessTypeList(common.livenessList);

        // Random order is off, so the SDK receives the actions in the order onCreate added them:
        // head-down, then blink.
        config.setLivenessRandom(false);
        // 模糊度范围
        config.setBlurnessValue(0.5f);
        // 人脸亮度取值范围
        config.setBrightnessValue(40f);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 头部姿态角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 人脸像素
        config.setMinFaceSize(200);
        // 阈值设置
        config.setNotFaceValue(0.6f);
        // 人脸遮挡范围
        config.setOcclusionValue(0.5f);
        // 是否开启质量检测
        config.setCheckFaceQuality(true);

        //随机活体个数
        config.setLivenessRandomCount(2);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    // 获得GreenDaoSession对象
    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
    // 获得线程池对象
    public static ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public void startQiandaoTimer(){
        // Ticks every second starting immediately. Each run decrements common.qiandaoTime and
        // posts the new value as "qiandaoLeft" while it is zero or more; once it goes negative,
        // the timer cancels itself. Starting from 3, events carry 2, 1 and 0, then the fourth tick
        // reaches -1 and stops.
        qiandaoTimer = new Timer();
        qiandaoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                common.qiandaoTime--;
                if(common.qiandaoTime >= 0){
                    EventBus.getDefault().post(new MessageEvent("qiandaoLeft", common.qiandaoTime));
                }else{
                    stopQiandaoTimer();
                }
            }
        }, 0, 1000);
    }

    public void startListLeftTimer(){
        // Same one-second countdown on common.listLeftTime, posting "listLeftTime", but it never
        // cancels itself. After passing 0 it keeps decrementing without posting until
        // stopListLeftTimer is called.
        listLeftTimer = new Timer();
        listLeftTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                common.listLeftTime--;
                if(common.listLeftTime >= 0){
                    EventBus.getDefault().post(new MessageEvent("listLeftTime", common.listLeftTime));
                }
            }
        }, 0, 1000);
    }

    public void startLeftTimer(){
        // Counts down common.leftTime and posts it as "signDetails". Events come from the Timer's
        // background thread, so subscribers that touch views need a main-thread delivery mode.
        leftTimer = new Timer();
        leftTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                common.leftTime--;
                if(common.leftTime >= 0){
                    EventBus.getDefault().post(new MessageEvent("signDetails", common.leftTime));
                }
            }
        }, 0, 1000);
    }

    public void stopQiandaoTimer() {
        // A cancelled Timer cannot be rescheduled, so counting again needs a new start call.
        // Calling stop before any start does nothing because the field is still null.
        if(qiandaoTimer!=null){
            qiandaoTimer.cancel();
        }
    }

    public void stopLeftTimer() {
        if(leftTimer!=null){
            leftTimer.cancel();
        }
    }

    public void stopListLeftTimer() {
        if(listLeftTimer!=null){
            listLeftTimer.cancel();
        }
    }


}
