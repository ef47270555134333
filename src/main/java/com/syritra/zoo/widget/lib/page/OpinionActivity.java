/*
 * Builds the feedback form screen. The title, layout and bar style go to BaseTitleActivity through
 * the overrides. onCreate looks up the contact field, the content field and the counter view, then
 * attaches a text watcher to the content field and a submit listener to the commit button, each
 * given this activity.
 */
package com.syritra.zoo.widget.lib.page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback.BaseTitleActivity;
import app.callback.FeedbackSubmitListener;
import app.callback.OpinionTextWatcher;

import com.syritra.zoo.widget.lib.R;

/**
 * The three view fields are public and stay null until onCreate assigns them.
 */
public class OpinionActivity extends BaseTitleActivity {
    public EditText contentEdit = null;
    public EditText contactEdit = null;
    public TextView textNumView = null;

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.zoo_actionbar_title_opinion);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zoo_activity_opinion;
    }

    @Override
    public boolean isStatusBarPadded() {
        return true;
    }

    @Override
    public boolean isBackButtonWhite() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactEdit = findViewById(R.id.opinion_edit_contact);
        contentEdit = findViewById(R.id.opinion_edit_content);
        textNumView = findViewById(R.id.opinion_edit_text_num);

        // The view fields are assigned above before either listener is created, so anything
        // reading them through this activity from here on sees the views rather than null.
        contentEdit.addTextChangedListener(new OpinionTextWatcher(this));

        View btnCommit = findViewById(R.id.opinion_commit);
        btnCommit.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
