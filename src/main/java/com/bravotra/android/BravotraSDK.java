package com.bravotra.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bravotra.android.Ads.BannerInner;
import com.bravotra.android.Ads.InterstitialInner;
import com.bravotra.android.Ads.NativeInner;
import com.bravotra.android.core.DLog;
import com.bravotra.android.core.MFXConfiguration;
import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.MFXUtils;
import com.bravotra.android.core.BravotraSettings;
import com.bravotra.android.core.Networking;
import com.bravotra.android.core.javascriptengine.ControllerEngine;
import com.bravotra.android.core.javascriptengine.JavascriptEngine;
import com.bravotra.android.core.logging.BravoTraReport;
import com.bravotra.android.dmp.utils.DMPUtils;

import java.util.ArrayList;
import java.util.Map;

public class BravotraSDK
{
  /**
   * Both fields are volatile so the double-checked locking in sharedInstance() and init() cannot
   * hand another thread a half-built instance or a stale context.
   */
  private static volatile BravotraSDK instance = null;
  private static volatile Context mAppContext = null;

  private ArrayList<OnLoadSdkCallback> mArrLoadCompletions = null;

  private static ControllerEngine mControllerEngine = null;
  private static String mControllerJSScript = null;

  /**
   * Returns the single SDK object and creates it on the first call. Only the first caller's
   * context is kept; contexts passed on later calls are ignored. Creating the object also starts
   * the asynchronous SDK load, so the returned object may not be ready yet (see isReady()).
   */
  public static BravotraSDK sharedInstance(Context ctx)
  {
    if(instance == null) {
      synchronized (BravotraSDK.class) {
        if(instance == null) {
          instance = new BravotraSDK(ctx);
        }
      }
    }
    return instance;
  }

  /**
   * Same lazy creation as sharedInstance(), but nothing is returned and the log line is written on
   * every call, including repeat calls that change nothing.
   */
  public static void init(Context ctx)
  {
    if(instance == null) {
      synchronized (BravotraSDK.class) {
        if(instance == null) {
          instance = new BravotraSDK(ctx);
        }
      }
    }
    DLog.d("BravotraSDK","dbg: ### inited SDK ###");
  }

  /**
   * Runs once per process, under the class lock taken by sharedInstance() or init(). Because
   * instance is assigned only after this returns, the guard below does not fire on those paths.
   */
  private BravotraSDK(Context ctx)
  {
    if(BravotraSDK.instance != null) {
      // OOPs... Use sharedInstance() instead
      //
      throw new RuntimeException("Use sharedInstance() method to get the single instance of this class.");
    }
    // This must come before the setters below. Each of them does nothing while mAppContext is
    // null, so moving them above this line would silently skip the reset.
    mAppContext = ctx;

    // Resets the stored demographics and location to empty and zero for each new SDK instance.
    // When private info may not be sent, these calls delete the keys instead, so no value from an
    // earlier run is kept.
    setDemoAge("");
    setDemoGender("");
    setDemoKeywords("");
    setLongitude(0.0);
    setLatitude(0.0);

    // first of all, initing 'BravotraSettings'...
    //
    BravotraSettings.getInstance(ctx);

    // then - 'Networking'...
    //
    Networking.sharedInstance(ctx);

    // cool... need to start DMP ???
    //
    if(MFXConfiguration.sharedInstance(ctx).needToStartDMP(ctx)) {
      // The DMP post and service start happen only when the loaded configuration asks for them.
      DMPUtils.postDMPFromDMP(ctx);
      DMPUtils.startBravoTraServiceFromDMP(ctx,true);
    }

    // display details of SDK init for debug purpose...
    //
    DLog.release("BravotraSDK","dbg: ###");
    DLog.release("BravotraSDK","dbg: ### new instance SDK(4.0.14rc) ###");
    DLog.release("BravotraSDK","dbg: ###");

    // here we will start making SDK ready - loading configuration, starting JavaScript Controller, make sure all configuration OK etc...
    //
    performSdkLoadWithCompletion(ctx, "SDKConstructor", new OnLoadSdkCallback(){
      public void onLoadResult(String loadResultError) {
        if(loadResultError == null) {
          DLog.release("BravotraSDK","dbg: ### SDK loaded OK ###");
        } else {
          DLog.release("BravotraSDK","dbg: ### SDK load error: " + loadResultError);
        }
      }
    });
  }

  /**
   * Only checks that the singleton exists; it says nothing about whether configs or the controller
   * have loaded. When the singleton is missing it logs a setup hint and returns false.
   */
  public static boolean isInitialized()
  {
    if(instance == null) {
      DLog.e("BravotraSDK","######################################################");
      DLog.e("BravotraSDK","###                                                ###");
      DLog.e("BravotraSDK","### Looks like you did not initialize BravotraSDK    ###");
      DLog.e("BravotraSDK","###                                                ###");
      DLog.e("BravotraSDK","### Please add a call to 'BravotraSDK.init(context)' ###");
      DLog.e("BravotraSDK","### in your app 'Application' object, or at any    ###");
      DLog.e("BravotraSDK","### point in your app BEFORE starting to use the   ###");
      DLog.e("BravotraSDK","### Bravotra SDK                                     ###");
      DLog.e("BravotraSDK","###                                                ###");
      DLog.e("BravotraSDK","######################################################");
      return false;
    }
    return true;
  }

  /**
   * True only when the singleton exists, the controller engine has been created on the main
   * thread, and the engine reports itself ready. Until CreateContollerJS has run, this is false
   * even after init().
   */
  public static boolean isReady()
  {
    if(!isInitialized()) {
      return false;
    }
    if(mControllerEngine == null) {
      return false;
    }
    return mControllerEngine.isEngineReady();
  }

