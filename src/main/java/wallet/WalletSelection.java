/*
 * Holds a chosen wallet item: its group key, the item object and the adapter position at which it
 * was bound.
 */
package wallet;

public class WalletSelection {
    private Object item;
    private String type;
    private int position;

    public WalletSelection(String key, Object obj, int i) {
        this.type = key;
        this.item = obj;
        this.position = i;
    }

    public Object getItem() {
        return this.item;
    }

    public int getPosition() {
        return this.position;
    }
}
