package com.alrebex.click.imp;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alrebex.click2.bean.ClickInfo;
import com.alrebex.click2.listener.OnClickJumpListener;
import com.alrebex.rcommonlib.nohttp.rest.OnResponseListener;
import com.alrebex.rcommonlib.nohttp.rest.Response;
import com.alrebex.rcommonlib.tools.ThreadHelper;
import com.alrebex.tools.JumpUtils;

public class ClickJumpResolver {


    ClickInfo clickBean;
    OnClickJumpListener clickListener;
    Context context;
    private ClickInfo.ClickResult jumpResult;

    public ClickJumpResolver(ClickInfo clickBean, OnClickJumpListener clickListener) {
        this.clickBean = clickBean;
        this.clickListener = clickListener;

        jumpResult = new ClickInfo.ClickResult("", -9999, "", false);
    }

    private boolean shouldInterceptUrl(String rawUrl) {

        return isSchemeUrl(rawUrl) || isApkUrl(rawUrl) || isMarketUrl(rawUrl);
    }

    private boolean isMarketUrl(String rawUrl) {
        return JumpUtils.isMarketUrl(rawUrl);
    }

    private boolean isNonHttpUrl(String rawUrl) {
        return !URLUtil.isNetworkUrl(rawUrl);
    }

    /**
     * 判断是否是相对路径
     *
     * @param rawUrl 输入url
     * @return 是否是相对路径
     */
    private boolean isRelativePath(String rawUrl) {
        return rawUrl.startsWith("/");
    }

    private boolean isApkUrl(String rawUrl) {
        return !TextUtils.isEmpty(rawUrl) && rawUrl.toLowerCase().endsWith(".apk");
    }

    private boolean isSchemeUrl(String rawUrl) {
       return JumpUtils.isDeepLinkUrl(rawUrl);
    }


    private boolean isOkCode(int code) {
        return code == 200;
    }

    private boolean isRedirectCode(int code) {
        return code == 301 ||
                code == 302 ||
                code == 307;
    }

    private boolean isErrorCode(int code) {
        return code >= 400;
    }

    /**
     * 请求网址元数据最终URL的回调
     */
    final OnResponseListener responseListener = new OnResponseListener() {
        @Override
        public void onStart(int what) {


        }

        /**
         * 成功。
         *
         * @param what     what.
         * @param response 相应数据。
         */
        @Override
        public void onSucceed(int what, Response response) {


            jumpResult.jump302TimesTimeout = false;
            jumpResult.htmlContent = (String) response.get();
            jumpResult.targetUrl = "";
            jumpResult.lastHttpCode = 200;

            if (clickListener != null)
                clickListener.onClickJumpSuccess(clickBean, jumpResult);
        }

        /**
         * 失败。
         *
         * @param what     what.
         * @param response 相应数据.
         */
        @Override
        public void onFailed(int what, Response response) {

            String htmlContent = (String) response.get();

            //设置结果数据
            if (!TextUtils.isEmpty(response.getException().getMessage()))
                jumpResult.errorMessage = response.getException().getMessage();

            if (!TextUtils.isEmpty(htmlContent))
                jumpResult.htmlContent = htmlContent;

            jumpResult.jump302TimesTimeout = false;
            jumpResult.lastHttpCode = response.getHeaders().getResponseCode();

            if (clickListener != null)
                clickListener.onClickJumpFailure(clickBean, jumpResult);
        }

        /**
         * 结束。
         */
        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * WebView 爬取跳转时的回调。
     */
    final WebViewSpider.OverrideUrlLoadingListener webListener = new WebViewSpider.OverrideUrlLoadingListener() {
        @Override
        public void onError(int lastHttpCode, String url, String errorMsg,
                            String htmlContent) {
            //设置结果数据
            if (!TextUtils.isEmpty(errorMsg))
                jumpResult.errorMessage = errorMsg;

            if (!TextUtils.isEmpty(htmlContent))
                jumpResult.htmlContent = htmlContent;

            jumpResult.jump302TimesTimeout = false;
            jumpResult.targetUrl = url;
            jumpResult.lastHttpCode = lastHttpCode;

            shouldInterceptUrl(url);

            if (clickListener != null)
                clickListener.onClickJumpFailure(clickBean, jumpResult);

        }

        @Override
        public void onTimeout(String url, boolean jump302TimesTimeout,
                              String htmlContent) {

            shouldInterceptUrl(url);

            //设置结果数据
            jumpResult.jump302TimesTimeout = jump302TimesTimeout;
            jumpResult.htmlContent = htmlContent;
            jumpResult.targetUrl = url;
            jumpResult.lastHttpCode = 200;

            if (clickListener != null)
                clickListener.onClickJumpSuccess(clickBean, jumpResult);

        }

        @Override
        public boolean shouldOverrideStartedUrlLoading(String url) {


            if (shouldInterceptUrl(url)) {

                //设置结果数据
                jumpResult.jump302TimesTimeout = false;
                jumpResult.htmlContent = "";
                jumpResult.targetUrl = url;
                jumpResult.lastHttpCode = 200;

                if (clickListener != null)
                    clickListener.onClickJumpSuccess(clickBean, jumpResult);

                return true;
            }

            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(String url) {

            if (shouldInterceptUrl(url)) {

                //设置结果数据
                jumpResult.jump302TimesTimeout = false;
                jumpResult.htmlContent = "";
                jumpResult.targetUrl = url;
                jumpResult.lastHttpCode = 200;

                if (clickListener != null)
                    clickListener.onClickJumpSuccess(clickBean, jumpResult);

                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideFinishedUrlLoading(String url) {
            return false;
        }
    };


    public void start() {
        if (clickBean == null) {
            if (clickListener != null) {
                jumpResult.errorMessage = "ClickableBean  is null";
                clickListener.onClickJumpFailure(clickBean, jumpResult);
            }
            return;
        }

        context = clickBean.getApplicationContext();

        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {

                fetchTarget();

            }
        });


    }

    private void fetchTarget() {

        if (clickListener != null) {
            clickListener.onStart(clickBean);
        }


        new UrlRequestSender().requestUrl(context, clickBean.getAdInfo().getClickJumpUrl(), clickBean.getUa(), responseListener);



    }


}