  /**
   * will store whether the current user is subject to COPPA
   * @param coppa = true / false
   */
  public static void setCOPPA(boolean coppa)
  {
    // Stored as "1" or "0". The call is dropped entirely if it is made before init().
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setCOPPA("+coppa+") ###");
      MFXStorage.sharedInstance(mAppContext).setPrefString("key_subject_to_coppa",(coppa ? "1":"0"));
    }
  }

  /**
   * will store a suggested age for the current user (only if private info may be sent)
   * @param age = the user's age...
   */
  public static void setDemoAge(java.lang.String age)
  {
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setDemoAge("+age+") ###");
      // Private values are written only when sending private info is allowed; otherwise the key is
      // deleted so a value stored earlier does not linger.
      if(MFXStorage.sharedInstance(mAppContext).canWeSendPrivateInfo(mAppContext)) {
        MFXStorage.sharedInstance(mAppContext).setPrefString("demo_age", age);
      } else {
        MFXStorage.sharedInstance(mAppContext).deletePrefString("demo_age");
      }
    }
  }

  /**
   * will store a suggested gender for the current user (only if private info may be sent)
   * @param gender = the user's gender...
   */
  public static void setDemoGender(java.lang.String gender)
  {
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setDemoGender("+gender+") ###");
      if(MFXStorage.sharedInstance(mAppContext).canWeSendPrivateInfo(mAppContext)) {
        MFXStorage.sharedInstance(mAppContext).setPrefString("demo_gender", gender);
      } else {
        MFXStorage.sharedInstance(mAppContext).deletePrefString("demo_gender");
      }
    }
  }

  /**
   * will store suggested keywords for the current user
   * @param keywords = the user's keywords... - example: 'music,art,history,games'
   */
  public static void setDemoKeywords(java.lang.String keywords)
  {
    // Unlike age, gender and location, keywords are stored without the private-info check.
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setDemoKeywords("+keywords+") ###");
      MFXStorage.sharedInstance(mAppContext).setPrefString("demo_keywords", keywords);
    }
  }

  /**
   * will store a suggested user's latitude (only if private info may be sent)
   * @param lat = the user's latitude
   */
  public static void setLatitude(double lat)
  {
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setLatitude("+lat+") ###");
      if(MFXStorage.sharedInstance(mAppContext).canWeSendPrivateInfo(mAppContext)) {
        MFXStorage.sharedInstance(mAppContext).setPrefDouble("adapter_latitude", lat);
      } else {
        MFXStorage.sharedInstance(mAppContext).deletePrefDouble("adapter_latitude");
      }
    }
  }

  /**
   * will store a suggested user's longitude (only if private info may be sent)
   * @param lon = the user's longitude
   */
  public static void setLongitude(double lon)
  {
    if(mAppContext != null) {
      DLog.release("BravotraSDK","dbg: ### setLongitude("+lon+") ###");
      if(MFXStorage.sharedInstance(mAppContext).canWeSendPrivateInfo(mAppContext)) {
        MFXStorage.sharedInstance(mAppContext).setPrefDouble("adapter_longitude", lon);
      } else {
        MFXStorage.sharedInstance(mAppContext).deletePrefDouble("adapter_longitude");
      }
    }
  }

  /**
   * no longer has any effect
   * @param subjected = true / false
   * @deprecated in the current SDK version
   */
  @Deprecated
  public static void setGDPR(boolean subjected)
  {
  }

  /**
   * no longer has any effect
   * @param consent
   * @deprecated in the current SDK version
   */
  @Deprecated
  public static void setGDPRConsentString(String consent)
  {
  }

  /**
   * life cycle control - please insert that - to handle life cycle of the app context you would like to use for ad load and display
   * @param ctx = activity or application context
   */
  public static void onPause(Context ctx)
  {
    // Lifecycle calls are forwarded only after the controller engine exists; before the SDK load
    // finishes they are dropped.
    if(mControllerEngine != null) {
      mControllerEngine.onPause(ctx);
    }
  }

  /**
   * life cycle control - please insert that - to handle life cycle of the app context you would like to use for ad load and display
   * @param ctx = activity or application context
   */
  public static void onResume(Context ctx)
  {
    if(mControllerEngine != null) {
      mControllerEngine.onResume(ctx);
    }
  }

  /**
   * life cycle control - please insert that - to handle life cycle of the app context you would like to use for ad load and display
   * @param ctx = activity or application context
   */
  public static void onDestroy(Context ctx)
  {
    if(mControllerEngine != null) {
      // Goes through the static ControllerEngine.onDestroy, and only once an engine instance has
      // been created.
      ControllerEngine.onDestroy(ctx);
    }
  }

  /**
   * Delivers one load result to every waiting completion. A null result means success, and every
   * waiter gets the same value.
   */
  private void sendAllCompletions(String theResult)
  {
    if(mArrLoadCompletions != null) {
      // i will take all the completions and send them 'outside' so that if they will add a new completion, it will not break me here inside...
      //
      ControllerEngine.aquireSdkLock();
      // The list is copied under the lock and the callbacks run outside it. That way a callback
      // can call performSdkLoadWithCompletion, which takes the same lock and appends to this list,
      // without a deadlock or a change to the list being iterated.
      ArrayList<OnLoadSdkCallback> arrToSendout = new ArrayList<OnLoadSdkCallback>(mArrLoadCompletions);
      // Emptying the list lets the next performSdkLoadWithCompletion call see a size of 1 and
      // start a fresh load instead of waiting forever.
      mArrLoadCompletions.clear();
      ControllerEngine.releaseSdkLock();

      // ok... now sending all completions - OUTSIDE of LOCK!
      //
      while(arrToSendout.size() > 0) {
        OnLoadSdkCallback completion = arrToSendout.get(0);
        // Null completions may have been queued, so they are skipped here.
        if(completion != null) {
          completion.onLoadResult(theResult);
        }
        arrToSendout.remove(0);
      }
    }
  }

  /**
   * Reports through completion exactly once on each path: an error for an empty script, success
   * when a controller is already running, and otherwise whatever CreateContollerJS reports.
   */
  private void startControllerJS(final Context ctx, final OnLoadSdkCallback completion)
  {
    DLog.d("BravotraSDK","dbg: ### start controller js... ###");
    // reading the controller JS script from the configs, or from the assets....
    //
    mControllerJSScript = MFXConfiguration.sharedInstance(ctx).getControllerScript(ctx);
    // An empty configured script fails the load, even if a controller.html asset exists, because
    // this check runs before the asset is read.
    if(mControllerJSScript.length() == 0) {
      DLog.e("BravotraSDK","dbg: ### start controller js: no script ###");
      if(completion != null) {
        completion.onLoadResult("No controller script");
      }
      return;
    }

    // An already running controller is reused, and success is reported without creating a new
    // engine.
    if(ControllerEngine.controllerReady()) {
      DLog.d("BravotraSDK","dbg: ### start controller js - already loaded and ready ###");
      if(completion != null) {
        completion.onLoadResult(null);
      }
      return;
    }

    String contollerJSfromAssets = MFXUtils.readFileContentFromAssetsFolder(ctx,"controller.html");
    // When controller.html is present in the app's assets, it replaces the script taken from the
    // configuration.
    if(contollerJSfromAssets != null) {
      mControllerJSScript = contollerJSfromAssets;
    }

    DLog.release("BravotraSDK","dbg: ### UA="+BravoTraReport.getUserAgent(ctx));
    // The engine must be created on the main thread. An Activity context posts there directly. Any
    // other context throws ClassCastException on the cast and falls back to a Handler on the main
    // looper.
    try {
      ((Activity) ctx).runOnUiThread(new Runnable() {
        public void run() {
          CreateContollerJS(ctx, completion);
        }
      });
    } catch (ClassCastException e) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        public void run() {
          CreateContollerJS(ctx, completion);
        }
      });
    }
  }

  /**
   * Runs on the main thread. Success is reported only when the engine signals onReady, which may
   * be later, while an init exception is reported right away with its message as the error.
   */
  private void CreateContollerJS(Context ctx, OnLoadSdkCallback completion)
  {
    try {
      // creating the controller engine...
      //
      mControllerEngine = ControllerEngine.sharedInstance(ctx, mControllerJSScript, new JavascriptEngine.OnReadyCallback() {
                @Override
                public void onReady(JavascriptEngine engine) {
                  if (completion != null) {
                    completion.onLoadResult(null);
                  }
                }
              });
    } catch (JavascriptEngine.JavascriptEngineInitException e) {
      if(completion != null) {
        completion.onLoadResult(e.getMessage());
      }
    }
  }

  /**
   * Can be called many times. Every completion is queued under the lock, but only the call that
   * makes the queue size 1 starts loading; the rest just wait for the shared result from
   * sendAllCompletions. A null completion is allowed and is skipped when results are sent.
   */
  public void performSdkLoadWithCompletion(final Context ctx, String from, final OnLoadSdkCallback completion)
  {
    DLog.d("BravotraSDK","dbg: ### perform Sdk Load ("+from+") ###");

    // FIRST: i will add completion to the list of completions i will need to call when all done...
    //
    ControllerEngine.aquireSdkLock();
    if(mArrLoadCompletions == null) {
      mArrLoadCompletions = new ArrayList<OnLoadSdkCallback>();
    }
    mArrLoadCompletions.add(completion);
    boolean fStartLoad = (mArrLoadCompletions.size() == 1);
    ControllerEngine.releaseSdkLock();

    // then, i will get here a 'successive' call - thinking it is the first 'newInstance()' call
    // i will just ignore this call - and wait for the first call to be finish..., this is how we guarantee
    // that BravotraSDK will load only once...
    //
    if(fStartLoad) {
      // start initializing SDK... [this is the 1st ever call to our 'newInstance' method...]
      //
      // first of all - make sure we have the configs we need...
      //
      DLog.d("BravotraSDK", "dbg: ### perform Sdk Load - initing ###");
      // Configs must load first because startControllerJS reads the controller script from the
      // configuration. A config error ends the load and is passed to every waiter without starting
      // the controller.
      MFXConfiguration.sharedInstance(ctx).makeSureConfigsAreLoaded(ctx, new MFXConfiguration.OnConfigCallback() {
        public void onConfigResult(String errorIfAny, String jsonText) {
          if(errorIfAny != null) {
            // some error... - maybe no internet access...
            //
            DLog.d("BravotraSDK","dbg: ### make Sure Configs Loaded - error: " + errorIfAny);
            sendAllCompletions(errorIfAny);
          } else {
            DLog.d("BravotraSDK","dbg: ### make Sure Configs Loaded - OK ###");

            // we're ok!!! so now i need to make sure our Controller is running as well!!!
            //
            startControllerJS(ctx, new OnLoadSdkCallback() {
              public void onLoadResult(String loadResultError) {
                if (loadResultError != null) {
                  // some error... - can't init the controller - can't serve any ad... - have to send it all now!!!
                  DLog.d("BravotraSDK","dbg: ### start controller js - error: " + loadResultError);
                  sendAllCompletions(loadResultError);
                } else {
                  // start controller was successful
                  //
                  DLog.d("BravotraSDK","dbg: ### start controller js - OK ###");
                  sendAllCompletions(null);
                }
              }
            });
          }
        }
      });
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // crash reports for the ad serving objects
  //
  protected static void ReportBannerCrash(String message)
  {
    // These crash reporters only write to the error log; they do not throw or notify any listener.
    DLog.e("BravotraSDK","######################################################");
    DLog.e("BravotraSDK","### MFXBanner crashed: " + message);
    DLog.e("BravotraSDK","######################################################");
  }
  protected static void ReportInterstitialCrash(String message)
  {
    DLog.e("BravotraSDK","######################################################");
    DLog.e("BravotraSDK","### MFXInterstitial crashed: " + message);
    DLog.e("BravotraSDK","######################################################");
  }
  protected static void ReportNativeCrash(String message)
  {
    DLog.e("BravotraSDK","######################################################");
    DLog.e("BravotraSDK","### MFXNative crashed: " + message);
    DLog.e("BravotraSDK","######################################################");
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // all API for Banners
  //
  /**
   * will create a new banner object using the Context given
   * @param ctx = Context to be used for ad operations as well as ad display...
   * @param width = width of the banner to be
   * @param height = height of the banner to be
   * @param invocationCode = an id of the placement
   * @param listener = listener to be called back when something happened to the ad object
   * @return an initialized 'MFXBanner' object
   */
  public static MFXBanner createBanner(Context ctx, int width, int height, String invocationCode, MFXBannerListener listener)
  {
    DLog.release("BravotraSDK","dbg: ### createBanner("+width+", "+height+", "+invocationCode+") ###");
    MFXBanner banner = new MFXBanner(ctx, width, height, invocationCode, listener);
    return banner;
  }

  /**
   * will start loading the banner that was created
   * @param banner = (see createBanner) the initialized banner object
   */
  public static void loadBanner(MFXBanner banner)
  {
    // Like every wrapper call below, a null ad object is ignored without an error.
    if(banner != null) {
      DLog.release("BravotraSDK", "dbg: ### loadBanner() ###");
      banner.loadBanner();
    }
  }

  /**
   * will add the current banner to the ViewGroup to be displayed
   * @param banner = (see createBanner) the initialized banner object
   * @param vg = ViewGroup to be used for displaying the banner ad on screen..
   */
  public static void addBannerViewTo(MFXBanner banner, ViewGroup vg)
  {
    if(banner != null) {
      DLog.release("BravotraSDK", "dbg: ### addBannerViewTo() ###");
      banner.addBannerViewTo(vg);
    }
  }

  /**
   * will set a new listener object to receive callback calls about the current banner object
   * @param banner = (see createBanner) the initialized banner object
   * @param mfBannerListener = (on your side) the listener to be called back when something happened with the banner ad we loaded
   */
  public static void setBannerListener(MFXBanner banner, MFXBannerListener mfBannerListener)
  {
    if(banner != null) {
      banner.setBannerListener(mfBannerListener);
    }
  }

  /**
   * will set a new refresh rate to the current banner object
   * @param banner = (see createBanner) the initialized banner object
   * @param newRefreshRate = new refresh rate in seconds, 0 or at least 10 (other values are ignored)
   */
  public static void setBannerRefresh(MFXBanner banner, int newRefreshRate)
  {
    // Values other than 0 or at least 10 are dropped and the previous rate stays. For example, 5
    // is ignored, while 0 and 30 are passed on.
    if(banner != null) {
      DLog.release("BravotraSDK", "dbg: ### setBannerRefresh("+newRefreshRate+") ###");
      banner.setBannerRefresh(newRefreshRate);
    }
  }

  /**
   * will release the current banner object in the controller engine
   * @param banner = (see createBanner) the initialized banner object
   */
  public static void releaseBanner(MFXBanner banner)
  {
    if(banner != null) {
      DLog.release("BravotraSDK", "dbg: ### releaseBanner() ###");
      banner.releaseBanner();
    }
  }

  /**
   * will set a floor price for current banner object to be loaded
   * @param banner = (see createBanner) the initialized banner object
   * @param floorPrice = floor price to use for current banner object
   */
  public static void setBannerFloorPrice(MFXBanner banner, float floorPrice)
  {
    if(banner != null) {
      DLog.release("BravotraSDK", "dbg: ### setBannerFloorPrice("+floorPrice+") ###");
      banner.setBannerFloorPrice(floorPrice);
    }
  }

  /**
   * will set requested adapter for current banner object to be loaded
   * @param banner = (see createBanner) the initialized banner object
   * @param adapterName = name of an adapter you would like to load
   */
  public static void setBannerAdapterName(MFXBanner banner, String adapterName)
  {
    if(banner != null) {
      banner.setBannerAdapterName(adapterName);
    }
  }

  /**
   * Public handle around BannerInner that converts inner callbacks into MFXBannerListener calls
   * carrying this handle. The inner listener is attached only while an outer listener is set.
   */
  public static class MFXBanner
  {
    private MFXBannerListener mBannerListener = null;
    private BannerInner mBannerInner = null;
    /**
     * Gives the anonymous listener below the public handle to pass out, since "this" inside that
     * class would be the listener itself.
     */
    private MFXBanner mBanner = this;

    public MFXBanner(Context ctx, int width, int height, String invocationCode, MFXBannerListener mfBannerListener)
    {
      mBannerListener = mfBannerListener;
      // No adapter is attached when there is no outer listener. setBannerListener attaches it
      // later if one is supplied.
      if(mfBannerListener == null) {
        mBannerInner = new BannerInner(ctx, width, height, invocationCode, null);
      } else {
        // mBannerInnerListener is declared below, but Java runs field initializers before the
        // constructor body, so it is already non-null here.
        mBannerInner = new BannerInner(ctx, width, height, invocationCode, mBannerInnerListener);
      }
    }

    /**
     * Every callback passes the public MFXBanner handle, not BannerInner, and does nothing while
     * no outer listener is set.
     */
    private BannerInner.BannerInnerListener mBannerInnerListener = new BannerInner.BannerInnerListener() {
      @Override
      public void onBannerLoadFailed(BannerInner bravoTraBannerInner, String error) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerLoadFailed(mBanner, error);
        }
      }
      @Override
      public void onBannerLoaded(BannerInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerLoaded(mBanner);
        }
      }
      @Override
      public void onBannerShown(BannerInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerShown(mBanner);
        }
      }
      @Override
      public void onBannerClosed(BannerInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerClosed(mBanner);
        }
      }
      @Override
      public void onBannerFinished(BannerInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerFinished(mBanner);
        }
      }
      @Override
      public void onBannerClicked(BannerInner bravoTraBannerInner, String target) {
        // let the outside world know...
        //
        if(mBannerListener != null) {
          mBannerListener.onBannerClicked(mBanner, target);
        }
      }
    };

    private void loadBanner() {
      if(mBannerInner != null) {
        mBannerInner.load();
      }
    }
    private void addBannerViewTo(ViewGroup vg) {
      if(mBannerInner != null) {
        mBannerInner.addBannerViewTo(vg);
      }
    }
    /**
     * Replaces the outer listener. Passing null detaches the adapter from BannerInner so it stops
     * delivering callbacks; a non-null listener re-attaches it.
     */
    private void setBannerListener(MFXBannerListener mfBannerListener) {
      if(mBannerInner != null) {
        mBannerListener = mfBannerListener;
        if(mfBannerListener == null) {
          mBannerInner.setListener(null);
        } else {
          mBannerInner.setListener(mBannerInnerListener);
        }
      }
    }
    private void setBannerRefresh(int newRefreshRate) {
      if(mBannerInner != null) {
        if((newRefreshRate == 0) || (newRefreshRate >= 10)) {
          mBannerInner.setAppRefreshRate(newRefreshRate);
        }
      }
    }
    /**
     * Release goes through the controller engine by the banner's guid. Before the engine exists
     * this does nothing, and the wrapper itself is not cleared either way.
     */
    private void releaseBanner() {
      if(mBannerInner != null) {
        if(mControllerEngine != null) {
          mControllerEngine.releaseBanner(mBannerInner.getGuid());
        }
      }
    }
    private void setBannerFloorPrice(float floorPrice) {
      if(mBannerInner != null) {
        mBannerInner.setBannerFloorPrice(floorPrice);
      }
    }
    private void setBannerAdapterName(String adapterName) {
      if(mBannerInner != null) {
        mBannerInner.setBannerAdapterName(adapterName);
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // all API for Interstitials
  //
  /**
   * will create a new interstitial object using the Context given
   * @param ctx = Context to be used for ad operations as well as ad display...
   * @param invocationCode = an id of the placement
   * @param listener = listener to be called back when something happened to the ad object
   * @return an initialized 'MFXInterstitial' object
   */
  public static MFXInterstitial createInterstitial(Context ctx, String invocationCode, MFXInterstitialListener listener)
  {
    DLog.release("BravotraSDK","dbg: ### createInterstitial("+invocationCode+") ###");
    MFXInterstitial interstitial = new MFXInterstitial(ctx, invocationCode, listener);
    return interstitial;
  }

  /**
   * will start loading the interstitial that was created
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   */
  public static void loadInterstitial(MFXInterstitial interstitial)
  {
    if(interstitial != null) {
      DLog.release("BravotraSDK","dbg: ### loadInterstitial() ###");
      interstitial.loadInterstitial();
    }
  }

  /**
   * will display the current interstitial
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   */
  public static void showInterstitial(MFXInterstitial interstitial)
  {
    if(interstitial != null) {
      DLog.release("BravotraSDK","dbg: ### showInterstitial() ###");
      interstitial.showInterstitial();
    }
  }

  /**
   * will set a new listener object to receive callback calls about the current interstitial object
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   * @param mfInterstitialListener = (on your side) the listener to be called back when something happened with the interstitial ad we loaded
   */
  public static void setInterstitialListener(MFXInterstitial interstitial, MFXInterstitialListener mfInterstitialListener)
  {
    if(interstitial != null) {
      interstitial.setInterstitialListener(mfInterstitialListener);
    }
  }

  /**
   * will release the current interstitial object in the controller engine
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   */
  public static void releaseInterstitial(MFXInterstitial interstitial)
  {
    if(interstitial != null) {
      DLog.release("BravotraSDK","dbg: ### releaseInterstitial() ###");
      interstitial.releaseInterstitial();
    }
  }

  /**
   * will set a floor price for current interstitial object to be loaded
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   * @param floorPrice = floor price to use for current interstitial object
   */
  public static void setInterstitialFloorPrice(MFXInterstitial interstitial, float floorPrice)
  {
    if(interstitial != null) {
      DLog.release("BravotraSDK","dbg: ### setInterstitialFloorPrice("+floorPrice+") ###");
      interstitial.setInterstitialFloorPrice(floorPrice);
    }
  }

  /**
   * will set requested adapter for current interstitial object to be loaded
   * @param interstitial = (see createInterstitial) the initialized interstitial object
   * @param adapterName = name of an adapter you would like to load
   */
  public static void setInterstitialAdapterName(MFXInterstitial interstitial, String adapterName)
  {
    if(interstitial != null) {
      interstitial.setInterstitialAdapterName(adapterName);
    }
  }

  /**
   * Public handle around InterstitialInner that forwards inner callbacks as
   * MFXInterstitialListener calls carrying this handle. The adapter is attached only while an
   * outer listener is set.
   */
  public static class MFXInterstitial
  {
    private MFXInterstitialListener mInterstitialListener = null;
    private InterstitialInner mInterstitialInner = null;
    /**
     * Gives the anonymous listener the public handle to pass out.
     */
    private MFXInterstitial mInterstitial = this;

    public MFXInterstitial(Context ctx, String invocationCode, MFXInterstitialListener mfInterstitialListener)
    {
      mInterstitialListener = mfInterstitialListener;
      if(mfInterstitialListener == null) {
        mInterstitialInner = new InterstitialInner(ctx, invocationCode, null);
      } else {
        // mInterstitialInnerListener is already set here, because field initializers run before
        // the constructor body.
        mInterstitialInner = new InterstitialInner(ctx, invocationCode, mInterstitialInnerListener);
      }
    }

    private InterstitialInner.InterstitialInnerListener mInterstitialInnerListener = new InterstitialInner.InterstitialInnerListener() {
      @Override
      public void onInterstitialLoaded(InterstitialInner bravotraInterstitialInner) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialLoaded(mInterstitial);
        }
      }

      @Override
      public void onInterstitialLoadFailed(InterstitialInner bravoTraInterstitialInner, String error) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialLoadFailed(mInterstitial, error);
        }
      }

      @Override
      public void onInterstitialClosed(InterstitialInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialClosed(mInterstitial);
        }
      }

      @Override
      public void onInterstitialClicked(InterstitialInner bravoTraBannerInner, String target) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialClicked(mInterstitial, target);
        }
      }

      @Override
      public void onInterstitialShown(InterstitialInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialShown(mInterstitial);
        }
      }

      @Override
      public void onInterstitialFinished(InterstitialInner bravoTraBannerInner) {
        // let the outside world know...
        //
        if (mInterstitialListener != null) {
          mInterstitialListener.onInterstitialFinished(mInterstitial);
        }
      }
    };

    private void loadInterstitial() {
      if(mInterstitialInner != null) {
        mInterstitialInner.load();
      }
    }
    private void showInterstitial() {
      if(mInterstitialInner != null) {
        mInterstitialInner.show();
      }
    }
    /**
     * Null detaches the adapter from InterstitialInner, and a non-null listener re-attaches it.
     */
    private void setInterstitialListener(MFXInterstitialListener mfInterstitialListener) {
      if(mInterstitialInner != null) {
        mInterstitialListener = mfInterstitialListener;
        if(mInterstitialListener == null) {
          mInterstitialInner.setListener(null);
        } else {
          mInterstitialInner.setListener(mInterstitialInnerListener);
        }
      }
    }
    /**
     * Like releaseBanner: a no-op until the controller engine exists, and the wrapper is not
     * cleared.
     */
    private void releaseInterstitial() {
      if(mInterstitialInner != null) {
        if(mControllerEngine != null) {
          mControllerEngine.releaseInterstitial(mInterstitialInner.getGuid());
        }
      }
    }
    private void setInterstitialFloorPrice(float floorPrice) {
      if(mInterstitialInner != null) {
        mInterstitialInner.setInterstitialFloorPrice(floorPrice);
      }
    }
    private void setInterstitialAdapterName(String adapterName) {
      if(mInterstitialInner != null) {
        mInterstitialInner.setInterstitialAdapterName(adapterName);
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // all API for Natives
  //
  /**
   * will create a new native object using the Context given
   * @param ctx = Context to be used for ad operations
   * @param invocationCode = an id of the placement
   * @param listener = listener to be called back when something happened to the ad object (may be null)
   * @return an initialized 'MFXNative' object
   */
  public static MFXNative createNative(Context ctx, String invocationCode, MFXNativeListener listener)
  {
    DLog.release("BravotraSDK","dbg: ### createNative("+invocationCode+") ###");
    MFXNative nativ = new MFXNative(ctx, invocationCode, listener);
    return nativ;
  }

  /**
   * will start loading the native that was created (text content)
   * @param nativ = (see createNative) the initialized native object
   */
  public static void loadNative(MFXNative nativ)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### loadNative() ###");
      nativ.loadNative();
    }
  }

  /**
   * will start loading images for the native that was created
   * @param nativ = (see createNative) the initialized native object
   */
  public static void loadNativeImages(MFXNative nativ)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### loadNativeImages() ###");
      nativ.loadImages();
    }
  }

  /**
   * will register a view for interaction with current native object
   * @param ctx = Context to be used for ad operations
   * @param nativ = (see createNative) the initialized / loaded native object
   * @param targetView = view to be registered for interaction
   */
  public static void registerNativeForInteraction(Context ctx, MFXNative nativ, View targetView)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### registerNativeForInteraction() ###");
      nativ.registerNativeForInteraction(ctx, targetView);
    }
  }

  /**
   * will set the listener of current native object
   * @param nativ = (see createNative) the initialized / loaded native object
   * @param mfNativeListener = new listener for current native object
   */
  public static void setNativeListener(MFXNative nativ, MFXNativeListener mfNativeListener)
  {
    if(nativ != null) {
      nativ.setNativeListener(mfNativeListener);
    }
  }

  /**
   * will notify current native object that call-to-action button was clicked (if you want to give the user this ability)
   * @param nativ = (see createNative) the initialized / loaded native object
   */
  public static void callToActionClicked(MFXNative nativ)
  {
    if(nativ != null) {
      nativ.callToActionClicked();
    }
  }

  /**
   * will return the link target from current native object
   * @param nativ = (see createNative) the initialized / loaded native object
   * @return = link of the native ad
   */
  public static String getNativeLink(MFXNative nativ)
  {
    // Returns null for a null native. The getters below do the same, so callers must handle null.
    if(nativ == null) {
      return null;
    }
    return nativ.getLink();
  }

  /**
   * will return all texts associated with current native object
   * @param nativ = (see createNative) the initialized / loaded native object
   * @return = map of key/value pairs
   */
  public static Map<String, String> getNativeTexts(MFXNative nativ)
  {
    if(nativ == null) {
      return null;
    }
    return nativ.getTexts();
  }

  /**
   * will return all image urls associated with current native object
   * @param nativ = (see createNative) the initialized / loaded native object
   * @return = map of key/imageURL pairs
   */
  public static Map<String, String> getNativeImageUrls(MFXNative nativ)
  {
    if(nativ == null) {
      return null;
    }
    return nativ.getImageUrls();
  }

  /**
   * will return all image bitmaps associated with current native object
   * @param nativ = (see createNative) the initialized / loaded native object
   * @return = map of key/imageBitmap pairs
   */
  public static Map<String, Bitmap> getNativeImageBitmaps(MFXNative nativ)
  {
    if(nativ == null) {
      return null;
    }
    return nativ.getImageBitmaps();
  }

  /**
   * will set a value for "Native Ad Context Type"
   * @param nativ = (see createNative) the initialized native object
   * @param adContext = nativeAdContext value
   */
  public static void setNativeAdContext(MFXNative nativ, MFXNative.NativeAdContext adContext)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdContext("+adContext+") ###");
      nativ.setNativeAdContext(adContext);
    }
  }

  /**
   * will set a value for "Native Ad Placement Type"
   * @param nativ = (see createNative) the initialized native object
   * @param adPlacementType = nativeAdPlacementType value
   */
  public static void setNativeAdPlacementType(MFXNative nativ, MFXNative.NativeAdPlacementType adPlacementType)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdPlacementType("+adPlacementType+") ###");
      nativ.setNativeAdPlacementType(adPlacementType);
    }
  }

  /**
   * will set a size value for "Native Ad Icon Image"
   * @param nativ = (see createNative) the initialized native object
   * @param fRequired = is it mandatory ?
   * @param tr = size value
   */
  public static void setNativeAdIconImage(MFXNative nativ, boolean fRequired, int tr)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdIconImage("+fRequired+", "+tr+") ###");
      nativ.setNativeAdIconImage(fRequired, tr);
    }
  }

  /**
   * will set a size value for "Native Ad Main Image"
   * @param nativ = (see createNative) the initialized native object
   * @param fRequired = is it mandatory ?
   * @param targetWidth = width you expect to see
   * @param targetHeight = height you expect to see
   */
  public static void setNativeAdMainImage(MFXNative nativ, boolean fRequired, int targetWidth, int targetHeight)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdMainImage("+fRequired+", "+targetWidth+", "+targetHeight+") ###");
      nativ.setNativeAdMainImage(fRequired, targetWidth, targetHeight);
    }
  }

  /**
   * will set a size value for "Native Ad Title"
   * @param nativ = (see createNative) the initialized native object
   * @param fRequired = is it mandatory ?
   * @param tl = length expected
   */
  public static void setNativeAdTitle(MFXNative nativ, boolean fRequired, int tl)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdTitle("+fRequired+", "+tl+") ###");
      nativ.setNativeAdTitle(fRequired, tl);
    }
  }

  /**
   * will set a size value for "Native Ad Desc"
   * @param nativ = (see createNative) the initialized native object
   * @param fRequired = is it mandatory ?
   * @param dl = length expected
   */
  public static void setNativeAdDesc(MFXNative nativ, boolean fRequired, int dl)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeAdDesc("+fRequired+", "+dl+") ###");
      nativ.setNativeAdDesc(fRequired, dl);
    }
  }

  /**
   * will release the current native object
   * @param nativ = (see createNative) the initialized native object
   */
  public static void releaseNative(MFXNative nativ)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### releaseNative() ###");
      nativ.releaseNative();
    }
  }

  /**
   * will set a floor price for current native object to be loaded
   * @param nativ = (see createNative) the initialized native object
   * @param floorPrice = floor price to use for current native object
   */
  public static void setNativeFloorPrice(MFXNative nativ, float floorPrice)
  {
    if(nativ != null) {
      DLog.release("BravotraSDK","dbg: ### setNativeFloorPrice("+floorPrice+") ###");
      nativ.setNativeFloorPrice(floorPrice);
    }
  }

  /**
   * will set requested adapter for current native object to be loaded
   * @param nativ = (see createNative) the initialized native object
   * @param adapterName = name of an adapter you would like to load
   */
  public static void setNativeAdapterName(MFXNative nativ, String adapterName)
  {
    if(nativ != null) {
      nativ.setNativeAdapterName(adapterName);
    }
  }

  public interface MFXNativeListener
  {
    void onNativeLoaded(MFXNative nativ);
    void onNativeLoadFailed(MFXNative nativ, String error);
    void onNativeImagesReady(MFXNative nativ);
    void onNativeClicked(MFXNative nativ);
  }

  /**
   * Public handle around NativeInner. Unlike the banner and interstitial, the placement code is
   * set after construction and the listener is wired through setNativeListener.
   */
  public static class MFXNative
  {
    private MFXNativeListener mNativeListener = null;
    private NativeInner mNativeInner = null;
    /**
     * Gives the anonymous listener the public handle to pass out.
     */
    private MFXNative mNative = this;

    public MFXNative(Context ctx, String invocationCode, MFXNativeListener mfNativeListener)
    {
      mNativeInner = new NativeInner(ctx);
      if(mNativeInner != null) {
        mNativeInner.setInvh(invocationCode);
        // Safe to call from the constructor because mNativeInnerListener is initialized as a field
        // before this body runs.
        setNativeListener(mfNativeListener);
      }
    }

    /**
     * The ad and bitmap maps that NativeInner supplies are not forwarded. Callers read them
     * through getTexts(), getImageUrls() and getImageBitmaps() instead.
     */
    private NativeInner.NativeInnerListener mNativeInnerListener = new NativeInner.NativeInnerListener() {
      @Override
      public void onNativeLoaded(NativeInner bravotraNativeOuter, Map<String, String> mAd) {
        // let the outside world know...
        //
        if(mNativeListener != null) {
          mNativeListener.onNativeLoaded(mNative);
        }
      }
      @Override
      public void onNativeImagesReady(NativeInner bravotraNativeOuter, Map<String, String> mAd, Map<String, Bitmap> bmMap) {
        // let the outside world know...
        //
        if(mNativeListener != null) {
          mNativeListener.onNativeImagesReady(mNative);
        }
      }
      @Override
      public void onNativeLoadFailed(NativeInner bravotraNativeOuter, String error) {
        // let the outside world know...
        //
        if(mNativeListener != null) {
          mNativeListener.onNativeLoadFailed(mNative, error);
        }
      }
      @Override
      public void onNativeClicked(NativeInner bravotraNativeOuter) {
        // let the outside world know...
        //
        if(mNativeListener != null) {
          mNativeListener.onNativeClicked(mNative);
        }
      }
    };

    private void loadNative() {
      if(mNativeInner != null) {
        mNativeInner.load();
      }
    }
    private void loadImages() {
      if(mNativeInner != null) {
        mNativeInner.loadImages();
      }
    }
    private void registerNativeForInteraction(Context ctx, View targetView) {
      if(mNativeInner != null) {
        mNativeInner.registerViewForInteraction(ctx, targetView);
      }
    }
    /**
     * The outer listener is updated only when NativeInner exists. Null detaches the adapter, and a
     * non-null listener re-attaches it.
     */
    private void setNativeListener(MFXNativeListener mfNativeListener) {
      if(mNativeInner != null) {
        mNativeListener = mfNativeListener;
        if(mNativeListener == null) {
          mNativeInner.setListener(null);
        } else {
          mNativeInner.setListener(mNativeInnerListener);
        }
      }
    }
    private void callToActionClicked() {
      if(mNativeInner != null) {
        mNativeInner.callToActionClicked();
      }
    }
    private String getLink() {
      if(mNativeInner != null) {
        return mNativeInner.getLink();
      }
      return null;
    }
    private Map<String, String> getTexts() {
      if(mNativeInner != null) {
        return mNativeInner.getTexts();
      }
      return null;
    }
    private Map<String, String> getImageUrls() {
      if(mNativeInner != null) {
        return mNativeInner.getImageUrls();
      }
      return null;
    }
    private Map<String, Bitmap> getImageBitmaps() {
      if(mNativeInner != null) {
        return mNativeInner.getImageBitmaps();
      }
      return null;
    }
    private void setNativeAdContext(NativeAdContext adContext) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdContext(adContext);
      }
    }
    private void setNativeAdPlacementType(NativeAdPlacementType adPlacementType) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdPlacementType(adPlacementType);
      }
    }
    private void setNativeAdIconImage(boolean fRequired, int tr) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdIconImage(fRequired, tr);
      }
    }
    private void setNativeAdMainImage(boolean fRequired, int targetWidth, int targetHeight) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdMainImage(fRequired, targetWidth, targetHeight);
      }
    }
    private void setNativeAdTitle(boolean fRequired, int tl) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdTitle(fRequired, tl);
      }
    }
    private void setNativeAdDesc(boolean fRequired, int dl) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdDesc(fRequired, dl);
      }
    }
    /**
     * A no-op until the controller engine exists, and the wrapper is not cleared.
     */
    private void releaseNative() {
      if(mNativeInner != null) {
        if(mControllerEngine != null) {
          mControllerEngine.releaseNative(mNativeInner.getGuid());
        }
      }
    }
    private void setNativeFloorPrice(float floorPrice) {
      if(mNativeInner != null) {
        mNativeInner.setNativeFloorPrice(floorPrice);
      }
    }
    private void setNativeAdapterName(String adapterName) {
      if(mNativeInner != null) {
        mNativeInner.setNativeAdapterName(adapterName);
      }
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    // all my enums and structures (declared in Native class...)
    //
    public enum NativeAdContext {
      CONTENT,
      SOCIAL,
      PRODUCT,
    }
    public enum NativeAdPlacementType {
      IN_FEED,
      ATOMIC,
      OUTSIDE,
      RECOMMENDATION,
    }
    /**
     * Plain mutable pair of tracker type and URL, with no validation of either field.
     */
    public static class Tracker {
      private String type;
      private String url;
      public Tracker(String ntype, String nurl) {
        this.type = ntype;
        this.url = nurl;
      }
      public String getType() {
        return type;
      }
      public void setType(String type) {
        this.type = type;
      }
      public String getUrl() {
        return url;
      }
      public void setUrl(String url) {
        this.url = url;
      }
    }
  }

  // ------------------------------------------------------------------------------------------------------------------------------------------
  // all my interfaces (declared in SDK class...)
  //
  public interface OnLoadSdkCallback
  {
    /**
     * A null error means the SDK loaded; any non-null value is the failure description.
     */
    void onLoadResult(String error);
  }

  public interface MFXBannerListener
  {
    void onBannerLoaded(MFXBanner banner);
    void onBannerLoadFailed(MFXBanner banner, String errorDescription);
    void onBannerShown(MFXBanner banner);
    void onBannerFinished(MFXBanner banner);
    void onBannerClosed(MFXBanner banner);
    void onBannerClicked(MFXBanner banner, String url);
  }

  public interface MFXInterstitialListener
  {
    void onInterstitialLoaded(MFXInterstitial interstitial);
    void onInterstitialLoadFailed(MFXInterstitial interstitial, String errorDescription);
    void onInterstitialClosed(MFXInterstitial interstitial);
    void onInterstitialClicked(MFXInterstitial interstitial, String url);
    void onInterstitialShown(MFXInterstitial interstitial);
    void onInterstitialFinished(MFXInterstitial interstitial);
  }
}
