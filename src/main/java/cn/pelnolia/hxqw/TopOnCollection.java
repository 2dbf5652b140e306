/*
 * Wraps the AnyThink ad SDK for one activity. It loads and shows a rewarded video, an
 * interstitial, a full-screen interstitial, two banner placements and a native express ad, and
 * reports each event to the game through MainActivity.nativeAndroid.callExternalInterface. While
 * the activity's first-load flag is set, loads run as a chain: reward, express, inter,
 * full-screen, main banner, then banner. Each step starts the next on success, on failure or when
 * its ID is empty, and the banner step clears the flag. Every load method dereferences
 * newMainActivity, so getGameActivity or a show call must store the activity first. Each
 * full-screen kind keeps an error flag, time and count that throttle the reloads its show method
 * starts.
 */
package cn.pelnolia.hxqw;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

public class TopOnCollection
{

   private static String TAG = "ywj";
   private ATRewardVideoAd mRewardVideoAd;
   private ATInterstitial mInterstitialAd;
   private ATBannerView mBannerView;
   private ATBannerView mMainBannerView;
   private NativeAd mNativeAd;
   private ATNative atNatives;
   /**
    * Activity used as SDK context, as owner of the ad containers and as holder of the first-load
    * flag; it is reassigned by getGameActivity and by every show, hide and close method that takes
    * an activity.
    */
   private MainActivity newMainActivity;
   private ATInterstitial mFullScreenAd;
   /**
    * Incremented once when a rewarded video is shown and again when it closes, so a full
    * show-and-close adds two; read and overwritten from outside through the accessors.
    */
   private int callBackCount = 0;
   /**
    * Same counting as callBackCount for the full-screen ad: one increment on show and one on
    * close.
    */
   private int callBackForFullAd = 0;
   /**
    * Sent as "user_id" in the reward local extras; replaced through setUserId.
    */
   private String userId = "user123";

   private String rewardAdID = "";
   /**
    * Set by onReward and consumed by the close callback to choose between the videoComplete and
    * videoClose events, then cleared.
    */
   private boolean isVideoComplete = false;
   /**
    * Failure state of the last reward load: the flag, the wall-clock time in ms and a running
    * count. Only a successful show resets the count, and showRewardAd uses all three to space out
    * reloads.
    */
   private boolean rewardLoadIsError = false;
   private long rewardLoadErrorTime = 0;
   private int rewardErrorCount = 0;

   /**
    * Interstitial failure state, kept the same way as the reward one but read with shorter waits
    * in showInterAd.
    */
   private String interAdID = "";
   private boolean interLoadIsError = false;
   private long interLoadErrorTime = 0;
   private int interErrorCount = 0;

   private String bannerAdID = "";
   private float bannerHeight = 40;
   private boolean bannerIsMain = true;
   private String mainBannerAdID = "";

   private String expressAdID = "";
   private ATNativeAdView anyThinkNativeAdView;
   /**
    * True from the express request until its load or fail callback runs; showExpressAd and
    * closeExpressAd skip their work while it is set.
    */
   private boolean isLoadExpress = false;
   /**
    * True after a failed load or a close and false after a successful load; showExpressAd shows
    * the view only when it is false and otherwise requests a new ad.
    */
   private boolean isCloseAndError= false;

   /**
    * Full-screen failure state, read by showFullScreenAd with the same waits as the reward ad.
    */
   private String fullScreenAdID = "";
   private boolean fullLoadIsError = false;
   private long fullLoadErrorTime= 0;
   private int fullErrorCount = 0;

   public TopOnCollection()
   {
      mInterstitialAd = null;
      mBannerView = null;
      anyThinkNativeAdView = null;
   }

