/*
 * Hosts an offer wall inside a WebView and reports its lifecycle to a listener taken from the
 * OfferWall singleton. onCreate reads the wall URL and credentials from the launching intent and
 * loads the page. A custom WebViewClient sends non-web schemes and store links to other apps, and
 * it starts a background tracking POST when an offer-click URL appears. A WebChromeClient opens a
 * file or camera chooser, and onActivityResult hands the chosen URI to whichever upload callback
 * field is set, then clears it. Every event passes through offerWallCallback, which maps status
 * strings to listener methods.
 */
package com.veldavex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.json.JSONArray;

/**
 *
 * [Activity Class] Offer Wall Activity
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code used by the chooser launches and checked in onActivityResult; the two-argument
     * openFileChooser passes the literal 1, which equals it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;

    /**
     * Captured once in onCreate; when it is null, offerWallCallback drops every event.
     */
    private OfferWallListener mOfferwallListener;
    /**
     * Single-URI callback set by the legacy openFileChooser overloads; onActivityResult answers it
     * only while uploadMessageArray is null.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Multi-URI callback set by onShowFileChooser; it takes precedence in onActivityResult, which
     * answers it and sets it back to null.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * A "file:" URI of the temp image the camera intent writes to; it is returned when the camera
     * finishes with no data intent.
     */
    private String cameraPhotoPath;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ot_main_activity);
        mOfferwallListener = OfferWall.getInstance().getOfferWallListener();
        // INIT_SUCCESS is reported before the WebView is configured, so the listener gets it even
        // if loading fails later.
        offerWallCallback("INIT_SUCCESS");

        WebView webView = findViewById(R.id.ot_web_view);
        // Replaced further down in onCreate by the client that overrides URL loading.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        Intent intent = getIntent();
        // get offerwall URL from intent
        String ot_url = intent.getStringExtra("ot_url");

        OfferWallRequest ot_request = OfferWallRequest.getInstance();

        // Built once from the app_id, secret_key and user_id extras; the client below captures it
        // and appends an offer id on each click.
        String track_url = ot_request.buildTrackUrl(intent.getStringExtra("app_id"),
                intent.getStringExtra("secret_key"), intent.getStringExtra("user_id"));

        // switch to plain http when requested
        Boolean is_unsecured_schema = intent.getBooleanExtra("is_http", false);
        if (is_unsecured_schema) {
            ot_url = ot_url.replace("https://", "http://");
        }
        // OPENED is sent as soon as loadUrl returns, not when the page finishes. If loadUrl
        // throws, the URL goes to any app that can view it, and LOAD_FAIL is reported only if that
        // also fails.
        try {
            webView.loadUrl(ot_url);
            offerWallCallback("OPENED");
        } catch (Exception e) {
            // fall back to an external viewer
            try {
                Intent intent_ = new Intent(Intent.ACTION_VIEW);
                intent_.setData(Uri.parse(ot_url));
                startActivity(intent_);
            } catch (Exception e1) {
                offerWallCallback("LOAD_FAIL",
                        "Something went wrong. There was an issue with the connection, please try again later.");
            }
        }

        // this is how we track back/backbutton
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only key-down is handled, so one press goes back one page; other events and an
                // empty history return false, which leaves the back key to the activity's default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });

        // Both overloads apply the same routing: older WebViews call the String version and newer
        // ones call the request version. Returning true means the app handled the URL and the
        // WebView stays on its page; returning false lets the WebView load it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String offer_click_markup = "veldavex.com/click_track/api";
                final String android_deep_url_schema = "intent://",
                        android_store_schema = "market://details?id=";

                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    if (url.startsWith(android_deep_url_schema)) {
                        try {
                            // Clearing the component and selector and adding BROWSABLE leaves the
                            // system to resolve the parsed intent from its action, data and
                            // package, not from an explicit target carried in the URL.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            PackageManager packageManager = getPackageManager();
                            if (packageManager.getLaunchIntentForPackage(intent.getPackage()) != null) {
                                startActivity(intent);

                                return true;
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(android_store_schema + intent.getPackage()));
                                startActivity(i);

                                return true;
                            }
                        } catch (Exception e) {
                            offerWallCallback("LOAD_FAIL",
                                    "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        }
                    }
                    // this for undefined url schema
                    try {
                        Context context = view.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        offerWallCallback("LOAD_FAIL",
                                "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        return true;
                    }
                } else if (url.contains(offer_click_markup)) {
                    String track_url_ = track_url;
                    String offer_id = extract_offer_id(url);
                    // The offer id is appended directly; when extraction fails it is "", so the
                    // unchanged base URL is posted.
                    track_url_ += offer_id;
                    try {
                        track_offer_click(ot_request, track_url_);
                        // OFFER_CLICKED is sent as soon as the thread starts, without waiting for
                        // the POST's outcome.
                        offerWallCallback("OFFER_CLICKED", offer_id);
                    } catch (Exception e) {
                    }
                }
                // Store detail links on the web open in an outside app instead of the WebView.
                if (url.contains("play.google.com/store/apps/details")) {
                    // this for open play store url
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final String offer_click_markup = "veldavex.com/click_track/api";
                final String android_deep_url_schema = "intent://",
                        android_store_schema = "market://details?id=";

                // Same routing as the String overload; only the source of the URL differs.
                String url = request.getUrl().toString();

                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    if (url.startsWith(android_deep_url_schema)) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);

                            PackageManager packageManager = getPackageManager();
                            if (packageManager.getLaunchIntentForPackage(intent.getPackage()) != null) {
                                startActivity(intent);

                                return true;
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(android_store_schema + intent.getPackage()));
                                startActivity(i);

                                return true;
                            }
                        } catch (Exception e) {
                            offerWallCallback("LOAD_FAIL",
                                    "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        }
                    }
                    // this for undefined url schema
                    try {
                        Context context = view.getContext();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        offerWallCallback("LOAD_FAIL",
                                "There was a problem with the Offer URL. Please reach out to the support team to let us know of the issue.");
                        return true;
                    }
                } else if (url.contains(offer_click_markup)) {
                    String track_url_ = track_url;
                    String offer_id = extract_offer_id(url);
                    track_url_ += offer_id;
                    try {
                        track_offer_click(ot_request, track_url_);
                        offerWallCallback("OFFER_CLICKED", offer_id);
                    } catch (Exception e) {
                    }
                }

                if (url.contains("play.google.com/store/apps/details")) {
                    // this for open play store url
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }

                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {

            // File chooser callbacks for older WebView versions
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // The legacy overloads all store the callback in uploadMessage and open a content
                // picker for any MIME type; acceptType and capture are ignored.
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @SuppressLint("NewApi")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), MainActivity.this.FILECHOOSER_RESULTCODE);
            }

            @SuppressLint("NewApi")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A pending array callback is answered with null before it is replaced, so the
                // page is not left waiting on an earlier request.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                }
                uploadMessageArray = filePathCallback;

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is offered only if some app handles image capture and the temp file
                // could be created; an IOException reports MCR_FILE_UPLOAD_ERROR and drops the
                // camera option.
                if (takePictureIntent.resolveActivity(MainActivity.this.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                    } catch (IOException ex) {
                        offerWallCallback("MCR_FILE_UPLOAD_ERROR");

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                // The content picker is the chooser's main intent, and the camera, when available,
                // is added as an extra initial choice in the same chooser.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");

                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);

                // Returning true tells the WebView that filePathCallback will be invoked later,
                // from onActivityResult.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // With no array callback pending, the result goes to the legacy single callback, but only
        // for the matching request code, and that callback is then cleared.
        if (uploadMessageArray == null) {
            if (uploadMessage != null && requestCode == FILECHOOSER_RESULTCODE) {
                Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            return;
        }

        Uri[] results = null;
        // results stays null on cancel or another request code, so the page receives null. A
        // RESULT_OK with a null intent is taken as a camera capture, which writes to the
        // EXTRA_OUTPUT file instead of returning data, so cameraPhotoPath is returned.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == uploadMessageArray) {
                    return;
                }
                if (intent == null) {
                    //Capture Photo if no image available
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        }
        // The array callback is answered and cleared on every path that reaches here, cancel
        // included, so the next onShowFileChooser starts clean.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    /**
     * Creates an empty .jpg in the shared public Pictures directory, named "img_" plus a
     * second-resolution timestamp and a unique suffix added by createTempFile, so two calls in the
     * same second get different files. It throws IOException if the file cannot be created there.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * Reads the offer_id query parameter and returns it only when every character is a digit; e.g.
     * "offer_id=42" gives "42", while "offer_id=4a" or a missing parameter gives "".
     */
    private String extract_offer_id(String url) {
        String offer_id = "";
        Uri uri = Uri.parse(url);
        offer_id = uri.getQueryParameter("offer_id");
        if (offer_id == null || !TextUtils.isDigitsOnly(offer_id)) {
            return "";
        }
        return offer_id;
    }

    /**
     * Takes the text starting 32 characters past where the marker path begins, keeps the first
     * slash-separated token, and returns it only if it is all digits, else "".
     */
    private String old_extract_offer_id(String url) {
        String offer_id = "";
        int p = url.indexOf("veldavex.com/click_track/track/");
        int delta = 32;
        // cut all content till offer_id
        url = url.substring(p + delta);
        StringTokenizer stringTokenizer = new StringTokenizer(url, "/");
        offer_id = stringTokenizer.nextToken();
        if (!TextUtils.isDigitsOnly(offer_id)) {
            return "";
        }
        return offer_id;
    }


    /**
     * Each click starts a new thread so the POST stays off the main thread; any exception is
     * swallowed, so the caller never learns whether tracking succeeded.
     */
    private void track_offer_click(OfferWallRequest ot_request, String track_url) {
        try {
            // run in background
            new Thread(new Runnable() {
                public void run() {
                    try {
                        OfferWallRequest.callPostRequestURL(track_url);

                    } catch (Exception e) {
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    /**
     * Status-only events pass zero amounts and a null message.
     */
    protected void offerWallCallback(String status) {
        offerWallCallback(status, 0, 0, null);
    }

    /**
     * Text-carrying events such as LOAD_FAIL and OFFER_CLICKED pass the message with zero amounts.
     */
    protected void offerWallCallback(String status, String message) {
        offerWallCallback(status, 0, 0, message);
    }

    /**
     * Maps a status string to one listener method, and unknown statuses are ignored; the currency
     * amounts are read only for AD_CREDITED, and the message only by statuses that carry text.
     */
    private void offerWallCallback(String status, double currency, double creditsClosed,
            String message) {
        if (mOfferwallListener == null) {
            return;
        }
        switch (status) {
            case "INIT_SUCCESS":
                mOfferwallListener.onOfferWallInitSuccess();
                break;
            case "INIT_FAIL":
                mOfferwallListener.onOfferWallInitFail(message);
                break;
            case "OFFER_CLICKED":
                mOfferwallListener.onOfferWallOfferClicked(message);
                break;
            case "OPENED":
                mOfferwallListener.onOfferWallOpened();
                break;
            case "AD_CREDITED":
                mOfferwallListener.onOfferWallCredited(currency, creditsClosed);
                break;
            case "CLOSED":
                mOfferwallListener.onOfferWallClosed();
                break;
            case "MCR_FILE_UPLOAD_ERROR":
                mOfferwallListener.onOfferWallMissingCreditsError();
                break;
            case "LOAD_FAIL":
                mOfferwallListener.onOfferLoadFail(message);
                break;
            case "USER_CONVERSIONS_ERROR":
                mOfferwallListener.onOfferWallGetUserCreditsError(message);
                break;
            case "USER_CONVERSIONS":
                // The message is parsed as a JSON array; a parse error, or an exception thrown by
                // the listener's success method, is reported through the error callback with a
                // fixed text instead.
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(message);
                    mOfferwallListener.onOfferWallGetUserCredits(jsonArray);
                } catch (Exception exception) {
                    mOfferwallListener.onOfferWallGetUserCreditsError(
                            "Error on Getting User Conversions. Please try again later.");
                }
                break;
            default:
                // do nothing
        }
    }

}
