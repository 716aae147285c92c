/*
 * Builds a plain dialog from a fixed alert layout. The constructor looks up the title, message and
 * button views once, and the setters then write into them. The button only dismisses the dialog.
 * setContent combines the message text with a size chosen for phone or tablet.
 */
package payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import lorsatra.LayoutIds;
import lorsatra.ViewIds;

/**
 * A notice with an optional title, a message and one button that closes it (invoice-carrier
 * details, e-mail verification help).
 */
public class InfoDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button button;

    public InfoDialog(Context context) {
        super(context);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.dialogAlert);
        titleView = findViewById(ViewIds.title);
        messageView = findViewById(ViewIds.message);
        button = findViewById(ViewIds.confirmButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * A String argument selects this overload over Dialog's own setTitle, so the text goes into
     * the layout's title view, not the window title, and that view is made visible.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageTextSize(float sp) {
        // The size is in scaled pixels, so the user's font-size setting still applies.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    /** The content as the message; larger type on a tablet. */
    public void setContent(String content, boolean tablet) {
        setMessage(content);
        // For example, tablet true gives 20 sp and tablet false gives 15 sp.
        setMessageTextSize(tablet ? 20f : 15f);
    }
}
