package com.alrebex.click;

import android.content.Context;

import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click.imp.ClickJumpResolver;
import com.alrebex.click.listener.AdClickEventListener;
import com.alrebex.click2.listener.OnClickJumpListener;
import com.alrebex.core.interactivead.InteractiveAdLauncher;
import com.alrebex.core.interactivead.listener.InteractiveAdListener;
import com.alrebex.tools.JumpUtils;

public class ClickJumpController {

    private String placementId;
    private Context context;

    public ClickJumpController(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /**
     * 跳转到目标,并决定是否要打开目标
     *
     * @param openTarget 根据需要决策,是否需要打开目标页面
     */
    public void jump(ClickInfo clickBean, OnClickJumpListener listener, boolean openTarget) {
        dispatchClick(clickBean, listener, openTarget, null);
    }

    /**
     * 跳转并打开目标页面
     *
     * @param clickBean 点击控件对象数据
     * @param listener  跳转监听器
     */
    public void jumpAndOpen(ClickInfo clickBean, OnClickJumpListener listener) {
        jump(clickBean, listener, true);
    }

    public void jumpOnly(ClickInfo clickBean, OnClickJumpListener listener) {
        jump(clickBean, listener, false);
    }


    // 真正解析跳转
    private void jumpToTarget(final ClickInfo clickBean, final OnClickJumpListener listener, final boolean openTarget) {
        ClickJumpResolver resolver = new ClickJumpResolver(clickBean, new OnClickJumpListener() {
            @Override
            public void onStart(ClickInfo clickBean) {
                if (listener != null) {
                    listener.onStart(clickBean);
                }
            }

            @Override
            public void onJump2TargetSuccess(ClickInfo clickBean, ClickInfo.ClickResult jumpResult) {

            }

            @Override
            public void onJump2TargetFailure(ClickInfo clickBean, ClickInfo.ClickResult result) {

            }

            @Override
            public void onClickJumpFailure(
                    ClickInfo bean, ClickInfo.ClickResult result) {
                if (listener != null) {
                    listener.onClickJumpFailure(bean, result);
                }
            }

            @Override
            public void onClickJumpSuccess(
                    ClickInfo bean, ClickInfo.ClickResult result) {
                if (listener != null) {
                    listener.onClickJumpSuccess(bean, result);
                }

                    if (openTarget) {
                        if (bean.getAdInfo().getClickJumpType() != 2) {
                            JumpUtils.openUrl(bean.getApplicationContext(), result.targetUrl, new JumpUtils.JumpListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFailed(String error) {

                                }

                                @Override
                                public void onSucceed() {

                                }
                            });
                        }else {
                            boolean isDirect = JumpUtils.openMarket(ClickJumpController.this.context, "market://details?id="+bean.getAdInfo().getPackageName());
                            if (!isDirect) {
                                JumpUtils.openUrl(bean.getApplicationContext(), result.targetUrl, new JumpUtils.JumpListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onFailed(String error) {

                                    }

                                    @Override
                                    public void onSucceed() {

                                    }
                                });
                            }
                        }
                        if (listener != null) {
                            listener.onJump2TargetSuccess(bean, result);
                        }
                    } else if (listener != null) {
                        result.errorMessage = "no need open target.. justjump...";
                        listener.onJump2TargetFailure(bean, result);
                    }

            }
        });

