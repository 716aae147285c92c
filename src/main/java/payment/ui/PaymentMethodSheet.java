/*
 * Bottom sheet that lists account links and credit cards in a WalletAdapter and reports the user's
 * pick through SheetListener. Account links form an "account_links" group placed before a
 * "credit_card" group. buildItems runs from onCreateView via setupRecyclerView and again on every
 * onResume. It chooses the groups from the PayBill options (all of them when options is null),
 * marks the preset card or link, and passes the groups and current selection to the adapter. A
 * tapped row goes through applySelection, which calls onSelected and dismisses. The new-card row
 * either starts NewCreditCardActivity or defers to onVerified. Setters must be called before the
 * view is created, and the listener before any tap, since it is called without a null check.
 */
package payment.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.payment.bill.PayBill;
import app.barcode.BarcodeRepository;
import app.payment3.AccountLink;
import app.payment3.CreditCard;
import app.payment3.PaymentProfile;
import theme.PaymentType;
import theme.ThemeManager;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import wallet.RowPosition;
import wallet.WalletAdapter;
import wallet.WalletGroup;
import wallet.WalletSelection;

import tw.com.quavazo.android.pipayuniversalsdk.activities.NewCreditCardActivity;

public class PaymentMethodSheet extends BottomSheetDialogFragment implements WalletAdapter.Listener {

	public interface SheetListener {
		void onSelected(PaymentType type, CreditCard card, AccountLink link);
		void onVerified();
		void onAddCard();
	}

	private PaymentType paymentType = PaymentType.None;
	protected Context context;
	private View rootView;
	private WalletAdapter adapter;
	private ArrayList cards;
	private List accountLinks;
	private List sections;
	private CreditCard selectedCard;
	private AccountLink selectedLink;

	private RecyclerView recyclerView;
	private SheetListener listener;
	private BottomSheetBehavior behavior;
	private PayBill options = null;
	private PaymentProfile paymentData;
	private WalletSelection selection;
	private boolean showCreditCards = false, showExtraOption = false, showAccountLinks = false, hintVisible = true, needsRefresh = false;

	@Override
	public void onCardSelected( WalletSelection selection ) {
		this.selection = selection;
		applySelection();
	}

	/**
	 * 新增卡片
	 */
	@Override
	public void onNewCardClick() {
		// 先判斷是否由 SDK 新增卡片
		if ( paymentData == null || !paymentData.isCreateCardBySdk() ) {
			listener.onVerified();
			return;
		}

		Intent intent = new Intent();
		intent.setClass( context, NewCreditCardActivity.class );
		startActivityForResult( intent, 86 );
	}

	/**
	 * 設定選取結果
	 */
	private void applySelection() {
		// The adapter position is mapped to a RowPosition whose group index selects the tapped
		// section. In that section only the item equal to the tapped one is checked, and items in
		// every other section are unchecked. markChecked only changes CreditCard items, so
		// account-link flags are set only in buildItems.
		Object item = selection.getItem();
		int position = selection.getPosition();
		RowPosition rowPosition = adapter.getPosition( position );

		for ( int i = 0; i < sections.size(); i++ ) {
			if ( i == rowPosition.getGroupIndex() ) {
				List list = ((WalletGroup)sections.get( rowPosition.getGroupIndex() )).getItems();
				for ( int j = 0; j < list.size(); j++ ) {
					Object thisItem = list.get( j );
					if ( thisItem.equals( item ) ) {
						markChecked( thisItem, true );
					}
					else {
						markChecked( thisItem, false );
					}
				}
			}
			else {
				List list = ((WalletGroup)sections.get( i )).getItems();
				for ( int j = 0; j < list.size(); j++ ) {
					markChecked( list.get( j ), false );
				}
			}
		}

		// Any other item type keeps the previous paymentType, card and link, and these are still
		// reported below.
		if ( item instanceof AccountLink ) {
			paymentType = PaymentType.AccountLink;
			selectedCard = null;
			selectedLink = (AccountLink)item;
		}
		else if ( item instanceof CreditCard ) {
			paymentType = PaymentType.CreditCard;
			selectedCard = (CreditCard)item;
			selectedLink = null;
		}

		finishWithSelection();
	}

