/*
 * A title-less dialog where the user edits a remark and then presses Cancel or Confirm, with each
 * press reported to a listener the caller supplies. The caller sets the starting text and the
 * listener, then shows the dialog, and onCreate builds the view from that state.
 */
package com.dorvador.ofdview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvador.ofdview.R;

public class RemarkDialog extends Dialog {

    /**
     * Read only once, when onCreate builds the view, so setText must come before the dialog is
     * first shown; later calls do not change the field.
     */
    private String text;

    private EditText editText;
    private TextView cancel;
    private TextView confirm;

    private OnButtonClickListener onButtonClickListener;

    public RemarkDialog(Context context) {
        super(context);
        // Window features have to be requested before any content is set, so this cannot move
        // after setContentView in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    public void setText(String text){
        this.text = text;
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dorvador_revise_dialog_remark, null, false);
        editText = view.findViewById(R.id.editText);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);

        // Null or empty text leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(text)){
            editText.setText(text);
        }

        // Neither button closes the dialog itself, so the listener has to dismiss it. The listener
        // is looked up at click time, and with none set a click does nothing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null){
                    onButtonClickListener.onCancel();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null){
                    onButtonClickListener.onConfirm(editText.getText().toString());
                }
            }
        });

        setContentView(view);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener{
        void onCancel();

        void onConfirm(String text);
    }
}
