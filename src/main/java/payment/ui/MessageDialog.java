/*
 * Dialog that puts a message, and optionally a detail text, into ButtonDialog's content container.
 * The int constructor resolves its string through LorsaTraSdk's context, not the context passed
 * in. hideButtons hides the secondary button and the whole button container.
 */
package payment.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;

public class MessageDialog extends ButtonDialog {

	private final LinearLayout container, detailLayout, messageLayout;
	private final TextView detailView, messageView;

	public MessageDialog( Context context, int rMessage ) {
		this( context, LorsaTraSdk.getContext().getString( rMessage ) );
	}

	public MessageDialog( Context context, String message ) {
		this( context, message, "" );
		setCancelable( false );
	}

	public MessageDialog( Context context, String message, String detail ) {
		super( context );
		setCancelable( false );

		container = getContentContainer();
		messageLayout = (LinearLayout)LayoutInflater.from( context ).inflate( LayoutIds.dialogMessage, null );
		messageView = (TextView)messageLayout.findViewById( ViewIds.message );
		messageView.setText( message );

		detailLayout = (LinearLayout)LayoutInflater.from( context ).inflate( LayoutIds.dialogDetail, null );
		detailView = (TextView)detailLayout.findViewById( ViewIds.detail );
		detailView.setText( detail );

		// An empty detail adds no detail row. When a detail is present it is added first, so it
		// sits above the message in the LinearLayout.
		if ( !detail.equals( "" ) ) {
			container.addView( detailLayout );
		}

		container.addView( messageLayout );
	}

	/**
	 * Returns this for chaining, as setPrimaryText is.
	 */
	public MessageDialog hideButtons() {
		getSecondaryButton().setVisibility( View.GONE );
		getButtonContainer().setVisibility( View.GONE );
		return this;
	}
}
