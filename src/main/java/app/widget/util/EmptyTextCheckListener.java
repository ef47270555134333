/*
 * Click listener that guards a confirm action. With empty text it shows a toast from a string
 * resource and returns; otherwise it calls onConfirm.
 */
package app.widget.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.syritra.zoo.widget.lib.R;

public class EmptyTextCheckListener implements View.OnClickListener{
    private final EditText editText;
    private final Context context;
    private final DialogFactory.ConfirmListener confirmCallback;

    public EmptyTextCheckListener(EditText editText, Context context, DialogFactory.ConfirmListener confirmCallback){
        this.editText = editText;
        this.context = context;
        this.confirmCallback = confirmCallback;
    }

    @Override
    public void onClick(View v){

        // Only a length of zero blocks the confirm; whitespace-only text counts as non-empty and
        // is confirmed.
        if(editText.getText().length() == 0){
            WidgetUtils.showToastRes(context, R.string.zoo_edit_commit_none);
            return;
        }
        confirmCallback.onConfirm();;
    }
}
