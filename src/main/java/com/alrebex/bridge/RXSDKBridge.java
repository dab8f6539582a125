package com.alrebex.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrebex.RXError;
import com.alrebex.RXSDK;
import com.alrebex.SdkContextHolder;
import com.alrebex.out.RXAdInfo;
import com.alrebex.out.RXGameListener;
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.banner.RXBannerAd;
import com.alrebex.out.banner.RXBannerEventListener;
import com.alrebex.out.flowicon.FlowConfig;
import com.alrebex.out.flowicon.RXFlowIconAd;
import com.alrebex.out.flowicon.RXFlowIconEventListener;
import com.alrebex.out.interstitial.RXInterstitialAd;
import com.alrebex.out.interstitial.RXInterstitialEventListener;
import com.alrebex.out.nativead.RXNativeAd;
import com.alrebex.out.nativead.RXNativeEventListener;
import com.alrebex.out.nativeicon.RXNativeIconAd;
import com.alrebex.out.nativeicon.RXNativeIconEventListener;
import com.alrebex.out.reward.RXRewardVideoAd;
import com.alrebex.out.reward.RXRewardVideoEventListener;
import com.alrebex.out.splash.RXSplashAd;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RXSDKBridge {

    private final static String logTag = "RXSDKBridge";

    //native container
    private static FrameLayout nativeContainer;
    //banner container
    private static FrameLayout bannerContainer;


    private final static Map<String, RXSplashAd> splashAds = new ConcurrentHashMap<>();
    private final static Map<String, RXFlowIconAd> flowIconAds = new ConcurrentHashMap<>();
    private final static Map<String, RXNativeIconAd> nativeIconAds = new ConcurrentHashMap<>();
    private final static Map<String, RXRewardVideoAd> rewardVideoAds = new ConcurrentHashMap<>();
    private final static Map<String, RXInterstitialAd> interstitialAds = new ConcurrentHashMap<>();


    private final static Map<String, RXBridgeSplashListener> splashListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeBannerListener> bannerListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeNativeListener> nativeListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeFlowIconListener> flowIconListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeNativeIconListener> nativeIconListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeRewardVideoListener> rewardVideoListeners = new ConcurrentHashMap<>();
    private final static Map<String, RXBridgeInterstitialListener> interstitialListeners = new ConcurrentHashMap<>();

    private final static Map<String, RXGameListener> gameListeners = new ConcurrentHashMap<>();

    private static RXSdkAd sdkAd = null;

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Runnable bannerRefreshTask = null;

    private static synchronized RXSdkAd getSdkAd() {
        if (sdkAd == null) {
            sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        }
        return sdkAd;
    }


    /**********************************bridge listener**********************************/
    public static void setRXSplashListener(String unitId, RXBridgeSplashListener listener) {
        splashListeners.put(unitId, listener);
    }

    public static void setRXBannerListener(String unitId, RXBridgeBannerListener listener) {
        bannerListeners.put(unitId, listener);
    }

    public static void setRXNativeListener(String unitId, RXBridgeNativeListener listener) {
        nativeListeners.put(unitId, listener);
    }

    public static void setRXFlowIconListener(String unitId, RXBridgeFlowIconListener listener) {
        flowIconListeners.put(unitId, listener);
    }

    public static void setRXNativeIconListener(String unitId, RXBridgeNativeIconListener listener) {
        nativeIconListeners.put(unitId, listener);
    }


    public static void setRXRewardVideoListener(String unitId, RXBridgeRewardVideoListener listener) {
        rewardVideoListeners.put(unitId, listener);
    }

    public static void setRXInterstitialListener(String unitId, RXBridgeInterstitialListener listener) {
        interstitialListeners.put(unitId, listener);
    }

    public static void setRXGameListener(String unitId, RXGameListener listener) {
        gameListeners.put(unitId, listener);
    }


    /**********************************start interface **********************************/
    public static void setGDPR(boolean result) {
        RXSDK.INSTANCE.setGDPRAuth(result);
    }

    public static void init(String appId, RXBridgeInitListener listener) {
        RXSDK.INSTANCE.init(appId, new RXSDK.RXSDKInitListener() {
            @Override
            public void onSDKInitSuccess() {
                Log.i(logTag, "RXSDK init success");
                listener.onSDKInitSuccess();
            }

            @Override
            public void onSDKInitFailure(RXError rxError) {
                String errMsg;
                if (rxError != null) {
                    errMsg = rxError.getMsg();
                } else {
                    errMsg = "init fail, no error msg";
                }
                Log.i(logTag, "RXSDK init fail, error " + errMsg);
                listener.onSDKInitFailure(errMsg);
            }
        });

    }

    public static void loadSplash(String unitId, int tolerateTime) {
        RXBridgeSplashListener splashListener = splashListeners.get(unitId);
        getSdkAd().loadSplash(unitId, tolerateTime, 0.0, new RXSdkAd.RXSplashAdListener() {
            @Override
            public void success(RXAdInfo rxAdInfo, RXSplashAd rxSplashAd) {
                Log.i(logTag, "RXSDK splash load success");
                splashAds.put(unitId, rxSplashAd);
                if (splashListener != null) {
                    splashListener.success(rxAdInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo rxAdInfo, RXError rxError) {
                Log.i(logTag, "RXSDK splash load fail, error " + rxError);
                if (splashListener != null) {
                    splashListener.failure(rxAdInfo.getAdInfoString(), rxError.getMsg());
                }
            }

            @Override
            public void timeout(RXAdInfo rxAdInfo) {
                Log.i(logTag, "RXSDK splash load timeout");
                if (splashListener != null) {
                    splashListener.timeout(rxAdInfo.getAdInfoString());
                }
            }
        });
    }

    public static boolean isSplashReady(String unitId) {
        RXSplashAd splashAd =splashAds.get(unitId);
        if (splashAd == null) {
            return false;
        }

        return splashAd.isReady();
    }


    public static void loadNativeIcon(String unitId) {
        RXBridgeNativeIconListener nativeIconListener = nativeIconListeners.get(unitId);
        getSdkAd().loadNativeIcon(unitId, new RXSdkAd.RXNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXNativeIconAd nativeIconAd) {
                Log.i(logTag, "RXSDK native icon on load success");
                nativeIconAds.put(unitId, nativeIconAd);
                if (nativeIconListener != null) {
                    nativeIconListener.success(adInfo.getAdInfoString());
                }

            }

            @Override
            public void failure(RXAdInfo adInfo, RXError rxError) {
                Log.i(logTag, "RXSDK native icon on load fail, error: " + rxError);
                if (nativeIconListener != null) {
                    nativeIconListener.failure(adInfo.getAdInfoString(), rxError.getMsg());
                }

            }
        });
    }

    public static void callNativeIconClick(String unitId) {
        RXBridgeNativeIconListener listener = nativeIconListeners.get(unitId);
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd == null) {
            Log.i(logTag, "RXSDK native icon is not ready, please load first");
            return;
        }
        nativeIconAd.setRXNativeIconListener(new RXNativeIconEventListener() {
            @Override
            public void onAdShowFailure(RXAdInfo adInfo, RXError rxError) {
                Log.i(logTag, "RXSDK native icon on ad show fail, error: " + rxError);
                if (listener != null) {
                    listener.onAdShowFailure(adInfo.getAdInfoString(), rxError.getMsg());
                }
            }

            @Override
            public void onAdShowSuccess(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK native icon on ad show success");
                if (listener != null) {
                    listener.onAdShowSuccess(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onRewarded(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK native icon on rewarded");
                if (listener != null) {
                    listener.onRewarded(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onClosed(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK native icon on closed");
                if (listener != null) {
                    listener.onClosed(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onRefresh(RXAdInfo adInfo, String iconFormat) {
                Log.i(logTag, "RXSDK native icon on refresh");
                if (listener != null) {
                    listener.onRefresh(adInfo.getAdInfoString(), iconFormat);
                }
            }
        });

        RXGameListener gameListener = gameListeners.get(unitId);
        nativeIconAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(adInfo);
                }
            }

            @Override
            public void onGameStart(RXAdInfo adInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(adInfo);
                }
            }
        });

        nativeIconAd.click();
    }

    public static void onNativeIconImpression(String unitId) {
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd == null) {
            Log.i(logTag, "RXSDK native icon is not ready, please load first");
            return;
        }
        nativeIconAd.onImpression();
    }


    public static String getNativeIconResource(String unitId) {
        RXNativeIconAd nativeIconAd = nativeIconAds.get(unitId);
        if (nativeIconAd == null) {
            Log.i(logTag, "RXSDK native icon is not ready, please load first");
            return "";
        }
        return nativeIconAd.getIconResource();
    }

    public static void showBanner(String unitId, int adPos, int width, int height, long refreshTime) {
        prepareBannerContainer(adPos, width, height);
        // the refresh task reloads this call's unit: replace the one of an earlier call
        mainHandler.removeCallbacks(bannerRefreshTask);
        bannerRefreshTask = () -> {
            // remove ad view first
            if (bannerContainer != null) {
                mainHandler.post(() -> bannerContainer.removeAllViews());
                // load and show ad
                showBanner(unitId, adPos, width, height, refreshTime);
            }
        };
        loadBanner2(unitId, refreshTime);
    }

    public static void showFlowIcon(String unitId, boolean immersionStatusBar, int width, int height) {
        RXFlowIconAd flowIconAd = flowIconAds.get(unitId);
        if (flowIconAd == null) {
            Log.i(logTag, "RXSDK flowicon has not been loaded, please load first");
            return;
        }
        RXBridgeFlowIconListener listener = flowIconListeners.get(unitId);
        RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on created");
                        if (listener != null) {
                            listener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on created, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on show");
                        if (listener != null) {
                            listener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on show fail, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on click");
                        if (listener != null) {
                            listener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on dismiss");
                        if (listener != null) {
                            listener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on rewarded");
                        if (listener != null) {
                            listener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on hide");
                        if (listener != null) {
                            listener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(rxAdInfo);
                        }
                    }

                    @Override
                    public void onGameStart(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(rxAdInfo);
                        }
                    }
                });
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }

        FlowConfig config = builder.build();
        flowIconAd.setFlowConfig(config);

        Activity unityActivity = findActivity();
        if (unityActivity == null) {
            Log.i(logTag, "RXSDK flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(unityActivity);
    }

    public static void showFlowIconWithLocation(String unitId, boolean immersionStatusBar, int width, int height, int x, int y) {
        RXFlowIconAd flowIconAd = flowIconAds.get(unitId);
        if (flowIconAd == null) {
            Log.i(logTag, "RXSDK flowicon has not been loaded, please load first");
            return;
        }
        RXBridgeFlowIconListener listener = flowIconListeners.get(unitId);
        RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on created");
                        if (listener != null) {
                            listener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on created, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on show");
                        if (listener != null) {
                            listener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on show fail, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on click");
                        if (listener != null) {
                            listener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on dismiss");
                        if (listener != null) {
                            listener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on rewarded");
                        if (listener != null) {
                            listener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on hide");
                        if (listener != null) {
                            listener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(rxAdInfo);
                        }
                    }

                    @Override
                    public void onGameStart(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(rxAdInfo);
                        }
                    }
                });
        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        if (x >= 0 || y >= 0) {
            builder.setLocation(x, y);
        }

        FlowConfig config = builder.build();
        flowIconAd.setFlowConfig(config);

        Activity unityActivity = findActivity();
        if (unityActivity == null) {
            Log.i(logTag, "RXSDK flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(unityActivity);
    }

    public static void showFlowIconWithPercentLocation(String unitId, boolean immersionStatusBar, int width, int height, int x, int y) {
        RXFlowIconAd flowIconAd = flowIconAds.get(unitId);
        if (flowIconAd == null) {
            Log.i(logTag, "RXSDK flowicon has not been loaded, please load first");
            return;
        }
        RXBridgeFlowIconListener listener = flowIconListeners.get(unitId);
        RXGameListener gameListener = gameListeners.get(unitId);
        FlowConfig.Builder builder = new FlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(immersionStatusBar)
                .setFlowEventListener(new RXFlowIconEventListener() {
                    @Override
                    public void onCreated(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on created");
                        if (listener != null) {
                            listener.onCreated(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on created, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onCreateError(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onShow(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on show");
                        if (listener != null) {
                            listener.onShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK flowicon on show fail, error: " + error.getMsg());
                        if (listener != null) {
                            listener.onShowFailure(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on click");
                        if (listener != null) {
                            listener.onClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on dismiss");
                        if (listener != null) {
                            listener.onDismiss(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRewarded(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on rewarded");
                        if (listener != null) {
                            listener.onRewarded(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK flowicon on hide");
                        if (listener != null) {
                            listener.onHide(adInfo.getAdInfoString());
                        }
                    }
                })
                .setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(rxAdInfo);
                        }
                    }

                    @Override
                    public void onGameStart(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(rxAdInfo);
                        }
                    }
                });

        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }
        if ((x >= 0 && x <= 100) && (y >= 0 && y <= 100)) {
            builder.setPercentLocation(x, y);
        }

        FlowConfig config = builder.build();
        flowIconAd.setFlowConfig(config);

        Activity unityActivity = findActivity();
        if (unityActivity == null) {
            Log.i(logTag, "RXSDK flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(unityActivity);
    }

    public static void hideFlowIcon(String unitId) {
        RXFlowIconAd flowIconAd = flowIconAds.get(unitId);
        if (flowIconAd == null) {
            Log.i(logTag, "RXSDK flowicon has not been loaded, please load first");
            return;
        }
        flowIconAd.hide();

    }

    public static void dismissFlowIcon(String unitId) {
        RXFlowIconAd flowIconAd = flowIconAds.get(unitId);
        if (flowIconAd == null) {
            Log.i(logTag, "RXSDK flowicon has not been loaded, please load first");
            return;
        }
        flowIconAd.dismiss();

    }

    public static void showSplash(String unitId) {
        Activity appActivity = SdkContextHolder.AppEnv().getActivity();
        if (appActivity != null) {
            Intent intent = new Intent(appActivity, RXSplashBridgeActivity.class);
            intent.putExtra("unit_id", unitId);
            appActivity.startActivity(intent);
        }
    }

    public static void destroyNative() {
        if (nativeContainer != null) {
            mainHandler.post(() -> {
                nativeContainer.removeAllViews();
                ViewGroup parent = (ViewGroup) nativeContainer.getParent();
                if (parent != null) {
                    parent.removeView(nativeContainer);
                }
            });
        }
    }

    public static void showNative(String unitId, int viewWidth, int viewHeight, int offsetX, int offsetY) {
        RXBridgeNativeListener listener = nativeListeners.get(unitId);
        RXSdkAd sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        sdkAd.loadNative(SdkContextHolder.AppEnv().getContext(), unitId, 1, 0.0, new RXSdkAd.RXNativeAdListener() {
            @Override
            public void failure(RXAdInfo rxAdInfo, List<RXError> list) {
                Log.i(logTag, "RXSDK native on load fail");
                String errMsg = "";
                if (list.size() > 0) {
                    errMsg = list.get(0).getMsg();
                }
                if (listener != null) {
                    listener.failure(rxAdInfo.getAdInfoString(), errMsg);
                }
            }

            @Override
            public void success(RXAdInfo rxAdInfo, List<? extends RXNativeAd> list) {
                Log.i(logTag, "RXSDK native on load success");
                attachNativeView(viewWidth, viewHeight, offsetX, offsetY);
                RXNativeAd nativeAd = list.get(0);
                nativeAd.setRXNativeListener(new RXNativeEventListener() {
                    @Override
                    public void onRenderFail(RXAdInfo adInfo, RXError rxError) {
                        Log.i(logTag, "RXSDK native on render fail");
                        destroyNative();
                        if (listener != null) {
                            listener.onRenderFail(rxAdInfo.getAdInfoString(), rxError.getMsg());
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        Log.i(logTag, "RXSDK native on render success");
                        mainHandler.post(() -> {
                            if (nativeContainer != null) {
                                Log.i(logTag, "RXSDK native on add view");
                                nativeContainer.post(() -> nativeContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        });
                        if (listener != null) {
                            listener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onAdShow(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK native on show");
                        if (listener != null) {
                            listener.onAdShow(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK native on click");
                        if (listener != null) {
                            listener.onAdClick(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK native on close");
                        destroyNative();
                        if (listener != null) {
                            listener.onAdClose(rxAdInfo.getAdInfoString());
                        }
                    }
                });
                RXGameListener gameListener = gameListeners.get(unitId);
                nativeAd.setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(rxAdInfo);
                        }
                    }

                    @Override
                    public void onGameStart(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(rxAdInfo);
                        }
                    }
                });
                if (listener != null) {
                    listener.success(rxAdInfo.getAdInfoString());
                }
                mainHandler.post(nativeAd::render);
            }
        });
    }

    public static void loadFlowIcon(String unitId) {
        RXBridgeFlowIconListener adListener = flowIconListeners.get(unitId);
        getSdkAd().loadFlowIcon(unitId, new RXSdkAd.RXFlowIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXFlowIconAd flowIconAd) {
                Log.i(logTag, "RXSDK flowicon load success");
                flowIconAds.put(unitId, flowIconAd);
                if (adListener != null) {
                    adListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                Log.i(logTag, "RXSDK flowicon load fail, error " + error);
                if (adListener != null) {
                    adListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }


    public static void loadRewardVideo(String unitId) {
        RXBridgeRewardVideoListener adListener = rewardVideoListeners.get(unitId);
        getSdkAd().loadRewardVideo(unitId, 0.0, new RXSdkAd.RXRewardVideoAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXRewardVideoAd rewardVideoAd) {
                Log.i(logTag, "RXSDK reward video load success");
                rewardVideoAds.put(unitId, rewardVideoAd);
                if (adListener != null) {
                    adListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                Log.i(logTag, "RXSDK reward video load fail, error " + error);
                if (adListener != null) {
                    adListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    public static void showRewardVideo(String unitId) {
        RXRewardVideoAd rewardVideoAd = rewardVideoAds.get(unitId);
        if (rewardVideoAd == null) {
            Log.i(logTag, "RXSDK reward video has not been loaded, please load first!");
            return;
        }

        RXBridgeRewardVideoListener adListener = rewardVideoListeners.get(unitId);
        rewardVideoAd.setRewardVideoEventListener(new RXRewardVideoEventListener() {
            @Override
            public void onAdShow(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK reward video on ad show");
                if (adListener != null) {
                    adListener.onAdShow(adInfo.getAdInfoString());
                }
                rewardVideoAds.remove(unitId);
            }

            @Override
            public void onAdShowFail(RXAdInfo adInfo, RXError error) {
                Log.i(logTag, "RXSDK reward video on ad show fail, error " + error);
                if (adListener != null) {
                    adListener.onAdShowFail(adInfo.getAdInfoString(), error.getMsg());
                }
                rewardVideoAds.remove(unitId);
            }

            @Override
            public void onAdClick(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK reward video on ad click");
                if (adListener != null) {
                    adListener.onAdClick(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdClose(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK reward video on ad close");
                if (adListener != null) {
                    adListener.onAdClose(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onRewarded(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK reward video on reward");
                if (adListener != null) {
                    adListener.onRewarded(adInfo.getAdInfoString());
                }
            }
        });

        RXGameListener gameListener = gameListeners.get(unitId);
        rewardVideoAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(RXAdInfo rxAdInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(rxAdInfo);
                }
            }

            @Override
            public void onGameStart(RXAdInfo rxAdInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(rxAdInfo);
                }
            }
        });

        if (rewardVideoAd.isReady()) {
            rewardVideoAd.show();
        } else {
            Log.i(logTag, "RXSDK reward video is not ready, please try to load again!");
        }

    }

    public static boolean isRewardVideoReady(String unitId) {
        RXRewardVideoAd rewardVideoAd = rewardVideoAds.get(unitId);
        if (rewardVideoAd == null) {
            return false;
        }
        return rewardVideoAd.isReady();
    }

    public static void loadInterstitial(String unitId) {
        RXBridgeInterstitialListener adListener = interstitialListeners.get(unitId);
        getSdkAd().loadInterstitial(unitId, 0.0, new RXSdkAd.RXInterstitialAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXInterstitialAd interstitialAd) {
                Log.i(logTag, "RXSDK interstitial load success");
                interstitialAds.put(unitId, interstitialAd);
                if (adListener != null) {
                    adListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                Log.i(logTag, "RXSDK interstitial load fail, error " + error);
                if (adListener != null) {
                    adListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    public static void showInterstitial(String unitId) {
        RXInterstitialAd interstitialAd = interstitialAds.get(unitId);
        if (interstitialAd == null) {
            Log.i(logTag, "RXSDK interstitial has not been loaded, please load first!");
            return;
        }
        RXBridgeInterstitialListener adListener = interstitialListeners.get(unitId);
        interstitialAd.setInterstitialEventListener(new RXInterstitialEventListener() {
            @Override
            public void onAdShow(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK interstitial on ad show");
                if (adListener != null) {
                    adListener.onAdShow(adInfo.getAdInfoString());
                }
                interstitialAds.remove(unitId);
            }

            @Override
            public void onAdShowFail(RXAdInfo adInfo, RXError error) {
                Log.i(logTag, "RXSDK interstitial on ad show fail, error " + error);
                if (adListener != null) {
                    adListener.onAdShowFail(adInfo.getAdInfoString(), error.getMsg());
                }
                interstitialAds.remove(unitId);
            }

            @Override
            public void onAdClick(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK interstitial on ad click");
                if (adListener != null) {
                    adListener.onAdClick(adInfo.getAdInfoString());
                }
            }

            @Override
            public void onAdClose(RXAdInfo adInfo) {
                Log.i(logTag, "RXSDK interstitial on ad close");
                if (adListener != null) {
                    adListener.onAdClose(adInfo.getAdInfoString());
                }
            }
        });
        RXGameListener gameListener = gameListeners.get(unitId);
        interstitialAd.setRXGameListener(new RXGameListener() {
            @Override
            public void onGameShow(RXAdInfo rxAdInfo) {
                if (gameListener != null) {
                    gameListener.onGameShow(rxAdInfo);
                }
            }

            @Override
            public void onGameStart(RXAdInfo rxAdInfo) {
                if (gameListener != null) {
                    gameListener.onGameStart(rxAdInfo);
                }
            }
        });
        if (interstitialAd.isReady()) {
            interstitialAd.show();
        } else {
            Log.i(logTag, "RXSDK interstitial is not ready, please try to load again!");
        }
    }

    public static boolean isInterstitialReady(String unitId) {
        RXInterstitialAd interstitialAd = interstitialAds.get(unitId);
        if (interstitialAd == null) {
            return false;
        }
        return interstitialAd.isReady();
    }




    /***********************************inner method**********************************/
    static RXBridgeSplashListener getSplashListener(String unitId) {
        return splashListeners.get(unitId);
    }

    static RXSplashAd getSplashAd(String unitId) {
        return splashAds.get(unitId);
    }

    private static void attachNativeView(int width, int height, int offsetX, int offsetY) {
        destroyNative();
        Activity unityActivity = findActivity();
        if (unityActivity == null) {
            Log.i(logTag, "RXSDK native on load error: find no target activity");
            return;
        }
        //创建广告容器
        if (nativeContainer == null) {
            nativeContainer = new FrameLayout(SdkContextHolder.AppEnv().getContext());
        }
        //添加广告容器到游戏activity中
        mainHandler.post(() -> {
            ViewGroup content = unityActivity.findViewById(android.R.id.content);
            content = ((ViewGroup) content.getChildAt(0));
            nativeContainer.setX(offsetX);
            nativeContainer.setY(offsetY);
            content.addView(nativeContainer, new ViewGroup.LayoutParams(width, height));
        });
    }

    private static void loadBanner2(String unitId, long refreshTime) {
        RXBridgeBannerListener listener = bannerListeners.get(unitId);
        RXSdkAd sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        sdkAd.loadBanner(SdkContextHolder.AppEnv().getContext(), unitId, 0.0, new RXSdkAd.RXBannerAdListener() {
            @Override
            public void failure(RXAdInfo rxAdInfo, RXError rxError) {
                Log.i(logTag, "RXSDK banner on load error " + rxError);
                //start timer
                mainHandler.postDelayed(bannerRefreshTask, refreshTime);
                if (listener != null) {
                    listener.failure(rxAdInfo.getAdInfoString(), rxError.getMsg());
                }
            }

            @Override
            public void success(RXAdInfo rxAdInfo, RXBannerAd rxBannerAd) {
                Log.i(logTag, "RXSDK banner on load success");
                rxBannerAd.setRXBannerListener(new RXBannerEventListener() {
                    @Override
                    public void onRenderFail(RXAdInfo adInfo, RXError error) {
                        Log.i(logTag, "RXSDK banner on render fail, error: " + error.getMsg());
                        //start timer
                        mainHandler.postDelayed(bannerRefreshTask, refreshTime);
                        if (listener != null) {
                            listener.onRenderFail(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        Log.i(logTag, "RXSDK banner on render success");
                        if (bannerContainer != null) {
                            bannerContainer.addView(view);
                        }
                        if (listener != null) {
                            listener.onRenderSuccess();
                        }
                    }

                    @Override
                    public void onAdShow(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK banner on ad show");
                        // start timer for refresh
                        mainHandler.postDelayed(bannerRefreshTask, refreshTime);
                        if (listener != null) {
                            listener.onAdShow(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK banner on ad click");
                        if (listener != null) {
                            listener.onAdClick(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(RXAdInfo adInfo) {
                        Log.i(logTag, "RXSDK banner on ad close");
                        // remove timer for refresh
                        mainHandler.removeCallbacks(bannerRefreshTask);
                        if (listener != null) {
                            listener.onAdClose(rxAdInfo.getAdInfoString());
                        }
                    }
                });
                RXGameListener gameListener = gameListeners.get(unitId);
                rxBannerAd.setRXGameListener(new RXGameListener() {
                    @Override
                    public void onGameShow(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameShow(rxAdInfo);
                        }
                    }

                    @Override
                    public void onGameStart(RXAdInfo rxAdInfo) {
                        if (gameListener != null) {
                            gameListener.onGameStart(rxAdInfo);
                        }
                    }
                });
                if (listener != null) {
                    listener.success(rxAdInfo.getAdInfoString());
                }
                mainHandler.post(rxBannerAd::render);
            }
        });

    }

    private static void prepareBannerContainer(int bannerAdPos, int width, int height) {
        if (bannerContainer != null) {
            return;
        }
        Activity unityActivity = findActivity();
        if (unityActivity == null) {
            Log.i(logTag, "RXSDK banner on load error: find no target activity");
            return;
        }
        //创建广告容器
        mainHandler.post(() -> {
            ViewGroup content = unityActivity.findViewById(android.R.id.content);
            content = ((ViewGroup) content.getChildAt(0));
            bannerContainer = new FrameLayout(SdkContextHolder.AppEnv().getContext());
            float offX = (content.getWidth() - width) / 2f;
            float offY = content.getHeight() - height;
            if (bannerAdPos == 0) {
                offY = 0;
            }
            bannerContainer.setX(offX);
            bannerContainer.setY(offY);
            content.addView(bannerContainer, new ViewGroup.LayoutParams(width, height));
        });

    }

    private static Activity findActivity() {
        Activity unityActivity = null;
        try {
            Activity ua = UnityPlayer.currentActivity;
            if (ua != null) {
                unityActivity = ua;
            }
            if (unityActivity == null) {
                if (SdkContextHolder.AppEnv().getActivity() != null) {
                    unityActivity = SdkContextHolder.AppEnv().getActivity();
                }
            }
        } catch (Exception e) {
            if (unityActivity == null) {
                if (SdkContextHolder.AppEnv().getActivity() != null) {
                    unityActivity = SdkContextHolder.AppEnv().getActivity();
                }
            }
        } catch (Error error) {
            if (unityActivity == null) {
                if (SdkContextHolder.AppEnv().getActivity() != null) {
                    unityActivity = SdkContextHolder.AppEnv().getActivity();
                }
            }
        }
        return unityActivity;
    }


}
