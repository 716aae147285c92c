/*
 * Base dialog with a shared layout: a content area filled by subclasses and a row of primary and
 * secondary buttons. The constructor inflates both stubs and wires the buttons. Each button click
 * dismisses the dialog and then calls the current DialogCallback. Subclasses add views to
 * getContentContainer and change button text or visibility through the getters.
 */
package payment.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import lorsatra.LayoutIds;
import lorsatra.ViewIds;

public abstract class ButtonDialog extends Dialog {
	private final LinearLayout contentContainer;
	private ViewStub contentStub, footerStub;
	private View contentView, footerView;
	private Context context;
	private Button primaryButton, secondaryButton;
	private LinearLayout buttonContainer;
	/**
	 * The default no-op callback lets a click before setCallback simply dismiss the dialog instead
	 * of failing on a missing callback.
	 */
	private DialogCallback callback = new DialogCallback() {
		@Override
		public void onPrimary() {

		}

		@Override
		public void onSecondary() {

		}
	};


	public ButtonDialog( Context context ) {
		super( context );

		// A window feature must be requested before setContentView, or Android throws an
		// exception.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setCancelable( false );
		setContentView( LayoutIds.dialogButtons );
		this.context = context;
		contentContainer = this.findViewById( ViewIds.contentContainer );

		contentStub = this.findViewById( ViewIds.contentStub );
		footerStub = this.findViewById( ViewIds.footerStub );
		// Inflating replaces each stub with its layout. The buttons live in the inflated content
		// view, so bindButtons can only run after this line.
		contentView = contentStub.inflate();
		footerView = footerStub.inflate();
		bindButtons( contentView );

		// Once a stub is inflated, setting its visibility applies to the inflated view, so this
		// hides the footer and shows the content.
		footerStub.setVisibility( View.GONE );
		contentStub.setVisibility( View.VISIBLE );
	}

	private void bindButtons( View view ) {
		primaryButton = view.findViewById( ViewIds.confirmButton );
		secondaryButton = view.findViewById( ViewIds.secondaryButton );
		buttonContainer = view.findViewById( ViewIds.buttonContainer );

		primaryButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The dialog is already dismissed when the callback runs.
				dismiss();
				callback.onPrimary();
			}
		} );

		secondaryButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismiss();
				callback.onSecondary();
			}
		} );
	}

	public LinearLayout getContentContainer() {
		return contentContainer;
	}

	/**
	 * Returns this so a call can be chained, as in setCallback(...).show().
	 */
	public ButtonDialog setCallback( DialogCallback callback ) {
		this.callback = callback;
		return this;
	}

	public interface DialogCallback {
		void onPrimary();
		void onSecondary();
	}

	public void setSecondaryText( String text ) {
		secondaryButton.setText( text );
	}

	public LinearLayout getButtonContainer() {
		return buttonContainer;
	}

	public void setPrimaryText( String text ) {
		primaryButton.setText( text );
	}

	public Button getSecondaryButton() {
		return secondaryButton;
	}

	public Button getPrimaryButton() {
		return primaryButton;
	}
}
