/*
 * Pairs a key, whose string form WalletAdapter compares with credit_card or account_links, with
 * that group's item list, both held by reference.
 */
package wallet;

import java.util.List;

public class WalletGroup {
    private Object key;
    private List items;

    public WalletGroup(Object obj, List ls) {
        this.key = obj;
        this.items = ls;
    }

    public Object getKey() {
        return this.key;
    }

    public List getItems() {
        return this.items;
    }
}
