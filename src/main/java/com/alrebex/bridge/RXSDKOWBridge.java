package com.alrebex.bridge;

import android.app.Activity;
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
import com.alrebex.out.RXSdkAd;
import com.alrebex.out.ow.flowicon.OWFlowConfig;
import com.alrebex.out.ow.flowicon.RXOWFlowIconAd;
import com.alrebex.out.ow.flowicon.RXOWFlowIconEventListener;
import com.alrebex.out.ow.nativead.RXOWNativeAd;
import com.alrebex.out.ow.nativead.RXOWNativeEventListener;
import com.alrebex.out.ow.nativeicon.RXOWNativeIcon;
import com.alrebex.out.ow.nativeicon.RXOWNativeIconEventListener;
import com.alrebex.ow.api.RXWallApi;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RXSDKOWBridge {
    private static final String LOG_TAG = "RXSDKBridge";

    private static final Map<String, RXOWFlowIconAd> flowIconAds = new ConcurrentHashMap<>();
    private static final Map<String, RXOWNativeIcon> nativeIcons = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeOWNativeListener> nativeListeners = new ConcurrentHashMap<>();

    private static final Map<String, RXBridgeOWFlowIconListener> flowIconListeners = new ConcurrentHashMap<>();
    private static final Map<String, RXBridgeOWNativeIconListener> nativeIconListeners = new ConcurrentHashMap<>();

    private static RXSdkAd sdkAd = null;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static FrameLayout nativeAdContainer;

    public static void setUserId(String id) {
        RXWallApi.INSTANCE.setUserId(id);
    }
    public static void setOfferWallRewardListener(final RXBridgeOWRewardListener rewardListener) {
        RXWallApi.INSTANCE.setOfferWallRewardListener(rewardListener);
    }

    public static long getUserRewarded() {
        return RXWallApi.INSTANCE.getUserRewarded();
    }

    public static void setOfferWallPrizeRewardListener(RXBridgeOWPrizeRewardListener rewardListener) {
        RXWallApi.INSTANCE.setOfferWallPrizeRewardListener(rewardListener);
    }

    // native_icon
    public static void loadOWNativeIcon(final String id) {
        final RXBridgeOWNativeIconListener nativeIconListener = nativeIconListeners.get(id);
        getSdkAd().loadOWNativeIcon(id, new RXSdkAd.RXOWNativeIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWNativeIcon nativeIcon) {
                Log.i(LOG_TAG, "RXSDK OW native icon on load success");
                nativeIcons.put(id, nativeIcon);
                if (nativeIconListener != null) {
                    nativeIconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                Log.i(LOG_TAG, "RXSDK OW native icon on load fail, error: " + error);
                if (nativeIconListener != null) {
                    nativeIconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    public static String getOWNativeIconResource(String id) {
        RXOWNativeIcon nativeIcon = nativeIcons.get(id);
        if (nativeIcon == null) {
            Log.i(LOG_TAG, "RXSDK OW native icon is not ready, please load first");
            return "";
        }

        return nativeIcon.getIconResource();
    }

    public static void setRXOWNativeIconListener(String id, RXBridgeOWNativeIconListener listener) {
        nativeIconListeners.put(id, listener);
    }

    public static void callOWNativeIconClick(String id) {
        final RXBridgeOWNativeIconListener nativeIconListener = nativeIconListeners.get(id);
        RXOWNativeIcon nativeIcon = nativeIcons.get(id);
        if (nativeIcon == null) {
            Log.i(LOG_TAG, "RXSDK OW native icon is not ready, please load first");
            return;
        }

        nativeIcon.setRXOWNativeIconListener(new RXOWNativeIconEventListener() {
            @Override
            public void onAdShowSuccess(RXAdInfo rxAdInfo) {
                Log.i(LOG_TAG, "RXSDK OW native icon on ad show success");
                if (nativeIconListener != null) {
                    nativeIconListener.onAdShowSuccess(rxAdInfo.getAdInfoString());
                }
            }
        });
        nativeIcon.click();
    }

    // flowicon
    public static void loadOWFlowIcon(final String id) {
        final RXBridgeOWFlowIconListener flowIconListener = flowIconListeners.get(id);
        getSdkAd().loadOWFlowIcon(id, new RXSdkAd.RXOWFlowIconAdListener() {
            @Override
            public void success(RXAdInfo adInfo, RXOWFlowIconAd flowIconAd) {
                Log.i(LOG_TAG, "RXSDK OW flowicon load success");
                flowIconAds.put(id, flowIconAd);
                if (flowIconListener != null) {
                    flowIconListener.success(adInfo.getAdInfoString());
                }
            }

            @Override
            public void failure(RXAdInfo adInfo, RXError error) {
                Log.i(LOG_TAG, "RXSDK OW flowicon load fail, error " + error);
                if (flowIconListener != null) {
                    flowIconListener.failure(adInfo.getAdInfoString(), error.getMsg());
                }
            }
        });
    }

    public static void showOWFlowIcon(String id, boolean status, int width, int height) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(id);
        if (flowIconAd == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon has not been loaded, please load first");
            return;
        }
        final RXBridgeOWFlowIconListener flowIconListener = flowIconListeners.get(id);

        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(status)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onShow(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show");
                        if (flowIconListener != null) {
                            flowIconListener.onShow(rxAdInfo.getAdInfoString());
                        }

                    }

                    @Override
                    public void onHide(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on hide");
                        if (flowIconListener != null) {
                            flowIconListener.onHide(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on dismiss");
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on click");
                        if (flowIconListener != null) {
                            flowIconListener.onClick(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show fail, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onCreated(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created");
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });

        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }

        OWFlowConfig flowConfig = builder.build();

        flowIconAd.setOWFlowConfig(flowConfig);
        Activity targetAct = getTargetActivity();
        if (targetAct == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(targetAct);
    }

    public static void showOWFlowIconWithLocation(String id, boolean status, int width, int height, int x, int y) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(id);
        if (flowIconAd == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon has not been loaded, please load first");
            return;
        }
        final RXBridgeOWFlowIconListener flowIconListener = flowIconListeners.get(id);

        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(status)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onShow(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show");
                        if (flowIconListener != null) {
                            flowIconListener.onShow(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on hide");
                        if (flowIconListener != null) {
                            flowIconListener.onHide(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on dismiss");
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on click");
                        if (flowIconListener != null) {
                            flowIconListener.onClick(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show fail, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onCreated(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created");
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });

        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }

        if (x >= 0 || y >= 0) {
            builder.setLocation(x, y);
        }

        OWFlowConfig flowConfig = builder.build();

        flowIconAd.setOWFlowConfig(flowConfig);
        Activity targetAct = getTargetActivity();
        if (targetAct == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(targetAct);
    }

    public static void showOWFlowIconWithPercentLocation(String id, boolean status, int width, int height, int x, int y) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(id);
        if (flowIconAd == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon has not been loaded, please load first");
            return;
        }
        final RXBridgeOWFlowIconListener flowIconListener = flowIconListeners.get(id);

        OWFlowConfig.Builder builder = new OWFlowConfig.Builder()
                .setDragEnable(true)
                .setImmersionStatusBar(status)
                .setOWFlowEventListener(new RXOWFlowIconEventListener() {
                    @Override
                    public void onShow(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show");
                        if (flowIconListener != null) {
                            flowIconListener.onShow(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onHide(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on hide");
                        if (flowIconListener != null) {
                            flowIconListener.onHide(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onDismiss(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on dismiss");
                        if (flowIconListener != null) {
                            flowIconListener.onDismiss(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onClick(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on click");
                        if (flowIconListener != null) {
                            flowIconListener.onClick(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onShowFailure(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on show fail, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onShowFailure(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onCreated(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created");
                        if (flowIconListener != null) {
                            flowIconListener.onCreated(rxAdInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onCreateError(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW flowicon on created, error: " + error.getMsg());
                        if (flowIconListener != null) {
                            flowIconListener.onCreateError(rxAdInfo.getAdInfoString(), error.getMsg());
                        }
                    }
                });

        if (width > 0 && height > 0) {
            builder.setSize(width, height);
        }

        if (x >= 0 && x <= 100 && y >= 0 && y <= 100) {
            builder.setPercentLocation(x, y);
        }

        OWFlowConfig flowConfig = builder.build();

        flowIconAd.setOWFlowConfig(flowConfig);
        Activity targetAct = getTargetActivity();
        if (targetAct == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon on load error: find no target activity");
            return;
        }
        flowIconAd.show(targetAct);
    }

    public static void hideOWFlowIcon(String id) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(id);
        if (flowIconAd == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon has not been loaded, please load first");
            return;
        }

        flowIconAd.hide();
    }

    public static void dismissOWFlowIcon(String id) {
        RXOWFlowIconAd flowIconAd = flowIconAds.get(id);
        if (flowIconAd == null) {
            Log.i(LOG_TAG, "RXSDK OW flowicon has not been loaded, please load first");
            return;
        }

        flowIconAd.dismiss();
    }

    public static void setRXOWFlowIconListener(String id, RXBridgeOWFlowIconListener listener) {
        flowIconListeners.put(id, listener);
    }

    private static synchronized RXSdkAd getSdkAd() {
        if (sdkAd == null) {
            sdkAd = RXSDK.INSTANCE.createRXSdkAd();
        }

        return sdkAd;
    }

    // native
    public static void showOWNative(final String adUnitId, int width, int height, int x, int y) {
        final RXBridgeOWNativeListener nativeListener = nativeListeners.get(adUnitId);
        RXSDK.INSTANCE.createRXSdkAd().loadOWNative(SdkContextHolder.AppEnv().getContext(), adUnitId, 1, new RXSdkAd.RXOWNativeAdListener() {
            @Override
            public void success(RXAdInfo adInfo, List<? extends RXOWNativeAd> adList) {
                Log.i(LOG_TAG, "RXSDK OW native on load success");

                attachNativeContainer(width, height, x, y);

                RXOWNativeAd nativeAd = adList.get(0);
                // Event callbacks report the ad info received at load time
                nativeAd.setRXOWNativeListener(new RXOWNativeEventListener() {
                    @Override
                    public void onAdShow(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW native on show");
                        if (nativeListener != null) {
                            nativeListener.onAdShow(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClick(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW native on click");
                        if (nativeListener != null) {
                            nativeListener.onAdClick(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onAdClose(RXAdInfo rxAdInfo) {
                        Log.i(LOG_TAG, "RXSDK OW native on close");
                        destroyOWNative();
                        if (nativeListener != null) {
                            nativeListener.onAdClose(adInfo.getAdInfoString());
                        }
                    }

                    @Override
                    public void onRenderFail(RXAdInfo rxAdInfo, RXError error) {
                        Log.i(LOG_TAG, "RXSDK OW native on render fail");
                        destroyOWNative();
                        if (nativeListener != null) {
                            nativeListener.onRenderFail(adInfo.getAdInfoString(), error.getMsg());
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view) {
                        Log.i(LOG_TAG, "RXSDK OW native on render success");

                        mainHandler.post(() -> {
                            if (nativeAdContainer != null) {
                                Log.i(LOG_TAG, "RXSDK OW native on add view");
                                nativeAdContainer.post(() -> {
                                    // 添加广告
                                    nativeAdContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                });
                            }
                        });

                        if (nativeListener != null) {
                            nativeListener.onRenderSuccess();
                        }
                    }
                });

                if (nativeListener != null) {
                    nativeListener.success(adInfo.getAdInfoString());
                }

                mainHandler.post(nativeAd::render);
            }

            @Override
            public void failure(RXAdInfo adInfo, List<RXError> error) {
                Log.i(LOG_TAG, "RXSDK OW native on load fail");
                if (nativeListener != null) {
                    nativeListener.failure(adInfo.getAdInfoString(), error.size() > 0 ? error.get(0).getMsg() : "");
                }
            }
        });
    }

    private static void attachNativeContainer(int width, int height, int x, int y) {
        // 移除之前的广告
        destroyOWNative();

        Activity targetAct = getTargetActivity();
        if (targetAct == null) {
            Log.i(LOG_TAG, "RXSDK OW native on load error: find no target activity");
            return;
        }

        // 创建一个 FrameLayout，用于放置广告
        if (nativeAdContainer == null) {
            nativeAdContainer = new FrameLayout(SdkContextHolder.AppEnv().getContext());
        }

        mainHandler.post(() -> {
            // 获取根布局并添加 FrameLayout
            ViewGroup contentContainer = targetAct.findViewById(android.R.id.content);
            ViewGroup rootLayout = (ViewGroup) contentContainer.getChildAt(0);
            // 设置 FrameLayout 的位置
            nativeAdContainer.setX(x);
            nativeAdContainer.setY(y);

            // 添加 FrameLayout 到根布局
            rootLayout.addView(nativeAdContainer, new ViewGroup.LayoutParams(width, height));
        });

    }

    private static Activity getTargetActivity() {
        Activity targetAct = null;
        try {
            targetAct = UnityPlayer.currentActivity != null ? UnityPlayer.currentActivity : null;
            if (targetAct == null && SdkContextHolder.AppEnv().getActivity() != null) {
                targetAct = SdkContextHolder.AppEnv().getActivity();
            }
        } catch (Exception e) {
            if (targetAct == null && SdkContextHolder.AppEnv().getActivity() != null) {
                targetAct = SdkContextHolder.AppEnv().getActivity();
            }
        } catch (Error error) {
            if (targetAct == null && SdkContextHolder.AppEnv().getActivity() != null) {
                targetAct = SdkContextHolder.AppEnv().getActivity();
            }
        }

        return targetAct;
    }

    public static void destroyOWNative() {
        if (nativeAdContainer != null) {
            mainHandler.post(() -> {
                nativeAdContainer.removeAllViews();
                // Remove the container from its parent view
                ViewGroup parentLayout = (ViewGroup) nativeAdContainer.getParent();
                if (parentLayout != null) {
                    parentLayout.removeView(nativeAdContainer);
                }
            });
        }
    }

    public static void setRXOWNativeListener(String id, RXBridgeOWNativeListener listener) {
        nativeListeners.put(id, listener);
    }
}
