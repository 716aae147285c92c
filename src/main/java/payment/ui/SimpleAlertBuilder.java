/*
 * AlertDialog.Builder subclass that, at construction, builds a non-cancelable alert from a custom
 * layout with a message and one OK button. It keeps the created AlertDialog so that show,
 * isShowing and dismissDialog all act on that one instance. An OK tap dismisses the dialog and
 * then calls the ConfirmListener, which does nothing by default.
 */
package payment.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lorsatra.LayoutIds;
import lorsatra.ViewIds;

public class SimpleAlertBuilder extends AlertDialog.Builder {

	private Context context;
	private AlertDialog dialog;
	private final TextView messageView;
	private final Button okButton;
	private ConfirmListener listener = new ConfirmListener() {
		@Override
		public void onConfirm() {

		}
	};

	public SimpleAlertBuilder( Context context, int message ) {
		// The string resource is resolved through the given context.
		this( context, context.getString( message ) );
	}

	public SimpleAlertBuilder( Context context, String message ) {
		super( context );
		this.context = context;
		View view = LayoutInflater.from( context ).inflate( LayoutIds.dialogAlert, null );
		messageView = view.findViewById( ViewIds.message );
		okButton = view.findViewById( ViewIds.confirmButton );
		messageView.setText( message );
		setView( view ).setCancelable( false );

		messageView.setText( message );

		okButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				dismissDialog();
				listener.onConfirm();
			}
		} );
		dismissDialog();
		// create() builds the dialog from the view and the non-cancelable flag set above.
		dialog = create();
	}

	public SimpleAlertBuilder setListener( ConfirmListener listener ) {
		this.listener = listener;
		return this;
	}

	/**
	 * Dismissing clears the reference, so afterwards isShowing returns false and show() returns
	 * null without displaying anything. The alert cannot be shown again.
	 */
	public void dismissDialog() {
		if ( dialog != null && dialog.isShowing() ) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void setButtonText( String text ) {
		okButton.setText( text );
	}

	public boolean isShowing() {
		if ( dialog != null ) {
			return dialog.isShowing();
		}
		return false;
	}

	@Override
	public AlertDialog show() {
		// For an Activity context, nothing is shown while the activity is finishing. In every case
		// a dialog that is already showing is left as is, so repeated calls do nothing.
		if ( context instanceof Activity ) {
			if ( dialog != null && !dialog.isShowing() && !((Activity)context).isFinishing() ) {
				dialog.show();
			}
		}
		else {
			if ( dialog != null && !dialog.isShowing() ) {
				dialog.show();
			}
		}

		return dialog;
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}
