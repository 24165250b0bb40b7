/*
 * Builds its whole layout in code: a row of four PasswordTextView boxes above four rows of three
 * keypad buttons. Every button sends its label to onKey. typed is both the count of filled boxes
 * and the index of the next box to fill, and clearText resets it, so onKey, clearText and the
 * boxes must stay in step.
 */
package com.fenrovel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.ui.util.StringUtils;

/**
 * Number password entry: four boxes and a keypad. The fourth digit completes the entry and hands
 * the digits to the listener.
 */
public class NumberPasswordView extends LinearLayout {

    /**
     * Told the digits once all four are typed.
     */
    public interface OnCompleteListener {
        void onComplete(String password);
    }

    private static final int LENGTH = 4;

    private static final String DELETE = "\u2190";

    private final PasswordTextView[] boxes = new PasswordTextView[LENGTH];
    /**
     * Ranges from 0 to LENGTH. Boxes below this index hold digits and the rest are empty.
     */
    private int typed;
    private OnCompleteListener listener;

    public NumberPasswordView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new PasswordTextView(context, null);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextColor(Color.WHITE);
            boxes[i].setTextSize(28);
            boxes[i].setBackgroundColor(0x66000000);
            LayoutParams params = new LayoutParams(dp(48), dp(56));
            params.setMargins(dp(6), dp(6), dp(6), dp(6));
            boxRow.addView(boxes[i], params);
        }
        addView(boxRow);

        // Read row by row, three keys per row. Index 9 is blank and its button is hidden, so 0
        // sits under 8.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int row = 0; row < 4; row++) {
            LinearLayout keyRow = new LinearLayout(context);
            keyRow.setGravity(Gravity.CENTER);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setTextSize(24);
                // INVISIBLE rather than GONE keeps the slot, so 0 stays centered, and an invisible
                // button takes no taps.
                if (key.length() == 0) {
                    button.setVisibility(View.INVISIBLE);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                keyRow.addView(button, new LayoutParams(dp(80), dp(64)));
            }
            addView(keyRow);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * True when the digits are the number password kept in the user preferences.
     */
    public boolean verifyPassword(String password) {
        return StringUtils.isNotBlank(password)
                && password.equals(UserInfoPreferences.getInstance().getNumberPassword());
    }

    public void clearText() {
        for (PasswordTextView box : boxes) {
            box.setTextContent("");
        }
        typed = 0;
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            // Delete on an empty entry does nothing; otherwise it clears the last filled box.
            if (typed > 0) {
                typed--;
                boxes[typed].setTextContent("");
            }
        } else if (typed < LENGTH) {
            boxes[typed].setTextContent(key);
            typed++;
            // The listener is called each time the count reaches four. The boxes keep their
            // digits, so the caller clears them, for example with clearText after a wrong entry.
            if (typed == LENGTH && listener != null) {
                StringBuilder password = new StringBuilder();
                for (PasswordTextView box : boxes) {
                    // The digits are joined in box order, so the keys 1, 9, delete, 0, 4, 7 give
                    // "1047".
                    password.append(box.getTextContent());
                }
                listener.onComplete(password.toString());
            }
        }
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, to round to the nearest pixel: 6 dp at density 1.75 is 10.5,
        // which becomes 11 rather than 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
