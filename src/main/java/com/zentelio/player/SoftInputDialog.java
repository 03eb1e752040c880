/*
 * Shows a bottom-anchored text field with an OK button in a title-less, undimmed dialog and
 * forwards what the user types to the AppPlayer. Each text edit is reported with mode 0 through
 * afterTextChanged, and each caret or selection move is reported as a start and a length. OK,
 * Done, the back key and a cancel (for dismiss type 2) all go through reportStrAndHide, which
 * reports the final string with mode 1. Callers can later replace the text, the character limit or
 * the selection through the public setters, which look the field up by its fixed id.
 */
package com.zentelio.player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SoftInputDialog extends Dialog implements View.OnClickListener, TextWatcher {
    /**
     * Fixed view ids assigned in createSoftInputView and used by every findViewById lookup in the
     * dialog.
     */
    private static final class id {
        private static final int txtInput = 1057292289;
        private static final int okButton = 1057292290;
    }

    /**
     * Same bit value as WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION; the status
     * constant below likewise matches FLAG_TRANSLUCENT_STATUS.
     */
    private static final int FLAG_TRANSLUCENT_NAVIGATION = 0x08000000;

    private static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;

    private static final int backgroundColor = 0xffffffff;
    /**
     * ARGB hint color: black with an alpha of 0x61.
     */
    private static final int hintColor = 0x61000000;

    private Context mContext;

    private AppPlayer mPlayer;

    public SoftInputDialog(Context context, AppPlayer player, String initialText,
            int inputType,
            boolean inputAutocorrection, boolean inputMultiline, boolean inputSecure,
            boolean inputAlert,
            String hintText, int characterLimit, boolean hideInput) {
        super(context);
        mContext = context;
        // mPlayer must be set before createSoftInputView runs, because the field's selection
        // callback calls into it.
        mPlayer = player;
        setHideInputField(hideInput);
        // requestFeature has to come before setContentView, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        View v = createSoftInputView();
        setContentView(v);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dialog back presses never reach this listener, since onBackPressed is overridden without
        // calling super; it runs only for other cancels, and reports only when the dismiss type is
        // 2.
        setOnCancelListener(dialog -> {
            if (mPlayer != null && mPlayer.getInputDismissType() == 2) {
                reportStrAndHide(getSoftInputStr(), false);
            }
        });
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (PlatformSupport.KITKAT_SUPPORT) {
            getWindow().clearFlags(FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().clearFlags(FLAG_TRANSLUCENT_STATUS);
        }

        EditText txtInput = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        Button closeButton = (Button) SoftInputDialog.this.findViewById(id.okButton);

        setupTextInput(txtInput, initialText, inputType, inputAutocorrection,
                inputMultiline, inputSecure, inputAlert,
                hintText, characterLimit);

        closeButton.setOnClickListener(SoftInputDialog.this);

        // Once the field has focus, the window asks for the soft keyboard to stay visible.
        txtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });
        txtInput.requestFocus();

    }

    /**
     * Also callable after construction to move the dialog on or off screen by rewriting its window
     * attributes in place.
     */
    public void setHideInputField(boolean hideInput) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (hideInput) {
            // Move the dialog far off-screen
            lp.gravity = 8;
            lp.x = 20000;
            lp.y = 20000;
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.x = 0;
            lp.y = 0;
        }
        window.setAttributes(lp);
    }

    /**
     * The text watcher is attached after setText, so the initial text is not reported as an edit;
     * the later setSelection still reports the caret at the end through onSelectionChanged.
     */
    private void setupTextInput(EditText txtInput, String initialText, int inputType,
            boolean inputAutocorrection, boolean inputMultiline, boolean inputSecure,
            boolean inputAlert,
            String hintText, int characterLimit) {
        txtInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        txtInput.setText(initialText);
        txtInput.setHint(hintText);
        txtInput.setHintTextColor(hintColor);
        inputType = convertInputType(inputType,
                inputAutocorrection, inputMultiline, inputSecure);
        txtInput.setInputType(inputType);

        txtInput.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

        // A limit of zero or less leaves the field with no length filter.
        if (characterLimit > 0) {
            txtInput.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(
                            characterLimit)
            });
        }

        txtInput.addTextChangedListener(this);

        txtInput.setSelection(txtInput.getText().length());

        txtInput.setClickable(true);
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        // Reports the full current text with mode 0 and no force after every edit, including edits
        // made by setSoftInputStr.
        mPlayer.reportSoftInputStr(arg0.toString(), 0, false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Builds an InputType bit set from the flag arguments and then adds the class chosen by the
     * index. Example: index 1 with autocorrection on and the other flags off gives CLASS_TEXT |
     * CAP_SENTENCES | AUTO_CORRECT. An index outside 0 to 10 returns only the flag bits, with no
     * class.
     */
    private int convertInputType(int inputType,
            boolean inputAutocorrection, boolean inputMultiline, boolean inputSecure) {
        int result = 0;
        result |= inputAutocorrection ? InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
                : InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        result |= inputMultiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0;
        result |= inputSecure ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0;

        if (inputType >= 0 && inputType <= 10) {
            int[] mapping = {
                    InputType.TYPE_CLASS_TEXT, // 0
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, // 1
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL, // 2
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, // 3
                    InputType.TYPE_CLASS_NUMBER, // 4
                    InputType.TYPE_CLASS_PHONE, // 5
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                            | InputType.TYPE_TEXT_FLAG_CAP_WORDS, // 6
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, // 7
                    InputType.TYPE_CLASS_TEXT, // 8
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, // 9
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, // 10
            };
            // Number and phone classes take none of the text flags
            if ((mapping[inputType] & InputType.TYPE_CLASS_NUMBER) != 0) {
                // Phone's class value also shares the number class bit, so it takes this branch
                // too; the password variation and the other flags are dropped here.
                result = mapping[inputType];
            } else {
                result = mapping[inputType] | result;
            }
        }

        return result;
    }

    /**
     * Clearing the selection first makes the field report a (0, 0) selection before the string is
     * reported with mode 1 and the given force flag. The dialog itself is not dismissed here.
     */
    private void reportStrAndHide(String str, boolean isForce) {
        // Deselect the text in the editor before hiding the soft input dialog.
        EditText txtInput = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        txtInput.setSelection(0, 0);
        mPlayer.reportSoftInputStr(str, 1, isForce);
    }

    @Override
    public void onClick(View arg0) {
        reportStrAndHide(getSoftInputStr(), false);
    }

    @Override
    public void onBackPressed() {
        // The force flag is true only when the player's dismiss type is 1.
        reportStrAndHide(getSoftInputStr(), mPlayer.getInputDismissType() == 1);
    }

    protected View createSoftInputView() {
        RelativeLayout alertLayout = new RelativeLayout(mContext);
        alertLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        alertLayout.setBackgroundColor(backgroundColor);

        // Add the EditText
        EditText txtInput = new EditText(mContext) {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    reportStrAndHide(getSoftInputStr(), SoftInputDialog.this.mPlayer.getInputDismissType() == 1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // Swallow the search key
                    return true;
                }
                return super.onKeyPreIme(keyCode, event);
            }

            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                super.onWindowFocusChanged(hasWindowFocus);
                if (hasWindowFocus) {
                    final InputMethodManager imm =
                            (InputMethodManager) SoftInputDialog.this.mContext.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(this, 0);
                }
            }

            @Override
            protected void onSelectionChanged(int selStart, int selEnd) {
                super.onSelectionChanged(selStart, selEnd);
                // Converts the end index to a length, so a selection from 2 to 5 is reported as
                // start 2, length 3.
                SoftInputDialog.this.mPlayer.reportSoftInputSelection(selStart, selEnd - selStart);
            }

        };
        RelativeLayout.LayoutParams txtInputParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        txtInputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Keeps the field from running under the OK button pinned to the right edge.
        txtInputParams.addRule(RelativeLayout.LEFT_OF, id.okButton);
        txtInput.setLayoutParams(txtInputParams);
        txtInput.setId(id.txtInput);

        alertLayout.addView(txtInput);

        // Add the Button
        Button okButton = new Button(mContext);
        okButton.setText(android.R.string.ok);
        RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        okButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        okButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        okButton.setLayoutParams(okButtonParams);
        okButton.setId(id.okButton);
        okButton.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        alertLayout.addView(okButton);

        // Report the text when the user hits Done
        final TextView txtView = alertLayout.findViewById(id.txtInput);

        txtView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    reportStrAndHide(getSoftInputStr(), false);
                }
                // Returning false lets the default editor action run after the report.
                return false;
            }
        });

        // Set some padding
        alertLayout.setPadding(16, 16, 16, 16);

        return alertLayout;
    }

    // Returns null when the input field is not there
    private String getSoftInputStr() {
        EditText textView = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        if (textView == null) {
            return null;
        }
        return textView.getText().toString();
    }

    public void setSoftInputStr(String newText) {
        EditText textView = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        if (textView != null) {
            textView.setText(newText);
            // Moves the caret to the end of the new text; the text change also reaches
            // afterTextChanged.
            textView.setSelection(newText.length());
        }
    }

    public void setCharacterLimit(int newVal) {
        EditText textView = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        if (textView != null) {
            if (newVal > 0) {
                textView.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(newVal)
                });
            } else {
                // An empty array removes every filter on the field, not only the length limit.
                textView.setFilters(new InputFilter[] {});
            }
        }
    }

    public void setSelection(int newStart, int newLength) {
        EditText textView = (EditText) SoftInputDialog.this.findViewById(id.txtInput);
        if (textView != null) {
            int textLen = textView.getText().length();
            // The selection is applied only if it fits the text: with "hello" (length 5), start 2
            // and length 3 select 2 to 5, while start 3 and length 3 are ignored.
            if (textLen >= newStart + newLength) {
                textView.setSelection(newStart, newStart + newLength);
            }
        }
    }
}
