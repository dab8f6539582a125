/*
 * Shows a catalogue of gift items grouped by category, priced in coins, and lets the user request
 * one. The item list comes either from the cached "gift_list" in Variables or from
 * GetURL.getGifts. In both cases its last map is split off into histData and is appended again in
 * onDestroy before the list is cached. Tapping an item checks the Variables.fTec flag and the
 * balance string bal, then opens one reused confirmation dialog. Submitting that dialog calls
 * GetURL.requestGift, which deducts the cost, clears the cache and adds an entry to histData.
 */
package com.selsatec.cash.frags;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.selsatec.cash.Home;
import com.selsatec.cash.R;
import com.selsatec.cash.account.wHistory;
import com.selsatec.cash.ftec.jalvoLia;
import com.selsatec.cash.helper.Misc;
import com.selsatec.cash.helper.Variables;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.eldatia.mintlib.GetAuth;
import org.eldatia.mintlib.GetNet;
import org.eldatia.mintlib.GetURL;
import org.eldatia.mintlib.onResponse;

public class FragCashout extends Fragment {

    /**
     * Trailing map of the gift list, kept apart from the category maps; static, so its contents
     * outlive this fragment instance.
     */
    public static HashMap<String, String> histData;
    private LayoutInflater inflater1;
    /**
     * Category maps only; histData is removed from it while the fragment is alive.
     */
    private ArrayList<HashMap<String, String>> list;
    private Context context;
    private Dialog loadingDiag;
    private Dialog conDiag;
    private View fView;
    private ProgressBar progressBar;

