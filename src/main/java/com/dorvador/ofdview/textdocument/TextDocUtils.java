/*
 * Manages a single editable text panel placed over the ParentLayout that hosts OFDView, in either
 * a landscape or a portrait layout. An add call inflates the layout only while no panel exists. It
 * installs a selection callback that hides the share item and a watcher that sends each edit to
 * the document through the view's executor. It also applies an asset font when ParentLayout
 * supplies one, then sizes the panel. Callers position the panel with setEditTextTop or
 * setEditTextLeft and take it down with the matching remove method, which hides the keyboard and
 * clears linearLayout so the next add inflates a fresh panel.
 */
package com.dorvador.ofdview.textdocument;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvador.ofdview.OFDView;
import com.dorvador.ofdview.R;
import com.dorvador.widgets.ParentLayout;

public class TextDocUtils {

    /**
     * Kept after removal, since only linearLayout is cleared, so text and keyboard calls still
     * reach the last panel's field.
     */
    private EditText editText;
    private LinearLayout linearLayout;

    public void addLandscapeEditText(ParentLayout parentLayout){
        if (this.linearLayout == null) {
            // Inflated with no root, so its layout params come from ParentLayout when addView runs
            // below.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.dorvador_landscape_document_view, null);
            this.linearLayout = linearLayout;
            EditText editText = (EditText) linearLayout.findViewById(R.id.edit_content);
            this.editText = editText;
            editText.setCustomSelectionActionModeCallback(new EditTextCallback());
            editText.addTextChangedListener(new EditTextWatcher(parentLayout.getOFDView()));
            String fontUrl = parentLayout.getFontUrl();
            if (!TextUtils.isEmpty(fontUrl)){
                Typeface fontTypeface = Typeface.createFromAsset(editText.getContext().getAssets(), fontUrl);
                editText.setTypeface(fontTypeface);
            }
            parentLayout.addView(this.linearLayout);

            // Only valid after addView; the cast needs the params ParentLayout assigned to be
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.linearLayout.getLayoutParams();
            // Width leaves room for the drag handle within the landscape maximum; the height fills
            // the parent.
            params.width = ParentLayout.TEXT_LANDSCAPE_DOCUMENT_MAX_MOVE - (int) parentLayout.mDragWidth;
            params.height = parentLayout.getMeasuredHeight();
            this.linearLayout.setLayoutParams(params);
        }
    }

    public void addPortraitEditText(OFDView ofdView) {
        if (this.linearLayout == null) {
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ofdView.getContext()).inflate(R.layout.dorvador_protrait_document_view, null);
            this.linearLayout = linearLayout;
            EditText editText = (EditText) linearLayout.findViewById(R.id.edit_content);
            this.editText = editText;
            editText.setCustomSelectionActionModeCallback(new EditTextCallback());
            editText.addTextChangedListener(new EditTextWatcher(ofdView));
            // The portrait path requires OFDView's parent to be a ParentLayout, or this cast
            // throws.
            String fontUrl = ((ParentLayout) ofdView.getParent()).getFontUrl();
            if (!TextUtils.isEmpty(fontUrl)){
                Typeface fontTypeface = Typeface.createFromAsset(editText.getContext().getAssets(), fontUrl);
                editText.setTypeface(fontTypeface);
            }
            ((ParentLayout) ofdView.getParent()).addView(this.linearLayout);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.linearLayout.getLayoutParams();
            params.width = ofdView.getMeasuredWidth();
            // Fixed at the same TEXT_DOCUMENT_MAX_MOVE that caps the drag height, so the panel is
            // as tall as the panel can be dragged.
            params.height = TextManager.TEXT_DOCUMENT_MAX_MOVE;
            this.linearLayout.setLayoutParams(params);
        }
    }

    /**
     * fontUrl is an asset path. Unlike the add methods, there is no empty check here, and
     * createFromAsset throws for a missing asset.
     */
    public void setTypeface(String fontUrl){
        if (editText != null){
            Typeface fontTypeface = Typeface.createFromAsset(editText.getContext().getAssets(), fontUrl);
            editText.setTypeface(fontTypeface);
        }
    }

    public void removePortraitEditText(OFDView ofdView) {
        hideKeyboard(ofdView.getContext());
        ((ParentLayout) ofdView.getParent()).removeView(this.linearLayout);
        this.linearLayout = null;
    }

    public void removeLandscapeEditText(ParentLayout parentLayout){
        hideKeyboard(parentLayout.getContext());
        parentLayout.removeView(this.linearLayout);
        this.linearLayout = null;
    }

    public void setEditTextTop(int top){
        // Does nothing while no panel is attached.
        if (linearLayout == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.linearLayout.getLayoutParams();
        params.topMargin = top;
        this.linearLayout.setLayoutParams(params);
    }

    public void setEditTextLeft(int left){
        if (linearLayout == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.linearLayout.getLayoutParams();
        params.leftMargin = left;
        this.linearLayout.setLayoutParams(params);
    }

    public void setTextContent(String text){
        if (this.editText != null){
            this.editText.setText(text);
        }
    }

    public void hideKeyboard(Context context) {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void openKeyboard(Context context){
        if (editText == null) return;
        // The focus and keyboard are only forced when the field is empty, so reopening a panel
        // that already has text does not pop up the keyboard.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();

            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(editText, 0);
            }
        }
    }

    public boolean isAddEditText(){
        return this.linearLayout != null;
    }

    public class EditTextWatcher implements TextWatcher {
        private OFDView ofdView;

        public EditTextWatcher(OFDView ofdView) {
            this.ofdView = ofdView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            final String text = s.toString();
            // Each change posts the full text as a String to the executor, so every keystroke
            // queues one whole-document write off the UI thread.
            ofdView.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    ofdView.getDocument().setTextDocument(text);
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class EditTextCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                // Hides the system Share entry from the text-selection menu.
                if (menuItem.getItemId() == android.R.id.shareText) {
                    menuItem.setVisible(false);
                }
            }
            // Returning true lets the selection action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False reports that the menu was not changed on prepare.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

}
