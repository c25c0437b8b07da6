/*
 * Builds a dialog entirely in code: a vertical white layout holding the message, then the yes
 * button above the no button. Each button first dismisses the dialog, then reports its number to
 * the listener. Subclasses pass their own texts and use or() to fall back to a default message.
 */
package com.dorrivik.dmhw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a message and two buttons; the listener hears 1 for the first and 0 for the
 * second.
 */
public class ChoiceDialog extends Dialog {

    public interface OnChoiceListener {
        void onChoice(int choice);
    }

    private OnChoiceListener listener;

    ChoiceDialog(Context context, String title, String message, String yes, String no) {
        super(context);
        setTitle(title);
        // Back and outside taps cannot close it, so the user has to pick one of the two buttons.
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // These paddings are raw pixels, not dp, so the space they take differs with screen
        // density.
        layout.setPadding(48, 32, 48, 32);
        layout.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        layout.addView(text);
        layout.addView(button(context, yes, 1));
        layout.addView(button(context, no, 0));
        setContentView(layout);
    }

    private Button button(Context context, String label, final int choice) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already closing if the
                // listener opens another dialog or finishes the activity.
                dismiss();
                if (listener != null) {
                    listener.onChoice(choice);
                }
            }
        });
        return button;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Falls back only for null or empty text: or("", "x") gives "x", but or(" ", "x") gives " ".
     */
    static String or(String text, String fallback) {
        return text == null || text.isEmpty() ? fallback : text;
    }
}
