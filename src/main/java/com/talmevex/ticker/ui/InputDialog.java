/*
 * A translucent full-screen dialog for typing a sticker's text. A counter shows how much of a
 * width budget of 33 is left. Submitting through the Done button or the keyboard's done action is
 * refused while the counter is negative. Otherwise the dialog closes and hands targetView and the
 * text to the listener. show() brings up the soft keyboard after a short delay, and dismiss()
 * hides it again.
 */
package com.talmevex.ticker.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talmevex.ticker.R;
import com.talmevex.ticker.util.TextWidthUtils;

public class InputDialog extends Dialog {

    private Context context;

    private TextView countView;
    private TextView doneButton;
    private EditText inputField;

    private StickerView targetView;

    private OnConfirmListener listener;

    /**
     * Views are inflated and wired here, so the fields are non-null before show, dismiss or any
     * listener runs.
     */
    public InputDialog(Context ctx) {
        super(ctx, android.R.style.Theme_Translucent_NoTitleBar);
        context = ctx;
        hint = context.getString(R.string.double_click_input_text);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.view_input_dialog);
        doneButton = findViewById(R.id.tv_action_done);
        inputField = findViewById(R.id.et_bubble_input);
        countView = findViewById(R.id.tv_show_count);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The budget is counted in TextWidthUtils.getDisplayWidth units, not characters.
                // For example, a width of 35 shows -2 in red, while a width of 33 shows 0 in grey.
                long limit = 33;
                long width = TextWidthUtils.getDisplayWidth(s);
                countView.setText(String.valueOf(limit - width));
                // The comparison is strictly greater, so text exactly at the limit stays grey and
                // can still be submitted.
                if (width > limit) {
                    countView.setTextColor(context.getResources().getColor(R.color.red_e73a3d));
                } else {
                    countView.setTextColor(context.getResources().getColor(R.color.grey_8b8b8b));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the done action so its default handling does not also
                // run. Other actions return false and keep their normal behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The remaining count is parsed back from the counter's text, so submit relies on the
        // counter holding an integer string, which onTextChanged writes on each edit.
        int remaining = Integer.valueOf(countView.getText().toString());
        if (remaining < 0) {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog closes first, so the listener runs with the dialog already dismissed and the
        // keyboard hidden.
        dismiss();
        if (listener != null) {
            String inputText;
            // TextUtils.isEmpty also covers null, so the listener always receives a non-null
            // string, possibly "".
            if (TextUtils.isEmpty(inputField.getText())) {
                inputText = "";
            } else {
                inputText = inputField.getText().toString();
            }
            listener.onConfirm(targetView, inputText);
        }
    }

    public void setListener(OnConfirmListener l) {
        listener = l;
    }

    /**
     * The callback receives the view the text is meant for and the confirmed text.
     */
    public interface OnConfirmListener {

        void onConfirm(View view, String text);

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden using the input field's window token, so before the field is
        // detached.
        InputMethodManager imm = (InputMethodManager) inputField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // A Handler made with no arguments binds to the calling thread's Looper, so show must run
        // on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        // The 500 ms delay lets the dialog's window come up first. toggleSoftInput flips the
        // keyboard's current state, so it opens the keyboard when it is hidden.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        inputField.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
    }


    private final String hint;
}
