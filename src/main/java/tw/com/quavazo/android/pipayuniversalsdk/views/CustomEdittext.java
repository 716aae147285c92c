/*
 * Text field that tells an optional listener when the Back key is released, before the input
 * method handles that key.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdittext extends AppCompatEditText {
    private CustomEdittext.OnKeyPreImeListener keyPreImeListener;

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the release of Back triggers the callback; the key-down event and every other key
        // take the normal path. The super call still runs its base handling, but its result is
        // dropped and false is returned, so the event is never reported as consumed here.
        if (keyPreImeListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            keyPreImeListener.onPreImeBack();
            super.onKeyPreIme(keyCode, event);

            return false;

        } else {
            return super.onKeyPreIme(keyCode, event);
        }
    }

    public void setOnKeyPreImeListener(CustomEdittext.OnKeyPreImeListener l) {
        this.keyPreImeListener = l;
    }

    public interface OnKeyPreImeListener {
        void onPreImeBack();
    }
}
