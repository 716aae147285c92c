/*
 * Names the shop detail screen's events as a set of data-free singletons, one per lifecycle step
 * or button press, each reached through its INSTANCE field, so handlers can switch on the type
 * alone.
 */
package tw.com.weltedor.invoice.ui.reward.shop.detail;

public interface ShopDetailEvent {

  final class OnCreate implements ShopDetailEvent {
    /**
     * A private constructor keeps INSTANCE the only object other code can obtain, though equals
     * below does not depend on that.
     */
    private OnCreate() {}

    public static final OnCreate INSTANCE = new OnCreate();

    @Override
    public boolean equals(Object other) {
      // Any OnCreate equals any other, since the event carries no data.
      return other instanceof OnCreate;
    }

    @Override
    public int hashCode() {
      return 593497192;
    }

    @Override
    public String toString() {
      return "OnCreate";
    }
  }

  final class OnInCoinButtonClick implements ShopDetailEvent {
    /**
     * Built the same way as OnCreate: private constructor, shared INSTANCE, equality by type
     * alone.
     */
    private OnInCoinButtonClick() {}

    public static final OnInCoinButtonClick INSTANCE = new OnInCoinButtonClick();

    @Override
    public boolean equals(Object other) {
      return other instanceof OnInCoinButtonClick;
    }

    @Override
    public int hashCode() {
      return 161160052;
    }

    @Override
    public String toString() {
      return "OnINCoinButtonClick";
    }
  }

  final class OnIbActionButtonClick implements ShopDetailEvent {
    private OnIbActionButtonClick() {}

    public static final OnIbActionButtonClick INSTANCE = new OnIbActionButtonClick();

    @Override
    public boolean equals(Object other) {
      return other instanceof OnIbActionButtonClick;
    }

    @Override
    public int hashCode() {
      return 464179579;
    }

    @Override
    public String toString() {
      return "OnIBActionButtonClick";
    }
  }

  final class OnResume implements ShopDetailEvent {
    /**
     * Same singleton pattern again; equality and hash depend only on the class.
     */
    private OnResume() {}

    public static final OnResume INSTANCE = new OnResume();

    @Override
    public boolean equals(Object other) {
      return other instanceof OnResume;
    }

    @Override
    public int hashCode() {
      return 1011364761;
    }

    @Override
    public String toString() {
      return "OnResume";
    }
  }

}
