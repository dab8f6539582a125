package com.selsatec.cash.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatec.cash.R;
import com.squareup.picasso.Picasso;

import org.eldatia.mintlib.Tracker;
import org.eldatia.mintlib.onResponse;

public class Misc {

    /** The title in Home's header; null shows the app name. */
    public static void setHeader(Activity activity, String title) {
        TextView titleView = activity.findViewById(R.id.home_title);
        if (titleView != null) titleView.setText(title == null ? activity.getString(R.string.app_name) : title);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static CharSequence html(String text) {
        return Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
    }

    /** An offer's details; the button runs onOpen. */
    public static void offerDiag(Context context, String image, String title, String desc, Runnable onOpen) {
        ImageView imageView = new ImageView(context);
        Picasso.get().load(image).placeholder(R.drawable.anim_loading).into(imageView);
        new AlertDialog.Builder(context).setTitle(title).setMessage(html(desc)).setView(imageView)
                .setPositiveButton(R.string.open, (d, w) -> onOpen.run())
                .setNegativeButton(R.string.close, null).show();
    }

    /** Opens an offer's URL: store offers go through the install tracker, others to the browser. */
    public static void onenUrl(Context context, String url) {
        Tracker.openOffer(context, url, new onResponse() {
            @Override
            public void onSuccess(String res) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(res)));
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The no-connection dialog (made once, shown again); retry runs on its button. */
    public static Dialog noConnection(Dialog dialog, Context context, Runnable retry) {
        if (dialog == null)
            dialog = new AlertDialog.Builder(context).setMessage(R.string.no_connection).setCancelable(false).create();
        ((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.retry), (d, w) -> retry.run());
        if (!dialog.isShowing()) dialog.show();
        return dialog;
    }

    public static Dialog loadingDiag(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /** A dialog of a layout, widthRatio of the screen wide. */
    public static Dialog decoratedDiag(Context context, int layout, float widthRatio) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null)
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio), WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** A message; finish closes the activity when it is dismissed. */
    public static void showMessage(Context context, String message, boolean finish) {
        new AlertDialog.Builder(context).setMessage(message).setCancelable(!finish)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    if (finish && context instanceof Activity) ((Activity) context).finish();
                }).show();
    }
}
