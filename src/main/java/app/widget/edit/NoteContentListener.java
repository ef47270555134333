/*
 * Dialog callback that puts the entered second text into the activity's view and into its
 * NoteWidgetConfig note. Only onValue does anything; onStateChanged and onCancel are empty.
 */
package app.widget.edit;

import app.widget.model.NoteWidgetConfig;
import app.widget.util.DialogFactory;

import com.syritra.zoo.widget.lib.activity.ZooWgtNoteEditActivity;

/**
 * 笔记第二段文字的输入回调
 * 
 * 核心功能：收到文字后更新界面上的第二段文本，更新配置对象中的对应内容，并刷新完整笔记文本显示
 */
public class NoteContentListener
        implements DialogFactory.DialogCallback {
    public final ZooWgtNoteEditActivity activity;

    public NoteContentListener(ZooWgtNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onValue(String content) {
        // Any failure, such as editingInfo not being a NoteWidgetConfig, is only logged, and
        // steps that already ran stay applied.
        try {
            activity.content2Text.setText(content);
            ((NoteWidgetConfig) activity.editingInfo).note.text2 = content;
            // The combined text is rebuilt from both stored fields after the update, so the first
            // part comes from the config and not from its view. For example, stored text1 "A" and
            // content "B" give "A\nB", and a null field shows as "null".
            String noteString = ((NoteWidgetConfig) activity.editingInfo).note.text1 + "\n" + ((NoteWidgetConfig) activity.editingInfo).note.text2;
            activity.noteText.setText(noteString);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
