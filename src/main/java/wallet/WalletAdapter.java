/*
 * Shows wallet groups in a RecyclerView as a flat list of header rows and item rows: credit cards,
 * an add-card entry and linked bank accounts. getItemCount and getPosition map between flat
 * adapter positions and a group index plus child index. Each group counts as one header plus its
 * items when its expanded flag is set. onCreateViewHolder inflates by view type 0 (header) or 1
 * (item), and onBindViewHolder fills the row according to the group key. Clicks replace the
 * selection and report it through the static Listener; setData, called from the constructor, must
 * run before any count or bind because it builds the expanded flags.
 */
package wallet;

import app.payment2.DpUtils;

import theme.ThemeManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.payment3.AccountLink;
import app.payment3.CreditCard;

import java.util.ArrayList;
import java.util.List;

import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.StringIds;
import lorsatra.ViewIds;

public class WalletAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every adapter instance shares the listener most recently passed to a constructor;
     * click handlers read it at click time.
     */
    static Listener listener;

    private List groups;
    private Context context;
    /**
     * One flag per group, index-aligned with groups.
     */
    private List<Boolean> expandedFlags;
    /**
     * Current selection. It is set by setData, by the first selected item bound while it is null,
     * or by a click.
     */
    private WalletSelection selected;

    /**
     * Holder for view type 0, holding only the title label.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public HeaderHolder(View view) {
            super(view);
            this.label = (TextView) view.findViewById(ViewIds.title);
        }
    }

    /**
     * Holder for view type 1; the views are looked up once and reused whenever the row is
     * recycled.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        private ImageView actionIcon;
        private ImageView icon;
        private ImageView selectedIcon;
        private TextView subtitle;
        private TextView title;

        public ItemHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(ViewIds.title);
            this.subtitle = (TextView) view.findViewById(ViewIds.subtitle);
            this.icon = (ImageView) view.findViewById(ViewIds.icon);
            this.selectedIcon = (ImageView) view.findViewById(ViewIds.selectedIcon);
            this.actionIcon = (ImageView) view.findViewById(ViewIds.actionIcon);
        }
    }


    public WalletAdapter(Context ctx, List groupArr, Listener listener2, WalletSelection walletSelection) {
        this.context = ctx;
        listener = listener2;
        setData(groupArr, walletSelection);
    }

    /**
     * Rebuilds the flags to match groups.size() with every group expanded, so it must follow any
     * change to groups.
     */
    private void resetExpanded() {
        this.expandedFlags = new ArrayList();
        for (int i = 0; i < this.groups.size(); i++) {
            this.expandedFlags.add(true);
        }
    }

    /**
     * Add-card row: hides the check mark without freeing its space and tints the default card icon
     * with the theme color.
     */
    private void bindAddCardRow(ItemHolder itemHolder) {
        itemHolder.title.setText(this.context.getResources().getString(StringIds.addNewCard));
        itemHolder.subtitle.setText("");
        itemHolder.selectedIcon.setVisibility(4);
        itemHolder.icon.setColorFilter(theme.ThemeManager.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
        itemHolder.icon.setImageDrawable(this.context.getResources().getDrawable(DrawableResIds.defaultCardIcon));
    }

    /**
     * Fits the nickname into the title beside the icons and the last-four subtitle. An empty
     * nickname shows a single space as the title and the bare last four digits as the subtitle.
     */
    private void bindCardRow(CreditCard creditCard, ItemHolder itemHolder) {
        if (creditCard.getNickname().equals("")) {
            itemHolder.title.setText(" ");
            itemHolder.subtitle.setText(creditCard.getLast4Code());
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        // Available width is the screen width less 62 dp, then less the measured icon, check mark
        // and subtitle widths. Example: on a 1080 px screen where 62 dp is 186 px, with an icon of
        // 120, a check mark of 60 and a subtitle of 150, 564 px remain.
        float dipToPixels = ((float) displayMetrics.widthPixels) - DpUtils.dpToPx(62.0f);
        float measureWidth = measureWidth((View) itemHolder.selectedIcon);
        Paint paint = itemHolder.title.getPaint();
        paint.setSubpixelText(true);
        // breakText returns how many leading characters fit in that width, measuring forwards.
        int breakText = paint.breakText(creditCard.getNickname(), 0, creditCard.getNickname().length(), true, (((dipToPixels - measureWidth(itemHolder.icon)) - measureWidth) - measureWidth(itemHolder.subtitle)), null);
        String substring = creditCard.getNickname().substring(0, breakText);
        // When the whole nickname fits, or nothing fits, the subtitle is replaced by the bare last
        // four digits. When the nickname is cut, the subtitle with the ... prefix set in
        // onBindViewHolder stays.
        if (substring.length() == creditCard.getNickname().length() || breakText == 0 || breakText > creditCard.getNickname().length()) {
            itemHolder.subtitle.setText(creditCard.getLast4Code());
        }
        itemHolder.title.setText(substring);
    }

    @Override
    public int getItemCount() {
        // Each group adds one header row plus its items when expanded. Example: groups of 2 and 3
        // items, both expanded, give 1+2+1+3 = 7.
        int i = 0;
        // No flags means no groups, so the empty case returns before groups is read.
        if (this.expandedFlags.size() == 0) {
            return 0;
        }
        for (int i2 = 0; i2 < this.groups.size(); i2++) {
            i++;
            if (((Boolean) this.expandedFlags.get(i2)).booleanValue()) {
                i += ((WalletGroup) this.groups.get(i2)).getItems().size();
            }
        }
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return getPosition(i).getType();
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec, so the result is the width the view asks for, not
     * its laid-out width.
     */
    public float measureWidth(View view) {
        view.measure(0, 0);
        return (float) view.getMeasuredWidth();
    }

    /**
     * Expects a position below getItemCount(). itemCount walks the header positions. Equal means a
     * header (type 0), smaller means skipping this group's header and items, and larger means the
     * target is a child of the previous group. Example with groups of 2 and 3: position 2 stops at
     * itemCount 3, giving group 0, child 2 - (3 - 2) = 1.
     */
    public RowPosition getPosition(int targetPosition) {
        RowPosition rowPosition = new RowPosition();
        int itemCount = 0;
        int groupCount = 0;
        while (true) {
            if (groupCount >= this.expandedFlags.size()) {
                break;
            } else if (itemCount == targetPosition) {
                rowPosition.setType(0);
                rowPosition.setGroupIndex(groupCount);
                break;
            } else if (itemCount <= targetPosition) {
                itemCount++;
                if (((Boolean) this.expandedFlags.get(groupCount)).booleanValue()) {
                    itemCount += ((WalletGroup) this.groups.get(groupCount)).getItems().size();
                }
                groupCount++;
            } else {
                rowPosition.setType(1);
                rowPosition.setGroupIndex(groupCount - 1);
                rowPosition.setChildIndex(targetPosition - (itemCount - ((WalletGroup) this.groups.get(groupCount - 1)).getItems().size()));
                break;
            }
        }
        // Reached only when the walk ran past the last group, so the target is a child of that
        // group. Example: position 5 ends with itemCount 7, giving group 1, child 5 - (7 - 3) = 1.
        if (groupCount >= this.expandedFlags.size()) {
            rowPosition.setType(1);
            rowPosition.setGroupIndex(groupCount - 1);
            rowPosition.setChildIndex(targetPosition - (itemCount - ((WalletGroup) this.groups.get(groupCount - 1)).getItems().size()));
        }
        return rowPosition;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String str;
        RowPosition position = getPosition(i);
        int groupIndex = position.getGroupIndex();

        WalletGroup walletGroup = (WalletGroup) this.groups.get(groupIndex);
        if (position.getType() == 0) {
            HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            // The key's string form picks the header text; any other key leaves the header blank.
            String obj = walletGroup.getKey().toString();
            switch (obj) {
                case "account_links":
                    str = this.context.getResources().getString(StringIds.accountLinksHeader);
                    break;
                case "credit_card":
                    str = this.context.getResources().getString(StringIds.creditCardHeader);
                    break;
                default:
                    str = "";
                    break;
            }
            headerHolder.label.setText(str);
            // The flags are then reset to all true, so every group stays expanded.
            this.expandedFlags.set(position.getGroupIndex(), true);
            resetExpanded();
        } else if (position.getType() == 1) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            String obj2 = walletGroup.getKey().toString();
            if (obj2.equals("credit_card")) {
                // In the setVisibility calls here, 8 is View.GONE, 4 is INVISIBLE and 0 is
                // VISIBLE.
                itemHolder.actionIcon.setVisibility(8);
                // The string new_credit_card among the items marks the add-card row. It is
                // compared before the cast to CreditCard, and the return skips all card binding.
                if ("new_credit_card".equals(walletGroup.getItems().get(position.getChildIndex()))) {
                    bindAddCardRow(itemHolder);
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WalletAdapter.listener.onNewCardClick();
                        }
                    });
                    return;
                }
                final CreditCard creditCard = (CreditCard) walletGroup.getItems().get(position.getChildIndex());
                // getCardKind is used directly as a drawable resource id. Only the default card
                // icon is tinted; other icons have the filter cleared, because a recycled holder
                // may still carry a tint.
                int cardKind = creditCard.getCardKind();
                itemHolder.icon.setImageResource(cardKind);
                if (cardKind == DrawableResIds.defaultCardIcon) {
                    itemHolder.icon.setColorFilter(ThemeManager.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
                } else {
                    itemHolder.icon.clearColorFilter();
                }
                // The ... prefix may be replaced by bindCardRow when the nickname fits or is
                // empty.
                itemHolder.subtitle.setText("..." + creditCard.getLast4Code());
                itemHolder.subtitle.setVisibility(0);
                itemHolder.subtitle.setTextColor(Color.parseColor("#2d3c48"));
                // The bound adapter position is stored in any selection made from this row.
                final int i2 = i;
                if (creditCard.isSelected()) {
                    itemHolder.selectedIcon.setColorFilter(ThemeManager.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
                    itemHolder.selectedIcon.setImageResource(DrawableResIds.checkIcon);
                    itemHolder.selectedIcon.setVisibility(0);
                    // Only the first selected item bound while no selection exists becomes the
                    // selection; later ones still show the check mark but do not replace it.
                    if (this.selected == null) {
                        this.selected = new WalletSelection("credit_card", creditCard, i2);
                    }
                } else {
                    itemHolder.selectedIcon.setVisibility(4);
                }
                bindCardRow(creditCard, itemHolder);

                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the item that is already selected (by equals) does nothing;
                        // otherwise the selection is replaced and reported.
                        if (WalletAdapter.this.selected != null && WalletAdapter.this.selected.getItem().equals(creditCard)) {
                            return;
                        }
                        WalletAdapter.this.selected = new WalletSelection("credit_card", creditCard, i2);
                        WalletAdapter.listener.onCardSelected(WalletAdapter.this.selected);
                    }
                });
            } else if (obj2.equals("account_links")) {
                // Account rows hide the subtitle and check mark entirely; the check mark is shown
                // again below when the link is selected.
                itemHolder.actionIcon.setVisibility(8);
                itemHolder.selectedIcon.setVisibility(8);
                itemHolder.subtitle.setVisibility(8);
                final AccountLink accountLink = (AccountLink) walletGroup.getItems().get(position.getChildIndex());
                itemHolder.title.setText(accountLink.getBankAccountTitle());
                itemHolder.title.setVisibility(0);
                itemHolder.icon.setImageResource(DrawableResIds.bankAccountIcon);
                itemHolder.icon.clearColorFilter();
                final int i3 = i;
                if (accountLink.isSelected()) {
                    itemHolder.selectedIcon.setColorFilter(ThemeManager.getInstance().getThemeColor(), PorterDuff.Mode.SRC_IN);
                    itemHolder.selectedIcon.setImageResource(DrawableResIds.checkIcon);
                    itemHolder.selectedIcon.setVisibility(0);
                    if (this.selected == null) {
                        this.selected = new WalletSelection("account_links", accountLink, i3);
                    }
                } else {
                    itemHolder.selectedIcon.setVisibility(4);
                }
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as for card rows, with the account_links type passed to the
                        // listener through onCardSelected.
                        if (WalletAdapter.this.selected != null && WalletAdapter.this.selected.getItem().equals(accountLink)) {
                            return;
                        }
                        WalletAdapter.this.selected = new WalletSelection("account_links", accountLink, i3);
                        WalletAdapter.listener.onCardSelected(WalletAdapter.this.selected);
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        RecyclerView.ViewHolder viewHolder = null;
        // View types match the RowPosition types from getPosition; any other value gives a null
        // holder.
        if (i == 0) {
            inflate = LayoutInflater.from(this.context).inflate(LayoutIds.groupHeader, viewGroup, false);
            viewHolder = new HeaderHolder(inflate);
        } else if (i == 1) {
            inflate = LayoutInflater.from(this.context).inflate(LayoutIds.walletItem, viewGroup, false);
            viewHolder = new ItemHolder(inflate);
        }
        return viewHolder;
    }

    /**
     * Replaces the data and selection, rebuilds the flags and redraws every row.
     */
    public void setData(List list, WalletSelection walletSelection) {
        this.groups = list;
        this.selected = walletSelection;
        resetExpanded();
        notifyDataSetChanged();
    }

    /**
     * Both card and account selections arrive through onCardSelected; onNewCardClick fires only
     * from the add-card row.
     */
    public interface Listener {
        void onCardSelected(WalletSelection walletSelection);

        void onNewCardClick();
    }
}
