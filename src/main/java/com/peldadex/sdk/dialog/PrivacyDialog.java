/*
 * Builds the privacy dialog's views in code when it is created. The message and button labels come
 * from string resources looked up by name through ResourceHelper. Each button forwards to one
 * IPrivacyListener method with the dialog itself. The dialog never dismisses itself, so the
 * listener decides whether to close it.
 */
package com.peldadex.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.sdk.utils.ResourceHelper;

/**
 * The privacy dialog, built in code. STYLE_AGREE shows agree / disagree / browse, STYLE_CONFIRM
 * (any other style) shows confirm / cancel; isCustom picks the short custom text.
 */
public class PrivacyDialog extends Dialog {

    public static final int STYLE_AGREE = 0;
    /**
     * Only STYLE_AGREE is tested, so any other value, such as 1 or 5, gets the confirm and cancel
     * buttons.
     */
    public static final int STYLE_CONFIRM = 1;

    public interface IPrivacyListener {
        void privacyAgreed(PrivacyDialog dialog);

        void privacyDisagreed(PrivacyDialog dialog);

        void privacyBrowsed(PrivacyDialog dialog);

        void privacyConfirmed(PrivacyDialog dialog);

        void privacyCancelled(PrivacyDialog dialog);
    }

    /**
     * Read in onCreate, so it must be set through the constructor before show().
     */
    public int mStyle;
    public boolean isCustom;
    /**
     * May be set before or after show(), since each click reads it at click time.
     */
    public IPrivacyListener mListener;
    public LinearLayout buttonRow;

    public PrivacyDialog(Context context, int style, boolean isCustom) {
        super(context);
        this.mStyle = style;
        this.isCustom = isCustom;
    }

    public void setDialogListener(IPrivacyListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only a listener reacting to a
        // button can.
        setCancelable(false);
        // Resource names are passed as text and resolved at runtime rather than through R
        // constants.
        setTitle(text("R.string.peldadex_privacy_title"));

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not dp, so the real spacing depends on screen
        // density.
        root.setPadding(40, 30, 40, 30);
        TextView message = new TextView(getContext());
        message.setText(text(isCustom ? "R.string.peldadex_privacy_custom_text" : "R.string.peldadex_privacy_text"));
        root.addView(message);

        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are added left to right in call order: disagree, browse, agree.
        if (mStyle == STYLE_AGREE) {
            addButton("R.string.peldadex_privacy_disagree", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing and the dialog stays open.
                    if (mListener != null) mListener.privacyDisagreed(PrivacyDialog.this);
                }
            });
            addButton("R.string.peldadex_privacy_browse", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.privacyBrowsed(PrivacyDialog.this);
                }
            });
            addButton("R.string.peldadex_privacy_agree", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.privacyAgreed(PrivacyDialog.this);
                }
            });
        } else {
            // Cancel goes on the left and confirm on the right.
            addButton("R.string.peldadex_privacy_cancel", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.privacyCancelled(PrivacyDialog.this);
                }
            });
            addButton("R.string.peldadex_privacy_confirm", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.privacyConfirmed(PrivacyDialog.this);
                }
            });
        }
        root.addView(buttonRow);
        setContentView(root);
    }

    private String text(String name) {
        return ResourceHelper.getStringByIdentifier(getContext(), name);
    }

    /**
     * buttonRow must exist first, since each button is appended to it.
     */
    private void addButton(String name, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text(name));
        button.setOnClickListener(listener);
        // Width 0 with weight 1 gives every button in the row an equal share of its width.
        buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