    private ImageView diagImageView;
    private TextView diagTitle;
    private TextView diagDesc;
    private EditText diagInput;
    /**
     * Read by the dialog's button listener at click time, so the reused dialog submits the item
     * last passed to confirmDiag.
     */
    private String diagType;
    private String diagWid;
    private Dialog confirmDiag;
    private String icon;
    /**
     * Balance as a decimal string; null means the next digits-only value from updateBal is taken
     * as is instead of subtracted.
     */
    private String bal;
    private TextView timeView;
    /**
     * Dialog title of the last chosen item, reused by requestRedeem for the history entry.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        fView = inflater.inflate(R.layout.frag_cashout, container, false);

        // Without a context or activity, the inflated layout is returned with no views bound or
        // data loaded.
        if (context == null || getActivity() == null) return fView;

        Misc.setHeader(getActivity(), getString(R.string.gift_items));

        timeView = fView.findViewById(R.id.frag_cashout_timeView);
        progressBar = fView.findViewById(R.id.frag_cashout_progressBar);
        // Hidden here and shown only while callNet is waiting.
        progressBar.setVisibility(View.GONE);
        loadingDiag = Misc.loadingDiag(context);
        list = Variables.getArrayHash("gift_list");
        inflater1 = LayoutInflater.from(context);
        histData = new HashMap<>();

        if (list == null) {
            callNet();
        } else {
            // The cached path makes no network call, so the balance is seeded from the value Home
            // holds.
            updateBal(Home.balance);
            // The last entry of the cached list holds the history data
            int size = list.size()-1;
            histData = list.get(size);
            list.remove(size);
            initList();
        }

        fView.findViewById(R.id.frag_cashout_go_history).setOnClickListener(view -> {
            // Opens wHistory, the same screen requestRedeem opens after a successful request.
            startActivity(new Intent(context,wHistory.class));
        });
        return fView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Re-attaches histData as the last entry so the cached list has the shape onCreateView and
        // callNet expect to strip again.
        if (histData != null && list != null) {
            list.add(histData);
        }
        // When requestRedeem has set list to null, null is cached, and the next onCreateView
        // refetches from the network.
        Variables.setArrayHash("gift_list", list);
        if (loadingDiag != null && loadingDiag.isShowing()) {
            loadingDiag.dismiss();
        }
    }

    private void callNet() {
        progressBar.setVisibility(View.VISIBLE);
        GetURL.getGifts(context, new onResponse() {
            @Override
            public void onSuccess(String response) {
                Log.d("test", response);
                // A response with the "@_@" separator carries the balance first and a second field
                // that is either display text or a time in seconds.
                if (response.contains("@_@")) {
                    String[] parts = response.split("@_@", -1);
                    updateBal(parts[0]);
                    String go = parts[1];
                    // Non-numeric second fields, including an empty one, are shown verbatim.
                    if (go == null || go.isEmpty() || !parts[1].matches("\\d+")) {
                        timeView.setText(parts[1]);
                    } else {
                        // The offset is the value in milliseconds minus GetNet.serverTime, added
                        // to the device clock: for 1000 seconds and a serverTime of 400000, the
                        // shown time is 600000 ms, ten minutes, from now.
                        long today = Long.parseLong(parts[1])*1000 - GetNet.serverTime(context);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM hh:mm a", Locale.getDefault());
                        timeView.setText("Next payout request at: " + sdf.format(new Date(System.currentTimeMillis() + today)));
                    }
                } else {
                    // A plain response carries only the balance, so no payout time is shown.
                    timeView.setVisibility(View.GONE);
                    updateBal(response);
                }
            }

            @Override
            public void onSuccessListHashMap(ArrayList<HashMap<String, String>> response) {
                list = response;
                // The last map is the history data, split off exactly as on the cached path.
                int pos = list.size() - 1;
                histData = list.get(pos);
                list.remove(pos);

                initList();
                // Runs only after a fresh fetch; the cached path keeps whatever Variables.fTec
                // already holds.
                ftCheck();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String error) {
                progressBar.setVisibility(View.GONE);
                // Code -9 opens Misc.noConnection, whose action retries the same call and closes
                // that dialog.
                if (code == -9) {
                    conDiag = Misc.noConnection(conDiag, context, () -> {
                        callNet();
                        conDiag.dismiss();
                    });
                } else {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }

        });

    }

    private void ftCheck() {
        if (!loadingDiag.isShowing()) {
            loadingDiag.show();
        }
        GetURL.info(context, "ft/status", true, new onResponse() {
            @Override
            public void onSuccess(String response) {
                loadingDiag.dismiss();
                // Any response other than "1" turns the flag off, which routes item taps to
                // jalvoLia instead of the dialog.
                Variables.fTec = response.equals("1");
            }

            @Override
            public void onError(int code, String error) {
                loadingDiag.dismiss();
                if (code == -9) {
                    conDiag = Misc.noConnection(conDiag, context, () -> {
                        ftCheck();
                        conDiag.dismiss();
                    });
                } else {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds one card per category map, with its items laid out two per row; exceptions are
     * printed and stop building at that point.
     */
    private void initList() {

        try {
            if (list.size() == 0) return;

            LinearLayout mainView = fView.findViewById(R.id.frag_cashout_frame);

            for (int a = 0; a < list.size(); a++) {

                HashMap<String, String> hash = list.get(a);
                View dataView = inflater1.inflate(R.layout.frag_cashout_list, mainView, false);

                String nameStr = hash.get("name");
                TextView TitleView = dataView.findViewById(R.id.frag_cashout_list_titleView);
                TitleView.setText(nameStr);

                LinearLayout gridFrame = dataView.findViewById(R.id.frag_cashout_list_listView);

                // Every key except four counts as a numbered item keyed "0", "1" and onwards; the
                // four are taken to be name, image, desc and type, read below.
                int size = hash.size() - 4;

                for (int b = 0; b < size; b += 2) {

                    View grid = inflater1.inflate(R.layout.frag_cashout_grid, gridFrame, false);
                    LinearLayout gridlayout = grid.findViewById(R.id.frag_cashout_grid_view);

                    // For 5 items, rows start at b = 0, 2, 4 and hold min(2, 5 - b) = 2, 2 and 1
                    // items.
                    for (int c = 0; c < Math.min(2, size-b); c++) {

                        String key = String.valueOf(b+c);
                        String value = hash.get(key);
                        // Items are split on ",@": field 0 is the id sent with the request, field
                        // 2 the amount text and field 3 the coin cost.
                        String[] parts = value.split(",@");

                        View itemData = inflater1.inflate(R.layout.frag_cashout_item, gridlayout, false);
                        ImageView iconView = itemData.findViewById(R.id.frag_cashout_item_imageView);
                        TextView amtView = itemData.findViewById(R.id.frag_cashout_item_amtView);
                        TextView coinView = itemData.findViewById(R.id.frag_cashout_item_coinView);

                        // Every item in a category shows that category's single image.
                        Picasso.get().load(hash.get("image")).into(iconView);
                        amtView.setText(parts[2]);
                        coinView.setText(parts[3]);

                        itemData.setOnClickListener(view -> {
                            if (Variables.fTec) {
                                int bal = Integer.parseInt(parts[3]);
                                // A zero cost is refused, and so is a cost above the current
                                // balance.
                                if (bal != 0 && bal <= Integer.parseInt(this.bal)) {
                                    icon = hash.get("image");
                                    confirmDiag(hash.get("name")+" "+parts[2], hash.get("desc"), hash.get("type"), parts[0]);
                                } else {
                                    Toast.makeText(context, getString(R.string.insufficient_balance), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                startActivity(new Intent(context, jalvoLia.class));
                            }
                        });

                        gridlayout.addView(itemData);
                    }

                    gridFrame.addView(grid);
                }
                mainView.addView(dataView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The balance Home read again at the front. */
    public void showBalance(String balance) {
        // Clearing bal makes updateBal take the given balance as is rather than subtracting it.
        bal = null;
        updateBal(balance);
    }

    /**
     * A non-digit message sets bal to "0" and fetches the real balance. A digit message is
     * subtracted when bal already holds a non-zero value and taken as is otherwise: with bal null,
     * "500" gives 500, then a request response of "100" leaves 400.
     */
    private void updateBal(String message) {
        if (!TextUtils.isDigitsOnly(message)) {
            bal = "0";
            checkBal();
        } else {
            if (bal != null && !bal.equals("0")) {
                bal = String.valueOf(Integer.parseInt(bal)-Integer.parseInt(message));
            } else {
                bal = message;
            }
        }
    }

    /**
     * The dialog is built on first use only; later calls refresh its image, text and input type
     * and show it again.
     */
    private void confirmDiag(String title, String desc, String type, String wid) {

        diagType = type;
        diagWid = wid;
        this.title = title;

        if (confirmDiag == null) {
            confirmDiag = Misc.decoratedDiag(context, R.layout.dialog_gift, 0.8f);
            confirmDiag.setCancelable(false);
            diagImageView = confirmDiag.findViewById(R.id.dialog_redeem_imageView);
            Picasso.get().load(icon).error(R.drawable.ic_warning).into(diagImageView);

            diagTitle = confirmDiag.findViewById(R.id.dialog_redeem_title);
            diagTitle.setText(title);

            diagDesc = confirmDiag.findViewById(R.id.dialog_redeem_desc);
            diagDesc.setText(desc);

            diagInput = confirmDiag.findViewById(R.id.dialog_redeem_edittext);
            setInputType();

            Button btn = confirmDiag.findViewById(R.id.dialog_redeem_btn);

            TextView errorView = confirmDiag.findViewById(R.id.dialog_redeem_error);

            btn.setOnClickListener(view -> {
                // Input must be non-empty; type "2" must match an email pattern and type "3" must
                // be digits, other types take any text.
                errorView.setText("");
                String input = diagInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    errorView.setText("Fill the input field.");
                    return;
                }
                if (diagType.equals("2")) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(input).matches()) {
                        errorView.setText("Enter a valid email address.");
                        return;
                    }
                } else if (diagType.equals("3")) {
                    if (!TextUtils.isDigitsOnly(input)) {
                        errorView.setText("Enter valid number.");
                        return;
                    }
                }
                requestRedeem(diagWid, input);
            });

            View close = confirmDiag.findViewById(R.id.dialog_redeem_close);
            close.setOnClickListener(v -> confirmDiag.dismiss());

        } else {
            Picasso.get().load(icon).error(R.drawable.ic_warning).into(diagImageView);
            diagTitle.setText(title);
            diagDesc.setText(desc);
            setInputType();
        }

        confirmDiag.show();

    }

    /**
     * Types "1", "2" and "3" give a scrolling multi-line text field, a single-line email field and
     * a single-line number field; any other type leaves the previous setup in place.
     */
    private void setInputType() {
        switch (diagType) {
            case "1" -> {
                diagInput.setSingleLine(false);
                diagInput.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                diagInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                diagInput.setLines(3);
                diagInput.setMaxLines(5);
                diagInput.setVerticalScrollBarEnabled(true);
                diagInput.setMovementMethod(ScrollingMovementMethod.getInstance());
                diagInput.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
            }
            case "2" -> {
                diagInput.setSingleLine(true);
                diagInput.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
                diagInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                diagInput.setLines(1);
            }
            case "3" -> {
                diagInput.setSingleLine(true);
                diagInput.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
                diagInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                diagInput.setLines(1);
            }
            default -> {
            }
        }
    }

    private void requestRedeem(String wid, String toAc) {
        // The confirmation dialog closes before the request, so a validation failure after this
        // point cannot be shown in it.
        if (confirmDiag.isShowing()) confirmDiag.dismiss();
        loadingDiag.show();
        GetURL.requestGift(context, wid, toAc, new onResponse() {
            @Override
            public void onSuccess(String response) {
                loadingDiag.dismiss();
                // The response is the cost to subtract, as bal already holds a non-zero balance
                // here.
                updateBal(response);
                // Clearing both the cache and list forces a fresh fetch the next time the fragment
                // is created.
                Variables.setArrayHash("gift_list", null);
                list = null;
                // The new entry's key is the current map size: with three entries it is stored
                // under "3".
                histData.put(String.valueOf(histData.size()), title+";@0");
                Toast.makeText(context, "Request added to the queue for approval.", Toast.LENGTH_LONG).show();
                startActivity(new Intent(context, wHistory.class));
            }

            @Override
            public void onError(int code, String error) {
                loadingDiag.dismiss();
                if (code == -9) {
                    // The retry repeats the request with the same item id and input.
                    conDiag = Misc.noConnection(conDiag, context, () -> {
                        requestRedeem(wid, toAc);
                        conDiag.dismiss();
                    });
                } else {
                    Misc.showMessage(context, error, false);
                }
            }
        });

    }

    /**
     * Stores the fetched balance on Home and feeds it back through updateBal; since bal is "0"
     * here, a digits-only value is taken as is.
     */
    private void checkBal() {
        GetAuth.balance(context, Home.spf, new onResponse() {
            @Override
            public void onSuccessHashMap(HashMap<String, String> response) {
                Home.balance = response.get("balance");
                updateBal(Home.balance);
            }
        });
    }

}