	private void markChecked( Object item, boolean bChecked ) {
		if ( item instanceof CreditCard ) {
			((CreditCard)item).setSelected( bChecked );
		}
	}

	private void finishWithSelection() {
		// The listener is told before the sheet is dismissed.
		listener.onSelected( paymentType, selectedCard, selectedLink );
		dismiss();
	}

	public static PaymentMethodSheet newInstance() {
		PaymentMethodSheet fragment = new PaymentMethodSheet();
		return fragment;
	}

	private void setupRecyclerView() {
		recyclerView = rootView.findViewById( ViewIds.recyclerView );
		// The layout manager gets the application context, not the attached one.
		LinearLayoutManager layoutManager = new LinearLayoutManager( context.getApplicationContext() );
		recyclerView.setLayoutManager( layoutManager );
		DefaultItemAnimator animator = new DefaultItemAnimator();
		recyclerView.setItemAnimator( animator );
		buildItems();
	}

	private void setupBottomSheet() {
		getDialog().setOnShowListener( new DialogInterface.OnShowListener() {
			@Override
			public void onShow( DialogInterface dialog ) {
				BottomSheetDialog d = (BottomSheetDialog)dialog;

				// prevent the sheet from being dismissed by back key or outside touch
				d.setCancelable( false );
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

				// Any drag is snapped back to expanded, so the non-hideable sheet cannot be swiped
				// down.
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

				// Set initial Y-axis offset as the bottom sheet view's height
				behavior.setPeekHeight( bottomSheet.getHeight() );
			}
		} );
	}

	private void buildItems() {
		sections = new ArrayList();

		// The show flags are only ever set to true here, never reset. A group shown in one build
		// therefore stays allowed in later builds, even if options change.
		if ( options != null ) {
			if ( options.isCreditCardAllowed() ) {
				showCreditCards = true;
			}
			if ( options.isPointsAllowed() ) {
				showExtraOption = true;
			}
			if ( options.isAccountLinksAllowed() ) {
				showAccountLinks = true;
			}
		}
		else {
			showCreditCards = true;
			showExtraOption = true;
			showAccountLinks = true;
		}

		// paymentData must already be set, which onCreateView does before the first build, and
		// onResume only follows onCreateView.
		cards = BarcodeRepository.getInstance().getPrimaryEntries();
		accountLinks = paymentData.getAccountLinks();
		// Without a link given through setSelectedLink, the profile's first link is used.
		if ( selectedLink == null ) {
			// Without a link given through setSelectedLink, the profile's first link is used.
			selectedLink = paymentData.getFirstAccountLink();
		}

		if ( showCreditCards && paymentType == PaymentType.CreditCard && selectedCard == null ) {
			// A card is picked from the repository list only when the type is CreditCard and no
			// card was preset.
			selectedCard = BarcodeRepository.getInstance().pickEntry( cards, Boolean.TRUE );
		}

		//加入帳戶連結
		if ( showAccountLinks ) {
			// The links group is added only when it has at least one link, and it is added before
			// the card group, so links are listed first.
			if ( accountLinks != null && accountLinks.size() > 0 ) {
				List list = new ArrayList();
				for ( Iterator it = accountLinks.iterator(); it.hasNext(); ) {
					list.add( it.next() );
				}
				sections.add( new WalletGroup( "account_links", list ) );
			}
		}

		if ( showCreditCards && cards != null ) {
			List list = new ArrayList();
			for ( Iterator it = cards.iterator(); it.hasNext(); ) {
				list.add( it.next() );
			}

			//加入新增信用卡
			if ( paymentData.canAddCard() && paymentData.isCreateCardBySdk() ) {
				// The new-card entry is a plain string placed last in the card group. The
				// instanceof checks below and markChecked skip it.
				list.add( "new_credit_card" );
			}
			sections.add( new WalletGroup( "credit_card", list ) );
		}

		// set the checked state
		for ( int i = 0; i < sections.size(); i++ ) {
			if ( "credit_card".equals( ((WalletGroup)sections.get( i )).getKey() ) ) {
				//信用卡
				List list = ((WalletGroup)sections.get( i )).getItems();
				for ( int j = 0; j < list.size(); j++ ) {
					Object thisItem = list.get( j );
					if ( thisItem instanceof CreditCard ) {
						CreditCard creditCard = (CreditCard)thisItem;
						// Cards are matched by getId and links by equals. The resulting selection
						// uses position -1. If nothing matches, selection keeps its earlier value.
						if ( paymentType == PaymentType.CreditCard && selectedCard != null && creditCard.getId().equals( selectedCard.getId() ) ) {
							creditCard.setSelected( true );
							selection = new WalletSelection( (String)((WalletGroup)sections.get( i )).getKey(), creditCard, -1 );
						}
						else {
							creditCard.setSelected( false );
						}
					}
				}
			}
			else if ( "account_links".equals( ((WalletGroup)sections.get( i )).getKey() ) ) {
				//帳戶連結
				List list = ((WalletGroup)sections.get( i )).getItems();
				for ( int j = 0; j < list.size(); j++ ) {
					Object thisItem = list.get( j );
					if ( thisItem instanceof AccountLink ) {
						AccountLink linkAccount = (AccountLink)thisItem;
						// With type AccountLink, only the link equal to selectedLink is marked
						// selected, and selection points at that link.
						if ( paymentType == PaymentType.AccountLink && selectedLink != null && linkAccount.equals( selectedLink ) ) {
							linkAccount.setSelected( true );
							selection = new WalletSelection( (String)((WalletGroup)sections.get( i )).getKey(), linkAccount, -1 );
						}
						else {
							linkAccount.setSelected( false );
						}
					}
				}
			}
		}

		// The first build creates and attaches the adapter. Later builds, such as the one in
		// onResume right after creation, only replace its data.
		if ( adapter == null ) {
			adapter = new WalletAdapter( context, sections, this, selection );
			recyclerView.setAdapter( adapter );
		}
		else {
			adapter.setData( sections, selection );
		}
	}