      /**
       * Builds a new ATRewardVideoAd on each call, replacing the previous one, attaches the
       * listener, starts loading and sends RewardVideoAdRequest. RewardVideoAdLoaded is sent on
       * both success and failure, so it marks the end of a load; RewardVideoAdLoadedSuccess is
       * sent only on success.
       */
      private void loadRewardAd() {
      // With an empty ID no request is made and a first-load chain goes straight on to the next step.
      if (rewardAdID.equals("")) {
         Log.i(TAG, "loadRewardAd:id is null");
         if (newMainActivity.getIsFirstLoad()) {
            loadExpressAd();
         }
         return;
      } else {
         Log.i(TAG, "loadRewardAd:loadBegin");
         mRewardVideoAd = new ATRewardVideoAd(newMainActivity, rewardAdID);
         Map<String, Object> localMap = new HashMap<>();
         localMap.put("user_id", userId);
         localMap.put("user_custom_data", "jumpover");
         // The user id and the custom data are attached as local extras only when the activity's
         // getIsServer() returns true.
         if (newMainActivity.getIsServer()) {
            mRewardVideoAd.setLocalExtra(localMap);
         }
         mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            public void onRewardedVideoAdLoaded() {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdLoaded");
               MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdLoaded", "");
               MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdLoadedSuccess", "");
               if (newMainActivity.getIsFirstLoad()) {
                  Log.i(TAG, "first loadExpressAd");
                  loadExpressAd();
               }
               rewardLoadIsError = false;
            }

            public void onRewardedVideoAdFailed(AdError adError) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdFailed=" + adError.printStackTrace());
               // A failed load also clears any reward flag left over from an earlier play.
               isVideoComplete = false;
               MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdLoaded", "");
               if (newMainActivity.getIsFirstLoad()) {
                  Log.i(TAG, "first loadExpressAd");
                  loadExpressAd();
               }
               // Recording the failure time and count lets showRewardAd throttle its retries
               // instead of building a new ad on every show request.
               rewardLoadIsError = true;
               rewardLoadErrorTime = System.currentTimeMillis();
               rewardErrorCount++;
            }

            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayStart");
            }

            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayEnd");
            }

            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayFailed=" + adError.printStackTrace());
               isVideoComplete = false;
            }

            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed");
               // Second increment for the same video; showRewardAd made the first one when it
               // called show.
               callBackCount++;
               // Only a video that fired onReward earns videoComplete. The payload is the network
               // tag, 0 and the network placement id, for example "ks;0;" followed by the
               // placement id for firm id 28.
               if(isVideoComplete) {
                  Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed videoComplete");
                  // Network firm ids: 15 = CSJ, 28 = KS, anything else is reported as GDT
                  if(atAdInfo.getNetworkFirmId()==15) {
                     Log.i(TAG, "loadRewardAd:channel=CSJ");
                     MainActivity.nativeAndroid.callExternalInterface("videoComplete", "csj;0;"+atAdInfo.getNetworkPlacementId());
                  }
                  else if(atAdInfo.getNetworkFirmId()==28) {
                     Log.i(TAG, "loadRewardAd:channel=KS");
                     MainActivity.nativeAndroid.callExternalInterface("videoComplete", "ks;0;"+atAdInfo.getNetworkPlacementId());
                  }
                  else {
                     Log.i(TAG, "loadRewardAd:channel=GDT");
                     MainActivity.nativeAndroid.callExternalInterface("videoComplete", "gdt;0;"+atAdInfo.getNetworkPlacementId());
                  }
                  Log.i(TAG, "loadRewardAd:adID=" + atAdInfo.getNetworkPlacementId());
                  // Reset so that the next video must earn its own reward.
                  isVideoComplete = false;
               }
               else {
                  Log.i(TAG, "loadRewardAd:onRewardedVideoAdClosed videoClose");
                  MainActivity.tToast.showLToast("未完成广告观看条件，不能获得奖励");
                  MainActivity.nativeAndroid.callExternalInterface("videoClose", "");
               }
               newMainActivity.updateShowAdTime();
               // The reload runs 600 ms later through a Handler on the looper of the thread
               // running this callback, rather than inside the close callback itself.
               new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     loadRewardAd();
                  }
               }, 600);
            }

            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onRewardedVideoAdPlayClicked");
            }

            public void onReward(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadRewardAd:onReward adInfo=" + atAdInfo.toString());
               // Firm id 8 only adds a log line; the reward flag is set for every network.
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadRewardAd:channel=GDT");
               }
               isVideoComplete = true;
            }
         });
         mRewardVideoAd.load();
         MainActivity.nativeAndroid.callExternalInterface("RewardVideoAdRequest", "");
      }
   }

   /**
    * Shows the ready video, or tells the game videoClose and decides whether to retry. A retry
    * after a recorded failure reuses the existing ad object. Without a recorded failure, including
    * while a load is still in flight, loadRewardAd builds a new object.
    */
   public void showRewardAd(MainActivity mainActivity) {
      Log.i(TAG, "showRewardAd:begin");
      newMainActivity = mainActivity;
      if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
         Log.i(TAG, "showRewardAd:show");
         callBackCount++;
         // A successful show clears the failure count, so later retries use the short wait again.
         rewardErrorCount=0;

         // Reward shows pass source 1 to adShowlogForCq; every other ad kind passes 0.
         adShowlogForCq(rewardAdID, 1);
         mRewardVideoAd.show(mainActivity);
         rewardLoadIsError = false;
      } else {
         Log.i(TAG, "showRewardAd:Not Loaded");
         MainActivity.tToast.showSToast("广告加载中，请稍后......");
         MainActivity.nativeAndroid.callExternalInterface("videoClose", "");
         if(mRewardVideoAd != null && rewardLoadIsError==true) {
            int currentIntervalTime = getTotalTime(rewardLoadErrorTime);
            // A reload needs more than 4 s since the last failure, or more than 12 s once more
            // than five failures are counted. For example, 7 failures and 9 s elapsed reload
            // nothing, while 3 failures and 5 s reload.
            if(currentIntervalTime>4) {
               if(rewardErrorCount>5) {
                  if(currentIntervalTime>12) {
                     mRewardVideoAd.load();
                  }
               }
               else {
                  mRewardVideoAd.load();
               }
            }
            else {
               Log.i(TAG, "showRewardAd:error load to often");
            }
         }
         else {
            loadRewardAd();
         }
      }
   }

   /**
    * Replaces mInterstitialAd with a new ATInterstitial, loads it and sends InterAdRequest. During
    * first load, both the loaded and the failed callbacks start loadFullScreenAd before reporting
    * to the game.
    */
   private void loadInterAd() {
      if (interAdID.equals("")) {
         Log.i(TAG, "loadInterAd:id is null");
         // With an empty ID the game still receives InterAdDismiss before the first-load chain
         // moves on to the full-screen ad.
         MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss", "");
         if (newMainActivity.getIsFirstLoad()) {
            loadFullScreenAd();
         }
         return;
      } else {
         Log.i(TAG, "loadInterAd:loadBegin");
         mInterstitialAd = new ATInterstitial(newMainActivity, interAdID);
         mInterstitialAd.setAdListener(new ATInterstitialListener() {
            public void onInterstitialAdLoaded() {
               Log.i(TAG, "loadInterAd:onInterstitialAdLoaded");
               if (newMainActivity.getIsFirstLoad()) {
                  loadFullScreenAd();
               }
               MainActivity.nativeAndroid.callExternalInterface("InterAdLoaded", "");
               MainActivity.nativeAndroid.callExternalInterface("InterAdLoadedSuccess", "");
               interLoadIsError = false;
            }

            public void onInterstitialAdLoadFail(AdError adError) {
               Log.i(TAG, "loadInterAd:onInterstitialAdLoadFail=" + adError.printStackTrace());
               if (newMainActivity.getIsFirstLoad()) {
                  loadFullScreenAd();
               }
               // InterAdLoaded marks the end of a load on both outcomes; a failure also sends
               // InterAdDismiss.
               MainActivity.nativeAndroid.callExternalInterface("InterAdLoaded", "");
               MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss", "");
               interLoadIsError = true;
               interLoadErrorTime = System.currentTimeMillis();
               interErrorCount++;
            }

            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadInterAd:onInterstitialAdClicked");
               MainActivity.nativeAndroid.callExternalInterface("InterAdClick", "");
            }

            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadInterAd:onInterstitialAdShow adInfo=" + atAdInfo.toString());
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadInterAd:channel=GDT");
               }
            }

            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadInterAd:onInterstitialAdClose");
               MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss", "");
               // A closed interstitial is reloaded at once, and loadInterAd builds a new object
               // for it.
               loadInterAd();
            }

            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadInterAd:onInterstitialAdVideoStart");
            }

            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadInterAd:onInterstitialAdVideoEnd");
            }

            public void onInterstitialAdVideoError(AdError adError) {
               Log.i(TAG, "loadInterAd:onInterstitialAdVideoError=" + adError.printStackTrace());
               // A video error is reported to the game as a dismissal; no reload starts here.
               MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss", "");
            }
         });
         mInterstitialAd.load();
         MainActivity.nativeAndroid.callExternalInterface("InterAdRequest", "");
      }
   }

   /**
    * Same flow as showRewardAd with shorter waits. A retry needs more than 2 s since the last
    * failure, or more than 5 s once more than five failures are counted. For example, 3 failures
    * and 3 s reload, while 6 failures and 4 s do not.
    */
   public void showInterAd(MainActivity mainActivity) {
      newMainActivity = mainActivity;
      if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
         Log.i(TAG, "showInterAd:show");
         interErrorCount=0;
         adShowlogForCq(interAdID, 0);
         mInterstitialAd.show(mainActivity);
         interLoadIsError = false;

      } else {
         // InterAdDismiss is sent for every miss, even during first load. In that case no retry
         // starts and the first-load chain stays in charge of loading.
         MainActivity.nativeAndroid.callExternalInterface("InterAdDismiss", "");
         if(newMainActivity.getIsFirstLoad()) {
            return;
         }
         Log.i(TAG, "showInterAd:Not Loaded");
         if(mInterstitialAd != null && interLoadIsError==true) {
            int currentIntervalTime = getTotalTime(interLoadErrorTime);
            if(currentIntervalTime>2) {
               if(interErrorCount>5) {
                  if(currentIntervalTime>5) {
                     mInterstitialAd.load();
                  }
               }
               else {
                  mInterstitialAd.load();
               }
            }
            else {
               Log.i(TAG, "showInterAd:error load to often");
            }
         }
         else {
            loadInterAd();
         }
      }
   }

   /**
    * Loads the full-screen placement as a second ATInterstitial with its own ID and flags, and
    * sends FullScreenAdRequest. During first load, each outcome moves the chain on to
    * loadMainBannerAd.
    */
   private void loadFullScreenAd() {
      if (fullScreenAdID.equals("")) {
         Log.i(TAG, "loadFullScreenAd:id is null");
         if (newMainActivity.getIsFirstLoad()) {
            loadMainBannerAd();
         }
         return;
      } else {
         Log.i(TAG, "loadFullScreenAd:loadBegin");
         mFullScreenAd = new ATInterstitial(newMainActivity, fullScreenAdID);
         mFullScreenAd.setAdListener(new ATInterstitialListener() {
            public void onInterstitialAdLoaded() {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdLoaded");
               if (newMainActivity.getIsFirstLoad()) {
                  loadMainBannerAd();
               }
               MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoaded", "");
               MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoadedSuccess", "");
               fullLoadIsError = false;
            }

            public void onInterstitialAdLoadFail(AdError adError) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdLoadFail=" + adError.printStackTrace());
               if (newMainActivity.getIsFirstLoad()) {
                  loadMainBannerAd();
               }
               // FullScreenAdLoaded is sent on both outcomes, and FullScreenAdLoadedSuccess only
               // on success.
               MainActivity.nativeAndroid.callExternalInterface("FullScreenAdLoaded", "");
               fullLoadIsError = true;
               fullLoadErrorTime = System.currentTimeMillis();
               fullErrorCount++;
            }

            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdClicked");
               MainActivity.nativeAndroid.callExternalInterface("FullScreenClick", "");
            }

            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdShow adInfo=" + atAdInfo.toString());
               MainActivity.nativeAndroid.callExternalInterface("FullScreenShow", "");
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadFullScreenAd:channel=GDT");
               }
            }

            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdClose");
               MainActivity.nativeAndroid.callExternalInterface("FullScreenClose", "");
               // This counts the close; showFullScreenAd counted the show, so each full-screen ad
               // adds two.
               callBackForFullAd++;
               // The reload starts at once, and the activity's updateShowAdTime runs after it.
               loadFullScreenAd();
               newMainActivity.updateShowAdTime();
            }

            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoStart");
            }

            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoEnd");
            }

            public void onInterstitialAdVideoError(AdError adError) {
               Log.i(TAG, "loadFullScreenAd:onInterstitialAdVideoError=" + adError.printStackTrace());
            }
         });
         mFullScreenAd.load();
         MainActivity.nativeAndroid.callExternalInterface("FullScreenAdRequest", "");
      }
   }

   /**
    * Throttles retries with the same thresholds as the reward ad: more than 4 s since the last
    * failure, or more than 12 s after more than five failures. Unlike showInterAd, it sends no
    * event to the game when nothing is ready.
    */
   public void showFullScreenAd(MainActivity mainActivity) {
      newMainActivity = mainActivity;
      Log.i(TAG, "showFullScreenAd:begin");
      if (mFullScreenAd != null && mFullScreenAd.isAdReady()) {
         callBackForFullAd++;
         fullErrorCount = 0;
         adShowlogForCq(fullScreenAdID, 0);
         mFullScreenAd.show(mainActivity);
         fullLoadIsError = false;
      } else {
         if(newMainActivity.getIsFirstLoad()) {
            return;
         }
         Log.i(TAG, "showFullScreenAd:Not Loaded");
         if (mFullScreenAd != null && fullLoadIsError) {
            int currentIntervalTime = getTotalTime(fullLoadErrorTime);
            if (currentIntervalTime > 4) {
               if (fullErrorCount > 5) {
                  if (currentIntervalTime > 12) {
                     mFullScreenAd.load();
                  }
               } else {
                  mFullScreenAd.load();
               }
            } else {
               Log.i(TAG, "showFullScreenAd:error load to often");
            }
         } else {
            loadFullScreenAd();
         }
      }

   }

   /**
    * Creates a new ATBannerView, adds it to the activity's banner container at full screen width
    * and 40 dp high, then loads it hidden so that showMainBannerAd decides when it appears.
    */
   private void loadMainBannerAd() {
      if(mainBannerAdID.equals("")) {
         Log.i(TAG, "loadInterAd:id is null");
         if (newMainActivity.getIsFirstLoad()) {
            loadBannerAd();
         }
         return;
      } else {
         Log.i(TAG, "loadBannerAd:loadBegin");
         mMainBannerView = new ATBannerView(newMainActivity);
         // For example, at density 3.0 this gives 40 * 3 + 0.5 = 120.5, truncated to 120 px.
         int mainBannerHeight = dip2px(40);
         newMainActivity.getmBannerContainer().addView(mMainBannerView, new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels, mainBannerHeight));

         mMainBannerView.setBannerAdListener(new ATBannerListener() {
            public void onBannerLoaded() {
               Log.i(TAG, "loadBannerAd:onBannerLoaded");
               // During first load, success is not reported as BannerAdLoaded and the chain moves
               // on to loadBannerAd instead; BannerAdLoadedSuccess is sent in either case.
               if (newMainActivity.getIsFirstLoad()) {
                  loadBannerAd();
               }
               else {
                  MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded", "");
               }
               MainActivity.nativeAndroid.callExternalInterface("BannerAdLoadedSuccess", "");
            }

            public void onBannerFailed(AdError adError) {
               Log.i(TAG, "loadBannerAd:onBannerFailed=" + adError.printStackTrace());
               if (newMainActivity.getIsFirstLoad()) {
                  loadBannerAd();
               }
               else {
                  MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded", "");
               }
            }

            public void onBannerClicked(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerClicked");
               MainActivity.nativeAndroid.callExternalInterface("mainBannerAdClick", "");
            }

            public void onBannerShow(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerShow adInfo=" + atAdInfo.toString());
               MainActivity.nativeAndroid.callExternalInterface("mainBannerShowDot", "");
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadBannerAd:channel=GDT");
               }
               // Only the main banner also sends mainBannerShowDot; both banners log each show
               // through adShowlogForCq.
               adShowlogForCq(mainBannerAdID, 0);
            }

            public void onBannerClose(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerClose");
               // The container is shared with the other banner, so closing either banner removes
               // both views. The show methods add a detached view back.
               newMainActivity.getmBannerContainer().removeAllViews();
            }

            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerAutoRefreshed");
            }

            public void onBannerAutoRefreshFail(AdError adError) {
               Log.i(TAG, "loadBannerAd:onBannerAutoRefreshFail=" + adError.printStackTrace());
            }
         });

         // The width and height used for layout are also passed to the SDK under key_width and
         // key_height.
         if(!mainBannerAdID.equals("")) {
            Map<String, Object> bannerLocalMap = new HashMap();
            int width = newMainActivity.getResources().getDisplayMetrics().widthPixels;
            bannerLocalMap.put("key_width", width);
            bannerLocalMap.put("key_height", mainBannerHeight);

            mMainBannerView.setPlacementId(mainBannerAdID);
            mMainBannerView.setLocalExtra(bannerLocalMap);
            mMainBannerView.loadAd();
            // Hidden right after loadAd, so a loaded banner stays invisible until showMainBannerAd
            // runs.
            mMainBannerView.setVisibility(View.GONE);
            MainActivity.nativeAndroid.callExternalInterface("BannerAdRequest", "");
         }
      }
   }

   /**
    * Does nothing during first load or when no main banner ID is set. A view still in the
    * container is only made visible. A detached view, for example after onBannerClose cleared the
    * container, is added back at the same 40 dp size without a visibility change.
    */
   public void showMainBannerAd(MainActivity mainActivity) {
      newMainActivity = mainActivity;
      if (newMainActivity.getIsFirstLoad()) {
         return;
      }
      if (mainBannerAdID.equals("")) {
         return;
      }
      Log.i(TAG, "showBannerAd");
      if (mMainBannerView.getParent() != null) {
         mMainBannerView.setVisibility(View.VISIBLE);
      }
      else {
         newMainActivity.getmBannerContainer().addView(mMainBannerView, new FrameLayout.LayoutParams(newMainActivity.getResources().getDisplayMetrics().widthPixels, dip2px(40)));
      }

   }

   /**
    * Only hides the view; it stays attached and loaded, so a later show just changes its
    * visibility.
    */
   public void hideMainBannerAd(MainActivity mainActivity) {
      Log.i(TAG, "hideBannerAd");
      newMainActivity = mainActivity;
      if (mainBannerAdID.equals("")) {
         return;
      }
      if (mMainBannerView.getParent() != null) {
         mMainBannerView.setVisibility(View.GONE);
      }
   }

   public void closeMainBannerAd(MainActivity mainActivity) {
      Log.i(TAG, "closeBannerAd");
      newMainActivity = mainActivity;
      if (mainBannerAdID.equals("")) {
         return;
      }
      // Detaching happens even during first load, and in that case the method stops right after
      // it.
      newMainActivity.getmBannerContainer().removeView(mMainBannerView);
      if (newMainActivity.getIsFirstLoad()) {
         return;
      }
      // Closing destroys the old view and builds and attaches a new one, except during first load,
      // where the chain controls loading.
      if (mMainBannerView != null) {
         mMainBannerView.destroy();
      }
      loadMainBannerAd();
   }

   /**
    * Same flow as loadMainBannerAd for the second banner, but 110 dp high and without a
    * BannerAdRequest event or a show dot. During first load, both the loaded and the failed
    * callbacks clear the flag instead of sending BannerAdLoaded.
    */
   private void loadBannerAd() {
      if(bannerAdID.equals("")) {
         Log.i(TAG, "loadInterAd:id is null");
         // The banner is the last step of the first-load chain, so an empty ID ends it here.
         if (newMainActivity.getIsFirstLoad()) {
            newMainActivity.setIsFirstLoad(false);
         }
         return;
      } else {
         Log.i(TAG, "loadBannerAd:loadBegin");
         mBannerView = new ATBannerView(newMainActivity);
         int bannerWidth = newMainActivity.getResources().getDisplayMetrics().widthPixels;
         // This local shadows the bannerHeight field; for example, 110 dp at density 2.0 gives 220
         // px.
         int bannerHeight = dip2px(110);
         newMainActivity.getmBannerContainer().addView(mBannerView, new FrameLayout.LayoutParams(bannerWidth, bannerHeight));

         mBannerView.setBannerAdListener(new ATBannerListener() {
            public void onBannerLoaded() {
               Log.i(TAG, "loadBannerAd:onBannerLoaded");

               // The banner is the last step of the first-load chain
               if (newMainActivity.getIsFirstLoad()) {
                  newMainActivity.setIsFirstLoad(false);
               }
               else {
                  MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded", "");
               }
            }

            public void onBannerFailed(AdError adError) {
               Log.i(TAG, "loadBannerAd:onBannerFailed=" + adError.printStackTrace());
               if (newMainActivity.getIsFirstLoad()) {
                  newMainActivity.setIsFirstLoad(false);
               }
               else {
                  // Outside first load, a failure sends the same BannerAdLoaded event as a
                  // success.
                  MainActivity.nativeAndroid.callExternalInterface("BannerAdLoaded", "");
               }
            }

            public void onBannerClicked(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerClicked");
               MainActivity.nativeAndroid.callExternalInterface("bannerAdClick", "");
            }

            public void onBannerShow(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerShow adInfo=" + atAdInfo.toString());
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadBannerAd:channel=GDT");
               }
               adShowlogForCq(bannerAdID, 0);
            }

            public void onBannerClose(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerClose");
               newMainActivity.getmBannerContainer().removeAllViews();
            }

            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
               Log.i(TAG, "loadBannerAd:onBannerAutoRefreshed");
            }

            public void onBannerAutoRefreshFail(AdError adError) {
               Log.i(TAG, "loadBannerAd:onBannerAutoRefreshFail=" + adError.printStackTrace());
            }
         });
         if(!bannerAdID.equals("")) {
            Map<String, Object> bannerLocalMap = new HashMap();
            bannerLocalMap.put("key_width", bannerWidth);
            bannerLocalMap.put("key_height", bannerHeight);

            mBannerView.setPlacementId(bannerAdID);
            mBannerView.setLocalExtra(bannerLocalMap);
            mBannerView.loadAd();
            mBannerView.setVisibility(View.GONE);
         }
      }
   }

   /**
    * Skipped during first load or before any banner view exists. Otherwise it shows the attached
    * view, or adds a detached one back at full width and 110 dp.
    */
   public void showBannerAd(MainActivity mainActivity) {
      newMainActivity = mainActivity;
      if (newMainActivity.getIsFirstLoad()) {
         return;
      }
      if (mBannerView == null) {
         return;
      }
      Log.i(TAG, "showBannerAd");
      if (mBannerView.getParent() != null) {
         mBannerView.setVisibility(View.VISIBLE);
      }
      else {
         int bannerWidth = newMainActivity.getResources().getDisplayMetrics().widthPixels;
         newMainActivity.getmBannerContainer().addView(mBannerView, new FrameLayout.LayoutParams(bannerWidth, dip2px(110)));
      }
   }

   public void hideBannerAd(MainActivity mainActivity) {
      Log.i(TAG, "hideBannerAd");
      newMainActivity = mainActivity;
      if (mBannerView == null) {
         return;
      }
      // A detached view is left as it is; only an attached one is hidden.
      if (mBannerView.getParent() != null) {
         mBannerView.setVisibility(View.GONE);
      }
   }

   public void closeBannerAd(MainActivity mainActivity) {
      Log.i(TAG, "closeBannerAd");
      newMainActivity = mainActivity;
      // Removal runs before the first-load check, so during first load the view is only detached
      // and not destroyed.
      newMainActivity.getmBannerContainer().removeView(mBannerView);
      if (newMainActivity.getIsFirstLoad()) {
         return;
      }
      // A new view replaces mBannerView once the previous one is destroyed.
      if (mBannerView != null) {
         mBannerView.destroy();
      }
      loadBannerAd();
   }

   /**
    * Requests a native express ad sized to the screen width by 220 dp and sends ExpressAdRequest;
    * isLoadExpress stays true until a callback arrives. On success, loadExpressView renders the ad
    * into a hidden view. During first load, both outcomes go on to loadInterAd.
    */
   private void loadExpressAd() {
      if (expressAdID.equals("")) {
         Log.i(TAG, "loadExpressAd:id is null");
         if (newMainActivity.getIsFirstLoad()) {
            loadInterAd();
         }
         return;
      } else {
         isLoadExpress = true;
         Log.i(TAG, "loadExpressAd:loadBegin");
         atNatives = new ATNative(newMainActivity, expressAdID, new ATNativeNetworkListener() {
            public void onNativeAdLoaded() {
               Log.i(TAG, "loadExpressAd:onNativeAdLoaded");
               if (newMainActivity.getIsFirstLoad()) {
                  Log.i(TAG, "first loadInterAd");
                  loadInterAd();
               }
               isLoadExpress= false;
               isCloseAndError = false;
               // Rendering runs after the flags are cleared, so once the view is attached,
               // showExpressAd treats the ad as available.
               loadExpressView();
               MainActivity.nativeAndroid.callExternalInterface("ExpressAdLoaded", "");
               MainActivity.nativeAndroid.callExternalInterface("ExpressAdLoadedSuccess", "");
            }

            public void onNativeAdLoadFail(AdError adError) {
               Log.i(TAG, "loadExpressAd:onNativeAdLoadFail=" + adError.printStackTrace());
               if (newMainActivity.getIsFirstLoad()) {
                  Log.i(TAG, "first loadInterAd");
                  loadInterAd();
               }
               // ExpressAdLoaded marks the end of a load on both outcomes, while
               // ExpressAdLoadedSuccess is sent only on success.
               MainActivity.nativeAndroid.callExternalInterface("ExpressAdLoaded", "");
               isLoadExpress= false;
               // Marks the ad unavailable, so the next showExpressAd asks for a new one.
               isCloseAndError = true;
            }
         });
         int mExpressWidth = newMainActivity.getResources().getDisplayMetrics().widthPixels;
         int heightDp = dip2px(220);
         Map<String, Object> expressLocalMap = new HashMap();
         expressLocalMap.put("key_width", mExpressWidth);
         expressLocalMap.put("key_height", heightDp);
         atNatives.setLocalExtra(expressLocalMap);
         atNatives.makeAdRequest();
         MainActivity.nativeAndroid.callExternalInterface("ExpressAdRequest", "");
      }
   }

   /**
    * Takes the loaded ad from atNatives and renders it into a fresh ATNativeAdView through
    * ExpressRender. It registers the render's click view with prepare and adds the view, hidden,
    * to the express container at screen width by 220 dp. If getNativeAd returns null nothing
    * changes and the previous view stays in place.
    */
   private void loadExpressView() {
      Log.i(TAG, "loadExpressView");
      NativeAd nativeAd = atNatives.getNativeAd();
      if (nativeAd != null) {
         anyThinkNativeAdView = new ATNativeAdView(newMainActivity);
         // The previous native ad is destroyed before the field is replaced.
         if (this.mNativeAd != null) {
            this.mNativeAd.destory();
         }
         this.mNativeAd = nativeAd;

         this.mNativeAd.setNativeEventListener(new ATNativeEventListener() {
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
               Log.i(TAG, "loadExpressView:onAdImpressed adInfo=" + atAdInfo.toString());
               if(atAdInfo.getNetworkFirmId()==8) {
                  Log.i(TAG, "loadExpressView:channel=GDT");
               }
            }

            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
               Log.i(TAG, "loadExpressView:onAdClicked");
               MainActivity.nativeAndroid.callExternalInterface("expressClicked", "");
            }

            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
               Log.i(TAG, "loadExpressView:onAdVideoStart");
            }

            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
               Log.i(TAG, "loadExpressView:onAdVideoEnd");
            }

            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
               Log.i(TAG, "loadExpressView:onAdVideoProgress=" + i);
            }
         });

         this.mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
               // The close button only detaches the view. The ad is not destroyed and
               // isCloseAndError stays false, so showExpressAd then finds no parent and shows
               // nothing until closeExpressAd requests a new ad.
               if (atNativeAdView.getParent() != null) {
                  ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
               }
            }
         });


         ExpressRender mExpressRender = new ExpressRender(newMainActivity);
         try {
            // After a render exception the unrendered view is neither prepared nor attached.
            nativeAd.renderAdView(anyThinkNativeAdView, mExpressRender);
         } catch (Exception e) {
            Log.e(TAG, "loadExpressView:error=" + e.getMessage());
            e.printStackTrace();
            return;
         }
         this.mNativeAd.prepare(anyThinkNativeAdView, mExpressRender.getClickView(), null);
         anyThinkNativeAdView.setVisibility(View.GONE);
         // The layout size matches the key_width and key_height sent with the request.
         int mExpressWidth = newMainActivity.getResources().getDisplayMetrics().widthPixels;
         int heightDp = dip2px(220);
         newMainActivity.getmExpressContainer().addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(mExpressWidth, heightDp));
      }
   }

   /**
    * Shows the rendered view when the last load succeeded and nothing has closed it, logging the
    * show first. Otherwise it starts a new request unless one is in flight. It does not store an
    * activity, so newMainActivity must already be set.
    */
   public void showExpressAd() {
      Log.i(TAG, "showExpressAd:begin");
      if (!isCloseAndError) {
         Log.i(TAG, "showExpressAd:mNativeAd not null");
         if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() != null) {
            adShowlogForCq(expressAdID, 0);
            anyThinkNativeAdView.setVisibility(View.VISIBLE);
         }
      } else {
         Log.i(TAG, "showExpressAd:ad is null");
         if (isLoadExpress) {
            Log.i(TAG, "showExpressAd:ad is loading");
         } else {
            loadExpressAd();
         }
      }
   }

   public void hideExpressAd() {
      Log.i(TAG, "hideExpressAd");
      // Only hides the view; it stays in the express container for the next show.
      if(anyThinkNativeAdView != null) {
         anyThinkNativeAdView.setVisibility(View.GONE);
      }

   }

   /**
    * Ignored while a request is in flight. Otherwise it clears the whole express container,
    * destroys the current ad, marks it closed and requests a replacement.
    */
   public void closeExpressAd(MainActivity mainActivity) {
      newMainActivity = mainActivity;
      Log.i(TAG, "closeExpressAd");
      if (isLoadExpress) {
         return;
      }
      newMainActivity.getmExpressContainer().removeAllViews();
      if (mNativeAd != null) {
         mNativeAd.destory();
      }
      isCloseAndError = true;
      loadExpressAd();
   }

   /**
    * Converts dp to pixels with the activity's display density, adding 0.5 before the int cast to
    * round to the nearest pixel. For example, 110 dp at density 2.625 is 288.75 + 0.5 = 289.25,
    * which becomes 289.
    */
   public int dip2px(float dpValue) {
      final float scale = newMainActivity.getResources().getDisplayMetrics().density;
      return (int) (dpValue * scale + 0.5f);
   }

   /**
    * Releases both banner views and the native ad; the reward and interstitial objects are not
    * touched here.
    */
   public void adDestroy() {
      if (mBannerView != null) {
         mBannerView.destroy();
      }
      if (mMainBannerView != null) {
         mMainBannerView.destroy();
      }
      if (mNativeAd != null) {
         mNativeAd.destory();
      }
   }

   // Seconds elapsed since the given time
   private int getTotalTime(long targetTime) {
      // The cast applies to the millisecond difference before the division, and integer division
      // truncates. For example, 4,999 ms gives 4, which does not pass the "> 4" checks in the show
      // methods.
      return (int) (System.currentTimeMillis() - targetTime) / 1000;
   }

   public void setUserId(String id) {
      userId = id;
   }

   /**
    * Overwrites the counter that the reward show and close paths increment.
    */
   public void setCallBackCount(int count) {
      callBackCount = count;
   }

   /**
    * Overwrites the counter that the full-screen show and close paths increment.
    */
   public void setCallBackForFullAd(int count) {
      callBackForFullAd = count;
   }

   public int getCallBackCount() {
      return callBackCount;
   }

   public int getCallBackForFullAd() {
      return callBackForFullAd;
   }

   /**
    * An empty ID makes the matching load skip its request and, during first load, pass straight to
    * the next step; the other ID setters behave the same way for their ad kinds.
    */
   public void setRewardAdID(String id) {
      rewardAdID = id;
   }

   public void setInterAdID(String id) {
      interAdID = id;
   }

   public void setBannerAdID(String id) {
      bannerAdID = id;
   }

   public void setMainBannerAdID(String id) {
      mainBannerAdID = id;
   }

   public void setExpressAdID(String id) {
      expressAdID = id;
   }

   public void setFullScreenAdID(String id) {
      fullScreenAdID = id;
   }

   /**
    * Stores the activity that every load method uses; it must be set before any topOn load call.
    */
   public void getGameActivity(MainActivity mainActivity) {
      newMainActivity = mainActivity;
   }

   /**
    * Called while the first-load flag is set, this starts the whole load chain.
    */
   public void topOnLoadReward() {
      loadRewardAd();
   }

   public void topOnLoadInter() {
      loadInterAd();
   }

   /**
    * Loads the main banner, not the second one; loadBannerAd runs only from the first-load chain
    * or from closeBannerAd.
    */
   public void topOnLoadBanner() {
      loadMainBannerAd();
   }

   public void topOnLoadExpress() {
      loadExpressAd();
   }

   public void topOnLoadFullScreen() {
      loadFullScreenAd();
   }


   /**
    * Forwards a show to MainActivity.getInstance() only when the application's packageChannel is
    * 2; for any other value, shows are not logged.
    */
   private void adShowlogForCq(String adId, int adSource) {
      if(AFApplication.getInstance().packageChannel == 2) {
         MainActivity.getInstance().adShowlogForCq(adId, adSource);
      }
   }
}