        resolver.start();
    }

    public void dispatchClick(final ClickInfo clickBean, final OnClickJumpListener listener, final boolean openTarget, final AdClickEventListener eventListener) {
        ClickInfo.ClickResult jumpResult = new ClickInfo.ClickResult("", -9999, "", false);

        if (clickBean == null) {
            if (listener != null) {
                jumpResult.errorMessage = "ClickableBeaninfo is null ...";
                listener.onClickJumpFailure(clickBean, jumpResult);
            }
            return;
        }

        switch (clickBean.getAdInfo().getClickJumpType()) {
            case 1:
            case 3:
            case 4:
                JumpUtils.openUrl(clickBean.getApplicationContext(), clickBean.getAdInfo().getClickJumpUrl(), new JumpUtils.JumpListener() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart(clickBean);
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        if (listener != null) {
                            ClickInfo.ClickResult jumpResult = new ClickInfo.ClickResult(clickBean.getAdInfo().getClickJumpUrl(), -999, error, false);
                            jumpResult.errorMessage = error;
                            listener.onClickJumpFailure(clickBean, jumpResult);
                        }
                    }

                    @Override
                    public void onSucceed() {
                        if (listener != null) {
                            ClickInfo.ClickResult jumpResult = new ClickInfo.ClickResult(clickBean.getAdInfo().getClickJumpUrl(), 200, "", false);
                            listener.onClickJumpSuccess(clickBean, jumpResult);
                        }
                    }
                });
                break;
            case 2:
                jumpToTarget(clickBean, listener, openTarget);
                break;
            default:
                //开启互动展示页
                InteractiveAdLauncher.launch(clickBean.getApplicationContext(),
                        placementId,
                        clickBean.getAdInfo().getClickJumpUrl(),
                        new InteractiveAdListener() {
                            /* clickable ad H5 page  webview start load url...*/
                            @Override
                            public void onWebViewStart() {
                                if (listener != null) {
                                    listener.onStart(clickBean);
                                }
                            }

                            /* clickable ad H5 page  webview load success ...*/
                            @Override
                            public void onWebViewLoadedSuccess(String url) {
                                if (listener != null) {
                                    ClickInfo.ClickResult jumpResult = new ClickInfo.ClickResult(url, 200, "", false);
                                    listener.onClickJumpSuccess(clickBean, jumpResult);
                                }
                            }

                            /* clickable ad H5 page  webview load failure ...*/
                            @Override
                            public void onWebViewLoadedFailure(String url, int errorCode, String errorMsssage) {
                                if (listener != null) {
                                    ClickInfo.ClickResult jumpResult = new ClickInfo.ClickResult(url, errorCode, errorMsssage, false);
                                    jumpResult.errorMessage = errorMsssage;
                                    listener.onClickJumpFailure(clickBean, jumpResult);
                                }
                            }

                            /* clickable ad H5 page  interactive ad show failed...*/
                            @Override
                            public void onInteractiveShowFailed(String error) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onInteractiveShowFailed(error);
                                }
                            }

                            /* clickable ad H5 page  interactive ad show success...*/
                            @Override
                            public void onInteractiveShowSuccess() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onInteractiveShowSuccess();
                                }
                            }

                            /* clickable ad H5 page  rewarded ad ...*/
                            @Override
                            public void onRewarded() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onRewarded();
                                }
                            }

                            /* clickable ad H5 page  h5 page start load url...*/
                            @Override
                            public void onH5PageLoadStart() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onH5PageLoadStart();
                                }

                            }

                            /* clickable ad H5 page  h5 page loaded failed...*/
                            @Override
                            public void onH5PageLoadFailed(String error) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onH5PageLoadFailed(error);
                                }
                            }

                            /* clickable ad H5 page  h5 page loaded success...*/
                            @Override
                            public void onH5PageLoadSuccess() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onH5PageLoadSuccess();
                                }

                            }


                            /* clickable ad H5 page  interactive ad  selected...*/
                            @Override
                            public void onAdSelected(String adId, String offerType,
                                                     String selectCode, int inputType, String url, String param, String templateUrl) {

                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onAdSelected(adId, offerType,
                                            selectCode, inputType, url, param, templateUrl);
                                }

                            }

                            /* clickable ad H5 page  interactive ad closed...*/
                            @Override
                            public void onAdClosed() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onAdClosed();
                                }

                            }

                            /* clickable ad H5 page  interactive ad progress update...*/
                            @Override
                            public void onProgress(int progress) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onProgress(progress);
                                }
                            }

                            /* clickable ad H5 page  interactive ad  play max times...*/
                            @Override
                            public void onPlayMaxTimes(String orientation, int progress) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onPlayMaxTimes(orientation, progress);
                                }
                            }

                            /* clickable ad H5 page  interactive ad  click...*/
                            @Override
                            public void onClickInteractive() {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onClickInteractive();
                                }
                            }

                            /* clickable ad H5 page  interactive ad  select & show...*/
                            @Override
                            public void onAdSelectShowSuccess(int templateId) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onAdSelectShowSuccess(templateId);
                                }
                            }

                            /* clickable ad H5 page  jump to outside ...*/
                            @Override
                            public void onJump2OutSideBrowser(String fromurl,
                                                              String toUrl, String packageName, int from) {
                                AdClickEventListener adClickEventListener = eventListener;
                                if (eventListener != null) {
                                    adClickEventListener.onJump2OutSideBrowser(fromurl, toUrl, packageName, from);
                                }
                            }

                        });
                break;
        }
    }


}
