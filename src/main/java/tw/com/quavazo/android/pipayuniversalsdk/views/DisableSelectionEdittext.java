/*
 * Text field that pins the cursor to the end of its text, so no range can stay selected and typing
 * only appends.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

public class DisableSelectionEdittext extends AppCompatEditText {
    public DisableSelectionEdittext(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            // Any other selection is moved to the end: in a six-character text, 2..4 becomes 6..6.
            // That setSelection call comes back here with matching values, which then reach super.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
