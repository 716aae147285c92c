/*
 * Mutable result of WalletAdapter.getPosition: the row type (0 header, 1 item), the group index
 * and, for items, the child index within that group.
 */
package wallet;

public class RowPosition {
    private int type;

    private int groupIndex;

    /**
     * Stays -1 for header rows, which never set it.
     */
    private int childIndex = -1;

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int i) {
        this.childIndex = i;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int i) {
        this.type = i;
    }
}
