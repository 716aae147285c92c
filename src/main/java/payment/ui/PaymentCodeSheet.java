/*
 * Bottom sheet that collects a four-digit payment code on an on-screen number keyboard and shows
 * progress as four dots. When the fourth digit arrives, one of two paths runs. With returnCodeOnly
 * set, the code goes straight to the ResultListener. Otherwise it is posted to the
 * validate-payment-code endpoint through LorsaTraSdk's queue. The Volley response or error
 * listener then reports acceptance or rejection, and a rejection clears the input and dots. The
 * sheet is held expanded and is not cancelled by an outside touch.
 */
package payment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONObject;

import api.ApiRequest;
import app.payment2.InputValidator;
import theme.ThemeManager;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import tw.com.quavazo.android.pipayuniversalsdk.views.InputView;
import tw.com.quavazo.android.pipayuniversalsdk.views.NumberKeyboardView;

public class PaymentCodeSheet extends BottomSheetDialogFragment {

	public interface ResultListener {
		void onCodeEntered( String code );

		void onCodeRejected();

		void onAlternativeClick();

		void onDismissed();
	}

	protected Context context;
	private TextView titleView, errorView;
	private InputView codeInput;
	private ImageView dot1, dot2, dot3, dot4, closeButton;
	private NumberKeyboardView keyboard;
	private View rootView;
	private BottomSheetBehavior behavior;

	/**
	 * Read in afterTextChanged, so it can change while the sheet is open.
	 */
	private Boolean returnCodeOnly = false;
	private ResultListener listener;
	/**
	 * Read once in setupViews, so it must be set before the view is created.
	 */
	private Boolean showErrorOnStart = false;
	/**
	 * Holds the submitted code, because the response handler needs it for onCodeEntered and the
	 * response does not carry it.
	 */
	private String pendingCode = "";

	public static PaymentCodeSheet newInstance() {
		PaymentCodeSheet fragment = new PaymentCodeSheet();
		return fragment;
	}