	public void setPaymentType( PaymentType paymentType ) {
		this.paymentType = paymentType;
	}

	public void setOptions( PayBill options ) {
		this.options = options;
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );
		super.onActivityResult( requestCode, resultCode, data );
		// A result for the new-card request calls onAddCard when it succeeds. A cancelled result
		// is only logged.
		switch ( requestCode ) {
			case 86:
				switch ( resultCode ) {
					case Activity.RESULT_OK:
						LorsaTraSdk.logVerbose( "驗證成功" );
						listener.onAddCard();
						break;
					case Activity.RESULT_CANCELED:
						LorsaTraSdk.logVerbose( "驗證失敗" );
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAttach( Context context ) {
		super.onAttach( context );
		this.context = context;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, final ViewGroup container, Bundle savedStatce ) {
		rootView = inflater.inflate( LayoutIds.sheetPaymentMethod, container, false );

		setupBottomSheet();
		// The close row dismisses the sheet without telling the listener.
		LinearLayout container2 = rootView.findViewById( ViewIds.close );
		container2.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				dismiss();
			}
		} );

		TextView titleView = rootView.findViewById( ViewIds.paymentMethodTitle );
		ThemeManager.applyTitleStyle( rootView.getContext(), titleView );

		View hint2 = rootView.findViewById( ViewIds.hint );
		// hintVisible is read only here, so setHintVisible has no effect once the view exists.
		if ( hintVisible ) {
			hint2.setVisibility( View.VISIBLE );
		}
		else {
			hint2.setVisibility( View.GONE );
		}

		// The profile is fetched each time the view is created, before setupRecyclerView, because
		// buildItems dereferences it.
		paymentData = LorsaTraSdk.getEventListener();

		setupRecyclerView();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((ViewGroup)rootView.getParent()).removeView( rootView );
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list on every resume, for example after returning from
		// NewCreditCardActivity.
		buildItems();
	}

	public void setSelectedLink( AccountLink link ) {
		this.selectedLink = link;
	}

	public void setSelectedCard( CreditCard card ) {
		selectedCard = card;
	}

	public void setListener( SheetListener listener ) {
		this.listener = listener;
	}

	public void setNeedsRefresh( boolean needsRefresh ) {
		this.needsRefresh = needsRefresh;
	}

	public void setHintVisible( boolean hintVisible ) {
		this.hintVisible = hintVisible;
	}
}