	/**
	 * A network or HTTP failure is treated like a rejection: the error is shown, the input and
	 * dots are reset, and onCodeRejected is called. Any exception, such as views not yet created,
	 * is only logged.
	 */
	protected Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse( VolleyError error ) {
			try {
				setErrorVisible( true );

				// 重設輸入框
				codeInput.setText( "" );

				dot1.setImageResource( DrawableResIds.dotEmpty );
				dot2.setImageResource( DrawableResIds.dotEmpty );
				dot3.setImageResource( DrawableResIds.dotEmpty );
				dot4.setImageResource( DrawableResIds.dotEmpty );

				if ( listener != null ) {
					listener.onCodeRejected();
				}
			} catch ( Exception e ) {
				LorsaTraSdk.logException( e );
			}
		}
	};

	private Response.Listener responseListener = new Response.Listener() {
		@Override
		public void onResponse( Object arg ) {
			handleResponse( (JSONObject)arg );
		}

		// handle the response back from our api
		public void handleResponse( JSONObject response ) {
			try {
				// The body holds a JSON string under "response" that is parsed again. Only a
				// "result" of "success" counts as accepted. A missing field throws JSONException,
				// which is logged, and then no listener call happens.
				JSONObject data = new JSONObject( response.getString( "response" ) );
				if ( "success".equals( data.getString( "result" ) ) ) {

					// 密碼正確
					if ( listener != null ) {
						// The listener hears of the accepted code before the sheet is dismissed.
						listener.onCodeEntered( pendingCode );
					}
					dismiss();
				}
				else {
					// For the two listed err_code values, the server's err_message is also shown
					// in a MessageDialog using the context from onAttach. Every other code only
					// shows the inline error.
					setErrorVisible( true );

					// 特定錯誤碼顯示錯誤訊息
					if ( data.getString( "err_code" ).equals( "40037" ) || data.getString( "err_code" ).equals( "40038" ) ) {
						MessageDialog messageDialog = new MessageDialog( context, data.getString( "err_message" ) );
						messageDialog.setPrimaryText( "確定" );
						messageDialog.hideButtons();
						messageDialog.setCallback( new ButtonDialog.DialogCallback() {
							@Override
							public void onPrimary() {

							}

							@Override
							public void onSecondary() {

							}
						} ).show();
					}

					// 重設輸入框
					codeInput.setText( "" );

					dot1.setImageResource( DrawableResIds.dotEmpty );
					dot2.setImageResource( DrawableResIds.dotEmpty );
					dot3.setImageResource( DrawableResIds.dotEmpty );
					dot4.setImageResource( DrawableResIds.dotEmpty );
					// reject
					if ( listener != null ) {
						listener.onCodeRejected();
					}
				}
			} catch ( Exception e ) {
				LorsaTraSdk.logException( e );
			}
		}
	};

	private void submitPaymentCode( String paymentCode ) {
		try {
			// A code rejected by InputValidator sends no request and calls no listener, so the
			// sheet stays with all four dots filled.
			if ( !InputValidator.isPaymentCode( paymentCode ) ) return;

			JSONObject data = new JSONObject();
			data.put( "payment_code", paymentCode );
			ApiRequest request = new ApiRequest( LorsaTraSdk.buildApiUrl( "/api/user/v2/validate-payment-code" ), data, responseListener, errorListener );
			LorsaTraSdk.getInstance().enqueue( request );
		} catch ( Exception e ) {
			LorsaTraSdk.logException( e );
		}
	}

	private void setupViews() {

		titleView = rootView.findViewById( ViewIds.paymentCodeTitle );
		ThemeManager.applyTitleStyle( rootView.getContext(), titleView );

		closeButton = rootView.findViewById( ViewIds.close );
		closeButton.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				if ( listener != null ) {
					listener.onDismissed();
				}
				// onDismissed fires on every close tap, but dismissal runs only while the fragment
				// is visible.
				if ( isVisible() ) {
					dismissAllowingStateLoss();
				}
			}
		} );

		errorView = rootView.findViewById( ViewIds.errorMessage );
		// INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
		// when it appears.
		errorView.setVisibility( View.INVISIBLE );
		if ( showErrorOnStart ) {
			errorView.setVisibility( View.VISIBLE );
		}

		keyboard = rootView.findViewById( ViewIds.numberKeyboard );

		codeInput = rootView.findViewById( ViewIds.codeInput );
		// Input comes from the embedded keyboard view instead of the system keyboard, and is
		// masked.
		codeInput.setNumberKeyboard( keyboard );
		codeInput.setPasswordMode();

		dot1 = rootView.findViewById( ViewIds.dot1 );
		dot2 = rootView.findViewById( ViewIds.dot2 );
		dot3 = rootView.findViewById( ViewIds.dot3 );
		dot4 = rootView.findViewById( ViewIds.dot4 );

		// The SRC_IN filter tints the dot drawables with the theme's primary color, and the filter
		// stays when setImageResource swaps empty and filled images.
		dot1.setColorFilter( ThemeManager.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN );
		dot2.setColorFilter( ThemeManager.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN );
		dot3.setColorFilter( ThemeManager.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN );
		dot4.setColorFilter( ThemeManager.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN );

		codeInput.setTextWatcher( new TextWatcher() {

			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count ) {

			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

			}

			@Override
			public void afterTextChanged( Editable editable ) {
				// Fills the first n dots for a code of length n. For example, three digits fill
				// dots 1 to 3 and leave dot 4 empty. Lengths above four match no branch and leave
				// the dots unchanged.
				String paymentCode = "" + codeInput.getText().toString();

				if ( paymentCode.length() == 0 ) {
					dot1.setImageResource( DrawableResIds.dotEmpty );
					dot2.setImageResource( DrawableResIds.dotEmpty );
					dot3.setImageResource( DrawableResIds.dotEmpty );
					dot4.setImageResource( DrawableResIds.dotEmpty );
				}
				else if ( paymentCode.length() == 1 ) {
					// Typing the first digit again hides an error left by an earlier rejection.
					errorView.setVisibility( View.INVISIBLE );
					dot1.setImageResource( DrawableResIds.dotFilled );
					dot2.setImageResource( DrawableResIds.dotEmpty );
					dot3.setImageResource( DrawableResIds.dotEmpty );
					dot4.setImageResource( DrawableResIds.dotEmpty );
				}
				else if ( paymentCode.length() == 2 ) {
					dot1.setImageResource( DrawableResIds.dotFilled );
					dot2.setImageResource( DrawableResIds.dotFilled );
					dot3.setImageResource( DrawableResIds.dotEmpty );
					dot4.setImageResource( DrawableResIds.dotEmpty );
				}
				else if ( paymentCode.length() == 3 ) {
					dot1.setImageResource( DrawableResIds.dotFilled );
					dot2.setImageResource( DrawableResIds.dotFilled );
					dot3.setImageResource( DrawableResIds.dotFilled );
					dot4.setImageResource( DrawableResIds.dotEmpty );
				}
				else if ( paymentCode.length() == 4 ) {
					dot1.setImageResource( DrawableResIds.dotFilled );
					dot2.setImageResource( DrawableResIds.dotFilled );
					dot3.setImageResource( DrawableResIds.dotFilled );
					dot4.setImageResource( DrawableResIds.dotFilled );
					// In return-only mode the sheet is dismissed first, and the code reaches the
					// listener without any server check.
					if ( !returnCodeOnly ) {
						// 設定要送出的付款密碼
						pendingCode = paymentCode;
						// 檢查付款密碼
						submitPaymentCode( paymentCode );
					}
					else {
						dismiss();
						if ( listener != null ) {
							listener.onCodeEntered( paymentCode );
						}
					}
				}
			}
		} );

		TextView alternative = rootView.findViewById( ViewIds.alternative );
		alternative.setTextColor( ThemeManager.getInstance().getPrimaryColor() );
		alternative.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				if ( listener != null ) {
					listener.onAlternativeClick();
				}
			}
		} );
	}

	private void setupBottomSheet() {

		// The sheet container and its behavior are set up when the dialog is shown, not during
		// onCreateView.
		getDialog().setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow( DialogInterface dialog ) {
				BottomSheetDialog d = (BottomSheetDialog)dialog;

				// Only outside touches are blocked; unlike the payment method sheet, this sheet
				// does not call setCancelable(false).
				d.setCanceledOnTouchOutside( false );

				// this is the container of whole bottom sheet
				View bottomSheet = d.findViewById( R.id.design_bottom_sheet );
				// set background
				bottomSheet.setBackgroundColor( Color.TRANSPARENT );

				// set the bottom sheet behaviour
				behavior = BottomSheetBehavior.from( bottomSheet );
				// Program the bottom sheet to expand immediately
				behavior.setState( BottomSheetBehavior.STATE_EXPANDED );
				// Don't want the user to hide the sheet
				behavior.setHideable( false );

				// Any drag is snapped back to expanded, so together with setHideable(false) the
				// sheet cannot be swiped down.
				behavior.setBottomSheetCallback( new BottomSheetBehavior.BottomSheetCallback() {
					@Override
					public void onStateChanged( View bottomSheet, int newState ) {
						// prevent sheet being dragged into a collapsed state
						if ( newState == BottomSheetBehavior.STATE_DRAGGING ) {
							behavior.setState( BottomSheetBehavior.STATE_EXPANDED );
						}
					}

					@Override
					public void onSlide( View bottomSheet, float slideOffset ) {
					}
				} );
			}
		} );
	}

	public void setListener( ResultListener listener ) {
		this.listener = listener;
	}

	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );
		// Kept so the response handler can build a MessageDialog.
		this.context = context;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedStatce ) {
		// attachToRoot is false because the dialog attaches the returned view itself.
		rootView = inflater.inflate( LayoutIds.sheetPaymentCode, container, false );

		// setupBottomSheet only registers a show listener. setupViews fills every view field that
		// the watcher and the Volley listeners later use.
		setupBottomSheet();
		setupViews();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((ViewGroup)rootView.getParent()).removeView( rootView );
	}

	private void setErrorVisible( boolean isVisible ) {
		if ( isVisible ) {
			errorView.setVisibility( View.VISIBLE );
		}
		else {
			errorView.setVisibility( View.INVISIBLE );
		}
	}

	public void setReturnCodeOnly( boolean returnCodeOnly ) {
		this.returnCodeOnly = returnCodeOnly;
	}

	/**
	 * Commits a plain transaction. An IllegalStateException, such as one raised after the host has
	 * saved its state, is swallowed, so the sheet does not appear and no listener is told.
	 */
	@Override
	public void show( FragmentManager manager, String tag ) {
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add( this, tag );
			ft.commit();
		} catch ( IllegalStateException e ) {
			// do nothing
		}
	}

	public void setShowErrorOnStart( boolean errorOnStart ) {
		this.showErrorOnStart = errorOnStart;
	}
}
